/*
 * The values of Configurator.currentState, which starts at ConfiguratorStateReady.
 */
package com.drarefen.epos.configurator

/**
 * Whether a configurator can start an operation (Ready) or is running one (Busy).
 */
enum class ConfiguratorState {
    ConfiguratorStateReady,
    ConfiguratorStateBusy
}

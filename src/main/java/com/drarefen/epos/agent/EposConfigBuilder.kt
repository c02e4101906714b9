/*
 * Builds an EposConfig for startEpos. The builder holds five settable values seeded from a default
 * configuration, and the DSL block may overwrite any of them. build then copies the defaults with
 * those five replaced, leaving every other field at its default.
 */
package com.drarefen.epos.agent

import android.content.Context

/**
 * Receiver of the [startEpos] block: each value starts at the default of [EposConfig].
 */
class EposConfigBuilder(context: Context) {
    private val defaults = EposConfig(context)

    var deviceFactory = defaults.deviceFactory
    var uiClassFactory = defaults.uiClassFactory
    var logger = defaults.logger
    var deviceComparator = defaults.deviceComparator
    var requestDefaults = defaults.requestDefaults

    fun build(): EposConfig = defaults.copy(
        deviceFactory = deviceFactory,
        uiClassFactory = uiClassFactory,
        logger = logger,
        deviceComparator = deviceComparator,
        requestDefaults = requestDefaults,
    )
}

/**
 * Sets the request settings from the block, starting from the default instance type.
 */
fun EposConfigBuilder.requestSettings(block: RequestSettings.() -> Unit) {
    // Replaces the request settings as a whole. The new object starts at InstanceType.Default, not
    // at the builder's previous requestDefaults.
    requestDefaults = RequestSettings(InstanceType.Default).apply(block)
}

/**
 * Builds the configuration from the block and starts the SDK with it.
 */
fun startEpos(context: Context, block: EposConfigBuilder.() -> Unit = {}) {
    EPOSAgent.start(EposConfigBuilder(context).apply(block).build())
}

/*
 * Reports the success of key generation, or its failure with an error message.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the generation of an IO system key.
 */
interface IOConfiguratorGenerateKeyListener {
    fun onGenerateKeySuccess()

    fun onGenerateKeyFailed(error: String)
}

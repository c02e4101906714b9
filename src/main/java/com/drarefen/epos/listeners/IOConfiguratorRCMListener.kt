/*
 * Reports whether opening the remote configuration mode succeeded, with a message when it did not.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the opening of the IO remote configuration mode.
 */
interface IOConfiguratorRCMListener {
    fun onOpenRCMSuccess()

    fun onOpenRCMError(message: String)
}

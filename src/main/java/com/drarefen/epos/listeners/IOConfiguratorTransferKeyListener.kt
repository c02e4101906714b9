/*
 * Reports the success of a key transfer, or its failure with an error text.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the transfer of an IO system key.
 */
interface IOConfiguratorTransferKeyListener {
    fun onTransferKeySuccess()

    fun onTransferKeyError(error: String)
}

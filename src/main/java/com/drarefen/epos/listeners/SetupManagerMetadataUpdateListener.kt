/*
 * A single callback reports whether the metadata update succeeded.
 */
package com.drarefen.epos.listeners

/**
 * Listener of an update of the setup metadata.
 */
interface SetupManagerMetadataUpdateListener {
    fun onMetadataUpdated(success: Boolean)
}

package com.drarefen.airlog

/**
 * Being sealed lets the "when" in startAirLog cover both modes without an else branch.
 */
sealed class UploadType {
    object Manual : UploadType()

    /**
     * Adding UploadType.AppKill starts the AirLog app kill service when logging is enabled
     */
    object AppKill : UploadType()
}

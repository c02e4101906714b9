/*
 * Exposes the SSID read from the device's SsidState as a nullable String; implementers must be
 * Devices because of the cast.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

public interface WifiFeature : OGPFeature {
    public companion object {
        public const val FEATURE_NAME: String = "wifi"
    }

    public val currentSSID: String?
        get() = "core:SsidState".stateValue(this as Device)
}

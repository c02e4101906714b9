/*
 * A discovered device read into four text fields. A null object or a missing key gives an empty
 * string, so none of the fields is ever null.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A device found by an OpenDoors discovery, not yet created on the gateway.
 */
class OpenDoorsDeviceCandidate(json: JSONObject?) {
    val gatewayId: String = json?.optString("gatewayId") ?: ""
    val deviceAddress: String = json?.optString("deviceAddress") ?: ""
    val deviceType: String = json?.optString("deviceType") ?: ""
    val deviceLabel: String = json?.optString("deviceLabel") ?: ""
}

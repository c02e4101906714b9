/*
 * Reports how many partial raw devices were deleted for one gateway and protocol type, built
 * directly or from a JSONObject with opt* defaults for missing keys.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class PurgePartialRawDevicesEvent(timestamp: Long,
                                  name: String,
                                  open val gatewayId: String,
                                  open val protocolType: Int,
                                  open val deletedRawDevicesCount: Int) : Event(timestamp, name) {
    constructor(json: JSONObject): this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        gatewayId = json.optString("gatewayId"),
        protocolType = json.optInt("protocolType"),
        deletedRawDevicesCount = json.optInt("deletedRawDevicesCount"),
    )
}

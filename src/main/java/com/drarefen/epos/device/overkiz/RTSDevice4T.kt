package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS device of a 4T widget; its state is read the same way as any RTSDevice.
 */
open class RTSDevice4T(jsonObject: JSONObject) : RTSDevice(jsonObject)

package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS window driven by open, close and my.
 */
open class UpDownWindow(jsonObject: JSONObject) : RTSDevice(jsonObject)

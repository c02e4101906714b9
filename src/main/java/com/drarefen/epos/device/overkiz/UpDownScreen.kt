package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS screen driven by open, close and my.
 */
open class UpDownScreen(jsonObject: JSONObject) : RTSDevice(jsonObject)

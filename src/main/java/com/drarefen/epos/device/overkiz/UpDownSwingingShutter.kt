package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS swinging shutter driven by open, close and my.
 */
open class UpDownSwingingShutter(jsonObject: JSONObject) : RTSDevice(jsonObject)

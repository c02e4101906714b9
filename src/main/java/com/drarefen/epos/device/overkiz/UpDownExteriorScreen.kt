package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS exterior screen driven by up, down and my.
 */
open class UpDownExteriorScreen(jsonObject: JSONObject) : RTSDevice(jsonObject)

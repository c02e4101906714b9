package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS curtain opened and closed by up, down and my.
 */
open class UpDownCurtain(jsonObject: JSONObject) : RTSDevice(jsonObject)

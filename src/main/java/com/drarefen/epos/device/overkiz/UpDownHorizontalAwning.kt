package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS awning; deploy and undeploy come from RTSDevice.
 */
open class UpDownHorizontalAwning(jsonObject: JSONObject) : RTSDevice(jsonObject)

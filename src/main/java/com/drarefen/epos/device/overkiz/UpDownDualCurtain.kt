package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS dual curtain; a type of its own, distinct from UpDownCurtain.
 */
open class UpDownDualCurtain(jsonObject: JSONObject) : RTSDevice(jsonObject)

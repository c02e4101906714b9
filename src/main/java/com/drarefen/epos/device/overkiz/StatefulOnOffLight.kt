package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * IO light switched on (for a time when a timer is given) and off, reporting its state: a stateful
 * on/off receiver.
 */
open class StatefulOnOffLight(jsonObject: JSONObject) : StatefulOnOff(jsonObject)

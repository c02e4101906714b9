/*
 * Screen type built from JSON, with every behaviour taken from RTSDevice.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class UpDownBottomUpScreen(jsonObject: JSONObject) : RTSDevice(jsonObject)

/*
 * Gives RTSDevice's up and down commands the names setToUp and setToDown.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * RTS roller shutter driven by up, down and my.
 */
open class UpDownRollerShutter(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    fun setToUp(actionLabel: String?): String = applyUp(actionLabel)

    fun setToDown(actionLabel: String?): String = applyDown(actionLabel)
}

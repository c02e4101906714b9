/*
 * Tilts an RTS exterior blind's slats in either direction by building a two-parameter tilt
 * command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

/**
 * RTS venetian blind: open, close and my, plus tilting of the slats by steps.
 */
open class UpDownExteriorVenetianBlind(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    fun applyTiltPositive(value: Int, speed: Int, actionLabel: String?): String =
        applyWithCommand(getTiltCommand("tiltPositive", value, speed), actionLabel)

    fun applyTiltNegative(value: Int, speed: Int, actionLabel: String?): String =
        applyWithCommand(getTiltCommand("tiltNegative", value, speed), actionLabel)

    /**
     * Parameters are sent in this order, value then speed, both typed INTEGER; tiltPositive and
     * tiltNegative differ only in the command name passed here.
     */
    private fun getTiltCommand(name: String, value: Int, speed: Int): Command = Command(
        name,
        CommandParameter(value, CommandParameter.Type.INTEGER),
        CommandParameter(speed, CommandParameter.Type.INTEGER)
    )
}

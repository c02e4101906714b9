/*
 * Exposes a ballast device's level, lamp status and control-mode states as typed properties, and
 * builds and sends the commands that change them. The companion builds each Command from a fixed
 * command name and a typed parameter. The apply methods pass that Command and an action label to
 * the inherited applyWithCommand and return its String result. getStateFromCommandList works in
 * the other direction: it turns queued max-level and min-level commands back into the device
 * states they would set, so both directions share the same state names.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

internal open class Ballast(json: JSONObject) :
    Device(json) {

    /**
     * Uses the same state name that getStateFromCommandList writes for setBallastMaxLevel, so a
     * reported value and one predicted from a command share one key.
     */
    val currentMaxLevelState: Float
        get() = "zigbee:BallastMaxLevelState".stateValue<Float>(this, EPConstant.COMMON_FLOAT_OPERATION)

    val currentMinLevelState: Float
        get() = "zigbee:BallastMinLevelState".stateValue<Float>(this, EPConstant.COMMON_FLOAT_OPERATION)

    val currentStatusLampState: String?
        get() = "zigbee:BallastStatusLampState".stateValue(this)


    val currentStatusState: String?
        get() = "zigbee:BallastStatusState".stateValue(this)


    val currentBallastControlModeState: BallastControlModeState
        get() {
            val value = "zigbee:SchneiderBallastControlModeState".stateValue(this)
            // fromString has a non-null return type and falls back to UNKNOWN itself. A null,
            // empty or unmatched value therefore ends as UNKNOWN.
            return BallastControlModeState.fromString(value)
                ?: BallastControlModeState.values().firstOrNull {
                    it.toString().equals(value, false)
                } ?: BallastControlModeState.UNKNOWN
        }

    /**
     * Each constant carries the string the device uses, and toString returns it.
     * getSetSchneiderBallastControlCommand therefore sends "RC mode", not "RC_MODE".
     */
    enum class BallastControlModeState(private val value: String) {
        AUTOMATIC("automatic"),
        RC_MODE("RC mode"),
        RL_MODE("RL mode"),
        RL_LED("RL-LED"),
        UNKNOWN("");

        companion object : EPOSDevicesStates.IGetter<BallastControlModeState> {
            @JvmStatic
            override fun fromString(value: String?): BallastControlModeState {
                // Matching ignores case against each constant's string. For example, "rl-led"
                // gives RL_LED. A null value matches nothing and falls to UNKNOWN, and "" matches
                // UNKNOWN directly.
                return values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Only the max-level and min-level commands produce a state, built from the first argument's
     * value. The control-mode command and any other name produce nothing. A missing argument value
     * gives an empty string.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, args ->
            when (commandName) {
                SET_BALLAST_MAX_LEVEL_COMMAND -> arrayOf(
                    DeviceState(
                        "zigbee:BallastMaxLevelState",
                        CommandParameter.Type.INTEGER,
                        args?.get(0)?.value?.toString() ?: ""
                    )
                )
                SET_BALLAST_MIN_LEVEL_COMMAND -> arrayOf(
                    DeviceState(
                        "zigbee:BallastMinLevelState",
                        CommandParameter.Type.STRING,
                        args?.get(0)?.value?.toString() ?: ""
                    )
                )
                else -> emptyArray()
            }
        }
    }

    companion object {

        private const val SET_BALLAST_MAX_LEVEL_COMMAND = "setBallastMaxLevel"
        private const val SET_BALLAST_MIN_LEVEL_COMMAND = "setBallastMinLevel"
        private const val SET_SCHNEIDER_BALLAST_CONTROL_MODE =
            "setSchneiderBallastControlMode"

        /**
         * The Int level is sent as its decimal string, for example 80 becomes "80", tagged as
         * INTEGER.
         */
        fun getSetBallastMaxLevelCommand(level: Int): Command =
            Command(SET_BALLAST_MAX_LEVEL_COMMAND, CommandParameter(level.toString(), CommandParameter.Type.INTEGER))

        fun getSetBallastMinLevelCommand(level: Int): Command =
            Command(SET_BALLAST_MIN_LEVEL_COMMAND, CommandParameter(level.toString(), CommandParameter.Type.INTEGER))

        fun getSetSchneiderBallastControlCommand(controlMode: BallastControlModeState): Command =
            Command(
                SET_SCHNEIDER_BALLAST_CONTROL_MODE,
                CommandParameter(controlMode.toString(), CommandParameter.Type.STRING)
            )
    }

    /**
     * Each apply method only builds its command through the companion and hands it to
     * applyWithCommand with the caller's label. The returned String is whatever applyWithCommand
     * returns.
     */
    fun applySetBallastMaxLevelCommand(level: Int, actionLabel: String?): String =
        applyWithCommand(
            getSetBallastMaxLevelCommand(level),
            actionLabel
        )

    fun applySetBallastMinLevelCommand(level: Int, actionLabel: String?): String =
        applyWithCommand(
            getSetBallastMinLevelCommand(level),
            actionLabel
        )

    fun applySetSchneiderBallastControlMode(controlMode: BallastControlModeState, actionLabel: String?): String =
        applyWithCommand(
            getSetSchneiderBallastControlCommand(controlMode),
            actionLabel
        )


}

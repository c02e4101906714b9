/*
 * Models an alarm panel whose condition is held in three string states: main arm type, perimeter
 * and annex. Getters look each state up by name and map its exact text to an AlarmPanelMainArmType
 * or ArmedState, falling back to UNKNOWN. isOff combines the main arm type, optionally taken from
 * a pending Action, with the current perimeter state. The command builders delegate to
 * DeviceCommandUtils, and each apply method sends one of them with a label through
 * applyWithCommand, while getStateFromCommandList predicts the states a list of command names will
 * leave behind.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.AlarmPanelMainArmType
import com.drarefen.epos.device.EPOSDevicesStates.ArmedState
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Alarm panel controller in Overkiz API world.
 */
class AlarmPanelController(json: JSONObject) : Device(json) {

    /**
     * Off when both the main arm type and the perimeter are disarmed; the main arm type
     * is taken from [action] when one is given
     */
    fun isOff(action: Action? = null): Boolean {
        // getMainArmTypeFromAction never returns null, so the current device state is used only
        // when action is null. An action whose states lack a main arm type gives UNKNOWN here,
        // which makes isOff return false.
        val mainArmState = action?.let { getMainArmTypeFromAction(it) } ?: this.getCurrentMainArmTypeState()
        // The perimeter always comes from the current device state, even when an action is given.
        // The annex state is not consulted at all.
        return mainArmState == AlarmPanelMainArmType.DISARMED
                && this.getCurrentPerimeterState() == ArmedState.DISARMED
    }

    /**
     * verisure:AnnexArmedState
     */
    fun getCurrentAnnexState(): ArmedState {
        // A missing state, or any text other than "armed" or "disarmed", gives UNKNOWN.
        return this.findStateWithName("verisure:AnnexArmedState").getArmedStateFromState()
    }

    /**
     * verisure:AlarmPanelMainArmTypeState
     */
    fun getCurrentMainArmTypeState(): AlarmPanelMainArmType {
        return this.findStateWithName("verisure:AlarmPanelMainArmTypeState").getArmTypeFromState()
    }

    /**
     * verisure:PerimeterArmedState
     */
    fun getCurrentPerimeterState(): ArmedState {
        return this.findStateWithName("verisure:PerimeterArmedState").getArmedStateFromState()
    }

    /**
     * Find State with name "verisure:AlarmPanelMainArmTypeState" for the parameters of the
     * Action
     */
    fun getMainArmTypeFromAction(action: Action): AlarmPanelMainArmType {
        // The searched name matches the state that getStateFromCommandList emits for arm,
        // armPartialDay, armPartialNight and off. If the action's states lack it, UNKNOWN is
        // returned.
        return getStateFromAction(action)
            .find { it.name ==  "verisure:AlarmPanelMainArmTypeState"}?.getArmTypeFromState()
            ?: AlarmPanelMainArmType.UNKNOWN
    }

    /**
     * Find State with name "verisure:PerimeterArmedState" for the parameters of the
     * Action
     */
    fun getPerimeterStateFromAction(action: Action): ArmedState {
        // The perimeter state is emitted by getStateFromCommandList only for armPerimeter and off.
        // Any other action finds no match here and yields UNKNOWN.
        return getStateFromAction(action)
            .find { it.name ==  "verisure:PerimeterArmedState" }?.getArmedStateFromState()
            ?: ArmedState.UNKNOWN
    }

    /**
     * Matching is exact and case-sensitive: "armed" gives ARMED, while "Armed" or "armedDay" fall
     * through the null branch to UNKNOWN, as does a null receiver.
     */
    private fun DeviceState?.getArmedStateFromState(): ArmedState {
        return  this?.let {
            when (this.value) {
                "armed" -> ArmedState.ARMED
                "disarmed" -> ArmedState.DISARMED
                else -> null
            }
        } ?: ArmedState.UNKNOWN
    }

    /**
     * The main arm type follows the same pattern and accepts the four texts that
     * getStateFromCommandList writes. "armedNight" gives ARMED_NIGHT, while any other text, or a
     * null state, gives UNKNOWN.
     */
    private fun DeviceState?.getArmTypeFromState(): AlarmPanelMainArmType {
        return  this?.let {
            when (this.value) {
                "disarmed" -> AlarmPanelMainArmType.DISARMED
                "armedDay" -> AlarmPanelMainArmType.ARMED_DAY
                "armed" -> AlarmPanelMainArmType.ARMED
                "armedNight" -> AlarmPanelMainArmType.ARMED_NIGHT
                else -> null
            }
        } ?: AlarmPanelMainArmType.UNKNOWN
    }

    // commands

    /**
     * [Command] arm
     */
    fun getCommandForArm(): Command = DeviceCommandUtils.getCommandForArm()

    /**
     * [Command] disarm
     */
    fun getCommandForDisarm(): Command = DeviceCommandUtils.getCommandForDisarm()

    /**
     * [Command] refreshState
     */
    fun getCommandForRefreshState(): Command = DeviceCommandUtils.getCommandForRefreshState()

    /**
     * [Command] armAnnex
     */
    fun getCommandForArmAnnex(): Command = DeviceCommandUtils.getCommandForArmAnnex()

    /**
     * [Command] armPartialDay
     */
    fun getCommandForArmPartialDay(): Command = DeviceCommandUtils.getCommandForArmPartialDay()

    /**
     * [Command] armPartialNight
     */
    fun getCommandForArmPartialNight(): Command = DeviceCommandUtils.getCommandForArmPartialNight()

    /**
     * [Command] armPerimeter
     */
    fun getCommandForArmPerimeter(): Command = DeviceCommandUtils.getCommandForArmPerimeter()

    /**
     * [Command] disarmAnnex
     */
    fun getCommandForDisarmAnnex(): Command = DeviceCommandUtils.getCommandForDisarmAnnex()

    /**
     * [Command] off
     */
    fun getCommandForOff(): Command = DeviceCommandUtils.getOffCommand()

    /**
     * [Execution] arm
     */
    fun applyArm(label: String) = applyWithCommand(getCommandForArm(), label, false)

    /**
     * [Execution] disarm
     */
    fun applyDisarm(label: String)  = applyWithCommand(getCommandForDisarm(), label, false)

    /**
     * [Execution] refreshState
     */
    fun applyRefreshState(label: String) = applyWithCommand(getCommandForRefreshState(), label, false)

    /**
     * [Execution] armAnnex
     */
    fun applyArmAnnex(label: String) = applyWithCommand(getCommandForArmAnnex(), label, false)

    /**
     * [Execution] armPartialDay
     */
    fun applyArmPartialDay(label: String) = applyWithCommand(getCommandForArmPartialDay(), label, false)

    /**
     * [Execution] armPartialNight
     */
    fun applyArmPartialNight(label: String) = applyWithCommand(getCommandForArmPartialNight(), label, false)

    /**
     * [Execution] armPerimeter
     */
    fun applyArmPerimeter(label: String) = applyWithCommand(getCommandForArmPerimeter(), label, false)

    /**
     * [Execution] disarmAnnex
     */
    fun applyDisarmAnnex(label: String) = applyWithCommand(getCommandForDisarmAnnex(), label, false)

    /**
     * [Execution] off
     */
    fun applyOff(label: String) = applyWithCommand(getCommandForOff(), label, false)

    /**
     * see [com.drarefen.epos.device.Device.getStateFromCommandList] for documentation
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty list returns no states before filterCommands runs.
        return if (commandList.isNullOrEmpty()) {
            emptyList()
        } else {
            // Each command name maps to the states it is expected to leave, and its parameters are
            // ignored. For example, armPartialDay contributes main arm type "armedDay", while off
            // contributes "disarmed" for main arm type, perimeter and annex together. Names such
            // as disarm, armAnnex, disarmAnnex and refreshState fall to the else branch and
            // contribute an empty array.
            commandList.filterCommands { name: String, _: List<CommandParameter> ->
                when (name) {
                    "armPartialDay" -> arrayOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armedDay"
                        )
                    )
                    "armPerimeter" -> arrayOf(
                        DeviceState(
                            "verisure:PerimeterArmedState",
                            CommandParameter.Type.STRING,
                            "armed"
                        )
                    )
                    "arm" -> arrayOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armed"
                        )
                    )
                    "off" -> arrayOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        ),
                        DeviceState(
                            "verisure:PerimeterArmedState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        ),
                        DeviceState(
                            "verisure:AnnexArmedState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        ),
                    )
                    "armPartialNight" -> arrayOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armedNight"
                        )
                    )
                    else -> emptyArray()
                }
            }
        }
    }
}

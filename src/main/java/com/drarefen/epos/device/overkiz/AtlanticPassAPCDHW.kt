/*
 * Models a hot water unit that reads its settings from named device states and sends its writes
 * through applyWithCommand, using commands built by DeviceCommandUtils. The operating mode and the
 * execution status come from the first associated AtlanticPassAPCHeatPump, so both depend on that
 * link. The get...Command methods only build a command, while the set... methods also send it and
 * return applyWithCommand's string. getStateFromCommandList predicts the DHW and boost on/off
 * states that queued commands will produce.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AtlanticPassAPCDHW(jsonObject: JSONObject) : Device(jsonObject) {

    // Also executing while the associated heat pump is executing
    override var isExecuting: Boolean
        get() = mainComponent?.isExecuting == true || super.isExecuting
        set(value) {
            // The setter writes only this device's own flag, so assigning false still reads back
            // true while the heat pump is executing.
            super.isExecuting = value
        }

    /**
     * Null when no heat pump is linked; both users in this class fall back, isExecuting to its own
     * flag and passAPCOperatingMode to UNKNOWN.
     */
    val mainComponent: AtlanticPassAPCHeatPump?
        get() = associatedDevice.filterIsInstance<AtlanticPassAPCHeatPump>().firstOrNull()

    val targetTemperature: Float
        get() = state("core:TargetDHWTemperatureState", this).toFloat()

    val dhwDerogationAvailabilityState: EPOSDevicesStates.AvailabilityState
        get() = EPOSDevicesStates.AvailabilityState.fromString(
            stateValue("core:DHWDerogationAvailabilityState", this)
        )

    /**
     * With no linked heat pump this reads UNKNOWN rather than any state of this device.
     */
    val passAPCOperatingMode: EPOSDevicesStates.PassAPCOperatingModeState
        get() = mainComponent?.passAPCOperatingModeState ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN

    val passAPCDHWConfigurationState: EPOSDevicesStates.PassAPCDHWConfigurationState
        get() = EPOSDevicesStates.PassAPCDHWConfigurationState.fromString(
            stateValue("io:PassAPCDHWConfigurationState", this)
        )

    val passAPCDHWModeState: EPOSDevicesStates.PassAPCDHWModeState
        get() = EPOSDevicesStates.PassAPCDHWModeState.fromString(
            stateValue("io:PassAPCDHWModeState", this)
        )

    val passAPCDHWProfileState: EPOSDevicesStates.PassAPCDHWProfileState
        get() = EPOSDevicesStates.PassAPCDHWProfileState.fromString(
            stateValue("io:PassAPCDHWProfileState", this)
        )

    /**
     * Each on/off key has one private parser, shared by the property and its ...FromAction
     * variant, so the current value and the value predicted from an action decode the same way.
     */
    val boostOnOffState: EPOSDevicesStates.OnOffState
        get() = getBoostOnOffStateFromState(state("core:BoostOnOffState", this))

    val dhwOnOffState: EPOSDevicesStates.OnOffState
        get() = getDHWOnOffStateFromState(state("core:DHWOnOffState", this))

    fun getBoostOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState =
        getBoostOnOffStateFromState(stateFrom("core:BoostOnOffState", this, action))

    private fun getBoostOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(foundState?.value)

    fun getDHWOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState =
        getDHWOnOffStateFromState(stateFrom("core:DHWOnOffState", this, action))

    private fun getDHWOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(foundState?.value)

    /**
     * Builds the command without sending it, e.g. to add to a larger action; setDHWOnOffState
     * below sends the same command.
     */
    fun getDHWOnOffStateCommand(state: EPOSDevicesStates.OnOffState): Command =
        DeviceCommandUtils.getCommandForSetDHWOnOffState(state)

    fun getPassAPCDHWModeCommand(state: EPOSDevicesStates.PassAPCDHWModeState): Command =
        DeviceCommandUtils.getCommandForSetPassAPCDHWMode(state)

    fun getBoostOnOffStateCommand(state: EPOSDevicesStates.OnOffState): Command =
        DeviceCommandUtils.getCommandForSetBoostOnOffState(state)

    /**
     * Every applyWithCommand call in this class passes false as the third argument, and the
     * returned string is passed through unchanged.
     */
    fun setDHWOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForSetDHWOnOffState(state), label, false)

    fun setPassAPCDHWMode(state: EPOSDevicesStates.PassAPCDHWModeState, label: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForSetPassAPCDHWMode(state), label, false)

    fun setBoostOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForSetBoostOnOffState(state), label, false)

    /**
     * setDHWOnOffState and setBoostOnOffState each yield one state taken from their first
     * parameter, falling back to STRING type and an empty value when there are no parameters; any
     * other command, setPassAPCDHWMode included, predicts nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setDHWOnOffState" -> arrayOf(
                    DeviceState(
                        name = "core:DHWOnOffState",
                        type = parameters?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                        value = parameters?.firstOrNull()?.value.orEmpty()
                    )
                )
                "setBoostOnOffState" -> arrayOf(
                    DeviceState(
                        name = "core:BoostOnOffState",
                        type = parameters?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                        value = parameters?.firstOrNull()?.value.orEmpty()
                    )
                )
                else -> emptyArray()
            }
        }
    }
}

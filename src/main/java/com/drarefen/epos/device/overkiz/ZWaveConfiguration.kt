/*
 * Wraps a device, built from JSON, whose settings (button slide function, report sent on button
 * press, touch sound, touch vibration and low battery threshold) are read from named states and
 * changed through commands. The read methods look up a state by name and test whether its value
 * equals "enabled". For each setting there are refresh, reset and set commands, all built by
 * DeviceCommandUtils. The get-methods only return a Command. The apply-methods pass that same
 * command, with a label and a force flag, to applyWithCommand and return its String result. The
 * class keeps no fields of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class ZWaveConfiguration: Device {

    /**
     * All JSON handling is left to the Device constructor; this class adds nothing to it.
     */
    constructor(json: JSONObject) : super(json)
    /**
     * Returns an empty list whatever commands are given, so no state values are derived from a
     * command list for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * A missing state makes the safe call yield null, and null == "enabled" is false, so an absent
     * state reads as disabled. Any other value, such as "disabled" or "Enabled", is also false,
     * because the comparison is exact and case-sensitive.
     */
    fun isButtonSlideFunctionEnabled(): Boolean =
        (findStateWithName("core:ButtonSlideFunctionActivationState")?.value == "enabled")

    /**
     * Same rule: true only when the state exists and its value is exactly "enabled".
     */
    fun isReportSentOnPressingButtonEnabled(): Boolean =
        (findStateWithName("core:ReportSentOnPressingButtonConfigurationState")?.value == "enabled")

    /**
     * Uses the same absent-or-other-value-means-false rule as the checks above.
     */
    fun isTouchSoundEnabled(): Boolean = (findStateWithName("core:TouchSoundActivationState")?.value == "enabled")
    fun isTouchVibrationEnabled(): Boolean = (findStateWithName("core:TouchVibrationActivationState")?.value == "enabled")

    /**
     * Get-methods build and return a command without applying it. Use the matching apply-method to
     * hand it to applyWithCommand.
     */
    fun getRefreshButtonSlideFunctionActivation(): Command {
        return DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation()
    }

    /**
     * The low battery threshold has refresh, reset and set commands here, but no read method in
     * this class.
     */
    fun getRefreshLowBatteryThreshold(): Command {
        return DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold()
    }

    fun getRefreshReportSentOnPressingButtonConfiguration(): Command {
        return DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration()
    }

    fun getRefreshTouchSoundActivation(): Command {
        return DeviceCommandUtils.getCommandForRefreshTouchSoundActivation()
    }

    fun getRefreshTouchVibrationActivation(): Command {
        return DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation()
    }

    /**
     * Reset commands take no arguments; what they reset to is decided inside DeviceCommandUtils.
     */
    fun getResetButtonSlideFunctionActivation(): Command {
        return DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation()
    }

    fun getResetLowBatteryThreshold(): Command {
        return DeviceCommandUtils.getCommandForResetLowBatteryThreshold()
    }

    fun getResetReportSentOnPressingButtonConfiguration(): Command {
        return DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn()
    }

    fun getResetTouchSoundActivation(): Command {
        return DeviceCommandUtils.getCommandForResetTouchSoundActivation()
    }

    fun getResetTouchVibrationActivation(): Command {
        return DeviceCommandUtils.getCommandForResetTouchVibrationActivation()
    }

    /**
     * The flag is forwarded unchanged; this class does not compare it with the current state
     * first.
     */
    fun getSetButtonSlideFunctionActivation(enabled: Boolean): Command {
        return DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled)
    }

    /**
     * No range check happens here. Any Int, including zero or a negative number, is forwarded
     * unchanged.
     */
    fun getSetLowBatteryThreshold(range: Int): Command {
        return DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range)
    }

    fun getSetReportSentOnPressingButtonConfiguration(enabled: Boolean): Command {
        return DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled)
    }

    fun getSetTouchSoundActivation(enabled: Boolean): Command {
        return DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled)
    }

    fun getSetTouchVibrationActivation(enabled: Boolean): Command {
        return DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled)
    }

    /**
     * Each apply-method builds a fresh command on every call and returns whatever String
     * applyWithCommand produces. The force flag defaults to false, so callers may pass only a
     * label.
     */
    fun applyRefreshButtonSlideFunctionActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation(), label, force)
    }

    fun applyRefreshLowBatteryThreshold(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold(), label, force)
    }

    fun applyRefreshReportSentOnPressingButtonConfiguration(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration(), label, force)
    }

    fun applyRefreshTouchSoundActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshTouchSoundActivation(), label, force)
    }

    fun applyRefreshTouchVibrationActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation(), label, force)
    }

    /**
     * Reset variants follow the same pattern: build the reset command, then apply it with the
     * label and force flag.
     */
    fun applyResetButtonSlideFunctionActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation(), label, force)
    }

    fun applyResetLowBatteryThreshold(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForResetLowBatteryThreshold(), label, force)
    }

    fun applyResetReportSentOnPressingButtonConfiguration(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn(), label, force)
    }

    fun applyResetTouchSoundActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForResetTouchSoundActivation(), label, force)
    }

    fun applytResetTouchVibrationActivation(label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForResetTouchVibrationActivation(), label, force)
    }

    /**
     * Set variants take the new value first, then the label and force flag, which are forwarded to
     * applyWithCommand in that order.
     */
    fun applySetButtonSlideFunctionActivation(enabled: Boolean, label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled), label, force)
    }

    /**
     * As with the get-method, the range is passed straight into the command with no bounds
     * checking.
     */
    fun applySetLowBatteryThreshold(range: Int, label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range), label, force)
    }

    fun applySetReportSentOnPressingButtonConfiguration(enabled: Boolean, label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled), label, force)
    }

    fun applySetTouchSoundActivation(enabled: Boolean, label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled), label, force)
    }

    /**
     * The last set variant, built the same way as the others: the flag becomes a command, which is
     * applied and whose result is returned.
     */
    fun applySetTouchVibrationActivation(enabled: Boolean, label: String, force: Boolean = false): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled), label, force)
    }
}

/*
 * A static factory of device commands for Java and Kotlin callers. Every builder goes through
 * command, which creates a Command with the given name and appends one CommandParameter per value,
 * in argument order. parameter chooses each parameter's type from the value's runtime class. A few
 * builders choose the command name from their arguments, such as the end positions, on/off with
 * timers, alarm zones and derogation. The two arm/disarm overloads with authentication build the
 * Command directly and carry no parameters.
 */
package com.drarefen.epos.device

import com.drarefen.epos.device.EPOSDevicesStates.AristonOperatingMode
import com.drarefen.epos.device.EPOSDevicesStates.AristonZoneHeatingMode
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState
import com.drarefen.epos.device.EPOSDevicesStates.DHWDerogationModeState
import com.drarefen.epos.device.EPOSDevicesStates.HeatingDerogationModeState
import com.drarefen.epos.device.EPOSDevicesStates.HeatingInterfaceConfigurationMode
import com.drarefen.epos.device.EPOSDevicesStates.NestOperatingMode
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoPilotWireModeState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCDHWModeState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCModeState
import com.drarefen.epos.device.EPOSDevicesStates.PergolaScreenState
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.device.EPOSDevicesStates.WindowLockState
import com.drarefen.epos.device.overkiz.AtlanticMultiMeterElectricHeatPump
import com.drarefen.epos.device.overkiz.PositionableCurtain
import com.drarefen.epos.device.overkiz.ZWaveTransceiver
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * The command builders: each member returns a new Command with the name and parameters its own
 * name says. Integers go as INTEGER, decimals as FLOAT, booleans as BOOLEAN, texts and state values
 * (the value an enum gives through toString) as STRING.
 */
object DeviceCommandUtils {

    /** A command named [name] whose parameters are [values], each typed by its class. */
    private fun command(name: String, vararg values: Any): Command {
        // Each call builds a new Command, so a caller can change the result without affecting any
        // other call.
        val command = Command(name)
        // Parameters follow argument order: command("setPosition", 70, 20) gives INTEGER "70" then
        // INTEGER "20". With no values, the command has no parameters.
        values.forEach { command.addParameter(parameter(it)) }
        return command
    }

    /**
     * Only Int and Long map to INTEGER, and only Float and Double map to FLOAT. Everything else,
     * including enums, Short and Byte, goes as a STRING of its toString(). For example, 21.5f
     * gives FLOAT "21.5" and true gives BOOLEAN "true".
     */
    private fun parameter(value: Any): CommandParameter = when (value) {
        is Int, is Long -> CommandParameter(value.toString(), CommandParameter.Type.INTEGER)
        is Float, is Double -> CommandParameter(value.toString(), CommandParameter.Type.FLOAT)
        is Boolean -> CommandParameter(value.toString(), CommandParameter.Type.BOOLEAN)
        else -> CommandParameter(value.toString(), CommandParameter.Type.STRING)
    }

    //region open, close, position

    @JvmStatic fun getOpenCommand() = command("open")
    /**
     * Parameterless commands such as this one carry only their name.
     */
    @JvmStatic fun getCloseCommand() = command("close")
    @JvmStatic fun getUpCommand() = command("up")
    @JvmStatic fun getDownCommand() = command("down")
    @JvmStatic fun getMyCommand() = command("my")
    /**
     * The timer goes as one INTEGER parameter; for example, 30 gives myWithTimer with "30".
     */
    @JvmStatic fun getMyCommandWithTimer(timer: Int) = command("myWithTimer", timer)
    @JvmStatic fun getCommandForStop() = command("stop")
    @JvmStatic fun getCommandForCancel() = command("cancel")
    @JvmStatic fun getCycleCommand() = command("cycle")
    /**
     * Builds the same "cycle" command as getCycleCommand.
     */
    @JvmStatic fun getCommandCycle() = command("cycle")
    @JvmStatic fun getDeployCommand() = command("deploy")
    @JvmStatic fun getUnDeployCommand() = command("undeploy")
    @JvmStatic fun getTiltCommand() = command("tilt")
    @JvmStatic fun getRightCommand() = command("right")
    /**
     * The closure is sent as given, without a range check: 40 gives setClosure with INTEGER "40".
     */
    @JvmStatic fun getCommandForClosure(closure: Int) = command("setClosure", closure)
    /**
     * Sends setDeployment with the deployment as one INTEGER.
     */
    @JvmStatic fun getCommandForDeployement(deployment: Int) = command("setDeployment", deployment)
    @JvmStatic fun getCommandForOrientation(orientation: Int) = command("setOrientation", orientation)
    @JvmStatic fun getCommandForLevel(level: Int) = command("setLevel", level)
    @JvmStatic fun getCommandForReverseDirection() = command("reverseDirection")
    @JvmStatic fun getCommandForRefreshClosure() = command("refreshClosure")

    /** A fully open or fully closed position is sent as open or close; any other as setClosure. */
    @JvmStatic
    fun getCommandForClosureOrOpenClose(closure: Int) = when (closure) {
        // Only exactly 0 selects open. For example, 0 gives open and 65 gives setClosure "65".
        // Values outside 0 to 100 also go to setClosure as given.
        0 -> getOpenCommand()
        100 -> getCloseCommand()
        else -> getCommandForClosure(closure)
    }

    /** Same as getCommandForClosureOrOpenClose, with up and down for the end positions. */
    @JvmStatic
    fun getCommandForClosureOrUpDownPosition(closure: Int) = when (closure) {
        // For example, 0 gives up, 100 gives down and 30 gives setClosure "30".
        0 -> getUpCommand()
        100 -> getDownCommand()
        else -> getCommandForClosure(closure)
    }

    @JvmStatic
    fun getCommandForClosureAndSlatesOrientation(closure: Int, orientation: Int) =
        command("setClosureAndOrientation", closure, orientation)

    /**
     * Builds exactly the same command as getCommandForClosureAndSlatesOrientation: closure then
     * orientation, both INTEGER.
     */
    @JvmStatic
    fun getClosureAndOrientationCommandForPOPORS(closure: Int, orientation: Int) =
        command("setClosureAndOrientation", closure, orientation)

    /**
     * Sends the same two INTEGERs in the same order, under the command name
     * setClosureOrOrientation.
     */
    @JvmStatic
    fun getCommandForClosureOrOrientation(closure: Int, orientation: Int) =
        command("setClosureOrOrientation", closure, orientation)

    /**
     * Closure first, then projection, both as INTEGER.
     */
    @JvmStatic
    fun getCommandForClosureAndProjection(closure: Int, projection: Int) =
        command("setClosureAndProjection", closure, projection)

    /**
     * The second parameter is always the fixed STRING "lowspeed"; only the closure varies.
     */
    @JvmStatic
    fun getCommandForClosurePositionAndLinearSpeed(closure: Int) =
        command("setClosureAndLinearSpeed", closure, "lowspeed")

    /**
     * Upper goes before lower: (80, 10) gives setPosition "80", "10".
     */
    @JvmStatic
    fun getCommandForUpperAndLowerPosition(upper: Int, lower: Int) =
        command("setPosition", upper, lower)

    /**
     * The closure comes first even though it is the second argument. Any state other than
     * STRETCHED sends "loosened".
     */
    @JvmStatic
    fun getCommandForPositionableAndStretchablePergolaScreen(state: PergolaScreenState, closure: Int) =
        command("setClosureAndStretch", closure, if (state == PergolaScreenState.STRETCHED) "stretched" else "loosened")

    /**
     * step.value is typed by its runtime class. The position goes as FLOAT; for example, 0.5f
     * gives "0.5".
     */
    @JvmStatic
    fun getCommandForSetPositionByStep(step: PositionableCurtain.Step, position: Float) =
        command("setPositionByStep", step.value, position)

    /** Goes to the memorized position ("my" position when none is given). */
    @JvmStatic
    @JvmOverloads
    fun getMemorizedPositionCommand(position: Int? = null) =
        if (position == null) command("goToMemorizedPosition") else command("goToMemorizedPosition", position)

    /** Stores [value] as memorized position [position] (the first one when none is given). */
    @JvmStatic
    fun setMemorizedPositionCommand(position: Int, value: Int) =
        command("setMemorizedPosition", position, value)

    /**
     * In this one-parameter overload, only the value is sent, with no position index.
     */
    @JvmStatic
    fun setMemorizedPositionCommand(value: Int) = command("setMemorizedPosition", value)

    /**
     * The calibration type goes as a STRING.
     */
    @JvmStatic
    fun getStartCalibrationCommand(calibrationType: String) = command("startCalibration", calibrationType)

    @JvmStatic fun getStopCalibrationCommand() = command("stopCalibration")

    //endregion

    //region on, off, lights

    @JvmStatic fun getOnCommand() = command("on")
    @JvmStatic fun getOffCommand() = command("off")
    /**
     * The timer is sent as given; for example, 120 gives onWithTimer "120".
     */
    @JvmStatic fun getOnCommandWithTimer(timer: Int) = command("onWithTimer", timer)

    /**
     * Any state other than ON gives off.
     */
    @JvmStatic
    fun getCommandForState(state: OnOffState) = if (state == OnOffState.ON) getOnCommand() else getOffCommand()

    /** On with a timer when one is given (above 0), else on or off. */
    @JvmStatic
    fun getCommandForState(state: OnOffState?, timer: Int) =
        if (state == OnOffState.ON && timer > 0) getOnCommandWithTimer(timer)
        else if (state == OnOffState.ON) getOnCommand() else getOffCommand()

    /** The window lock state goes as the parameter of setOpenClosedSecured. */
    @JvmStatic
    fun getCommandForState(state: WindowLockState) = command("setOpenClosedSecured", state)

    /**
     * OPEN gives open and CLOSE gives close. Every other portal state gives setPedestrianPosition
     * with no parameter.
     */
    @JvmStatic
    fun getCommandForState(state: PortalStates) = when (state) {
        PortalStates.OPEN -> getOpenCommand()
        PortalStates.CLOSE -> getCloseCommand()
        else -> command("setPedestrianPosition")
    }

    /**
     * Delegates to getCommandForState(OnOffState), so it gives on or off, not setOnOffLight.
     */
    @JvmStatic fun getCommandForOnOffState(state: OnOffState) = getCommandForState(state)
    /**
     * Unlike getCommandForState, the state travels here as a STRING parameter of setOnOffLight.
     */
    @JvmStatic fun getCommandForOnOffLight(state: OnOffState) = command("setOnOffLight", state.toString())
    @JvmStatic fun getCommandForIntensity(intensity: Int) = command("setIntensity", intensity)
    /**
     * Builds the same command as getCommandForIntensity.
     */
    @JvmStatic fun getCommandForIntensityOnly(intensity: Int) = command("setIntensity", intensity)
    /**
     * Uses setLightIntensity, a different command name from setIntensity, with one INTEGER.
     */
    @JvmStatic fun getCommandForI2GLightIntensity(intensity: Int) = command("setLightIntensity", intensity)
    @JvmStatic fun getCommandForRefreshIntensity() = command("refreshIntensity")
    @JvmStatic fun getCommandForRefreshRemainingtime() = command("refreshRemainingTime")

    /**
     * Parameter order is intensity, timer, then the intensity after the timer: (80, 60, 20) gives
     * "80", "60", "20".
     */
    @JvmStatic
    fun getCommandForSetIntensityWithTime(intensity: Int, timer: Int, intensityAfterTimer: Int) =
        command("setIntensityWithTimer", intensity, timer, intensityAfterTimer)

    /**
     * Builds the same command as getCommandForSetIntensityWithTime, with the same three INTEGERs
     * in the same order.
     */
    @JvmStatic
    fun getCommandForSetIntensityWithTimer(intensity: Int, timer: Int, intensityAfterTimer: Int) =
        command("setIntensityWithTimer", intensity, timer, intensityAfterTimer)

    /**
     * A timer sends setIntensityWithTimer; without it, 0 is off and any other intensity is
     * setIntensity (Z-Wave and Yokis dimmers take the same commands).
     */
    @JvmStatic
    fun getCommandForDimmerLightIntensity(intensity: Int, timer: Int, isZWave: Boolean, isYokis: Boolean): Command =
        if (timer > 0) getCommandForSetIntensityWithTime(intensity, timer, 0)
        else if (intensity == 0) getOffCommand()
        else getCommandForIntensity(intensity)

    /** Intensity 0 is off; a timer sends onWithTimer, otherwise setIntensity. */
    @JvmStatic
    fun getCommandForDimmerOnOff(intensity: Int, timer: Int): Command =
        if (intensity == 0) getOffCommand()
        else if (timer > 0) getOnCommandWithTimer(timer)
        else getCommandForIntensity(intensity)

    /**
     * Sends the temperature as one INTEGER.
     */
    @JvmStatic fun getCommandForLightTemperature(temperature: Int) = command("setColorTemperature", temperature)

    @JvmStatic
    @JvmOverloads
    fun getCommandForLightTemperatureAndIntensity(temperature: Int, intensity: Int, timer: Int = 0): List<Command> =
        listOf(
            getCommandForLightTemperature(temperature),
            if (timer > 0) getCommandForSetIntensityWithTime(intensity, timer, 0) else getCommandForIntensity(intensity)
        )

    /**
     * Sends hue and saturation as two INTEGERs, hue first.
     */
    @JvmStatic
    fun getCommandsForHueAndSaturation(hue: Int, saturation: Int) = command("setHueAndSaturation", hue, saturation)

    /**
     * Works like getCommandForLightTemperatureAndIntensity, with setHueAndSaturation as the first
     * command.
     */
    @JvmStatic
    @JvmOverloads
    fun getCommandsForHueSaturationLight(hue: Int, saturation: Int, intensity: Int, timer: Int = 0): List<Command> =
        listOf(
            getCommandsForHueAndSaturation(hue, saturation),
            if (timer > 0) getCommandForSetIntensityWithTime(intensity, timer, 0) else getCommandForIntensity(intensity)
        )

    /**
     * Sends x and y as FLOATs, x first.
     */
    @JvmStatic fun getCommandForSetCieColorSpaceXY(x: Float, y: Float) = command("setCieColorSpaceXY", x, y)
    /**
     * Sends four INTEGERs in the order red, green, blue, then timer.
     */
    @JvmStatic fun getCommandForRGB(red: Int, green: Int, blue: Int, timer: Int) = command("setRGB", red, green, blue, timer)
    /**
     * Uses the same setRGB name with only the three colour INTEGERs.
     */
    @JvmStatic fun getCommandForRGBIntensity(red: Int, green: Int, blue: Int) = command("setRGB", red, green, blue)
    /**
     * Sends the single-channel intensity as one INTEGER. The green and blue builders follow the
     * same pattern.
     */
    @JvmStatic fun getCommandForRedIntensity(intensity: Int) = command("setRedIntensity", intensity)
    @JvmStatic fun getCommandForGreenIntensity(intensity: Int) = command("setGreenIntensity", intensity)
    @JvmStatic fun getCommandForBlueIntensity(intensity: Int) = command("setBlueIntensity", intensity)

    //endregion

    //region locks, alarms

    @JvmStatic fun getCommandForLock() = command("lock")
    @JvmStatic fun getCommandForUnlock() = command("unlock")
    @JvmStatic fun getCommandForAlarmOn() = command("alarmOn")
    @JvmStatic fun getCommandForAlarmOff() = command("alarmOff")

    /**
     * The command of the alarm state ("alarmOn", "alarmOff"), with the zones it covers when there
     * are some: fewer than the three zones are armed through "alarmZoneOn".
     */
    @JvmStatic
    fun getCommandForAlarmState(state: String, zones: String?) =
        if (zones.isNullOrEmpty()) command(state)
        else command(if (state == "alarmOn" && zones.split(",").size < 3) "alarmZoneOn" else state, zones)

    @JvmStatic fun getCommandForArm() = command("arm")
    /**
     * Built directly rather than through command, so it has no parameters and the authentication
     * text is carried on the Command itself.
     */
    @JvmStatic fun getCommandForArm(authentication: String) = Command("arm", mutableListOf(), authentication = authentication)
    @JvmStatic fun getCommandForDisarm() = command("disarm")
    /**
     * Has the same shape as the arm overload with authentication.
     */
    @JvmStatic fun getCommandForDisarm(authentication: String) = Command("disarm", mutableListOf(), authentication = authentication)
    @JvmStatic fun getCommandForArmAnnex() = command("armAnnex")
    @JvmStatic fun getCommandForArmPartialDay() = command("armPartialDay")
    @JvmStatic fun getCommandForArmPartialNight() = command("armPartialNight")
    @JvmStatic fun getCommandForArmPerimeter() = command("armPerimeter")
    @JvmStatic fun getCommandForDisarmAnnex() = command("disarmAnnex")
    /**
     * The trigger goes as a STRING.
     */
    @JvmStatic fun getCommandForCheckEventTrigger(trigger: String) = command("checkEventTrigger", trigger)

    //endregion

    //region device settings, identification, refresh

    @JvmStatic fun getNameCommand(name: String) = command("setName", name)
    @JvmStatic fun getCommandForIdentify() = command("identify")
    @JvmStatic fun getCommandForRefreshState() = command("refreshState")
    /**
     * isAdvanced goes as BOOLEAN "true" or "false".
     */
    @JvmStatic fun getCommandForAdvancedRefresh(isAdvanced: Boolean) = command("advancedRefresh", isAdvanced)
    @JvmStatic fun getCommandForUpdate() = command("update")
    @JvmStatic fun getCommandForResetFactoryDefaults() = command("resetFactoryDefaults")
    @JvmStatic fun getCommandForSendIOKey() = command("sendIOKey")
    @JvmStatic fun getCommandForKeepOneWayControllersAndDeleteNode() = command("keepOneWayControllersAndDeleteNode")
    /**
     * Sends setRepeaterLevel with INTEGER 1. The level-2 builder and the deactivation below send 2
     * and 0 under the same name.
     */
    @JvmStatic fun getActivateRepeaterLevel1() = command("setRepeaterLevel", 1)
    @JvmStatic fun getActivateRepeaterLevel2() = command("setRepeaterLevel", 2)
    @JvmStatic fun deactivateRepeater() = command("setRepeaterLevel", 0)
    /**
     * Both bounds are Long and still go as INTEGER, while the step goes as a STRING. For example,
     * (1000, 2000, "s") gives "1000", "2000", "s".
     */
    @JvmStatic fun getCommandForGetHistory(from: Long, to: Long, step: String) = command("getHistory", from, to, step)

    /**
     * The battery threshold group follows a refresh/reset/set pattern, and only set carries a
     * value, as an INTEGER.
     */
    @JvmStatic fun getCommandForRefreshLowBatteryThreshold() = command("refreshLowBatteryThreshold")
    @JvmStatic fun getCommandForResetLowBatteryThreshold() = command("resetLowBatteryThreshold")
    @JvmStatic fun getCommandForSetLowBatteryThreshold(threshold: Int) = command("setLowBatteryThreshold", threshold)
    @JvmStatic fun getCommandForRefreshReportSentOnPressingButtonConfiguration() = command("refreshReportSentOnPressingButtonConfiguration")
    @JvmStatic fun getCommandForResetReportSentOnPressingButtonConfigurationn() = command("resetReportSentOnPressingButtonConfiguration")
    /**
     * enabled goes as a BOOLEAN. The slide, touch sound and touch vibration setters below do the
     * same.
     */
    @JvmStatic fun getCommandForSetReportSentOnPressingButtonConfiguration(enabled: Boolean) = command("setReportSentOnPressingButtonConfiguration", enabled)
    @JvmStatic fun getCommandForRefreshSlideFunctionActivation() = command("refreshSlideFunctionActivation")
    @JvmStatic fun getCommandForResetButtonSlideFunctionActivation() = command("resetSlideFunctionActivation")
    @JvmStatic fun getCommandForSetButtonSlideFunctionActivation(enabled: Boolean) = command("setSlideFunctionActivation", enabled)
    @JvmStatic fun getCommandForRefreshTouchSoundActivation() = command("refreshTouchSoundActivation")
    @JvmStatic fun getCommandForResetTouchSoundActivation() = command("resetTouchSoundActivation")
    @JvmStatic fun getCommandForSetTouchSoundActivation(enabled: Boolean) = command("setTouchSoundActivation", enabled)
    @JvmStatic fun getCommandForRefreshTouchVibrationActivation() = command("refreshTouchVibrationActivation")
    @JvmStatic fun getCommandForResetTouchVibrationActivation() = command("resetTouchVibrationActivation")
    @JvmStatic fun getCommandForSetTouchVibrationActivation(enabled: Boolean) = command("setTouchVibrationActivation", enabled)

    //endregion

    //region stacks, networks, transceivers

    @JvmStatic fun getCommandShareNetwork() = command("shareNetwork")
    @JvmStatic fun getCommandForJoinNetwork() = command("joinNetwork")
    /**
     * The type goes as a STRING under discoverActuators. getCommandForDiscoverSensors uses
     * discoverSensors the same way.
     */
    @JvmStatic fun getCommandForDiscoverActuators(type: String) = command("discoverActuators", type)
    @JvmStatic fun getCommandForDiscoverSensors(type: String) = command("discoverSensors", type)
    @JvmStatic fun getCommandForDiscoverLorvivikUnsetActuators() = command("discoverUnsetActuators")
    @JvmStatic fun getCommandForRefreshBindingTable() = command("refreshBindingTable")
    @JvmStatic fun getCommandForRefreshRoutingTable() = command("refreshRoutingTable")
    /**
     * Sends the node id as one INTEGER. removeFailedNode and replaceFailedDevice take it the same
     * way.
     */
    @JvmStatic fun getCommandForIsFailedDevice(nodeId: Int) = command("isFailedDevice", nodeId)
    @JvmStatic fun getCommandForRemoveFailedNode(nodeId: Int) = command("removeFailedNode", nodeId)
    @JvmStatic fun getCommandForReplaceFailedDevice(nodeId: Int) = command("replaceFailedDevice", nodeId)
    /**
     * Sends the timeout as one INTEGER.
     */
    @JvmStatic fun getCommandForStartExclusion(timeout: Int) = command("startExclusion", timeout)
    /**
     * mode.value follows the timeout and is typed by its runtime class.
     */
    @JvmStatic fun getCommandForStartExclusionWithMode(timeout: Int, mode: ZWaveTransceiver.Mode) = command("startExclusion", timeout, mode.value)
    /**
     * stopExclusion takes a timeout too, unlike stopInclusion, which has no parameter.
     */
    @JvmStatic fun getCommandForStopExclusion(timeout: Int) = command("stopExclusion", timeout)
    @JvmStatic fun getCommandForStartInclusion(timeout: Int) = command("startInclusion", timeout)
    @JvmStatic fun getCommandForStartInclusionWithMode(timeout: Int, mode: ZWaveTransceiver.Mode) = command("startInclusion", timeout, mode.value)

    /**
     * Parameter order is timeout, then the mode value, then the security value.
     */
    @JvmStatic
    fun getCommandForStartInclusionWithModeAndSecurityLevel(timeout: Int, mode: ZWaveTransceiver.Mode, security: ZWaveTransceiver.Security) =
        command("startInclusion", timeout, mode.value, security.value)

    @JvmStatic fun getCommandForStopInclusion() = command("stopInclusion")
    @JvmStatic fun getCommandForStartLearn(timeout: Int) = command("startLearn", timeout)
    /**
     * Sends the timeout, then the learn mode value.
     */
    @JvmStatic fun getCommandForStartLearnWithMode(timeout: Int, mode: ZWaveTransceiver.LearnMode) = command("startLearn", timeout, mode.value)
    @JvmStatic fun getCommandForStopLearn() = command("stopLearn")
    @JvmStatic fun getCommandForLearnWithTimeout(timeout: Int) = command("learn", timeout)
    /**
     * The address goes before the timeout, both as INTEGER.
     */
    @JvmStatic fun getCommandForLearnWithAddress(address: Int, timeout: Int) = command("learnWithAddress", address, timeout)
    /**
     * Sends the profile, then the timeout.
     */
    @JvmStatic fun getCommandForLearnWithProfile(profile: Int, timeout: Int) = command("learnWithProfile", profile, timeout)

    /**
     * Sends the profile, the subtype and the timeout, in that order.
     */
    @JvmStatic
    fun getCommandForLearnWithProfileAndSubtype(profile: Int, subtype: Int, timeout: Int) =
        command("learnWithProfileAndSubtype", profile, subtype, timeout)

    /**
     * Sends four INTEGERs in the order profile, subtype, address, timeout.
     */
    @JvmStatic
    fun getCommandForLearnWithProfileAndSubtypeAndAddress(profile: Int, subtype: Int, address: Int, timeout: Int) =
        command("learnWithProfileAndSubtypeAndAddress", profile, subtype, address, timeout)

    //endregion

    //region pod

    @JvmStatic fun getCommandForPodRefresh() = command("refreshPodMode")
    /**
     * The value 1.0f goes as FLOAT "1.0". getCommandForPodLedOff sends FLOAT "0.0" under the same
     * name.
     */
    @JvmStatic fun getCommandForPodLedOn() = command("setLightingLedPodMode", 1.0f)
    @JvmStatic fun getCommandForPodLedOff() = command("setLightingLedPodMode", 0.0f)
    /**
     * The country code goes as a STRING.
     */
    @JvmStatic fun getCommandForSetCountryCode(countryCode: String) = command("setCountryCode", countryCode)

    //endregion

    //region heating, cooling, hot water

    @JvmStatic fun getCommandForTargetTemperature(temperature: Float) = command("setTargetTemperature", temperature)
    /**
     * Sends the temperature as a FLOAT; for example, 19.5f gives "19.5".
     */
    @JvmStatic fun getCommandForDerogatedTargetTemperature(temperature: Float) = command("setDerogatedTargetTemperature", temperature)

    /**
     * Uses the same command name as getCommandForDerogatedTargetTemperature, with the state added
     * as a second, STRING parameter.
     */
    @JvmStatic
    fun getCommandForDerogatedTargetTemperatureState(temperature: Float, state: OnOffState) =
        command("setDerogatedTargetTemperature", temperature, state.toString())

    /**
     * Sends one FLOAT. The reduced and secured-position setters below have the same shape.
     */
    @JvmStatic fun getCommandForComfortTemperature(temperature: Float) = command("setComfortTemperature", temperature)
    @JvmStatic fun getCommandForReducedTemperature(temperature: Float) = command("setReducedTemperature", temperature)
    @JvmStatic fun getCommandForSecuredPositionTemperature(temperature: Float) = command("setSecuredPositionTemperature", temperature)
    @JvmStatic fun getCommandForExitDerogation() = command("exitDerogation")
    /**
     * The refresh commands in this group carry no parameters.
     */
    @JvmStatic fun getCommandForRefreshTargetTemperature() = command("refreshTargetTemperature")
    @JvmStatic fun getCommandForRefreshOperatingMode() = command("refreshOperatingMode")
    @JvmStatic fun getCommandForRefreshSystemStatus() = command("refreshSystemStatus")
    @JvmStatic fun getCommandForRefreshThermalAvailability() = command("refreshThermalAvailability")
    @JvmStatic fun getCommandForRefreshThermalConfiguration() = command("refreshThermalConfiguration")
    @JvmStatic fun getCommandForRefreshAllThermostatStates() = command("refreshAllThermostatStates")
    /**
     * The program goes as a STRING here, while the zone time-program setters further down send an
     * INTEGER.
     */
    @JvmStatic fun getCommandForActiveTimeProgram(program: String) = command("setActiveTimeProgram", program)
    @JvmStatic fun getCommandForTimeProgramState(state: String) = command("setTimeProgramState", state)
    /**
     * The timer is a Long and goes as INTEGER.
     */
    @JvmStatic fun getCommandForTimerForTransitoryState(timer: Long) = command("setTimerForTransitoryState", timer)
    @JvmStatic fun getCommandForActivateHeatPumpMode() = command("activateHeatPumpMode")

    /**
     * isDerogation picks the command name, and the mode goes as a STRING either way.
     */
    @JvmStatic
    fun getCommandForHeatingMode(mode: AtlanticElectricalHeaterModeState, isDerogation: Boolean) =
        command(if (isDerogation) "setDerogatedHeatingLevel" else "setHeatingLevel", mode.toString())

    /**
     * cancelHeatingLevel also takes the mode as a STRING.
     */
    @JvmStatic fun getCommandForCancelHeatingMode(mode: AtlanticElectricalHeaterModeState) = command("cancelHeatingLevel", mode.toString())
    /**
     * This builder is overloaded by the state type. This one sends setDHWDerogationMode and the
     * one below sends setDerogationMode, so the argument's type decides the command.
     */
    @JvmStatic fun getCommandForDHWDerogationMode(state: DHWDerogationModeState) = command("setDHWDerogationMode", state.toString())
    @JvmStatic fun getCommandForDHWDerogationMode(state: HeatingDerogationModeState) = command("setDerogationMode", state.toString())
    /**
     * setOperatingMode is shared with several builders below; only the mode's toString differs
     * between them.
     */
    @JvmStatic fun getCommandForAristonOperatingModeState(mode: AristonOperatingMode) = command("setOperatingMode", mode.toString())
    @JvmStatic fun getCommandForAristonSetHeatingMode(mode: AristonZoneHeatingMode) = command("setHeatingMode", mode.toString())
    /**
     * Builds the same command as getCommandForTargetTemperature.
     */
    @JvmStatic fun getCommandForAristonSetTargetTemperature(temperature: Float) = command("setTargetTemperature", temperature)
    /**
     * Sends the state as a STRING, then the days as an INTEGER.
     */
    @JvmStatic fun getCommandForHolidayModeWithTimer(state: OnOffState, days: Int) = command("setHolidayMode", state.toString(), days)
    @JvmStatic fun getCommandForNestOperatingMode(mode: NestOperatingMode) = command("setOperatingMode", mode.toString())
    @JvmStatic fun getCommandForSetThermalConfigurationMode(mode: HeatingInterfaceConfigurationMode) = command("setThermalConfiguration", mode.toString())
    /**
     * Sends setOccupancy with the fixed STRING "personInside". The next builder sends
     * "noPersonInside".
     */
    @JvmStatic fun getCommandForPersonInside() = command("setOccupancy", "personInside")
    @JvmStatic fun getCommandForNoPersonInside() = command("setOccupancy", "noPersonInside")
    @JvmStatic fun getCommandForNetatmoOperatingMode(state: NetatmoOperatingModeState) = command("setOperatingMode", state.toString())
    /**
     * Adds endTime as a second, INTEGER parameter after the mode.
     */
    @JvmStatic fun getCommandForNetatmoOperatingMode(state: NetatmoOperatingModeState, endTime: Int) = command("setOperatingMode", state.toString(), endTime)
    /**
     * Builds the same command as the one-argument overload above.
     */
    @JvmStatic fun getCommandForOperationModeState(state: NetatmoOperatingModeState) = command("setOperatingMode", state.toString())
    @JvmStatic fun getCommandForNetatmoPilotWireMode(state: NetatmoPilotWireModeState) = command("setPilotWireMode", state.toString())

    /**
     * Sends the temperature as a FLOAT, then the end time as an INTEGER, under
     * setDerogatedTargetTemperature.
     */
    @JvmStatic
    fun getCommandForNetatmoDerogatedTargetRoomTemperature(temperature: Float, endTime: Int) =
        command("setDerogatedTargetTemperature", temperature, endTime)

    @JvmStatic fun getCommandForCancelNetatmoDerogatedTargetTemperature() = command("cancelDerogatedTargetTemperature")
    /**
     * Heating and cooling targets use separate command names, each with one FLOAT.
     */
    @JvmStatic fun getCommandForSetHeatingTargetTemperature(temperature: Float) = command("setHeatingTargetTemperature", temperature)
    @JvmStatic fun getCommandForSetCoolingTargetTemperature(temperature: Float) = command("setCoolingTargetTemperature", temperature)
    @JvmStatic fun getCommandForSetComfortHeatingTargetTemperature(temperature: Float) = command("setComfortHeatingTargetTemperature", temperature)
    @JvmStatic fun getCommandForSetEcoHeatingTargetTemperature(temperature: Float) = command("setEcoHeatingTargetTemperature", temperature)
    /**
     * The on/off setters in this group pass the state's toString as a STRING.
     */
    @JvmStatic fun getCommandForSetDerogationOnOffState(state: OnOffState) = command("setDerogationOnOffState", state.toString())
    /**
     * Sends the duration as one INTEGER.
     */
    @JvmStatic fun getCommandForSetDerogationTime(duration: Int) = command("setDerogationTime", duration)
    @JvmStatic fun getCommandForSetHeatingOnOffState(state: OnOffState) = command("setHeatingOnOffState", state.toString())
    @JvmStatic fun getCommandForSetDHWOnOffState(state: OnOffState) = command("setDHWOnOffState", state.toString())
    @JvmStatic fun getCommandForSetBoostOnOffState(state: OnOffState) = command("setBoostOnOffState", state.toString())
    /**
     * Sends setDHWMode with the mode as a STRING.
     */
    @JvmStatic fun getCommandForSetPassAPCDHWMode(state: PassAPCDHWModeState) = command("setDHWMode", state.toString())
    @JvmStatic fun getCommandForSetPassAPCHeatingModeState(state: PassAPCModeState) = command("setPassAPCHeatingMode", state.toString())
    @JvmStatic fun getCommandForRefreshPassAPCHeatingMode() = command("refreshPassAPCHeatingMode")
    @JvmStatic fun getCommandForRefreshPassAPCHeatingProfile() = command("refreshPassAPCHeatingProfile")
    /**
     * The program number goes as an INTEGER. The cooling variant below sends
     * setActiveCoolingTimeProgram the same way.
     */
    @JvmStatic fun getCommandForSetZoneActiveHeatingTimeProgram(program: Int) = command("setActiveHeatingTimeProgram", program)
    @JvmStatic fun getCommandForSetZoneActiveCoolingTimeProgram(program: Int) = command("setActiveCoolingTimeProgram", program)

    /**
     * config.toString() goes as a STRING.
     */
    @JvmStatic
    fun getCommandForSetConfigurationServices(config: AtlanticMultiMeterElectricHeatPump.Config) =
        command("setConfigurationServices", config.toString())

    //endregion

    //region ventilation

    @JvmStatic fun getCommandForSetFanSpeed(speed: String) = command("setFanSpeed", speed)
    /**
     * Fan speed and fan speed mode both go as STRING, not as numbers.
     */
    @JvmStatic fun getCommandForSetFanSpeedMode(mode: String) = command("setFanSpeedMode", mode)

    //endregion
}

/*
 * Models a controllable device. The JSON constructor parses the URL, label, flags, timestamps,
 * states, attributes and definition through DeviceParser and passes them all to setupDevice, which
 * syncDeviceWithNewDetails reuses to copy another instance in place. Outgoing commands are
 * filtered against the device's command definitions into an Action by the companion getAction,
 * then sent to ExecutionManager through the apply and applyWithCommand overloads, with a one-shot
 * force flag and optional delayed follow-ups run on a shared single-thread scheduler.
 * setExecutingAtTime matches the execution id against the dashboard's current executions, keeps or
 * clears currentExecutedActions, and when execution ends either writes the queued expected states
 * or drops them if a failure was recorded.
 */
package com.drarefen.epos.device

import android.net.Uri
import android.text.TextUtils
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.enums.DeviceStatusColor
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.enums.UiClassifier
import com.drarefen.epos.extension.device.*
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceAreaManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateDefinition
import com.drarefen.epos.models.Execution
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.uiclass.UiClass
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Subclasses must implement getStateFromCommandList, mapping commands to the states they lead to;
 * getStateFromAction and the applyWithCommand form with updateLocalState both depend on it.
 */
abstract class Device : Comparable<Device>, Sendable {

    var executionId: String? = null
    /**
     * Written only by setExecutingAtTime, and kept at its last value after execution stops.
     */
    var executingDate: Long = 0
        protected set
    open var isExecuting = false
    /**
     * Only moves forward: setFailure ignores any failure dated before this value.
     */
    var currentFailureDate: Long = 0
    var failureType: String? = null
        protected set
    var creationTime: Long = 0
        protected set
    var lastUpdateTime: Long = 0
        protected set
    /**
     * States a sent command is expected to produce. Stays null until the first addExpectedState
     * call, then accumulates until setExecutingAtTime sees the executing-to-idle edge and applies
     * or drops them.
     */
    private var expectedStates: MutableList<DeviceState>? = null


    var controllable: String = ""
    var widget: String = ""
    open var label: String = ""
    open var placeOID: String = ""
    open var isAvailable: Boolean = true
    var uiClassName: String = ""
    /**
     * Looked up again from uiClassName on every setupDevice run, so it follows renames that arrive
     * through syncDeviceWithNewDetails.
     */
    var uiClass: UiClass? = null
    var deviceType: DeviceType = DeviceType.TYPE_UNKNOWN
    var deviceUrl: String = ""
        protected set
    var metadata: String = ""
    var isEnabled: Boolean = true
        protected set
    var isSynced: Boolean = false
    /**
     * These lists are vals: setupDevice clears and refills them in place, so any caller holding a
     * reference to one sees the new contents.
     */
    val commandDefinitions: MutableList<DeviceCommandDefinition> = ArrayList()
    val stateDefinitions: MutableList<DeviceStateDefinition> = ArrayList()
    val classifiers: MutableList<UiClassifier> = ArrayList()
    val deviceAttributes: MutableList<DeviceAttribute> = ArrayList()
    val deviceStates: MutableList<DeviceState> = ArrayList()
    val currentExecutedActions: MutableList<Action> = ArrayList()
    val zoneOIDList: MutableList<String> = ArrayList()
    /**
     * Filled only by addDeviceAssociate and removeDeviceAssociate; the associatedDevice property
     * and isAssociatedDevice ignore it and compute matches from DeviceManager instead.
     */
    val associatedDevices: MutableList<Device> = ArrayList()
    /**
     * One-shot flag: setNextCommandIsForced sets it, and the next apply(List) call reads it and
     * resets it, whether or not that call was forced anyway.
     */
    private var shouldForceCommand = false


    constructor()

    /**
     * A null object leaves every field at its default and setupDevice is not run, so uiClass stays
     * null. Missing flags default to available and enabled true and synced false, and a missing
     * definition becomes an empty object so the three definition parsers always get a non-null
     * object.
     */
    constructor(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val deviceURL = DeviceParser.parseDeviceUrl(jsonObject)
            val controllable = DeviceParser.parseControllable(jsonObject)
            val label = jsonObject.optString("label")
            val placeOID = jsonObject.optString("placeOID")
            val metadata = jsonObject.optString("metadata")
            val available = jsonObject.optBoolean("available", true)
            val enabled = jsonObject.optBoolean("enabled", true)
            val synced = jsonObject.optBoolean("synced")
            val creationTime = jsonObject.optLong("creationTime")
            val lastUpdateTime = jsonObject.optLong("lastUpdateTime")
            val widgetName = DeviceParser.parseWidgetName(jsonObject)
            val uiClassName = DeviceParser.parseUiClassName(jsonObject)
            val deviceType = DeviceType.fromValue(jsonObject.optInt("type"))
            val dState = DeviceParser.parseDeviceStates(jsonObject.optJSONArray("states"))
            val dAttributes = DeviceParser.parseDeviceAttributes(jsonObject.optJSONArray("attributes"))
            var jsonObjectDef = jsonObject.optJSONObject("definition")
            if (jsonObjectDef == null) {
                jsonObjectDef = JSONObject()
            }
            setupDevice(
                deviceURL, controllable, widgetName, label, placeOID, uiClassName, metadata, available,
                enabled, synced, creationTime, lastUpdateTime, deviceType, dState, dAttributes,
                DeviceParser.parseDeviceCommandDefinition(jsonObjectDef),
                DeviceParser.parseDeviceStateDefinition(jsonObjectDef),
                DeviceParser.parseUiClassifier(jsonObjectDef)
            )
        }
    }

    /**
     * Two devices are equal when their deviceUrl values match, whatever their other fields;
     * contains and remove in addDeviceAssociate and removeDeviceAssociate rely on this.
     */
    override fun equals(other: Any?): Boolean {
        return other is Device && other.deviceUrl == deviceUrl
    }

    /**
     * Replaces every scalar field and the whole content of each list, then resolves uiClass from
     * the new uiClassName. Each target list is cleared before addAll copies the argument, so the
     * arguments must not be this device's own lists.
     */
    protected open fun setupDevice(
        deviceUrl: String,
        controllable: String,
        widget: String,
        label: String,
        placeOid: String,
        uiClassName: String,
        metadata: String,
        available: Boolean,
        enabled: Boolean,
        synced: Boolean,
        creationTime: Long,
        lastUpdateTime: Long,
        deviceType: DeviceType,
        deviceStates: List<DeviceState>,
        deviceAttributes: List<DeviceAttribute>,
        commandDefinitions: List<DeviceCommandDefinition>,
        stateDefinitions: List<DeviceStateDefinition>,
        uiClassifiers: List<UiClassifier>
    ) {
        this.deviceUrl = deviceUrl
        this.controllable = controllable
        this.widget = widget
        this.label = label
        this.placeOID = placeOid
        this.uiClassName = uiClassName
        this.metadata = metadata
        isAvailable = available
        isEnabled = enabled
        isSynced = synced
        this.creationTime = creationTime
        this.lastUpdateTime = lastUpdateTime
        this.deviceType = deviceType
        this.deviceStates.clear()
        this.deviceStates.addAll(deviceStates)
        this.deviceAttributes.clear()
        this.deviceAttributes.addAll(deviceAttributes)
        this.commandDefinitions.clear()
        this.commandDefinitions.addAll(commandDefinitions)
        this.stateDefinitions.clear()
        this.stateDefinitions.addAll(stateDefinitions)
        classifiers.clear()
        classifiers.addAll(uiClassifiers)
        uiClass = UiClassManager.getInstance().getUiClassByName(this.uiClassName)
    }

    /**
     * Copies every field from device into this instance, keeping this object's identity so holders
     * of the reference see the update. Passing this device itself would empty its lists, since
     * setupDevice clears each one before copying from it.
     */
    fun syncDeviceWithNewDetails(device: Device) {
        setupDevice(
            device.deviceUrl,
            device.controllable, device.widget, device.label,
            device.placeOID, device.uiClassName, device.metadata,
            device.isAvailable,
            device.isEnabled, device.isSynced,
            device.creationTime, device.lastUpdateTime,
            device.deviceType, device.deviceStates, device.deviceAttributes,
            device.commandDefinitions, device.stateDefinitions, device.classifiers
        )
    }

    override fun toJSON(): String {
        val out = StringBuffer()
        out.append("{")
        val deviceURLLine = String.format("\"deviceURL\" : \"%s\", ", deviceUrl)
        out.append(deviceURLLine)
        out.append("\"states\" : [ ")
        // Puts the ", " separator only between states, so no states gives "states" : [  ].
        var firstIteration = true
        for (state in deviceStates) {
            if (!firstIteration) out.append(", ")
            firstIteration = false
            val stateJsonLine =
                String.format("{ \"name\" : \"%s\", \"type\" : \"%s\", \"value\" : \"%s\" }", state.name, state.type, state.value)
            out.append(stateJsonLine)
        }
        out.append(" ]").append("}")
        return out.toString()
    }

    /**
     * Sorting uses whatever comparator EPOSAgent returns at call time, not deviceUrl.
     */
    override fun compareTo(other: Device): Int {
        return EPOSAgent.getDeviceComparator().compare(this, other)
    }

    /**
     * These lookups pass this device to the top-level helpers from extension.device; subclasses
     * may override them.
     */
    open fun findAttributeWithName(name: String): DeviceAttribute? {
        return attribute(name, this)
    }

    open fun findStateWithName(name: String): DeviceState? {
        return state(name, this)
    }

    open fun getValueForAttributeName(attributeName: String): String? {
        return attributeValue(attributeName, this)
    }

    open fun getValueForDeviceStateName(stateName: String): String {
        return stateValue(stateName, this)
    }

    /**
     * Derived from deviceUrl on every read through getDeviceIdFromUrl.
     */
    open val deviceId: String
        get() = getDeviceIdFromUrl(deviceUrl)

    open fun getAssociatedControllables(): List<String>? {
        return null
    }

    abstract fun getStateFromCommandList(commandList: List<Command>): List<DeviceState>

    /**
     * Same as getAssociatedDevice(false): other set-up devices whose URL differs from this one
     * only in the fragment.
     */
    open val associatedDevice: List<Device>
        get() = getAssociatedDevice(false)

    @Deprecated("Avoid using this method", level = DeprecationLevel.ERROR)
    open fun stopCurrentExecution(label: String?) {
        // The four-argument call needs no defaults, so it resolves to the (force, internal)
        // overload and sends cancel unforced as internal. Without the cancel command, the whole
        // execution is cancelled by id through the request manager.
        if (canApplyCommand("cancel")) {
            val command = DeviceCommandUtils.getCommandForCancel()
            applyWithCommand(command, label, false, true)
        } else {
            stopCurrentExecution()
        }
    }

    open fun stop(label: String?) {
        // IO and RTS devices never send the stop command, even when it is defined, and cancel the
        // running execution instead.
        if (canApplyCommand("stop") && !isProtocol(Protocol.IO) && !isProtocol(Protocol.RTS)) {
            applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false, false)
        } else {
            stopCurrentExecution()
        }
    }

    @JvmOverloads
    fun startIdentify(duration: Int, actionName: String? = null): String? {
        // IO devices get "wink" with the duration as an integer parameter; others get
        // "startIdentify" with no parameter, so the duration is unused for them. The label is a
        // fixed string chosen by protocol, not actionName itself, and is null when actionName is
        // null.
        val command = Command()
        if (isProtocol(Protocol.IO)) {
            command.commandName = "wink"
            command.addParameter(CommandParameter("" + duration, CommandParameter.Type.INTEGER))
        } else {
            command.commandName = "startIdentify"
        }
        val label: String? = if (actionName == null) {
            null
        } else if (isProtocol(Protocol.IO)) {
            "wink"
        } else {
            "start identify"
        }
        // Returns "" when the command is filtered out by canApplyCommand, because applyWithCommand
        // turns a null result into an empty string.
        return applyWithCommand(command, label)
    }

    fun addZoneOID(oid: String) {
        // Removing before adding moves an existing oid to the end, so each oid appears once,
        // ordered by its last addition.
        if (zoneOIDList.contains(oid)) {
            zoneOIDList.remove(oid)
        }
        zoneOIDList.add(oid)
    }

    fun canApplyCommand(commandName: String?): Boolean {
        // In local mode every name passes, null included; otherwise only a name equal to a command
        // definition's name passes, case-sensitively.
        if (LocalGatewayManager.getInstance().isInLocalMode()) return true
        for (command in commandDefinitions) {
            if (command.commandName == commandName) return true
        }
        return false
    }

    fun cancelNextForcedCommand() {
        shouldForceCommand = false
    }

    fun setNextCommandIsForced() {
        shouldForceCommand = true
    }

    fun clearAttributes() {
        deviceAttributes.clear()
    }

    fun addDeviceAssociate(device: Device) {
        // Matching uses equals, so an entry with the same deviceUrl is replaced by this instance
        // and moved to the end.
        if (associatedDevices.contains(device)) {
            associatedDevices.remove(device)
        }
        associatedDevices.add(device)
    }

    fun removeDeviceAssociate(toRemove: Device): Boolean {
        return associatedDevices.remove(toRemove)
    }

    fun isAssociatedDevice(deviceURL: String?): Boolean {
        if (deviceURL == null) {
            return false
        }
        // Reads the computed associatedDevice property, not the associatedDevices list filled by
        // addDeviceAssociate.
        for (device in associatedDevice) {
            if (device.deviceUrl == deviceURL) {
                return true
            }
        }
        return false
    }

    fun getAssociatedDevice(checkDeviceAddress: Boolean): List<Device> {
        val out: MutableList<Device> = ArrayList()
        if (!checkDeviceAddress) {
            val uri = Uri.parse(deviceUrl)
            if (!uri.getFragment().isNullOrEmpty()) {
                for (device in DeviceManager.getInstance().allSetupDevices) {
                    val deviceUri = Uri.parse(device.deviceUrl)
                    if (deviceUri.getSchemeSpecificPart() == uri.getSchemeSpecificPart() && device.deviceUrl != deviceUrl) {
                        out.add(device)
                    }
                }
            }
        } else {
            // With true, devices are matched by address ignoring case, and this device is included
            // when it is among the set-up devices.
            for (device in DeviceManager.getInstance().allSetupDevices) {
                if (getDeviceAddress(device).equals(getDeviceAddress(this), ignoreCase = true)) {
                    out.add(device)
                }
            }
        }
        return out
    }

    fun getStateFromAction(action: Action?): List<DeviceState> {
        // A null action gives an empty list, and an action without commands passes an empty list
        // to the subclass.
        return if (action == null) emptyList()
        else getStateFromCommandList(action.commands.orEmpty())
    }

    @Synchronized
    fun setState(states: List<DeviceState>?) {
        // Replaces every state; null leaves the list empty.
        deviceStates.clear()
        if (states != null) {
            deviceStates.addAll(states)
        }
    }

    @Synchronized
    @Deprecated(" Use addOrUpdateState", ReplaceWith("addOrUpdateState(state)"), DeprecationLevel.WARNING)
    open fun addState(state: DeviceState?) {
        addOrUpdateState(state)
    }

    @Synchronized
    @Deprecated(" Use addOrUpdateState", ReplaceWith("addOrUpdateState(state)"), DeprecationLevel.WARNING)
    fun updateState(state: DeviceState?) {
        addOrUpdateState(state)
    }

    @Synchronized
    fun addAttribute(attribute: DeviceAttribute) {
        // Any attribute already held under the same name is removed first, so the new one replaces
        // it and goes to the end.
        val deviceAttribute = attribute(attribute.name, this)
        deviceAttributes.remove(deviceAttribute)
        deviceAttributes.add(attribute)
    }

    open fun addOrUpdateState(state: DeviceState?) {
        // A null state is ignored; otherwise the state with the same name is replaced and the new
        // one goes to the end.
        if (state != null) {
            val oldState = state(state.name, this)
            deviceStates.remove(oldState)
            deviceStates.add(state)
        }
    }

    fun isProtocol(protocol: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, protocol)
    }

    fun isProtocol(vararg protocols: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, *protocols)
    }

    fun getAction(uiCommands: Command?): Action? {
        return if (uiCommands == null) null
        else getAction(listOf(uiCommands))
    }

    open fun getAction(uiCommands: List<Command>?): Action? {
        return getAction(this, uiCommands)
    }

    fun setFailure(failureType: String, failureDate: Long) {
        // Cancellation types never count as failures, and RTS devices record none at all. A
        // failure dated the same or later overwrites: with a stored date of 100, one at 90 is
        // dropped and one at 100 replaces the type.
        if (("CMDCANCELLED" != failureType) && ("CANCELLED" != failureType) && !isProtocol(Protocol.RTS)) {
            if (currentFailureDate <= failureDate) {
                currentFailureDate = failureDate
                this.failureType = failureType
            }
        }
    }

    open fun setExecutingAtTime(
        isExecuting: Boolean,
        executingDate: Long,
        executionId: String?,
        action: Action?
    ) {
        // Captured before the overwrite so the executing-to-idle edge can be detected below.
        val wasExecuting = this.isExecuting
        this.isExecuting = isExecuting
        var currentExecution: Execution? = null
        // Only a non-empty id equal to executionId matches; a null or empty executionId leaves
        // currentExecution null, which clears the current actions below.
        for (execution in DashboardManager.getInstance().getCurrentExecutions()) {
            val id = execution.getId()
            if (!id.isNullOrEmpty() && !executionId.isNullOrEmpty() && id == executionId) {
                currentExecution = execution
                break
            }
        }

        // Current actions are kept only while the matching execution is in state "7"
        if (currentExecution?.getState().isNullOrEmpty() || currentExecution?.getState() != "7") {
            clearCurrentExecutedActions()
        }

        // Expected states are settled only on the executing-to-idle edge: a recorded failure other
        // than NO_FAILURE discards them; otherwise each is written with addOrUpdateState,
        // listeners get the whole list, and then it is emptied.
        if (wasExecuting && !isExecuting) {
            if (!failureType.isNullOrEmpty() && "NO_FAILURE" != failureType) {
                expectedStates?.clear()
            } else {
                expectedStates?.forEach { addOrUpdateState(it) }
                expectedStates?.let { DeviceManager.getInstance().notifyDeviceStateChanged(deviceUrl, it) }
                expectedStates?.clear()
            }
        }
        this.executionId = executionId
        this.executingDate = executingDate
        // A non-null action is appended even when isExecuting is false; the list is cleared only
        // when execution has stopped and no action is given.
        if (isExecuting || action != null) {
            addCurrentExecutedAction(action)
        } else {
            clearCurrentExecutedActions()
        }
    }

    protected fun addExpectedState(states: List<DeviceState>) {
        // Created lazily; states keep accumulating across calls until setExecutingAtTime settles
        // them.
        if (this.expectedStates == null) {
            this.expectedStates = ArrayList<DeviceState>()
        }
        this.expectedStates?.addAll(states)
    }

    fun stopCurrentExecution(): Int? {
        // Returns null when the factory has no request manager; otherwise the cancel request uses
        // the stored executionId, which may be null.
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager
        return requestManager?.startCancelExecution(executionId)
    }

    private fun addCurrentExecutedAction(action: Action?) {
        action?.let {
            currentExecutedActions.add(it)
        }
    }

    fun clearCurrentExecutedActions() {
        currentExecutedActions.clear()
    }

    fun scheduleTask(task: Runnable, delayInSeconds: Int) {
        // Every device shares the companion's single scheduler thread, so tasks run one at a time,
        // off the caller's thread, in order of their due time.
        worker.schedule(task, delayInSeconds.toLong(), TimeUnit.SECONDS)
    }

    private fun startDelayCommand(delayCommand: DelayCommand) {
        // The delayed apply runs on the scheduler thread, and it reads and clears
        // shouldForceCommand at that later time, not when it was scheduled.
        scheduleTask(
            {
                applyWithCommand(delayCommand.commands, delayCommand.actionName)
            },
            delayCommand.delayInSeconds
        )
    }

    fun applyDelayCommand(delayCommands: List<DelayCommand>?) {
        delayCommands?.forEach {
            // A delay command starts only when its protocol matches this device's URL and
            // canRefreshDeviceForDelayCommand allows it; the others are skipped without notice.
            if (Protocol.isProtocol(deviceUrl, it.deviceProtocol) && canRefreshDeviceForDelayCommand(it.deviceProtocol)) {
                startDelayCommand(it)
            }
        }
    }

    protected fun canRefreshDeviceForDelayCommand(deviceProtocol: String): Boolean {
        // An empty protocol always refuses, and any protocol other than YOKIS always allows.
        if (TextUtils.isEmpty(deviceProtocol)) {
            return false
        }
        if (deviceProtocol == Protocol.YOKIS.toString()) {
            // A YOKIS refresh needs a device registered under the YokisTransceiver widget name,
            // this device on YOKIS with refreshState defined, and that transceiver's
            // currentOperatingVersion at most 4; with no such device it refuses.
            val yokisDevice = DeviceManager.getInstance().getFirstUnknownDeviceWithWidgetName("YokisTransceiver")
                ?: return false
            val yokisTransceiver = yokisDevice as YokisTransceiver
            return isProtocol(Protocol.YOKIS) &&
                    canApplyCommand("refreshState") &&
                    yokisTransceiver.currentOperatingVersion <= 4
        }
        return true
    }

    @JvmOverloads
    fun apply(
        actions: List<Action>?, label: String?, force: Boolean = false, internal: Boolean = false
    ): String? {
        // The send is forced when force is true or a setNextCommandIsForced is pending; the flag
        // is cleared on every call, so it covers exactly one apply. Null actions are still passed
        // on to ExecutionManager.
        val isForced = force || shouldForceCommand
        shouldForceCommand = false
        return ExecutionManager.getInstance().apply(actions, label, isForced, internal)
    }

    @JvmOverloads
    fun apply(
        action: Action?, label: String?, force: Boolean = false, internal: Boolean = false
    ): String? {
        // A null action returns null without reaching the list form, so a pending forced flag
        // survives for the next apply.
        return if (action == null) null
        else apply(listOf(action), label, force, internal)
    }

    // The applyWithCommand forms give "" where apply gives no execution id, so callers get a String.
    @JvmOverloads
    fun applyWithCommand(
        command: Command?, label: String?, force: Boolean = false, internal: Boolean = false
    ): String {
        return apply(getAction(command), label, force, internal).orEmpty()
    }

    @JvmOverloads
    fun applyWithCommand(
        commands: List<Command>?, label: String?, force: Boolean = false, internal: Boolean = false
    ): String {
        return apply(getAction(commands), label, force, internal).orEmpty()
    }

    /**
     * The form the device and feature classes call with named flags. commandWithLabel = false
     * sends the action without its label; overrideBlockCommand forces it; updateLocalState keeps
     * the states the command leads to, written once the execution ends without failure. The
     * request layer has no dynamic-execution retry nor refresh flag, so retryWithDynamicExec and
     * isRefresh change nothing.
     */
    fun applyWithCommand(
        command: Command?,
        actionLabel: String?,
        commandWithLabel: Boolean = true,
        overrideBlockCommand: Boolean = false,
        updateLocalState: Boolean = true,
        retryWithDynamicExec: Boolean = true,
        isRefresh: Boolean = false
    ): String {
        // The expected states are queued before the send, so they are in place when the end of the
        // execution is reported to setExecutingAtTime.
        if (command != null && updateLocalState) addExpectedState(getStateFromCommandList(listOf(command)))
        // With three arguments this resolves to the (force, internal) overload, which leaves fewer
        // defaulted parameters unfilled, so the method does not call itself; overrideBlockCommand
        // becomes force and internal stays false.
        return applyWithCommand(command, if (commandWithLabel) actionLabel else null, overrideBlockCommand)
    }

    fun applyWithCommand(
        command: Command?, label: String?, force: Boolean, delayCommands: List<DelayCommand>?
    ): String {
        // A null command returns "" and schedules no delay commands; otherwise delays are
        // scheduled after the main apply, whether or not it produced an execution id.
        return if (command == null) "" else {
            val executionId = apply(getAction(command), label, force)
            applyDelayCommand(delayCommands)
            executionId.orEmpty()
        }
    }

    /**
     * These properties recompute on every read by delegating to the extension helpers or managers;
     * nothing is cached on the device.
     */
    val deviceGateway: String?
        get() = getDeviceGateway(this)

    val deviceNode: String?
        get() = getDeviceNode(this)

    val deviceSubSystem: String?
        get() = getDeviceSubSystem(this)

    val deviceAddress: String?
        get() = getDeviceAddress(this)

    val isLockedByTimer: Boolean
        get() = isLockedByTimer(this)

    val lockTimer: Int
        get() = getLockTimer(this)

    val currentDeviceStatusColor: DeviceStatusColor?
        get() = DashboardManager.getInstance().getCurrentDeviceStatusColor(this)

    val allAreaOIDS: List<String>
        get() = DeviceAreaManager.getInstance().getAllAreaOIDS(this)

    val lockOrigin: EPOSDevicesStates.LockOrigin
        get() = getLockOrigin(this)

    val isStatusStateUnAvailable: Boolean
        get() = isStatusStateUnAvailable(this)

    val priorityLockLevel: EPOSDevicesStates.PriorityLockLevelState?
        get() = getPriorityLockLevel(this)

    val temperatureMeasuredType: EPOSDevicesStates.TemperatureMeasuredType?
        get() = getTemperatureMeasuredType(this)

    val is4TDevice: Boolean
        get() = is4TDevice(this)

    val isDIY: Boolean
        get() = isDIY(this)

    val isIdentificationAvailable: Boolean
        get() = isIdentificationAvailable(this)

    val isLastExecutionSuccess: Boolean
        get() = isLastExecutionSuccess(this)

    companion object {
        // One scheduler thread serves all Device instances, created when the companion is first
        // loaded.
        private val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

        const val TAG: String = "Device"
        const val KELVIN_OFFSET_TO_CELSIUS = 273.15f
        const val TEMPERATURE_CELSIUS = "°C"
        const val TEMPERATURE_FAHRENHEIT = "°F"

        @JvmStatic
        fun getAction(device: Device?, command: Command?): Action? {
            return if (command == null) null
            else getAction(device, listOf(command))
        }

        @JvmStatic
        fun getAction(device: Device?, uiCommands: List<Command>?): Action? {
            // A null device or null command list gives null. Commands the device cannot apply are
            // dropped, and when none remain the result is null, not an empty Action. Example: open
            // and foo on a device defining only open give an Action holding just open.
            device ?: return null
            val action = Action(device.deviceUrl)
            uiCommands ?: return null
            val out = uiCommands.filter { device.canApplyCommand(it.commandName) }.toMutableList()
            action.commands = out
            return if (out.isNotEmpty()) action else null
        }

        @Deprecated(
            message = "Use Protocol static method",
            replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocol)", imports = ["com.drarefen.epos.models.Protocol"]),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun isProtocol(protocol: Protocol, deviceUrl: String?): Boolean {
            return Protocol.isProtocol(deviceUrl, protocol)
        }

        @Deprecated(
            message = "Use Protocol static method",
            replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocolString)", imports = ["com.drarefen.epos.models.Protocol"]),
            level = DeprecationLevel.ERROR
        )
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean {
            return Protocol.isProtocol(deviceUrl, protocolString)
        }

        @Deprecated(
            message = "Use Protocol static method",
            replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocols)", imports = ["com.drarefen.epos.models.Protocol"]),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean {
            return Protocol.isProtocol(deviceUrl, *protocols)
        }

        // Returns the last non-empty "/"-separated segment of the URL
        @JvmStatic
        fun getDeviceIdFromUrl(url: String?): String {
            return url?.split("/")
                ?.dropLastWhile(fun(it: String): Boolean {
                    return TextUtils.isEmpty(it)
                })
                ?.toTypedArray()
                ?.lastOrNull()
                ?: ""
        }
    }

}

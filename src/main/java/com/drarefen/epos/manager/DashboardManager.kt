/*
 * Gives the dashboard screens one place to read executions, history and scheduled action groups,
 * and one listener set that hears of their changes. Execution and history changes arrive through
 * the two listener interfaces registered in initialize and removed in clear. Each change is
 * reduced to a bare notification, so listeners read the data again through the getters. Running
 * executions and history entries are converted into the Execution and HistoryExecution models on
 * each read, not cached.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceStatusColor
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.DashboardManagerListener
import com.drarefen.epos.models.EPExecution
import com.drarefen.epos.models.EPHistory
import com.drarefen.epos.models.Execution
import com.drarefen.epos.models.HistoryCommand
import com.drarefen.epos.models.HistoryExecution
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import org.json.JSONObject

/**
 * The data of the dashboard: the executions running now, the past executions and the scheduled
 * (delayed) action groups. Running and past executions are read from [EPExecutionManager] and
 * [EPHistoryManager], whose changes are passed on to the listeners; the scheduled ones are held
 * here offline, and read from EPScheduledActionGroupRequest online.
 */
class DashboardManager private constructor() : EPOSManager, EPExecutionManager.EPExecutionListener,
    EPHistoryManager.EPHistoryListener {

    companion object {
        private val sharedInstance: DashboardManager by lazy { DashboardManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /** Java callers get the list from getScheduled() below. */
    @get:JvmName("getScheduledList")
    var scheduled: MutableList<ScheduledActionGroup> = mutableListOf()
        /**
         * Only setScheduledActionGroup and addScheduledActionGroup change the list. The JvmName
         * keeps this getter from clashing on the JVM with the getScheduled() function below.
         */
        private set
    private val listeners = mutableSetOf<DashboardManagerListener>()

    override fun initialize() {
        EPExecutionManager.instance.registerListener(this)
        EPHistoryManager.instance.registerListener(this)
    }

    override fun clear() {
        EPExecutionManager.instance.unregisterListener(this)
        EPHistoryManager.instance.unregisterListener(this)
        scheduled = mutableListOf()
        listeners.clear()
    }

    fun registerListener(listener: DashboardManagerListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: DashboardManagerListener) {
        listeners.remove(listener)
    }

    /**
     * Each running execution becomes an Execution with its state as text and a one-element list
     * holding its action group.
     */
    fun getCurrentExecutions(): List<Execution> = EPExecutionManager.instance.currentExecutions.map {
        Execution(it.id, it.state.toString(), listOf(it.actionGroup))
    }

    fun getAllHistoryExecutions(): List<HistoryExecution> = EPHistoryManager.instance.executionHistories.map {
        // Each history entry is handed to HistoryExecution as a JSON object with these keys. For
        // example, an entry whose actionGroupOID is "" gets executionSubType "", and any other
        // entry gets "ACTION_GROUP".
        HistoryExecution(
            JSONObject()
                .put("id", it.id)
                .put("eventTime", it.eventTime)
                .put("state", it.state.toString())
                .put("label", it.label)
                .put("source", it.source)
                .put("actionGroupOID", it.actionGroupOID)
                // A mode's run (an action group's) is a scenario: its entry opens to its commands.
                .put("executionSubType", if (it.actionGroupOID.isEmpty()) "" else "ACTION_GROUP")
        ).apply {
            // Each command keeps only its device URL, its failure type and the command itself.
            setHistoryCommand(it.commands.map { command ->
                HistoryCommand(command.deviceUrl, command.failureType, command.command)
            }.toMutableList())
        }
    }

    /**
     * Offline, the held list itself is returned, so later changes to it show through. Online, each
     * call asks the request facade again.
     */
    fun getScheduled(): List<ScheduledActionGroup> =
        if (EPOSAgent.isOffLine()) scheduled else EPScheduledActionGroupRequest.instance.getScheduledActionGroups()

    /** Red for a device the server reports unavailable; null when it is reachable. */
    fun getCurrentDeviceStatusColor(device: Device): DeviceStatusColor? =
        if (!device.isAvailable || device.isStatusStateUnAvailable) DeviceStatusColor.ColorRed else null

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * in getScheduled.
     */
    fun setScheduledActionGroup(list: MutableList<ScheduledActionGroup>) {
        scheduled = list
    }

    /** @return false when a scheduled group with the same trigger is already held */
    fun addScheduledActionGroup(scheduledActionGroup: ScheduledActionGroup): Boolean {
        // Duplicates are checked by triggerId only: a second group with the same trigger is
        // refused even if its other fields differ.
        if (scheduled.any { it.triggerId == scheduledActionGroup.triggerId }) return false
        return scheduled.add(scheduledActionGroup)
    }

    fun notifyScheduledEvent() {
        // The copy lets a listener unregister during its own callback.
        listeners.toList().forEach { it.onScheduledEvent() }
    }

    private fun notifyCurrentExecutionChange() {
        listeners.toList().forEach { it.currentExecutionChange() }
    }

    private fun notifyHistoryEvent() {
        listeners.toList().forEach { it.onHistoryEvent() }
    }

    /**
     * All four execution callbacks carry data that is dropped here. Listeners get a single change
     * signal and then read getCurrentExecutions.
     */
    override fun onExecutions(executions: List<EPExecution>) = notifyCurrentExecutionChange()

    override fun onExecutionAdded(execution: EPExecution) = notifyCurrentExecutionChange()

    override fun onExecutionDeleted(execution: EPExecution) = notifyCurrentExecutionChange()

    override fun onExecutionStateChanged(execution: EPExecution, state: EPExecutionState) = notifyCurrentExecutionChange()

    override fun onHistoryCreated(history: EPHistory) = notifyHistoryEvent()

    override fun onHistoryUpdated(history: EPHistory) = notifyHistoryEvent()

    override fun onHistoriesDeleted() = notifyHistoryEvent()
}

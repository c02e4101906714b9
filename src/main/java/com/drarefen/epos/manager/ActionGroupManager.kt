/*
 * Mirrors the action groups in a list and an oid map so that callers can read them synchronously,
 * while creation, update, deletion and immediate starts are handed to EPActionGroupManager.
 * Changes come back through the EPActionGroupManager.Listener callbacks, which update both
 * collections and notify listeners with a specific call followed by onActionGroupEvent. Delayed
 * starts and their cancellation go straight to scheduled action group requests and flip
 * isScheduled locally. initialize must run before any change is mirrored; clear drops the
 * registration, the data and the listeners.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.ActionGroupManagerListener
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest

/**
 * Keeps the action groups (the moods and scenarios) for the screens and widgets that read them
 * synchronously, and tells its listeners when they change. The requests and the poll events go
 * through [EPActionGroupManager]: this manager listens to it and mirrors its changes.
 */
class ActionGroupManager private constructor() : EPOSManager, EPActionGroupManager.Listener {

    companion object {
        private val sharedInstance: ActionGroupManager by lazy { ActionGroupManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /** Filled by the init parsing and by the offline provider, kept current by the events. */
    var actionGroups: MutableList<ActionGroup> = mutableListOf()
    /**
     * Index by oid, kept in step with actionGroups; a lookup falls back to a list scan when the
     * map lacks an entry.
     */
    var actionGroupsByIdMap: MutableMap<String, ActionGroup> = mutableMapOf()

    private val listeners = mutableSetOf<ActionGroupManagerListener>()

    override fun initialize() {
        // Without this registration no change from EPActionGroupManager reaches the list or the
        // map.
        EPActionGroupManager.registerListener(this)
    }

    override fun clear() {
        EPActionGroupManager.unregisterListener(this)
        // New collections replace the old ones instead of clearing them, so a caller still holding
        // the old list keeps its contents.
        actionGroups = mutableListOf()
        actionGroupsByIdMap = mutableMapOf()
        listeners.clear()
    }

    fun registerListener(listener: ActionGroupManagerListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: ActionGroupManagerListener) {
        listeners.remove(listener)
    }

    /**
     * Looks in the map first, then scans the list, so groups present only in the list are still
     * found.
     */
    fun getActionGroupById(oid: String?): ActionGroup? =
        actionGroupsByIdMap[oid] ?: actionGroups.find { it.actionGroupOID == oid }

    /** The new group arrives through the creation event (online) or the offline provider. */
    fun createActionGroup(actionGroup: ActionGroup) {
        EPActionGroupManager.createActionGroup(actionGroup)
    }

    fun updateActionGroup(actionGroup: ActionGroup) {
        EPActionGroupManager.updateActionGroup(actionGroup)
    }

    fun deleteActionGroup(oid: String?) {
        // A null or empty oid is ignored, with no call and no notification.
        if (oid.isNullOrEmpty()) return
        EPActionGroupManager.deleteActionGroup(oid)
    }

    /**
     * Starts the group after [delay] milliseconds; with no delay it starts at once, else the
     * server holds it as a scheduled (delayed) execution.
     */
    fun startScheduleActionGroup(oid: String?, delay: Int) {
        if (oid.isNullOrEmpty()) return
        // Example: a delay of 0 or less starts the group now; a delay of 5000 schedules it at the
        // current epoch time plus 5000 ms.
        if (delay <= 0) {
            EPActionGroupManager.startActionGroup(oid)
        } else {
            // No result handler is given, so the flag below is set and listeners are told whatever
            // the server answers.
            EPScheduledActionGroupRequest.createScheduledActionGroup(oid, System.currentTimeMillis() + delay).request()
            getActionGroupById(oid)?.isScheduled = true
            notifyListeners()
        }
    }

    /** Cancels the scheduled executions of the group. */
    fun stopScheduleActionGroup(oid: String?) {
        if (oid.isNullOrEmpty()) return
        // Reads the scheduled groups held by the request provider and deletes each delayed trigger
        // of this group; entries with an empty trigger id are skipped.
        EPScheduledActionGroupRequest.instance.getScheduledActionGroups()
            .filter { it.actionGroupOID == oid && it.triggerId.isNotEmpty() }
            .forEach { EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(it.triggerId).request() }
        // Cleared locally even when no trigger matched.
        getActionGroupById(oid)?.isScheduled = false
        notifyListeners()
    }

    /** Called for each current execution started from an action group. */
    fun setActionGroupExecuting(oid: String?, executionId: String, isExecuting: Boolean, startTime: Long) {
        // An unknown oid is ignored.
        getActionGroupById(oid)?.setExecutingAtTime(executionId, isExecuting, startTime)
    }

    /** Called when the execution [executionId] has ended. */
    fun setActionGroupStopExecuting(executionId: String, time: Long) {
        // Scans the list, not the map, for every group holding that execution id and clears its
        // execution with the end time.
        actionGroups.filter { it.executionId == executionId }.forEach { it.setExecutingAtTime(null, false, time) }
    }

    fun notifyListeners() {
        listeners.toList().forEach { it.onActionGroupEvent() }
    }

    fun notifyListenersForCreation(oid: String) {
        listeners.toList().forEach { it.onActionGroupCreated(oid) }
    }

    fun notifyListenersForUpdate(oid: String?) {
        // A null oid reaches listeners as an empty string.
        listeners.toList().forEach { it.onActionGroupUpdated(oid ?: "") }
    }

    fun notifyListenersForDeletion(oid: String) {
        listeners.toList().forEach { it.onActionGroupDeleted(oid) }
    }

    /**
     * The offline provider changes the lists itself before [EPActionGroupManager] tells of the
     * change, so a change already held here is not told twice.
     */
    override fun onActionGroupCreated(actionGroup: ActionGroup) {
        // A group without an oid cannot be indexed, so it is ignored.
        val oid = actionGroup.actionGroupOID ?: return
        // An oid already present, in the map or in the list, stops here, so it is neither added
        // nor announced again.
        if (getActionGroupById(oid) != null) return
        actionGroups.add(actionGroup)
        actionGroupsByIdMap[oid] = actionGroup
        notifyListenersForCreation(oid)
        notifyListeners()
    }

    override fun onActionGroupUpdated(actionGroup: ActionGroup) {
        val oid = actionGroup.actionGroupOID ?: return
        // If the same instance is already held, the change was applied in place, so nothing is
        // replaced or notified; a different instance with the same oid replaces the old one.
        if (getActionGroupById(oid) === actionGroup) return
        val index = actionGroups.indexOfFirst { it.actionGroupOID == oid }
        // An update for an unknown oid is appended, so an update can also act as a creation.
        if (index != -1) actionGroups[index] = actionGroup else actionGroups.add(actionGroup)
        actionGroupsByIdMap[oid] = actionGroup
        notifyListenersForUpdate(oid)
        notifyListeners()
    }

    override fun onActionGroupDeleted(actionGroup: ActionGroup) {
        val oid = actionGroup.actionGroupOID ?: return
        // Deleting an oid that is not held changes nothing and notifies no one.
        if (getActionGroupById(oid) == null) return
        // Removes every list entry with that oid, duplicates included.
        actionGroups.removeAll { it.actionGroupOID == oid }
        actionGroupsByIdMap.remove(oid)
        notifyListenersForDeletion(oid)
        notifyListeners()
    }
}

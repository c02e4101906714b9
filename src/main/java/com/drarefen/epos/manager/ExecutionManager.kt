/*
 * An apply call sends a request and at once returns a local id built from the request id. When
 * that request answers, its execId is mapped to the local id, because poll events arrive under the
 * server id. A Registered event stores the actions and marks their devices as executing. A
 * COMPLETED or FAILED state change unmarks those devices and records any failure. It then notifies
 * the global listeners and those registered for that id, and finally drops the id mapping and the
 * per-id listeners. initialize must run first, or the poll delivers no events here.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExecutionEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts executions (a list of actions sent to the server, or any request that answers with an
 * execution id) and follows them through the execution events of the poll: the devices of a
 * running execution are marked as executing, and the listeners hear of each state change, of the
 * completion or of the failure.
 *
 * The id an apply call returns is known before the server has answered, so it is a local one; the
 * events of that execution reach the listeners under that same id.
 */
class ExecutionManager private constructor() : EPOSManager, EventListener {

    companion object {
        private val sharedInstance: ExecutionManager by lazy { ExecutionManager() }

        @JvmStatic
        fun getInstance(): ExecutionManager = sharedInstance

        private const val LOCAL_ID_PREFIX = "request-"
    }

    private val listeners = CopyOnWriteArrayList<ExecutionManagerListener>()
    /**
     * Listeners registered for one local id. The entry is removed when that execution ends or its
     * request fails.
     */
    private val listenersByExecutionId = ConcurrentHashMap<String, CopyOnWriteArrayList<ExecutionManagerListener>>()

    /** Server execution id to the local id handed out for it. */
    private val localIds = ConcurrentHashMap<String, String>()

    /** Actions of the executions in progress, by server execution id. */
    private val runningActions = ConcurrentHashMap<String, List<Action>>()

    override fun initialize() {
        // Without this registration no ExecutionEvent reaches onEventReceived, and listeners never
        // hear that an execution ended.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        listeners.clear()
        listenersByExecutionId.clear()
        localIds.clear()
        runningActions.clear()
    }

    //region apply

    /**
     * Sends the actions as one execution with that label.
     * @return the id of the execution, or null when there is nothing to send
     */
    fun apply(actions: List<Action>?, label: String?, force: Boolean, internal: Boolean): String? {
        // A null or empty list sends no request.
        if (actions.isNullOrEmpty()) return null
        val actionGroup = ActionGroup.Builder()
            .addActions(actions)
            .name(label ?: "")
            .build()
        // startApply returns a request id, and applyGenericOperation follows that request's
        // answer.
        return applyGenericOperation(EPOSAgent.requests.startApply(actionGroup, force, internal))
    }

    fun apply(action: Action?, label: String?, force: Boolean, internal: Boolean): String? =
        apply(action?.let { listOf(it) }, label, force, internal)

    /**
     * Follows a started request whose answer carries an "execId".
     * @param requestId the id of the started request
     * @return the id under which the listeners hear of the execution
     */
    fun applyGenericOperation(requestId: Int): String {
        // For example, request id 7 gives the local id request-7, which is returned before the
        // request has answered.
        val localId = LOCAL_ID_PREFIX + requestId
        requestId.request(
            success = { content ->
                val execId = try {
                    // A body that is not JSON, or one with no execId, leaves no mapping. Later
                    // events for that execution then reach listeners under the raw server id.
                    JSONObject(content).optString("execId")
                } catch (e: Exception) {
                    ""
                }
                if (execId.isNotEmpty()) localIds[execId] = localId
            },
            error = { error, epError ->
                notifyFailed(localId, "", error?.name ?: "", epError)
            }
        )
        return localId
    }

    //endregion

    //region listeners

    fun registerListener(listener: ExecutionManagerListener?) {
        // A listener already in the list is not added again.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: ExecutionManagerListener?) {
        listeners.remove(listener)
    }

    /** The listener hears only of the execution with that id (as apply returned it). */
    fun registerListener(listener: ExecutionManagerListener?, executionId: String?) {
        if (listener == null || executionId == null) return
        val list = listenersByExecutionId.getOrPut(executionId) { CopyOnWriteArrayList() }
        if (!list.contains(listener)) list.add(listener)
    }

    fun unregisterListener(listener: ExecutionManagerListener?, executionId: String?) {
        if (executionId == null) return
        listenersByExecutionId[executionId]?.remove(listener)
    }

    /**
     * Global listeners come first, then those for this id. A listener in both lists is called
     * twice.
     */
    private fun listenersOf(executionId: String): List<ExecutionManagerListener> =
        listeners + (listenersByExecutionId[executionId] ?: emptyList())

    private fun notifyFailed(executionId: String, eposId: String, failureType: String, error: EPError?) {
        listenersOf(executionId).forEach {
            it.onExecutionFailed(executionId, eposId, failureType, emptyList(), error)
        }
        // Per-id listeners are dropped after the failure, so each hears of it once.
        listenersByExecutionId.remove(executionId)
    }

    //endregion

    //region events

    override fun onEventReceived(event: Event) {
        // Other event types are ignored.
        when (event) {
            is ExecutionEvent.Registered -> onRegistered(event)
            is ExecutionEvent.StateChanged -> onStateChanged(event)
            else -> {}
        }
    }

    private fun onRegistered(event: ExecutionEvent.Registered) {
        // Keyed by server id, so the later StateChanged event can find which devices to release.
        runningActions[event.execId] = event.actions
        event.actions.forEach {
            DeviceManager.getInstance().setDevicesExecuting(it.deviceUrl, true, event.timestamp, event.execId, it)
        }
        // Each device is notified once, even when several actions target the same URL.
        DeviceManager.getInstance().notifyDeviceEvent(event.actions.map { it.deviceUrl }.distinct())
    }

    private fun onStateChanged(event: ExecutionEvent.StateChanged) {
        // UNKNOWN states are dropped without notifying anyone.
        if (event.newState == EPExecutionState.UNKNOWN) return
        // Listeners hear the id they were given. For example, server id abc, mapped from
        // request-7, is reported as request-7; an unmapped id is reported as is.
        val executionId = localIds[event.execId] ?: event.execId
        val eposId = event.setupOID
        when (event.newState) {
            EPExecutionState.COMPLETED, EPExecutionState.FAILED -> {
                // remove means a repeated final event finds no actions, so devices are released
                // only once, while listeners are still notified.
                val actions = runningActions.remove(event.execId) ?: emptyList()
                actions.forEach {
                    // Falls back to unknown devices, so actions on devices outside the known list
                    // also get their failure recorded.
                    val device = DeviceManager.getInstance().getDeviceByUrl(it.deviceUrl)
                        ?: DeviceManager.getInstance().getUnknownDeviceByUrl(it.deviceUrl)
                    if (event.newState == EPExecutionState.FAILED) {
                        device?.setFailure(event.failureType, event.timestamp)
                    }
                    // The executing mark is cleared for both outcomes, after any failure has been
                    // recorded.
                    DeviceManager.getInstance().setDevicesExecuting(it.deviceUrl, false, event.timestamp, event.execId, null)
                }
                // No device event is sent when no Registered event was seen for this execution.
                if (actions.isNotEmpty()) {
                    DeviceManager.getInstance().notifyDeviceEvent(actions.map { it.deviceUrl }.distinct())
                }
                listenersOf(executionId).forEach {
                    it.onExecutionChangeState(executionId, eposId, event.newState)
                    // Each listener first gets the state change, then the completion or failure
                    // call.
                    if (event.newState == EPExecutionState.COMPLETED) {
                        it.onExecutionCompleted(executionId, eposId)
                    } else {
                        it.onExecutionFailed(
                            executionId, eposId, event.failureType, event.failedCommands,
                            EPError(event.failureType, event.failureType)
                        )
                    }
                }
                // Cleanup runs after notifying, so the per-id listeners are still reached first.
                localIds.remove(event.execId)
                listenersByExecutionId.remove(executionId)
            }
            else -> listenersOf(executionId).forEach {
                it.onExecutionChangeState(executionId, eposId, event.newState)
            }
        }
    }

    //endregion
}

package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExecutionEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPExecution
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class EPExecutionManager private constructor() : EPOSManager, EventListener {

    companion object {

        @JvmStatic
        val instance: EPExecutionManager by lazy { EPExecutionManager() }
    }

    interface EPExecutionListener {
        /**
         * Called when a list of EPExecutions is received.
         */
        fun onExecutions(executions: List<EPExecution>)

        /**
         * Called when a single EPExecution is added to the manager.
         */
        fun onExecutionAdded(execution: EPExecution)

        /**
         * Called when a single EPExecution is deleted from the manager.
         */
        fun onExecutionDeleted(execution: EPExecution)

        /**
         * Called when an EPExecution state has changed.
         */
        fun onExecutionStateChanged(execution: EPExecution, state: EPExecutionState)
    }

    override fun initialize() = PollManager.getInstance().registerEventListener(this)

    /**
     * Listeners are removed along with the cached executions, and poll events are no longer
     * received until initialize is called again.
     */
    override fun clear() {
        _currentExecutions.clear()
        _executionListeners.clear()
        _executionByIDListeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    private val mLock = Any()

    private val _executionListeners: MutableSet<EPExecutionListener> = Collections.synchronizedSet(mutableSetOf())
    private val _executionByIDListeners: MutableMap<String, MutableList<EPExecutionListener>> = Collections.synchronizedMap(mutableMapOf())

    private val _currentExecutions: MutableList<EPExecution> = mutableListOf()

    /**
     * This is the backing mutable list and not a snapshot. Reading it without mLock can race with
     * updates from poll events.
     */
    val currentExecutions: List<EPExecution>
        get() = _currentExecutions

    /**
     * Register an EPExecutionListener.
     */
    fun registerListener(listener: EPExecutionListener) {
        synchronized(_executionListeners) {
            _executionListeners.add(listener)
        }
    }

    /**
     * Registers an EPExecutionListener for a particular EPExecution with execId.
     */
    fun registerListener(execId: String, listener: EPExecutionListener) {
        synchronized(_executionByIDListeners) {
            // The first listener for an ID creates its list. Lists are never removed, even when
            // they become empty, and the same listener may be added more than once.
            if (_executionByIDListeners[execId] == null) {
                _executionByIDListeners[execId] = mutableListOf()
            }

            _executionByIDListeners[execId]?.add(listener)
        }
    }

    /**
     * Unregisters an EPExecutionListener from a particular EPExecution with execId.
     */
    fun unregisterListener(execId: String, listener: EPExecutionListener) {
        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execId]?.remove(listener)
        }
    }

    /**
     * Unregister an EPExecutionListener.
     */
    fun unregisterListener(listener: EPExecutionListener) {
        synchronized(_executionListeners) {
            _executionListeners.remove(listener)
        }
    }

    internal fun notifyExecutions(executions: List<EPExecution>) {
        synchronized(_executionListeners) {
            _executionListeners.forEach {
                it.onExecutions(executions)
            }
        }
    }

    internal fun notifyExecutionStateChanged(execution: EPExecution, state: EPExecutionState) {
        // Broadcast listeners are notified before the per-ID listeners, with each group under its
        // own lock.
        synchronized(_executionListeners) {
            _executionListeners.forEach {
                it.onExecutionStateChanged(execution, state)
            }
        }

        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.forEach {
                it.onExecutionStateChanged(execution, state)
            }
        }
    }

    internal fun notifyExecutionAdded(execution: EPExecution) {
        synchronized(_executionListeners) {
            _executionListeners.forEach {
                it.onExecutionAdded(execution)
            }
        }

        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.forEach {
                it.onExecutionAdded(execution)
            }
        }
    }

    internal fun notifyExecutionDeleted(execution: EPExecution) {
        synchronized(_executionListeners) {
            _executionListeners.forEach {
                it.onExecutionDeleted(execution)
            }
        }

        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.forEach {
                it.onExecutionDeleted(execution)
            }
        }
    }

    /**
     * Gets an EPExecution by its assigned ID.
     */
    fun getExecutionByID(execId: String): EPExecution? {
        return _currentExecutions.find { it.id == execId }
    }

    /**
     * Get all the EPExecutions for a device.
     */
    fun getExecutionForDeviceUrl(deviceUrl: String): List<EPExecution> {
        return _currentExecutions.filter {
            it.actionGroup.actions.any { action ->
                action.deviceUrl == deviceUrl
            }
        }
    }

    /**
     * Start the execution of a single Action to alter the state of a smart device.
     * @param action The action to perform on the smart device.
     * @param actionLabel The user-determined label for this execution.
     * @param force Force flag passed to the apply request.
     * @param internal Internal flag passed to the apply request.
     * @param onSuccess A callback to be invoked when the execution process has started.
     * @param onError A callback to be invoked when the execution process has not started.
     */
    fun applyExecution(action: Action, actionLabel: String?, force: Boolean, internal: Boolean, onSuccess: (execution: EPExecution) -> Unit = {}, onError: (error: EPError) -> Unit = {}): Int {
        return applyExecution(
            actions = listOf(action), actionLabel = actionLabel, force = force, internal = internal,
            onSuccess = onSuccess, onError = onError)
    }

    /**
     * Start the execution of multiple Actions at once to alter the state of multiple smart devices.
     * @param actions The actions to perform on the smart devices.
     * @param actionLabel The user-determined label for this execution.
     * @param force Force flag passed to the apply request.
     * @param internal Internal flag passed to the apply request.
     * @param onSuccess A callback to be invoked when the execution process has started.
     * @param onError A callback to be invoked when the execution process has not started.
     */
    fun applyExecution(actions: List<Action>, actionLabel: String?, force: Boolean, internal: Boolean, onSuccess: (execution: EPExecution) -> Unit = {}, onError: (error: EPError) -> Unit = {}): Int {
        // An empty action list sends no request and calls neither callback. It returns 0 instead
        // of a request identifier.
        if (actions.isEmpty()) {
            return 0
        }

        val actionGroup = ActionGroup.Builder()
            .addActions(actions)
            .name(actionLabel ?: "")
            .build()

        return EPOSAgent.requests.startApply(actionGroup, force, internal)
            .request(
                success = { content ->
                    val execution = EPExecution(JSONObject(content))
                    addExecution(execution)

                    onSuccess(execution)
                },
                error = { _, epError ->
                    onError(epError)
                }
            )
    }

    /**
     * Cancels all current active or queued executions server-side.
     * @param onSuccess Callback to be invoked when the cancel action was successfully received by the server.
     * @param onError Callback to be invoked when the cancel action was not received by the server.
     */
    fun applyCancelAllExecutions(onSuccess: () -> Unit = {}, onError: (EPError) -> Unit = {}): Int {
        return EPOSAgent.requests.startCancelExecution()
            .request(
                success = {
                    onSuccess()
                },
                error = { _, epError ->
                    onError(epError)
                }
            )
    }

    /**
     * Request the list of current executions from the gateway.
     * @param onSuccess Callback to be invoked when the current executions are retrieved from the server.
     * @param onError Callback to be invoked when the server has failed to respond.
     */
    fun requestCurrentExecutions(onSuccess: (executions: List<EPExecution>) -> Unit = {}, onError: (error: EPError) -> Unit = {}): Int {
        // A null ID asks for every current execution. The response is parsed as a JSON array.
        return EPOSAgent.requests.startCurrentExecutionsRequestWithExecId(null)
            .request(
                success = { content ->
                    val jsonObject = JSONArray(content)
                    val executions = mutableListOf<EPExecution>()
                    for (i in 0 until jsonObject.length()) {
                        // The constructor is found by reflection, so a missing JSONObject
                        // constructor drops that element instead of failing the whole response.
                        // Other exceptions thrown by the constructor are not caught. optJSONObject
                        // gives null for an entry that is not an object, and that null is passed
                        // on to the constructor.
                        val execution = try {
                            EPExecution::class.java.getConstructor(JSONObject::class.java).newInstance(jsonObject.optJSONObject(i))
                        } catch (e: NoSuchMethodException) {
                            null
                        }
                        execution?.let {
                            executions.add(it)
                        }
                    }

                    updateCurrentExecutions(executions)

                    onSuccess(executions)
                },
                error = { _, epError ->
                    onError(epError)
                }
            )
    }

    /**
     * Fetch information about a specific active execution.
     * @param execId The ID of the execution to fetch state information from.
     * @param onSuccess Callback to be invoked when the execution state was successfully processed.
     * @param onError Callback to be invoked when the execution state could not be fetched.
     */
    fun requestCurrentExecution(execId: String, onSuccess: (execution: EPExecution) -> Unit = {}, onError: (error: EPError) -> Unit = {}): Int {
        return EPOSAgent.requests.startCurrentExecutionsRequestWithExecId(execId)
            .request(
                success = { content ->
                    val execution = EPExecution(JSONObject(content))
                    addExecution(execution)

                    onSuccess(execution)
                },
                error = { _, epError ->
                    onError(epError)
                }
            )
    }

    override fun onEventReceived(event: Event) {
        if (event !is ExecutionEvent) {
            return
        }

        when (event) {
            // Received when a new execution has been registered.
            is ExecutionEvent.Registered -> requestCurrentExecution(event.execId)
            is ExecutionEvent.StateChanged -> onExecutionStateChanged(event)
            else -> {}
        }
    }

    /**
     * Adds a new executions to the list or updates an existing one with the same ID and
     * notifies the appropriate listeners.
     */
    private fun addExecution(execution: EPExecution) {
        // Every change to _currentExecutions goes through mLock. Listener callbacks run while this
        // lock and the listener-set locks are held, so a callback that waits on another thread
        // touching this manager can deadlock.
        synchronized(mLock) {
            val index = _currentExecutions.indexOfFirst { it.id == execution.id }
            if (index != -1) {
                _currentExecutions[index] = execution
                // A known ID is reported as a state change even when the state has not changed.
                // Only IDs not yet in the list produce onExecutionAdded.
                notifyExecutionStateChanged(execution, execution.state)
            } else {
                _currentExecutions.add(execution)
                notifyExecutionAdded(execution)
            }
        }
    }

    /**
     * Updates the state of an existing execution and notifies the appropriate listeners.
     */
    private fun updateExecutionState(execId: String, newState: EPExecutionState) {
        synchronized(mLock) {
            val index = _currentExecutions.indexOfFirst { it.id == execId }
            if (index != -1) {
                // The stored entry is replaced by a copy with the new state, so any instance a
                // listener got earlier keeps its old state. An unknown ID is ignored.
                _currentExecutions[index] = _currentExecutions[index].copy(state = newState)
                notifyExecutionStateChanged(_currentExecutions[index], _currentExecutions[index].state)
            }
        }
    }

    /**
     * Removes an execution from the current list and notifies the appropriate listeners.
     */
    private fun removeExecutionAndGetHistory(execId: String) {
        synchronized(mLock) {
            val index = _currentExecutions.indexOfFirst { it.id == execId }
            if (index != -1) {
                val execution = _currentExecutions.removeAt(index)
                notifyExecutionDeleted(execution)
            }
        }
    }

    /**
     * Updates the current list of executions and notifies the appropriate listeners.
     */
    private fun updateCurrentExecutions(executions: List<EPExecution>) {
        // The local list is replaced wholesale by the server list. Executions missing from it are
        // dropped without an onExecutionDeleted callback.
        synchronized(mLock) {
            _currentExecutions.clear()
            _currentExecutions.addAll(executions)
            processCurrentExecution(executions)
        }
    }

    private fun processCurrentExecution(executions: List<EPExecution>) {
        val allSetupDevices = DeviceManager.getInstance().allSetupDevices

        // Mark the action groups of running executions as executing

        val execIDsAndActionGroupOID = executions.mapNotNull {
            val oid = it.actionGroup.actionGroupOID
            ActionGroupManager.getInstance().setActionGroupExecuting(oid, it.id, true, it.startTime)
            oid
        }

        // search for all devices related to an action group and set the state to executing

        val execIDsAndActionToUrls = executions.map { ex ->
            val actions = ex.actionGroup.actions
            val urL = actions.map { action ->
                val deviceURL = action.deviceUrl
                DeviceManager.getInstance().setDevicesExecuting(
                    deviceURL, ex.state != EPExecutionState.QUEUED_GATEWAY_SIDE, ex.startTime, ex.id, action)
                deviceURL
            }
            urL
        }

        // Device URLs of every current execution, each listed once. Example: executions touching
        // [a, b] and [b, c] give [a, b, c]. The list is mutable so that the URLs of cleared
        // devices can be appended below.
        val allExecDeviceURL = execIDsAndActionToUrls.flatten().distinct().toMutableList()
        // Devices still marked as executing but not part of any current execution are reset
        val devicesToClear = allSetupDevices.asSequence()
            .filter { !allExecDeviceURL.contains(it.deviceUrl) }.filter { it.isExecuting }
            .filter { it.currentExecutedActions.isNotEmpty() }
            .map { device ->
                val deviceUrl = device.deviceUrl
                DeviceManager.getInstance().setDevicesExecuting(deviceUrl, false, -1, null, null)
                deviceUrl
            }
        allExecDeviceURL.addAll(devicesToClear)

        // Device listeners receive each URL at most once, the current execution devices plus the
        // ones just reset. Nothing is sent when both sets are empty.
        if (allExecDeviceURL.isNotEmpty()) {
            DeviceManager.getInstance().notifyDeviceEvent(allExecDeviceURL.distinct())
        }

        // Action group listeners are notified only if at least one execution carried an action
        // group OID.
        if (execIDsAndActionGroupOID.isNotEmpty()) {
            ActionGroupManager.getInstance().notifyListeners()
        }
        // Broadcast listeners are always notified, even for an empty list. Per-ID listeners get no
        // onExecutions call.
        notifyExecutions(executions)
    }

    private fun onExecutionStateChanged(event: ExecutionEvent.StateChanged) {
        // UNKNOWN states are dropped before any update, so they never reach listeners and never
        // remove an execution.
        if (event.newState == EPExecutionState.UNKNOWN) {
            return
        }

        updateExecutionState(event.execId, event.newState)

        // COMPLETED and FAILED executions are first reported as a state change and then removed,
        // so listeners see onExecutionStateChanged before onExecutionDeleted.
        when (event.newState) {
            EPExecutionState.COMPLETED, EPExecutionState.FAILED -> {
                removeExecutionAndGetHistory(event.execId)
            }
            else -> {
            }
        }
    }
}

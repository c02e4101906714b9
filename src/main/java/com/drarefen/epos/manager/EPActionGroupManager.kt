package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.ActionGroupEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Provides a centralized manager for operations related to an action group in the EPOS system.
 * This manager allows retrieving, creating, updating, deleting, and managing listeners for action groups.
 * It also provides functionality for processing events associated with action groups.
 */
object EPActionGroupManager : EPOSManager, EventListener {

    /**
     * This list is filled by setActionGroups and kept current by poll events. The public view is
     * read-only, but it is backed by this list, so it changes as events arrive.
     */
    private val _actionGroups = mutableListOf<ActionGroup>()
    val actionGroups: List<ActionGroup> get() = _actionGroups
    /**
     * Listeners are held in a set, so registering the same listener twice still delivers each
     * event once.
     */
    private val listeners = mutableSetOf<Listener>()

    /**
     * The manager has to be initialized before creation, update or deletion can complete, because
     * those operations wait for poll events delivered through this registration.
     */
    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    /**
     * This also drops any pending one-shot listeners from create, update or delete, so their
     * onSuccess callbacks will never run.
     */
    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        _actionGroups.clear()
        listeners.clear()
    }

    fun getActionGroupByOid(oid: String) : ActionGroup? {
        return _actionGroups.find { it.actionGroupOID == oid }
    }

    fun setActionGroups(actionGroups : List<ActionGroup>) {
        _actionGroups.clear()
        _actionGroups.addAll(actionGroups)
    }

    /**
     * Registers a listener to receive notifications about changes to action groups.
     *
     * @param listener The listener to be registered to observe changes in action groups.
     */
    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * Unregisters a listener from receiving notifications about changes to action groups.
     *
     * @param listener The listener to be unregistered.
     */
    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Fetches a specific action group by its unique identifier (OID).
     *
     * @param oid The unique identifier of the action group to be fetched.
     * @param onSuccess A callback invoked when the action group is successfully fetched. Provides the fetched `ActionGroup` object as a parameter.
     * @param onError A callback invoked when an error occurs during the fetch operation. Provides the corresponding `EPError` object as a parameter.
     */
    fun requestActionGroup(oid: String, onSuccess: (actionGroup: ActionGroup) -> Unit = {}, onError: (error: EPError) -> Unit = {}) {
        request(
            EPActionGroupRequest.getActionGroup(oid),
            { result ->
                val actionGroup = ActionGroup(JSONObject(result))
                onSuccess(actionGroup)
            },
            { _, error ->
                onError(error)
            }
        )
    }

    /**
     * Fetches a list of all available action groups.
     *
     * @param onSuccess A callback invoked when the action groups are successfully fetched. Provides the fetched list of `ActionGroup` objects as a parameter.
     * @param onError A callback invoked when an error occurs during the fetch operation. Provides the corresponding `EPError` object as a parameter.
     */
    fun requestActionGroups(onSuccess: (actionGroups: List<ActionGroup>) -> Unit = {}, onError: (error: EPError) -> Unit = {}) {
        request(
            EPActionGroupRequest.getActionGroups(),
            { result ->
                val jsonArray = JSONArray(result)
                val actionGroupList = mutableListOf <ActionGroup>()
                for (i in 0 until jsonArray.length()) {
                    // A null or non-object array element becomes an empty ActionGroup, so the
                    // result list always has the same length as the JSON array.
                    val jsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                    actionGroupList.add(ActionGroup(jsonObject))
                }
                onSuccess(actionGroupList)
            },
            { _, error ->
                onError(error)
            }
        )
    }

    /**
     * Starts an action group by its object identifier (OID).
     * Initiates the execution of an action group with the provided OID and executes specified callbacks
     * upon success or failure.
     *
     * @param actionGroupOid The object identifier (OID) of the action group to start.
     * @param onSuccess A callback function that receives the execution ID (execId) as a parameter when
     *                  the action group is successfully started.
     * @param onError A callback function that receives an EPError as a parameter when the operation fails.
     * @return An integer representing the result of the request.
     */
    fun startActionGroup(actionGroupOid: String, onSuccess: (execId: String) -> Unit = {}, onError: (error: EPError) -> Unit = {}) : Int {
        // The returned Int is passed through unchanged from request.
        return request(
            EPOSAgent.requests.startActionGroupRequestWithOID(actionGroupOid),
            onSuccess = { result ->
                val json = JSONObject(result)
                onSuccess(json.optString("execId") ?: "")
            },
            onError = { _, error ->
                onError(error)
            })
    }


    /**
     * Creates a new action group in the EPOS system.
     *
     * @param actionGroup The action group to create.
     * @param onSuccess A callback invoked when the action group is successfully created. Provides the created `ActionGroup` object as a parameter.
     * @param onError A callback invoked when an error occurs during the creation operation. Provides the corresponding `EPError` object as a parameter.
     */
    fun createActionGroup(actionGroup: ActionGroup, onSuccess: (actionGroup: ActionGroup) -> Unit = {}, onError: (error: EPError) -> Unit = {}) {
        request(
            EPActionGroupRequest.createActionGroup(actionGroup),
            onSuccess = { result ->
                val json = JSONObject(result)
                val actionGroupOID = json.optString("actionGroupOID") ?: ""
                // Completes once the creation event for this OID has been received
                registerListener(object : Listener {
                    // The OID is read from the creation response, and the listener is kept until a
                    // Created event with that OID is seen. If the response lacks the field, the
                    // OID is empty, so this may never match and onSuccess is never called.
                    override fun onActionGroupCreated(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == actionGroupOID) {
                            unregisterListener(this)
                            onSuccess(actionGroup)
                        }
                    }
                })
            },
            onError = { _, error ->
                onError(error)
            }
        )
    }

    /**
     * Updates an action group in the EPOS system.
     *
     * @param actionGroup The action group to update.
     * @param onSuccess A callback invoked when the action group is successfully updated. Provides the updated `ActionGroup` object as a parameter.
     * @param onError A callback invoked when an error occurs during the update operation. Provides the corresponding `EPError` object as a parameter.
     */
    fun updateActionGroup(actionGroup: ActionGroup, onSuccess: (actionGroup: ActionGroup) -> Unit = {}, onError: (error: EPError) -> Unit = {}) {
        val actionGroupOID = actionGroup.actionGroupOID
        request(
            EPActionGroupRequest.updateActionGroup(actionGroup),
            onSuccess = { _ ->
                // Completes once the update event for this OID has been received
                registerListener(object : Listener {
                    // Completion waits for the Updated event rather than the request response, so
                    // the object passed on is the one fetched again after the event, not the
                    // argument sent.
                    override fun onActionGroupUpdated(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == actionGroupOID) {
                            unregisterListener(this)
                            onSuccess(actionGroup)
                        }
                    }
                })
            },
            onError = { _, error ->
                onError(error)
            }
        )
    }

    /**
     * Deletes an action group by its unique identifier (OID).
     *
     * @param oid The unique identifier of the action group to be deleted.
     * @param onSuccess A callback invoked when the action group is successfully deleted.
     * @param onError A callback invoked when an error occurs during the delete operation. Provides the corresponding `EPError` object as a parameter.
     */
    fun deleteActionGroup(oid: String, onSuccess: () -> Unit = {}, onError: (error: EPError) -> Unit = {}) {
        request(
            EPActionGroupRequest.deleteActionGroup(oid),
            onSuccess = { _ ->
                // Completes once the deletion event for this OID has been received
                registerListener(object : Listener {
                    // Only a Deleted event for a group already in the cached list reaches
                    // listeners, so onSuccess never fires if the group was not cached when the
                    // event arrives.
                    override fun onActionGroupDeleted(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == oid) {
                            unregisterListener(this)
                            onSuccess()
                        }
                    }
                })
            },
            onError = { _, error ->
                onError(error)
            }
        )
    }

    internal fun notifyActionGroupCreated(actionGroup: ActionGroup) {
        // The set is copied first because one-shot listeners unregister themselves inside the
        // callback, which would otherwise modify the set while it is being iterated.
        listeners.toList().forEach { it.onActionGroupCreated(actionGroup) }
    }
    internal fun notifyActionGroupUpdated(actionGroup: ActionGroup) {
        listeners.toList().forEach { it.onActionGroupUpdated(actionGroup) }
    }
    internal fun notifyActionGroupDeleted(actionGroup: ActionGroup) {
        listeners.toList().forEach { it.onActionGroupDeleted(actionGroup) }
    }

    /**
     * Matching by OID keeps at most one entry per OID when events repeat. A Created event arriving
     * after setActionGroups already included that group replaces the entry instead of duplicating
     * it.
     */
    internal fun addOrUpdateActionGroup(actionGroup: ActionGroup) {
        val index = _actionGroups.indexOfFirst { it.actionGroupOID == actionGroup.actionGroupOID }
        if (index != -1) {
            _actionGroups[index] = actionGroup
        } else {
            _actionGroups.add(actionGroup)
        }
    }
    /**
     * Events that are not action-group events are ignored.
     */
    override fun onEventReceived(event: Event) {
        when (event) {
            is ActionGroupEvent.Created -> onEventActionGroupCreated(event)
            is ActionGroupEvent.Updated -> onEventActionGroupUpdated(event)
            is ActionGroupEvent.Deleted -> onEventActionGroupDeleted(event)
            else -> Unit
        }
    }

    /**
     * The event carries only the OID, so the full group is fetched before the cache is updated. If
     * that fetch fails, the error is dropped and neither the cache nor the listeners hear of it.
     */
    private fun onEventActionGroupCreated(event: ActionGroupEvent.Created) {
        requestActionGroup(
            oid = event.actionGroupOID,
            onSuccess = { actionGroup ->
                addOrUpdateActionGroup(actionGroup)
                notifyActionGroupCreated(actionGroup)
            }
        )
    }

    /**
     * Update events also go through add-or-update, so an update for a group that is not yet cached
     * inserts it.
     */
    private fun onEventActionGroupUpdated(event: ActionGroupEvent.Updated) {
        requestActionGroup(
            oid = event.actionGroupOID,
            onSuccess = { actionGroup ->
                addOrUpdateActionGroup(actionGroup)
                notifyActionGroupUpdated(actionGroup)
            }
        )
    }

    /**
     * Deletion is applied from the cached list without a network call. An OID that is not cached
     * is ignored and no listener is notified.
     */
    private fun onEventActionGroupDeleted(event: ActionGroupEvent.Deleted) {
        val index = _actionGroups.indexOfFirst { it.actionGroupOID == event.actionGroupOID }
        if (index != -1) {
            val removed = _actionGroups.removeAt(index)
            notifyActionGroupDeleted(removed)
        }
    }

    interface Listener {
        fun onActionGroupCreated(actionGroup: ActionGroup) = Unit
        fun onActionGroupUpdated(actionGroup: ActionGroup) = Unit
        fun onActionGroupDeleted(actionGroup: ActionGroup) = Unit
    }
}

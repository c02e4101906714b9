/*
 * Holds the condition group list and routes each create, update, delete and evaluate call to the
 * provider chosen at the moment of the call, offline or online. When a condition group event comes
 * from the poll, the whole list is fetched again. The held list is replaced when the answer
 * parses, and only then are listeners told of the event, so a listener reading conditions sees the
 * new list. Evaluation answers go straight to the listeners and never touch the list.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.ConditionGroupEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.ConditionGroupListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import com.drarefen.epos.parsers.JSONConditionGroupParser
import com.drarefen.epos.provider.conditionGroup.ConditionGroupRequestOffline
import com.drarefen.epos.provider.conditionGroup.ConditionGroupRequestOnline
import com.drarefen.epos.provider.conditionGroup.IConditionGroupRequest
import org.json.JSONObject

/**
 * Keeps the condition groups (the conditions of the if-then rules) and tells its listeners when
 * they change or have been evaluated. Offline the demo provider applies the changes and notifies.
 * Online the requests go to the server: its condition group events reload the list, and an
 * evaluation's answer is its status.
 */
class ConditionGroupManager private constructor() : EPOSManager, EventListener {

    companion object {
        private val sharedInstance: ConditionGroupManager by lazy { ConditionGroupManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /**
     * Replaced as a whole, not edited, on a reload and on clear, so a caller holding the old
     * reference keeps the previous list.
     */
    var conditions: MutableList<ConditionGroup> = mutableListOf()
    private val listeners = mutableSetOf<ConditionGroupListener>()

    /**
     * Chosen on every call rather than once, so a switch between offline and online mode takes
     * effect on the next request.
     */
    internal fun provider(): IConditionGroupRequest =
        if (EPOSAgent.isOffLine()) ConditionGroupRequestOffline else ConditionGroupRequestOnline

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        conditions = mutableListOf()
        listeners.clear()
    }

    fun registerListener(listener: ConditionGroupListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: ConditionGroupListener) {
        listeners.remove(listener)
    }

    fun getConditionByOid(oid: String?): ConditionGroup? = conditions.find { it.oid == oid }

    fun addCondition(conditionGroup: ConditionGroup) {
        // At most one group per oid: a group with the same oid is dropped first, so adding it
        // again replaces it and moves it to the end of the list.
        conditions.removeAll { it.oid == conditionGroup.oid }
        conditions.add(conditionGroup)
    }

    fun createConditionGroup(conditionGroup: ConditionGroup) {
        provider().createConditionGroup(conditionGroup)
    }

    fun updateConditionGroup(conditionGroup: ConditionGroup) {
        provider().updateConditionGroup(conditionGroup)
    }

    /**
     * Drops the group from the list and asks for its deletion; the offline provider calls this
     * again once it has told of the deletion, when the group is no longer held.
     */
    fun deleteConditionGroup(oid: String) {
        if (conditions.removeAll { it.oid == oid }) provider().deleteConditionGroup(oid)
    }

    fun evaluateConditionGroup(oid: String) {
        // The request runs only when the provider's id is not -1. The answer is parsed as a JSON
        // object into the status, and JSONObject throws on a malformed answer before any listener
        // hears of it.
        provider().evaluateConditionGroup(oid).takeIf { it != -1 }?.request({ content ->
            notifyEvaluationsListeners(ConditionGroupEvaluationStatus(JSONObject(content)), oid)
        })
    }

    fun notifyConditionGroupCreatedEvent(oid: String) {
        // Listeners are copied first, so one may register or unregister from inside its own
        // callback.
        listeners.toList().forEach { it.onConditionGroupCreatedEvent(oid) }
    }

    fun notifyConditionGroupUpdatedEvent(oid: String) {
        listeners.toList().forEach { it.onConditionGroupUpdatedEvent(oid) }
    }

    fun notifyConditionGroupDeletedEvent(oid: String) {
        listeners.toList().forEach { it.onConditionGroupDeletedEvent(oid) }
    }

    fun notifyEvaluationsListeners(status: ConditionGroupEvaluationStatus, oid: String) {
        listeners.toList().forEach { it.onConditionGroupEvaluatedEvent(status, oid) }
    }

    override fun onEventReceived(event: Event) {
        if (event !is ConditionGroupEvent) return
        val oid = event.conditionGroupOID
        // Notification waits for the list answer, so no listener hears of the event before the
        // list is reloaded. With a -1 id nothing is fetched and nobody is told.
        provider().getConditionGroups().takeIf { it != -1 }?.request({ content ->
            val parser = JSONConditionGroupParser()
            // When parsing fails the old list stays, but the listeners below are still told.
            if (parser.parse(content.byteInputStream())) conditions = parser.parsedConditionGroups.toMutableList()
            when (event) {
                is ConditionGroupEvent.Created -> notifyConditionGroupCreatedEvent(oid)
                is ConditionGroupEvent.Updated -> notifyConditionGroupUpdatedEvent(oid)
                is ConditionGroupEvent.Deleted -> notifyConditionGroupDeletedEvent(oid)
            }
        })
    }
}

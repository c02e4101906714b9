/*
 * Keeps a local list of scheduled action groups for delayed triggers in step with poll events, and
 * notifies registered listeners when groups appear or disappear. Once initialize registers it with
 * PollManager, a trigger-set event makes it fetch the group over HTTP and cache it, and a
 * trigger-cancelled event drops the cached group. Callers can also fetch or delete a group
 * directly through the request helpers. A delete reports success only through the cancellation
 * event.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import org.json.JSONObject
import java.util.Collections

class EPDelayedTriggerScheduleManager private constructor() : EPOSManager, EventListener {
    /**
     * A read-only view over the same mutable list, not a copy, so holders see later additions and
     * removals made by the event handlers.
     */
    val scheduledActionGroups: List<ScheduledActionGroup> get() = _scheduledActionGroups

    /**
     * Being a set, it ignores a second registration of the same listener. The notify methods
     * iterate it while holding its lock, which a synchronized set needs for iteration.
     */
    private val _listeners = Collections.synchronizedSet(mutableSetOf<Listener>())
    private val _scheduledActionGroups = mutableListOf<ScheduledActionGroup>()

    /**
     * Call this method to send a HTTP request getting the current [ScheduledActionGroup] attached to the given [triggerId].
     *
     * @param onSuccess Called when [ScheduledActionGroup] has been retrieved.
     * @param onError (optional) Called when the request fails.
     *
     * @return Id of the HTTP Request
     */
    fun requestDelayedTrigger(triggerId: String, onSuccess: (ScheduledActionGroup) -> Unit, onError: (EPError) -> Unit = {}) =
        request(
            requestId = EPScheduledActionGroupRequest.getDelayedScheduledActionGroup(triggerID = triggerId),
            onSuccess = { onSuccess(ScheduledActionGroup(JSONObject(it))) },
            onError = { _, it -> onError(it) }
        )

    /**
     * Call this method to send a HTTP request to delete the [ScheduledActionGroup] attached to the given [triggerId].
     *
     * @param onSuccess Called when [ScheduledActionGroup] has been deleted.
     * @param onError Called when the request fails.
     *
     * @return Id of the HTTP Request
     */
    fun deleteScheduledActionGroup(triggerId: String, onSuccess: () -> Unit, onError: (EPError) -> Unit) =

        request(
            requestId = EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(triggerID = triggerId),
            onSuccess = {
                waitForEvent(expectedEventName = "DelayedTriggerCancelledEvent") {
                    // The success callback is handed to waitForEvent with the cancellation event
                    // name, so the caller's onSuccess is tied to that event and not to the HTTP
                    // reply alone.
                    onSuccess()
                }
            },
            onError = { _, it -> onError(it) }
        )

    fun registerListener(listener: Listener) {
        synchronized(_listeners) { _listeners.add(listener) }
    }

    fun unregisterListener(listener: Listener) {
        synchronized(_listeners) { _listeners.remove(listener) }
    }

    /**
     * Listeners run while the set's lock is held, so register or unregister calls from other
     * threads wait until delivery finishes.
     */
    internal fun notifyCreated(scheduledActionGroup: ScheduledActionGroup) {
        synchronized(_listeners) {
            for (listener in _listeners) {
                listener.onScheduledActionGroupCreated(scheduledActionGroup)
            }
        }
    }

    internal fun notifyDeleted(scheduledActionGroup: ScheduledActionGroup) {
        synchronized(_listeners) {
            for (listener in _listeners) {
                listener.onScheduledActionGroupDeleted(scheduledActionGroup)
            }
        }
    }

    /**
     * Poll events reach onEventReceived only between initialize and clear. clear does not empty
     * the cached groups or the listeners.
     */
    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when(eventPoll.eventName) {
            "DelayedTriggerSetEvent" -> onDelayedTriggerSet(eventPoll)
            "DelayedTriggerCancelledEvent" -> onDelayedTriggerCanceled(eventPoll)
        }
    }

    override fun onEventReceived(event: Event) { }

    /**
     * The group is fetched rather than read from the event. No onError is passed, so the default
     * empty handler is used and a failed fetch leaves nothing cached.
     */
    private fun onDelayedTriggerSet(event: EventPoll) {
        requestDelayedTrigger(
            triggerId = event.triggerID,
            onSuccess = { scheduledActionGroup ->
                val index = _scheduledActionGroups.indexOfFirst { it.triggerId == event.triggerID }
                if (index == -1) {
                    // The duplicate check uses the event's triggerID. A repeated set event for a
                    // trigger that is already cached adds nothing and sends no second
                    // notification.
                    _scheduledActionGroups.add(scheduledActionGroup)
                    notifyCreated(scheduledActionGroup)
                }
            }
        )
    }

    /**
     * A cancel event for a trigger with no cached group changes nothing and notifies no one.
     */
    private fun onDelayedTriggerCanceled(event: EventPoll) {
        val index = _scheduledActionGroups.indexOfFirst { it.triggerId == event.triggerID }

        if (index != -1) {
            _scheduledActionGroups.removeAt(index).also {
                notifyDeleted(it)
            }
        }
    }

    interface Listener {
        fun onScheduledActionGroupCreated(scheduledActionGroup: ScheduledActionGroup)

        fun onScheduledActionGroupDeleted(scheduledActionGroup: ScheduledActionGroup)
    }

    companion object {
        @JvmStatic
        val instance by lazy { EPDelayedTriggerScheduleManager() }
    }
}

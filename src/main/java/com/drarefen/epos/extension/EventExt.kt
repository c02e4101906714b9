package com.drarefen.epos.extension

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll

/**
 * Listens to the polled events until one named like this string, and accepted by [matches],
 * arrives, then stops listening and hands it to [onReceived].
 */
fun String.waitForEvent(matches: (EventPoll) -> Boolean = { true }, onReceived: (EventPoll) -> Unit) {
    PollManager.getInstance().registerEventListener(object : EventListener {
        @Deprecated("Use new event", ReplaceWith("onEventReceived"))
        override fun onEventReceived(eventPoll: EventPoll) {
            if (eventPoll.eventName == this@waitForEvent && matches(eventPoll)) {
                PollManager.getInstance().unregisterEventListener(this)
                onReceived(eventPoll)
            }
        }

        override fun onEventReceived(event: Event) {}
    })
}

/**
 * Listens to the polled events until the first (completed) or the second (failed) event name of
 * the pair arrives, then stops listening and calls [onCompleted] or [onFailed] with it.
 */
fun Pair<String, String>.waitForEvent(onCompleted: (EventPoll) -> Unit, onFailed: (EventPoll) -> Unit) {
    PollManager.getInstance().registerEventListener(object : EventListener {
        @Deprecated("Use new event", ReplaceWith("onEventReceived"))
        override fun onEventReceived(eventPoll: EventPoll) {
            when (eventPoll.eventName) {
                first -> onCompleted
                second -> onFailed
                else -> null
            }?.let { callback ->
                PollManager.getInstance().unregisterEventListener(this)
                callback(eventPoll)
            }
        }

        override fun onEventReceived(event: Event) {}
    })
}

/**
 * [Pair.waitForEvent] with the pair of event names as first argument.
 */
@JvmName("waitForEventPair")
fun waitForEvent(events: Pair<String, String>, onCompleted: (EventPoll) -> Unit, onFailed: (EventPoll) -> Unit) =
    events.waitForEvent(onCompleted, onFailed)

/**
 * [String.waitForEvent] with the expected event name as first argument.
 */
@JvmName("waitForEventNamed")
fun waitForEvent(expectedEventName: String, onReceived: (EventPoll) -> Unit) =
    expectedEventName.waitForEvent(onReceived = onReceived)

package com.drarefen.epos.listeners

import com.drarefen.epos.events.Event
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest

/**
 * Only the Event overload is abstract; the deprecated EventPoll overload and onFetchError default
 * to doing nothing.
 */
interface EventListener : EPListener {
    /**
     * Callback executed when the event is received and parsed successfully.
     * @param eventPoll Instance of [EventPoll] resulting from the data of the request processed by the parser.
     */
    @Deprecated(
        message = "Use new event",
        replaceWith = ReplaceWith("onEventReceived")
    )
    /**
     * Shares its name with the Event overload, so the replacement is picked by the argument type.
     */
    fun onEventReceived(eventPoll: EventPoll) {}

    /**
     * Callback executed when an error occurred during the request to get the Event
     * @param error Instance of [EPRequest.Error] to dispatch the error type encountered.
     * @param code Status code received from the server.
     * @param details Message from the server.
     * @param epError Instance of [EPError] that represent the Gateway error.
     */
    fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {}

    /**
     * Callback executed when an Event sent from the gateway is received
     * @param event Event instance parsed from the server.
     */
    fun onEventReceived(event: Event)
}

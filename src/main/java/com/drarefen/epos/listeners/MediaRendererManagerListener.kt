/*
 * One callback for each media renderer event, with the event's name and its EventPoll.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll

/**
 * Listener notified of the media renderer events.
 */
interface MediaRendererManagerListener {
    fun onMediaRendererEvent(eventName: String, eventPoll: EventPoll)
}

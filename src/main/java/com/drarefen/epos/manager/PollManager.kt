/*
 * Polls server events in a loop driven by a single Runnable on a main-looper Handler. startPolling
 * registers a listener id and then posts fetchRunnable. Each fetch, whether it succeeds or fails,
 * posts the Runnable again after POLL_DELAY for as long as polling stays true. Parsed events are
 * delivered on the main thread, with each event handed to a snapshot of the listeners. Because the
 * class implements SessionManagerListener, expiry and logout also stop polling once it is
 * registered with SessionManager.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.SessionManagerListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.parsers.JSONEventPollParser
import org.json.JSONObject

/**
 * Registers for the server's events once logged in (the request manager's events/register) and fetches
 * them every few seconds (events/{listenerId}/fetch) on the main looper, handing each to the registered
 * event listeners. Polling stops on logout, on clear and when the session expires.
 */
class PollManager private constructor() : EPOSManager, SessionManagerListener {

    /**
     * Every access is synchronized, and notifications iterate a copy taken under the lock, so a
     * listener can unregister itself from its callback without breaking the loop.
     */
    private val listeners = ArrayList<EventListener>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var listenerId: String? = null
    private var polling = false

    /**
     * Checks polling when it runs, so a run that is already queued after a stop does nothing.
     */
    private val fetchRunnable = object : Runnable {
        override fun run() {
            if (!polling) return
            fetch()
        }
    }

    override fun initialize() {}

    override fun clear() {
        // Stopping first unregisters the listener id on the server while it is still known.
        stopPolling()
        synchronized(listeners) { listeners.clear() }
    }

    fun registerEventListener(listener: EventListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun unregisterEventListener(listener: EventListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * Registers a listener id on the server, then fetches the events every POLL_DELAY ms.
     */
    fun startPolling() {
        // The flag is set before the register request, so a second call made while the request is
        // in flight returns early; a failed registration clears the flag so polling can be started
        // again.
        if (polling) return
        polling = true
        EPOSAgent.requests.startRegisterEventListener()
            .request({ content ->
                listenerId = JSONObject(content).optString("id")
                // The first fetch runs right away; the later ones are spaced by scheduleNextFetch.
                handler.post(fetchRunnable)
            }, { _, _ ->
                polling = false
            })
    }

    fun stopPolling() {
        polling = false
        // Drops a pending delayed fetch. A request already in flight still completes, but its
        // scheduleNextFetch sees polling false and ends the loop.
        handler.removeCallbacks(fetchRunnable)
        listenerId?.let {
            EPOSAgent.requests.startUnregisterEventListener(it)
        }
        // Cleared so that a second stopPolling doesn't unregister the same id again.
        listenerId = null
    }

    private fun fetch() {
        // With no id (stopped or never registered), this run ends without scheduling another.
        val id = listenerId ?: return
        EPOSAgent.requests.startFetchEvents(id)
            .request({ content ->
                val parser = JSONEventPollParser()
                if (content.isNotBlank() && parser.parse(content.byteInputStream())) {
                    // Copies are taken here because the lists are read later, inside the posted
                    // block.
                    val eventPolls = parser.eventPolls.toList()
                    val events = parser.events.toList()
                    handler.post {
                        notifyListener(eventPolls)
                        notifyEvents(events)
                    }
                }
                // Scheduled whether or not the content parsed, so a blank or unreadable answer
                // doesn't stop the loop.
                scheduleNextFetch()
            }, { error, epError ->
                synchronized(listeners) { listeners.toList() }.forEach {
                    // Each failed fetch is reported with status 0, falling back to unknownError
                    // and an empty message, and the loop carries on.
                    it.onFetchError(error ?: EPRequest.Error.unknownError, 0, epError.errorString ?: "", epError)
                }
                scheduleNextFetch()
            })
    }

    private fun scheduleNextFetch() {
        // Checking the flag again here keeps a stop that happened during the request from being
        // undone.
        if (polling) handler.postDelayed(fetchRunnable, POLL_DELAY)
    }

    /**
     * Hands each event to every registered listener; listeners may unregister from the callback.
     */
    fun notifyListener(eventPolls: List<EventPoll>) {
        eventPolls.forEach { eventPoll ->
            synchronized(listeners) { listeners.toList() }.forEach { it.onEventReceived(eventPoll) }
        }
    }

    /**
     * Hands typed events to every registered listener.
     */
    fun notifyEvents(events: List<Event>) {
        events.forEach { event ->
            synchronized(listeners) { listeners.toList() }.forEach { it.onEventReceived(event) }
        }
    }

    override fun sessionExpired() {
        stopPolling()
    }

    override fun userIsLoggedOut(succeeded: Boolean) {
        stopPolling()
    }

    override fun userReloged() {}

    override fun onServerStateChanged(state: SessionManager.ServerConnectionState) {}

    override fun onConnectionStateChanged(state: SessionManager.InternetConnectionState) {}

    companion object {
        /**
         * Measured from the end of one fetch to the start of the next, so a slow server stretches
         * the interval: a 500 ms answer gives about 2.5 s between starts.
         */
        private const val POLL_DELAY = 2000L

        private val INSTANCE: PollManager by lazy { PollManager() }

        @JvmStatic
        fun getInstance(): PollManager = INSTANCE
    }
}

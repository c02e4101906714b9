/*
 * Passes UPnP media renderer events from the poll manager to registered listeners on the main
 * thread, and finds media renderer devices by group. initialize registers with PollManager and
 * clear unregisters and drops any queued deliveries. onEventReceived filters events by name and
 * posts each match to a copy of the listener list.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.MediaRenderer
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.listeners.addListener
import com.drarefen.epos.extension.listeners.removeListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.MediaRendererManagerListener
import com.drarefen.epos.models.EventPoll

class EPMediaRendererManager : EPAsyncManager(), EPOSManager, EventListener {

    companion object {
        @Volatile
        @Suppress("ktlint:standard:property-naming")
        private var sharedInstance: EPMediaRendererManager? = null

        @JvmStatic
        fun getInstance(): EPMediaRendererManager = sharedInstance ?: synchronized(this) { EPMediaRendererManager().also { sharedInstance = it } } // <- storing the value
    }

    private val mListeners = mutableListOf<MediaRendererManagerListener>()

    /**
     * Created on first use and bound to the main looper, so every posted listener call runs on the
     * main thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        // Removes deliveries that are posted but not yet run, so none reach listeners after clear.
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
    }

    fun registerListener(listener: MediaRendererManagerListener) {
        mListeners.addListener(listener)
    }

    fun unregisterListener(listener: MediaRendererManagerListener) {
        mListeners.removeListener(listener)
    }

    private fun notifyMediaRendererEvent(eventPoll: EventPoll) {
        mHandler.post {
            // Looping over a copy lets a listener register or unregister during its callback
            // without altering the list being iterated.
            for (listener in mListeners.toList()) {
                listener.onMediaRendererEvent(eventPoll.eventName, eventPoll)
            }
        }
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // Only these seven event names are forwarded; any other poll event is dropped here.
        if (eventPoll.eventName == "UPnPControlTransportInfoEvent"
            || eventPoll.eventName == "UPnPControlPositionInfoEvent"
            || eventPoll.eventName == "UPnPControlMediaInfoEvent"
            || eventPoll.eventName == "UPnPControlGroupVolumeEvent"
            || eventPoll.eventName == "UPnPControlGroupMuteEvent"
            || eventPoll.eventName == "UPnPControlCurrentActionsEvent"
            || eventPoll.eventName == "UPnPControlSonosFavoritesEvent"
        ) {
            notifyMediaRendererEvent(eventPoll)
        }
    }

    override fun onEventReceived(event: Event) {
    }

    fun getAllDevicesFromGroup(groupId: String?): List<Device> {
        // A null group id gives an empty list; otherwise every MediaRenderer known to
        // DeviceManager with an equal groupId is returned.
        return groupId?.let { gId ->
            DeviceManager.getInstance().devices.filterIsInstance<MediaRenderer>().filter { it.groupId == gId }
        } ?: emptyList()
    }
}

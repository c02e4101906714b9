@file:JvmName("MediaFeatureKt")

package com.drarefen.epos.device.feature

import com.drarefen.epos.events.Event
import com.drarefen.epos.events.OGPEvent
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.MediaElement
import java.util.Timer
import java.util.TimerTask
import kotlin.time.Duration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Calls the [com.drarefen.epos.device.Device.applyWithCommand] method with a `getMediaElements` command,
 * waits for the `mediaElements` event and returns the result asynchronously.
 *
 * @param timeout maximum time to wait for the event.
 * @param actionLabel action label to associate with the request
 * @param onSuccess callback when the event `mediaElements` was received
 * @param onError callback when the command could not be applied or the event `mediaElements` was not received within `timeout`
 *
 * @return the action label or `null`
 */
fun MediaFeature.applyGetMediaElements(
    timeout: Duration,
    actionLabel: String?,
    onSuccess: (List<MediaElement>) -> Unit,
    onError: () -> Unit
): String? {
    // If the command cannot be applied, onError runs at once and no listener or timer is created.
    val label = applyGetMediaElements(actionLabel) ?: run {
        onError()
        return null
    }
    // Set by the listener once onSuccess has run, so the timer knows not to report a timeout.
    var success = false
    val eventListener = object : EventListener {
        override fun onEventReceived(event: Event) {
            // Only a `mediaElements` event carrying a JSON array is handled; every other event is
            // ignored and the listener stays registered.
            if (event is OGPEvent && event.type == "mediaElements" && event.value is JSONArray) {
                try {
                    val value = event.value as JSONArray
                    // Missing or non-object entries become empty media elements
                    onSuccess((0 until value.length()).map { i -> MediaElement(value.optJSONObject(i) ?: JSONObject()) })
                    success = true
                    PollManager.getInstance().unregisterEventListener(this)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    PollManager.getInstance().unregisterEventListener(this)
                }
            }
        }
    }
    // The listener is registered before the timer starts, so an event arriving right after the
    // command is not missed.
    PollManager.getInstance().registerEventListener(eventListener)
    // A new Timer is created per request; when `timeout` elapses without success the listener is
    // removed and onError is called, e.g. a 5 s timeout fires after 5000 ms.
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            if (!success) {
                PollManager.getInstance().unregisterEventListener(eventListener)
                onError()
            }
        }
    }, timeout.inWholeMilliseconds)
    // The label is returned immediately; the result arrives later through onSuccess or onError.
    return label
}

/*
 * Runs on its own thread once a history request has answered. It decodes the bytes as UTF-8 and
 * builds the value type that matches the request's response type. Then, under the manager's lock,
 * it caches the value when asked and removes the request from the pending set. Finally it sends
 * the value to the manager's handler as a message that carries both the request and the value.
 */
package com.drarefen.epos.manager

import android.os.Message
import android.util.Pair
import com.drarefen.epos.models.EPBaseHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValues
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the answer of one history values request off the main thread, by the response type of
 * the request, then caches it when the request asked for it and posts it to the manager's handler,
 * which delivers it to the request's listener on the main thread.
 */
internal class HistoryRequestCompleteTask(
    private val request: EPHistoryValuesManager.Request<*>,
    private val content: ByteArray,
    private val manager: EPHistoryValuesManager
) : Thread() {

    override fun run() {
        val text = String(content, Charsets.UTF_8)
        val result: EPBaseHistoryValue = try {
            when (request.type) {
                // The ALL_STATE kinds expect a JSON array and the NORMAL kinds a JSON object; the
                // wrong shape throws and falls through to the empty value below.
                EPHistoryValuesManager.ResponseType.ALL_STATE -> EPMultipleHistoryValues(JSONArray(text))
                EPHistoryValuesManager.ResponseType.ALL_STATE_STACKED -> EPMultipleStackedHistoryValues(JSONArray(text))
                EPHistoryValuesManager.ResponseType.NORMAL -> EPHistoryValues(JSONObject(text))
                EPHistoryValuesManager.ResponseType.NORMAL_STACKED -> EPStackedHistoryValues(JSONObject(text))
            }
        } catch (e: Exception) {
            // An unreadable answer is delivered as an empty result of the expected type.
            when (request.type) {
                EPHistoryValuesManager.ResponseType.ALL_STATE -> EPMultipleHistoryValues()
                EPHistoryValuesManager.ResponseType.ALL_STATE_STACKED -> EPMultipleStackedHistoryValues()
                EPHistoryValuesManager.ResponseType.NORMAL -> EPHistoryValues()
                EPHistoryValuesManager.ResponseType.NORMAL_STACKED -> EPStackedHistoryValues()
            }
        }
        // Both changes happen inside one lock on the manager, so code holding that lock never sees
        // one without the other.
        synchronized(manager) {
            if (request.cache) manager.cache[request.history] = result
            manager.requests.remove(request)
        }
        // Sent after the lock is released, with the request and the result packed in an
        // android.util.Pair as the message object.
        manager.handler.sendMessage(Message.obtain(manager.handler, RESPONSE, Pair(request, result)))
    }

    private companion object {
        /** The message code the manager's handler delivers. */
        const val RESPONSE = 100
    }
}

package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.Effects
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import org.json.JSONException
import org.json.JSONObject

object GatewayDownManager {
    /**
     * Any failure, whether the request fails, the body is not JSON or "timeout" is not an integer,
     * reports fallbackTimeout instead of an error.
     */
    fun getDisconnectionTimeout(gatewayId: String, fallbackTimeout: Int = 0, callback: (minutes: Int) -> Unit) {
        request(EPGatewayRequest.getDisconnectionAlert(gatewayId), {
            val minutes = try {
                // A missing "timeout" key reads as "0", so the callback gets 0 minutes rather than
                // the fallback.
                JSONObject(it).optString("timeout", "0").toInt()
            } catch (_: JSONException) {
                fallbackTimeout
            } catch(_: NumberFormatException) {
                fallbackTimeout
            }
            callback(minutes)
        }, { _, _ ->
            callback(fallbackTimeout)
        })
    }

    @Throws(JSONException::class)
    fun updateDisconnectionTimeOut(gatewayId: String, timeout: Int, fallbackTimeout: Int = 0, callback: (minutes: Int) -> Unit) {
        request(EPGatewayRequest.updateDisconnectionAlert(gatewayId, timeout), {
            // The callback runs only once the matching event arrives, not when the request itself
            // succeeds, and it reports the event's trackNumber as the minutes.
            waitForEvent("GatewayDownOptionsChangedEvent", { event -> callback(event.trackNumber) })
        }, { _, _ ->
            callback(fallbackTimeout)
        })
    }

    /**
     * Defines the configuration for the alert effects applied in case of disconnection.
     *
     * @param notificationTitle The title of the push notificiation when the gateway is disconnected.
     * @param notificationText The content of the push notification when the gateway is disconnected.
     * @param targetPushSubscriptions An array of push subscriptions to notify in case of disconnection
     * @param notificationType The type for the disconnection push notification
     *
     * @throws JSONException if the request can't be built
     *
     */

    @Throws(JSONException::class)
    fun updateDisconnectionConfiguration(
        notificationTitle: String,
        notificationText: String,
        targetPushSubscriptions: Array<String>,
        notificationType: String = Effects.NotificationType.PUSH.toString(),
        callback: (success: Boolean, error: EPError?) -> Unit) {

        // Success carries no payload; the error is passed through only on failure.
        request(EPGatewayRequest.updateDisconnectionConfiguration(notificationTitle, notificationText, targetPushSubscriptions, notificationType), {
            callback(true, null)
        }, { _, error ->
            callback(false, error)
        })
    }

}

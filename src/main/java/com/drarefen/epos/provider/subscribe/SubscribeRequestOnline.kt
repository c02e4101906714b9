/*
 * Builds the push subscription requests under subscribe/devices and returns the id that send()
 * gives.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

/**
 * Online variant of ISubscribeRequest: the phones subscribed to the push notifications of an
 * application, and the subscription of this one.
 */
internal object SubscribeRequestOnline : ISubscribeRequest {
    /**
     * listOfNotNull drops a null applicationId. Null gives subscribe/devices; app1 gives
     * subscribe/devices followed by app1 encoded with encodeUtf8.
     */
    override fun startGetSubscribedDevicesForApp(applicationId: String?): Int =
        EPRequestBuilder.create()
            .setUrl(*listOfNotNull("subscribe", "devices", applicationId?.encodeUtf8()).toTypedArray())
            .send()

    /**
     * Each of the six parameters becomes a body key of the same name. This POST sets the log
     * restriction flag, which the GET leaves unset, and apply keeps the builder for send().
     */
    override fun startSubscribeDeviceToPush(
        providerApplicationId: String,
        deviceUniqueId: String,
        deviceName: String,
        deviceModel: String,
        systemVersion: String,
        registrationId: String
    ): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("subscribe", "devices")
            .setPostData(
                JSONObject()
                    .put("providerApplicationId", providerApplicationId)
                    .put("deviceUniqueId", deviceUniqueId)
                    .put("deviceName", deviceName)
                    .put("deviceModel", deviceModel)
                    .put("systemVersion", systemVersion)
                    .put("registrationId", registrationId)
            )
            .apply { setLogRestricted(true) }
            .send()
}

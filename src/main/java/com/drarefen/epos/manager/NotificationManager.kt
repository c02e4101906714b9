/*
 * Sends this phone's push subscription request and caches the server's list of subscribed phones.
 * initialize() registers the singleton with InitManager, so onReadyToLaunch triggers the first
 * fetch of that list. A successful subscription forwards the raw answer to PushNotificationManager
 * and fetches the list again; a failure forwards only the error text, as bytes. When
 * applicationProvider is set beforehand, it replaces the bundle id in the subscription and also
 * scopes the list request.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.PushSubscribedDevice
import com.drarefen.epos.provider.subscribe.EPSubscribeRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONArray
import java.util.UUID

/**
 * Subscribes this phone to the push notifications of the app and keeps the phones subscribed for
 * it (read once the setup is loaded and again after each subscription). The outcome of a
 * subscription goes to the push notification listeners.
 */
class NotificationManager private constructor() : EPOSManager, InitListener {

    companion object {
        private val sharedInstance: NotificationManager by lazy { NotificationManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    private var applicationProvider: String? = null
    /**
     * Filled only by startGetSubscribedDevices, and each successful fetch replaces its whole
     * content; clear() empties it but keeps applicationProvider.
     */
    private val subscribedDevices = ArrayList<PushSubscribedDevice>()

    override fun initialize() {
        InitManager.getInstance().registerListener(this)
    }

    override fun clear() {
        InitManager.getInstance().unregisterListener(this)
        subscribedDevices.clear()
    }

    /**
     * Returns a copy, so callers can't alter the cache, and a later refresh doesn't change a list
     * that was already handed out.
     */
    fun getSubscribedDevices(): ArrayList<PushSubscribedDevice> = ArrayList(subscribedDevices)

    /** A new id for this phone; the caller keeps it. */
    fun getUniqueDeviceId(): String = UUID.randomUUID().toString()

    /** The application the push notifications are sent for. */
    fun setApplicationProvider(applicationProvider: String) {
        this.applicationProvider = applicationProvider
    }

    /**
     * Subscribes this phone with its push registration token, for the application provider when
     * one is set, else for the bundle id.
     */
    fun subscribeNotificationForBundleId(
        bundleId: String,
        deviceUniqueId: String,
        deviceName: String,
        deviceModel: String,
        systemVersion: String,
        registrationId: String
    ) {
        // applicationProvider is read when the request is built, so setApplicationProvider must be
        // called before this method to take effect.
        EPSubscribeRequest.startSubscribeDeviceToPush(
            applicationProvider ?: bundleId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId
        ).request(
            {
                PushNotificationManager.getInstance().notifySuccess(it.toByteArray())
                startGetSubscribedDevices()
            },
            { _: EPRequest.Error?, epError: EPError ->
                PushNotificationManager.getInstance().notifyError((epError.errorString ?: "").toByteArray())
            }
        )
    }

    private fun startGetSubscribedDevices() {
        EPSubscribeRequest.startGetSubscribedDevicesForApp(applicationProvider).request({ content ->
            val array = try { JSONArray(content) } catch (e: Exception) { JSONArray() }
            subscribedDevices.clear()
            for (i in 0 until array.length()) {
                // Entries that aren't objects are skipped; missing fields become empty strings
                // through optString.
                val json = array.optJSONObject(i) ?: continue
                subscribedDevices.add(PushSubscribedDevice(json.optString("oid"), json.optString("deviceUniqueId")))
            }
        })
    }

    override fun onReadyToLaunch() {
        startGetSubscribedDevices()
    }

    override fun onInitSuccess() {}

    override fun onInitError(errorType: InitManager.InitError?, error: EPError?) {}

    override fun onProgress(progressMask: InitManager.AppInitMask?) {}
}

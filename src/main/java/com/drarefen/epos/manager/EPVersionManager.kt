package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONException
import org.json.JSONObject

/**
 * The class `EPVersionManager` manages the protocol version of the API. It checks the version of the service provider
 * and provides the version to the user.
 *
 * @property VERSION_API The protocol version of the API.
 * @property VERSION_BOX The protocol version of the service provider (Version of Api).
 * @property listener The listener that will be notified when the version is checked.
 */
class EPVersionManager private constructor() : EPOSManager, EPRequestManager.EPRequestManagerListener {

    var VERSION_BOX: String = "0"
    private var checkRequestID = -1

    var listener: Listener ?= null

    /**
     * Initializes the `EPVersionManager` instance.
     */
    override fun initialize() {
        // The version request ID and box version return to their defaults so a request from a
        // previous session cannot match a new one.
        checkRequestID = -1
        VERSION_BOX = "0"

        EPRequestManager.getInstance().registerListener(this)
    }

    /**
     * Clears the `EPVersionManager` instance and any associated listeners.
     */
    override fun clear() {
        checkRequestID = -1
        VERSION_BOX = "0"

        EPRequestManager.getInstance().unregisterListener(this)
    }

    /**
     * Checks the version of the service provider and notifies the listener.
     *
     * @param listener The listener that will be notified when the version is checked.
     */
    fun checkVersion(listener: Listener? = null) {
        // Only one version request is in flight at a time; a second call while one is pending
        // starts no new request but replaces the listener, so only the latest caller is notified.
        if (checkRequestID == -1) {
            checkRequestID = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetApiVersion()
        }

        this.listener = listener
    }

    /**
     * Called when a request is started.
     *
     * @param requestID The ID of the request.
     * @param path The path of the request.
     */
    override fun onRequestStarted(requestID: Int, path: String?) {
        // Do nothing
    }

    /**
     * Called when a request is completed. Updates the service provider version number if the request is the one being checked.
     *
     * @param requestID The ID of the request.
     * @param response The response of the request.
     * @param path The path of the request.
     * @param headers The headers of the request.
     */
    override fun onRequestComplete(requestID: Int, response: ByteArray?, path: String?, headers: MutableMap<String, String>?) {
        if (checkRequestID == requestID) {
            response?.let {
                val content = String(it)
                // optString yields an empty string when the key is absent, so the version can
                // become "" rather than staying "0"; a malformed body makes JSONObject throw.
                try {
                    VERSION_BOX = JSONObject(content).optString(PROTOCOL_VERSION)
                } catch (e: JSONException) {
                    // Keep the last known version.
                }
            }

            // Resetting the ID before notifying lets the listener call checkVersion again from
            // within its callback.
            checkRequestID = -1
            listener?.onCheckedVersion(VERSION_BOX)
        }
    }

    /**
     * Called when a request fails. Notifies the listener with the last version checked.
     *
     * @param eposError The error that occurred during the request.
     */
    override fun onRequestError(eposError: EposError.Network) {
        // Requests that belong to other managers also arrive here; only the version request's ID
        // is acted on.
        if (checkRequestID == eposError.requestId) {
            checkRequestID = -1
            // On failure the listener still gets the last known version, which is "0" when no
            // check has succeeded since initialize.
            listener?.onCheckedVersion(VERSION_BOX)
        }
    }

    /**
     * Listener interface for `EPVersionManager`.
     */
    interface Listener {
        /**
         * Called when the version of the service provider has been checked.
         *
         * @param version The version of the service provider.
         */
        fun onCheckedVersion(version: String)
    }

    companion object {
        private const val PROTOCOL_VERSION = "protocolVersion"
        const val VERSION_API = "2018.5.5"

        @Volatile
        private var INSTANCE: EPVersionManager? = null

        /**
         * Returns the singleton instance of `EPVersionManager`.
         */
        @JvmStatic
        val instance: EPVersionManager
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: EPVersionManager().also { INSTANCE = it }
            }
    }
}

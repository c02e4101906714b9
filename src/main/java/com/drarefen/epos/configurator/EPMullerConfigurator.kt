/*
 * Runs the Muller by Netatmo setup steps (authentication url, gateway discovery, device discovery)
 * through one lazily created shared instance. Each public method starts a protocol request and
 * treats a returned id of -1 as an invalid request. Otherwise it passes the id to request() and
 * waits for its success or error callback. The discovery methods then wait, through waitForEvent,
 * for a pair of completed and failed events before they answer the listener. Device discovery also
 * registers a DeviceManager listener to collect Netatmo device urls, and unregisters it once the
 * event outcome is known.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.enums.BoxType
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.toEPSite
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPSite
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.muller.EPMullerProtocolRequest
import org.json.JSONException
import java.util.Timer
import java.util.TimerTask

/**
 * ePOS configurator for Muller by Netatmo gateways and devices.
 */
class EPMullerConfigurator : Configurator(), EPOSManager {

    interface AuthenticationUrlListener {
        fun onSuccess(authenticationUrl: String)
        fun onError(epError: EPError)
    }

    interface DiscoverGatewaysListener {
        fun onSuccess(sites: List<EPSite>)
        fun onError(epError: EPError)
    }

    interface DiscoverGatewayListener {
        fun onSuccess()
        fun onError(epError: EPError)
    }

    interface DiscoverDevices {
        fun onSuccess(devices: List<String>)
        fun onError(epError: EPError)
    }

    companion object {

        /**
         * Prepended in startDiscoverDevices to site ids that neither start with it nor match the
         * Muller pin template.
         */
        val GATEWAY_PREFIX: String = "NETATMO_MULLER-"

        /**
         * Returned whenever a start call yields -1; lazy, so the same EPError instance is handed
         * out on every failure.
         */
        val ERROR_INVALID_REQUEST: EPError by lazy {
            EPError("INVALID_REQUEST", "The request is not valid. Check parameters")
        }

        val ERROR_DISCOVER_FAILED: EPError by lazy {
            EPError("DISCOVER_FAILED", "Discovery operation failed")
        }

        val ERROR_NO_AUTHENTICATION_URL: EPError by lazy {
            EPError("NO_AUTHENTICATION_URL", "Authentication Url not found")
        }

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * create a single configurator.
         */
        private val sharedInstance: EPMullerConfigurator by lazy {
            EPMullerConfigurator()
        }

        fun getInstance(): EPMullerConfigurator {
            return sharedInstance
        }
    }

    /**
     * Nothing to set up: the configurator keeps no fields, and each operation holds its state in
     * its own closures.
     */
    override fun initialize() {
    }

    override fun clear() {
    }

    /**
     * Create authentication url.
     * @param redirectUrl Redirection url
     * @param applicationId Optional application id
     * @param listener To receive response
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(
        redirectUrl: String,
        applicationId: String?,
        listener: AuthenticationUrlListener
    ) {
        // The start call returns -1 when it cannot start; takeIf turns that into null, so the
        // elvis branch reports ERROR_INVALID_REQUEST instead of calling request().
        EPMullerProtocolRequest.startCreateAuthenticationURL(redirectUrl, applicationId)
            .takeIf { it != -1 }
            ?.let {
                // The result is read as JSON; optString yields an empty string when
                // "authenticationURL" is absent, which the emptiness check below routes to
                // ERROR_NO_AUTHENTICATION_URL.
                request(requestId = it, onSuccess = { resultJson ->
                    val url = resultJson
                        .toSafeJSONObject()
                        .optString("authenticationURL")
                    if (url.isNullOrEmpty()) {
                        listener.onError(ERROR_NO_AUTHENTICATION_URL)
                    } else {
                        listener.onSuccess(url)
                    }
                }, onError = { _, error -> listener.onError(error) })
            } ?: listener.onError(ERROR_INVALID_REQUEST)
    }

    /**
     * Discover Netatmo gateways. Wait for discovery completed event then
     * return result.
     * @param listener To receive response
     */
    fun startDiscoverGateways(listener: DiscoverGatewaysListener) {
        // A successful request only means discovery started; the site list comes from the later
        // completed event. A null sites field there gives an empty list, not an error.
        EPMullerProtocolRequest.startDiscoverGateways()
            .takeIf { it != -1 }
            ?.let {
                request(requestId = it, onSuccess = {
                    waitForEvent(Pair(
                        "NetatmoGetSitesCompletedEvent",
                        "NetatmoGetSitesFailedEvent"
                    ), onCompleted = { eventPoll ->
                        listener.onSuccess(eventPoll.sites?.toEPSite() ?: listOf())
                    }, onFailed = { listener.onError(ERROR_DISCOVER_FAILED) })
                }, onError = { _, error -> listener.onError(error) })
            } ?: listener.onError(ERROR_INVALID_REQUEST)
    }

    /**
     * Discover a specific Netatmo gateway. Wait for discovery completed event then
     * return result.
     * @param candidateId Gateway candidate id
     * @param listener To receive response
     */
    fun startDiscoverGateway(candidateId: String, listener: DiscoverGatewayListener) {
        EPMullerProtocolRequest.startDiscoverGateway(candidateId)
            .takeIf { it != -1 }
            ?.let {
                // The request result is ignored; success or failure is decided only by which of
                // the two events arrives.
                request(requestId = it, onSuccess = { _ ->
                    waitForEvent(
                        events = Pair(
                            "NetatmoDiscoverGatewayCompletedEvent",
                            "NetatmoDiscoverGatewayFailedEvent"
                        ), onCompleted = {
                            listener.onSuccess()
                        }, onFailed = {
                            listener.onError(ERROR_DISCOVER_FAILED)
                        })
                }, onError = { _, error ->
                    listener.onError(error)
                })
            } ?: listener.onError(ERROR_INVALID_REQUEST)
    }

    /**
     * Start DiscoverDevices operation. Listen Netatmo devices created in
     * DeviceManager.
     * @param siteId Site id; prefixed with [GATEWAY_PREFIX] unless it already starts with it
     * or matches the Muller pin template
     * @param delayInSecondsAfterDiscoverCompleted Delay in seconds, once discovery completed,
     * before the collected devices are returned
     * @param listener To receive response
     */
    fun startDiscoverDevices(
        siteId: String,
        delayInSecondsAfterDiscoverCompleted: Long = 6,
        listener: DiscoverDevices
    ) {
        // Ids that already look like gateway ids pass through unchanged. For example, "1234"
        // becomes "NETATMO_MULLER-1234" unless it matches the pin template, while
        // "NETATMO_MULLER-1234" stays as it is.
        val gatewayId = siteId.takeIf {
            BoxType.MullerByNetatmoSystem.pinTemplate.matches(it) || it.startsWith(GATEWAY_PREFIX)
        } ?: GATEWAY_PREFIX + siteId
        EPMullerProtocolRequest.startDiscoverMullerDevices(gatewayId)
            .takeIf { it != -1 }
            ?.let {
                // The device listener is registered only after the request succeeds and before
                // waiting for the event, so devices created during discovery are captured.
                request(requestId = it, onSuccess = {
                    val gatewayUrls = mutableListOf<String>()
                    val deviceListener = object : DeviceManagerListener {
                        override fun onDeviceCreated(deviceUrl: String) {
                            // Only urls of the NETATMO protocol are kept; other devices created
                            // during discovery are ignored.
                            if (Protocol.isProtocol(deviceUrl, Protocol.NETATMO)) {
                                gatewayUrls.add(deviceUrl)
                            }
                        }
                    }
                    DeviceManager.getInstance().registerListener(deviceListener)
                    waitForEvent(Pair(
                        "DiscoverCompleteEvent",
                        "DiscoverFailedEvent"
                    ), onCompleted = {
                        Timer().schedule(object : TimerTask() {
                            // Runs on the Timer's thread after the delay, for example the default
                            // 6 seconds becomes 6000 ms. Devices created during that delay are
                            // still collected. The listener is removed first and then a copy of
                            // the list is reported, so later additions cannot change the returned
                            // list.
                            override fun run() {
                                DeviceManager.getInstance().unregisterListener(deviceListener)
                                listener.onSuccess(gatewayUrls.toList())
                            }
                        }, delayInSecondsAfterDiscoverCompleted * 1_000)
                    }, onFailed = {
                        DeviceManager.getInstance().unregisterListener(deviceListener)
                        listener.onError(ERROR_DISCOVER_FAILED)
                    })
                }, onError = { _, error -> listener.onError(error) })
            } ?: listener.onError(ERROR_INVALID_REQUEST)
    }
}

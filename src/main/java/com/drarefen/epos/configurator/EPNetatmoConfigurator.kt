/*
 * Wraps Netatmo protocol operations (token refresh, authentication URL creation, gateway and site
 * discovery, device discovery and webhook registration) as callback calls on one lazily created
 * shared instance. Each method asks EPNetatmoProtocolRequest for a request id, where -1 is
 * reported as ERROR_INVALID_REQUEST; any other id is sent through the request extension. Most
 * methods do not treat the request's acceptance as the result: they wait for a pair of events,
 * where the first leads to onSuccess and the second to a fixed error. createAuthenticationUrl
 * instead reads its answer from the response content. Device discovery also registers a
 * DeviceManager listener to collect Netatmo device URLs until discovery ends.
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
import com.drarefen.epos.provider.configuration.netatmo.EPNetatmoProtocolRequest
import org.json.JSONException
import java.util.Timer
import java.util.TimerTask

class EPNetatmoConfigurator : Configurator(), EPOSManager {
    companion object {
        /**
         * Built on first access. Kotlin's default synchronized lazy gives concurrent first callers
         * the same object.
         */
        val instance: EPNetatmoConfigurator by lazy {
            EPNetatmoConfigurator()
        }

        /**
         * Prepended to site ids by startDiscoverDevices and addOrUpdateWebhook before they are
         * sent.
         */
        const val GATEWAY_PREFIX = "NETATMO-"
        /**
         * Each error is created once and the same instance is passed to every listener that
         * reports it.
         */
        val ERROR_DISCOVER_FAILED by lazy {
            EPError("DISCOVER_FAILED", "Discovery operation failed")
        }
        val ERROR_NO_AUTHENTICATION_URL by lazy {
            EPError("NO_AUTHENTICATION_URL", "Authentication Url not found")
        }
        val ERROR_REFRESH_TOKEN_FAILED by lazy {
            EPError("ERROR_REFRESH_TOKEN_FAILED", "Refresh token operation failed")
        }
        val ERROR_INVALID_REQUEST by lazy {
            EPError("INVALID_REQUEST", "The request is not valid. Check parameters")
        }
        val ERROR_ADD_OR_UPDATE_WEBHOOK_FAILED by lazy {
            EPError("ERROR_ADD_OR_UPDATE_WEBHOOK_FAILED", "Webhook Add or Update operation failed")
        }
    }

    /**
     * Receives exactly one of the two callbacks on every path through startRefreshToken.
     */
    interface RefreshTokenListener {
        fun onSuccess()
        fun onError(epError: EPError)
    }


    fun startRefreshToken(listener: RefreshTokenListener) {
        val requestId = EPNetatmoProtocolRequest.startRefreshToken()
        // -1 means no request could be built, so nothing is sent and the listener fails right
        // away.
        if (requestId != -1) {
            // A failure at request level passes on the EPError it received. Only after acceptance
            // does the outcome depend on which refresh event arrives.
            requestId.request(success = {
                ("NetatmoRefreshCurrentTokenCompletedEvent" to "NetatmoRefreshCurrentTokenFailedEvent").waitForEvent(
                    {
                        listener.onSuccess()
                    }, {
                        listener.onError(ERROR_REFRESH_TOKEN_FAILED)
                    })
            }, error = { error, epError ->
                listener.onError(epError)
            })
        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }

    interface AuthenticationUrlListener {
        fun onSuccess(authenticationUrl: String)
        fun onError(epError: EPError)
    }

    /**
     * Declared so Java callers see the checked JSONException. The success path itself reads the
     * content through toSafeJSONObject and optString.
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(
        redirectUrl: String,
        applicationId: String?,
        listener: AuthenticationUrlListener
    ) {
        val requestId =
            EPNetatmoProtocolRequest.startCreateAuthenticationURL(redirectUrl, applicationId)
        if (requestId != -1) {
            requestId.request(success = { content ->
                val authenticationUrl = content.toSafeJSONObject().optString("authenticationURL")
                if (authenticationUrl.isNullOrEmpty()) {
                    listener.onError(ERROR_NO_AUTHENTICATION_URL)
                } else {
                    listener.onSuccess(authenticationUrl)
                }
            }, error = { error, epError ->
                listener.onError(epError)
            })
        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }

    interface DiscoverGatewaysListener {
        fun onSuccess(sites: List<EPSite>)
        fun onError(epError: EPError)
    }

    fun startDiscoverGateways(listener: DiscoverGatewaysListener) {
        val requestId = EPNetatmoProtocolRequest.startDiscoverGateways()
        if (requestId != -1) {
            // When the completed event carries no sites, the listener gets an empty list through
            // onSuccess, not an error.
            requestId.request(success = {
                ("NetatmoGetSitesCompletedEvent" to "NetatmoGetSitesFailedEvent").waitForEvent(
                    { event ->
                        listener.onSuccess(event.sites?.toEPSite() ?: emptyList())
                    }, {
                        listener.onError(ERROR_DISCOVER_FAILED)
                    })
            }, error = { error, epError ->
                listener.onError(epError)
            })
        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }


    interface DiscoverGatewayListener {
        fun onSuccess()
        fun onError(epError: EPError)
    }

    fun startDiscoverGateway(candidateId: String, listener: DiscoverGatewayListener) {
        // The candidate id is sent unchanged, with no gateway prefix added.
        val requestId = EPNetatmoProtocolRequest.startDiscoverGateway(candidateId)
        if (requestId != -1) {
            requestId.request(success = {
                ("NetatmoDiscoverGatewayCompletedEvent" to "NetatmoDiscoverGatewayFailedEvent").waitForEvent(
                    {
                        listener.onSuccess()
                    }, {
                        listener.onError(ERROR_DISCOVER_FAILED)
                    }
                )
            }, error = { error, epError ->
                listener.onError(epError)
            })
        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }


    /**
     * Receives the URLs of Netatmo devices created while discovery was running.
     */
    interface DiscoverDevices {
        fun onSuccess(devices: List<String>)
        fun onError(epError: EPError)
    }

    /**
     * @param siteId can be the GatewayPin in xxxx-xxxx-xxxx format or just the site name
     * @param delayInSecondsAfterDiscoverCompleted delay in seconds after devices discovery is completed before notifying a success
     */
    fun startDiscoverDevices(
        siteId: String,
        delayInSecondsAfterDiscoverCompleted: Long = 6,
        listener: DiscoverDevices
    ) {
        var site = siteId
        // A value that matches the Netatmo pin template, or already starts with the prefix, is
        // sent as is. Any other value, for example "home", becomes "NETATMO-home".
        if (!BoxType.NetatmoSystem.pinTemplate.matches(site) && !site.startsWith(
                GATEWAY_PREFIX
            )
        ) {
            site = "$GATEWAY_PREFIX$site"
        }
        val requestId = EPNetatmoProtocolRequest.startDiscoverNetatmoDevices(site)
        if (requestId != -1) {
            requestId.request(success = {
                val devices = mutableListOf<String>()
                var deviceListener = object : DeviceManagerListener {
                    // Only URLs of the NETATMO protocol are kept. Creations for other protocols
                    // are ignored.
                    override fun onDeviceCreated(deviceUrl: String) {
                        if (Protocol.isProtocol(deviceUrl, Protocol.NETATMO)) {
                            devices.add(deviceUrl)
                        }
                    }
                }
                DeviceManager.getInstance().registerListener(deviceListener);

                ("DiscoverCompleteEvent" to "DiscoverFailedEvent").waitForEvent(
                    {
                        // Collection keeps going during the delay, so devices created after the
                        // completion event are still included. With the default of 6 the delay is
                        // 6000 ms. A new Timer is made on each call, and onSuccess runs on its
                        // thread with a copy of the list taken at that moment.
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                DeviceManager.getInstance().unregisterListener(deviceListener)
                                listener.onSuccess(devices.toList())
                            }
                        }, delayInSecondsAfterDiscoverCompleted * 1000)
                    }, {
                        // On failure the listener is removed at once, with no delay, and the
                        // devices collected so far are dropped.
                        DeviceManager.getInstance().unregisterListener(deviceListener)
                        listener.onError(ERROR_DISCOVER_FAILED)
                    }
                )
            }, error = { error, epError ->
                listener.onError(epError)
            })
        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }

    interface AddOrUpdateWebhookListener {
        fun onSuccess()
        fun onError(epError: EPError)
    }


    /**
     * @param siteId the site whose webhook is updated; sent with the gateway prefix
     */
    fun addOrUpdateWebhook(siteId: String, listener: AddOrUpdateWebhookListener) {
        // The prefix is always added here, so callers pass the site id without it: "home" is sent
        // as "NETATMO-home".
        val requestId = EPNetatmoProtocolRequest.addOrUpdateWebhook(GATEWAY_PREFIX + siteId)
        if (requestId != -1) {
            // Only the add-webhook completed event counts as success. The failed event maps to
            // ERROR_ADD_OR_UPDATE_WEBHOOK_FAILED.
            requestId.request(success = {
                ("NetatmoAddWebhookCompletedEvent" to "NetatmoAddWebhookFailedEvent").waitForEvent(
                    {
                        listener.onSuccess()
                    }, {
                        listener.onError(ERROR_ADD_OR_UPDATE_WEBHOOK_FAILED)
                    }
                )
            }, error = { error, epError ->
                listener.onError(epError)
            })

        } else {
            listener.onError(ERROR_INVALID_REQUEST)
        }
    }

    /**
     * The class keeps no state of its own that needs resetting. Each device-discovery listener is
     * registered and removed inside startDiscoverDevices.
     */
    override fun clear() { /* Not Implemented */
    }

    /**
     * Nothing needs preparing before use, because every operation builds its request when it is
     * called.
     */
    override fun initialize() { /* Not Implemented */
    }


}

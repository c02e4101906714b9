package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.BoxType
import com.drarefen.epos.enums.ExternalService
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExternalServicesManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ExternalServiceToken
import com.drarefen.epos.models.Plant
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.ariston.EPAristonProtocolRequest
import org.json.JSONException
import java.util.Timer
import java.util.TimerTask

/**
 * AristonConfigurator handles the Ariston manufacturer-specific steps for configuring an E-POS gateway.
 */
object EPAristonConfigurator {

    /**
     * Prefix for gateway ids built from a serial number; isAristonGateway also accepts any id that
     * starts with it.
     */
    const val GATEWAY_ARISTON_PREFIX = "ARISTON-"

    /**
     * Each error code below is also used as the error message in the EPError it builds.
     */
    const val ERROR_INVALID_REQUEST = "INVALID_REQUEST"
    const val ERROR_DISCOVER_GATEWAY_FAILED = "DISCOVER_GATEWAY_FAILED"
    const val ERROR_GATEWAY_ALREADY_ATTACHED = "GATEWAY_ALREADY_ATTACHED"
    const val ERROR_INVALID_ARISTON_GATEWAY = "INVALID_ARISTON_GATEWAY"
    const val ERROR_DISCOVER_DEVICES_FAILED = "DISCOVER_DEVICES_FAILED"
    const val ERROR_NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"
    const val ERROR_REFRESH_FAILED = "REFRESH_FAILED"

    /**
     * Start to create an authentication URL to retrieve a valid authentication URL to use in a web browser.
     * @param redirectUrl
     * @param applicationId
     * @param listener the [AuthenticationUrlListener]
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(redirectUrl: String,
                                applicationId: String?,
                                listener: AuthenticationUrlListener) {
        fun notifyFailed(error: EPError) {
            listener.onAuthenticationUrlFailed(error)
        }

        fun notifySuccess(authenticationUrl: String) {
            listener.onAuthenticationUrl(authenticationUrl)
        }

        val operationId = EPAristonProtocolRequest.startCreateAuthenticationURL(redirectUrl, applicationId)
        operationId.request({ content ->
            if(content.isNotEmpty()) {
                val action = content.toSafeJSONObject()
                val authenticationUrl = action.optString("authenticationURL")
                notifySuccess(authenticationUrl)
            } else {
                notifyFailed(EPError(ERROR_NO_AUTHENTICATION_URL, ERROR_NO_AUTHENTICATION_URL))
            }
        }, { _, error ->
            notifyFailed(error)
        })
    }

    /**
     * Start to discover gateways associated to the Ariston user account.
     * Results and errors are asynchronous and returned in the listener.
     * @param listener the [AristonGatewaysListener]
     */
    fun startDiscoverGateways(listener: AristonGatewaysListener) {
        val operationId = EPAristonProtocolRequest.startDiscoverGateways()
        // -1 means the request could not be created; the failure is reported synchronously, before
        // this function returns.
        if(operationId == -1) {
            listener.onDiscoverGatewaysFailed(EPError(ERROR_INVALID_REQUEST, ERROR_INVALID_REQUEST))
        } else {
            operationId.request({
                "AristonDiscoverGatewaysCompletedEvent".waitForEvent { event ->
                    val gateways = event.plants ?: emptyList()
                    listener.onDiscoverGateways(gateways)
                }
            }, { _, epError ->
                listener.onDiscoverGatewaysFailed(epError)
            })
        }
    }

    /**
     * Start to discover a gateway for a given gateway serial number.
     * Results and errors are asynchronous and returned in the listener.
     * @param serialNumber serial Number of the Gateway
     * @param listener     listener that receives the discover gateway results
     */
    fun startDiscoverGateway(serialNumber: String,
                             listener: AristonGatewayListener) {
        val operationId = EPAristonProtocolRequest.startDiscoverGateway(serialNumber)
        if(operationId == -1) {
            listener.onDiscoverGatewayFailed(EPError(ERROR_INVALID_REQUEST, ERROR_INVALID_REQUEST))
        } else {
            operationId.request({
                waitForAristonDiscoverEventAndNotify(serialNumber, listener)
            }, { _, epError ->
                listener.onDiscoverGatewayFailed(epError)
            })
        }
    }

    /**
     * Start refresh of current Ariston tokens.
     * Results and errors are asynchronous and returned in the callback.
     * @param callback the [AuthenticationListener]
     */
    fun authenticateToken(callback: AuthenticationListener) {
        val operationId = EPAristonProtocolRequest.startRefreshToken()

        // The request is not checked for -1, unlike the discover calls.
        operationId.request({
            ("AristonRefreshCurrentTokenCompletedEvent" to "AristonRefreshCurrentTokenFailedEvent").waitForEvent({
                callback.tokenAuthenticated()
            }) {
                // The failure event carries no details, so a fixed REFRESH_FAILED error is
                // reported.
                callback.tokenAuthenticationFailed(EPError(ERROR_REFRESH_FAILED, ERROR_REFRESH_FAILED))
            }
        }, { _, epError ->
            callback.tokenAuthenticationFailed(epError)
        })
    }

    /**
     * Returns the current [ExternalServiceToken] for the Ariston user, if available.
     * Results and errors are asynchronous and returned in the listener.
     * @param listener the [AristonTokenRetrievalListener]
     */
    fun getToken(listener: AristonTokenRetrievalListener) {
        // Results come from the shared ExternalServicesManager token lookup for the ARISTON
        // service; no request is made through EPAristonProtocolRequest here.
        ExternalServicesManager.getToken(ExternalService.ARISTON, {
            listener.onAristonTokenRetrieval(it)
        }, { _, epError ->
            listener.onAristonTokenRetrievalFailed(epError)
        })
    }

    /**
     * Start to discover devices.
     * There is a delay of timeDelayAfterDiscover seconds (5 by default) between the discover process, and the callback, to allow proper initialization of the devices and gateway.
     * Results and errors are asynchronous and returned in the listener.
     * @param gatewayId the Ariston gatewayId
     * @param timeDelayAfterDiscover delay in seconds before notifying the discovered devices
     * @param listener the [AristonDiscoverDevicesListener]
     */
    fun startDiscoverDevices(gatewayId: String,
                             timeDelayAfterDiscover: Int = 5,
                             listener: AristonDiscoverDevicesListener) {
        // Checked before any request is sent, so a non-Ariston id fails at once with
        // INVALID_ARISTON_GATEWAY.
        if(isAristonGateway(gatewayId)) {
            val operationId = EPAristonProtocolRequest.startDiscoverDevices(gatewayId)
            if(operationId == -1) {
                listener.onAristonDiscoverDevicesFailed(EPError(ERROR_INVALID_REQUEST, ERROR_INVALID_REQUEST))
            } else {
                operationId.request({
                    waitForAristonDiscoverDevicesEventAndNotify(gatewayId, timeDelayAfterDiscover, listener)
                }, { _, epError ->
                    listener.onAristonDiscoverDevicesFailed(epError)
                })
            }
        } else {
            listener.onAristonDiscoverDevicesFailed(EPError(ERROR_INVALID_ARISTON_GATEWAY, ERROR_INVALID_ARISTON_GATEWAY))
        }
    }

    /**
     * Must use the same prefix that isAristonGateway checks, so generated ids are accepted by
     * startDiscoverDevices.
     */
    private fun generateGatewayId(serialNumber: String): String {
        return GATEWAY_ARISTON_PREFIX + serialNumber
    }

    // Check if the current gateway is an Ariston Gateway
    // * @param gatewayId the gatewayId
    // * @return true if gateway is Ariston Gateway type
    private fun isAristonGateway(gatewayId: String) : Boolean {
        // An id counts as Ariston when it matches the Ariston box PIN template or carries the
        // "ARISTON-" prefix used by generateGatewayId.
        return (BoxType.AristonSystem.pinTemplate.matches(gatewayId)
                || gatewayId.startsWith(GATEWAY_ARISTON_PREFIX))
    }


    // Wait for gateway discovery completion for the given gatewaySerialNumber to be received in the epos.event.poll.
    // @param serialNumber the gateway serial number
    // @param listener the [AristonGatewayListener] which will receive the complete results
    private fun waitForAristonDiscoverEventAndNotify(serialNumber: String,
                                                     listener: AristonGatewayListener) {
        // Clean-up the listener and notify completion of the discover process. If success, notify [AristonGatewayListener.onDiscoverGateway]. If failure, notify [AristonGatewayListener.onDiscoverGatewayFailed]
        // @param success true if discover succeed, otherwise false
        fun notify(success: Boolean,
                   errorCode: String? = null,
                   eventListener: EventListener) {
            // Unregistered first so that only the first matching event produces a result; later
            // discover events for this request are not handled.
            PollManager.getInstance().unregisterEventListener(eventListener)
            if (success) {
                // The id is built from the serial number, not read from the event, e.g. serial
                // "1234" gives "ARISTON-1234".
                val gatewayId = generateGatewayId(serialNumber)
                // refresh gateways and get the new gateway
                if (EPOSAgent.supportRequestRestriction()) {
                    // With request restriction only the new gateway is fetched; otherwise the
                    // whole gateway list is reloaded. The listener is notified right after the
                    // call, without waiting for the refresh.
                    GatewayManager.getInstance().getGateway(gatewayId)
                } else {
                    GatewayManager.getInstance().initGateways()
                }
                listener.onDiscoverGateway(gatewayId)
            } else {
                // The error code is used as both code and message; with no code the generic
                // discover failure is reported.
                listener.onDiscoverGatewayFailed(EPError(errorCode ?: ERROR_DISCOVER_GATEWAY_FAILED, errorCode ?: ERROR_DISCOVER_GATEWAY_FAILED))
            }
        }

        val eventListener = object : EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                val eventName = eventPoll.eventName
                // Events are matched by name only, not by serial number, so a discover event for
                // another gateway during this wait also ends it.
                when (eventName) {
                    // Named argument because errorCode comes before eventListener and defaults to
                    // null.
                    EPAristonProtocolRequest.DISCOVER_EVENT -> notify(true, eventListener = this)
                    EPAristonProtocolRequest.GATEWAY_ALREADY_ATTACHED_TO_CURRENT_ACCOUNT_EVENT -> notify(false, ERROR_GATEWAY_ALREADY_ATTACHED, this)
                    EPAristonProtocolRequest.DISCOVER_FAILED_EVENT -> notify(false, ERROR_DISCOVER_GATEWAY_FAILED, this)
                }
            }

            // Only EventPoll notifications are handled here; the other callback is left empty.
            override fun onEventReceived(event: Event) {}
        }
        PollManager.getInstance().registerEventListener(eventListener)
    }

    // Wait for devices discovery completion to be received in the epos.event.poll.
    // @param aristonGatewayId the Ariston gateway Id
    // @param listener the [AristonDiscoverDevicesListener] which will receive the complete results
    private fun waitForAristonDiscoverDevicesEventAndNotify(aristonGatewayId: String,
                                                            timeDelayAfterDiscover: Int = 5,
                                                            listener: AristonDiscoverDevicesListener) {
        // Filled by deviceListener from registration until notify runs, including during the delay
        // after DiscoverCompleteEvent, so devices created late in that window are still reported.
        val devicesDiscovered: MutableList<String> = ArrayList()

        // Collects newly created Vaillant devices
        val deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {
                // Only device URLs of the VAILLANT protocol are collected; other devices created
                // meanwhile are ignored.
                if (Protocol.isProtocol(deviceUrl, Protocol.VAILLANT)) {
                    devicesDiscovered.add(deviceUrl)
                }
            }
        }

        // Clean-up the listeners and notify completion of the discover process. If success, notify [AristonDiscoverDevicesListener.onAristonDiscoverDevices]. If failure, notify [AristonDiscoverDevicesListener.onAristonDiscoverDevicesFailed]
        // @param success true if discover succeed, otherwise false
        fun notify(success: Boolean,
                   eventListener: EventListener) {
            // Both listeners are removed before the result is delivered, so later poll events or
            // device creations cannot trigger a second notification or grow the list after it was
            // handed out.
            DeviceManager.getInstance().unregisterListener(deviceListener)
            PollManager.getInstance().unregisterEventListener(eventListener)
            if (success) {
                // A copy is passed so later additions to devicesDiscovered cannot change the list
                // the caller received.
                listener.onAristonDiscoverDevices(devicesDiscovered.toList())
            } else {
                listener.onAristonDiscoverDevicesFailed(EPError(ERROR_DISCOVER_DEVICES_FAILED, ERROR_DISCOVER_DEVICES_FAILED))
            }
        }

        // Notifies completion after the delay, to allow proper initialization of the devices and gateway
        class TimeOut(private val eventListener: EventListener) : TimerTask() {
            override fun run() {
                // The success result is sent when the delay ends; a DiscoverFailedEvent arriving
                // during the delay still calls notify, so both callbacks can reach the listener.
                notify(true, eventListener)
            }
        }

        val eventListener = object : EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                // Both checks must pass: events for other gateways, including other Ariston ones,
                // arrive on the same poll and are ignored here.
                if (isAristonGateway(eventPoll.gatewayId) && aristonGatewayId == eventPoll.gatewayId) {
                    val eventName = eventPoll.eventName
                    when (eventName) {
                        "DiscoverCompleteEvent" -> {
                            // The callback depends on the timeDelayAfterDiscover.
                            if(timeDelayAfterDiscover > 0) {
                                // Delay of timeDelayAfterDiscover seconds between the discover process, and the callback, to allow proper initialization of the devices and gateway
                                Timer().schedule(TimeOut(this), 1000L * timeDelayAfterDiscover)
                            } else {
                                // A delay of zero or less reports at once, with whatever devices
                                // were created before the completion event.
                                notify(true, this)
                            }
                        }
                        "DiscoverFailedEvent" -> {
                            notify(false, this)
                        }
                    }
                }
            }

            override fun onEventReceived(event: Event) {}
        }

        // Register listener for newly created ariston devices
        DeviceManager.getInstance().registerListener(deviceListener)
        // Registered only after the request succeeds, so an event that arrived before this point
        // is not seen and no callback follows.
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**
     * Listener that receives the current Ariston gateways from the start discover gateways process.
     */
    interface AristonGatewaysListener {
        /**
         * Callback triggered when the Ariston gateways are discovered.
         * @param sites List of sites
         */
        fun onDiscoverGateways(sites: List<Plant>)

        /**
         * Called when an error occurred with the start discover gateways process.
         * @param error
         */
        fun onDiscoverGatewaysFailed(error: EPError)
    }

    /**
     * Handler to receive the current ExternalServiceToken of the retrieval process.
     */
    interface AristonTokenRetrievalListener {
        /**
         * Called with the current ExternalServiceToken.
         * @param token the retrieved ExternalServiceToken
         */
        fun onAristonTokenRetrieval(token: ExternalServiceToken)

        /**
         * Called when an error occurred during the token retrieval.
         * @param error
         */
        fun onAristonTokenRetrievalFailed(error: EPError)
    }

    /**
     * Handle to receive the new gatewayId after user discover action of Ariston Gateways.
     */
    interface AristonGatewayListener {
        /**
         * Callback triggered when the Gateway has been associated with the user's Ariston account.
         * @param gatewayId GatewayId of the associated Ariston Gateway
         */
        fun onDiscoverGateway(gatewayId: String)


        /**
         * Called when an error occurred with discover gateway for the given Ariston Gateway serial number.
         * @param error
         */
        fun onDiscoverGatewayFailed(error: EPError)
    }

    /**
     * Listener to receive the result of a discover Vaillant Devices request.
     */
    interface AristonDiscoverDevicesListener {
        /**
         * Callback triggered when Vaillant Devices have been discovered and are now attached.
         * @param devices the discovered devices
         */
        fun onAristonDiscoverDevices(devices: List<String>)

        /**
         * Called when an error occurred during the discover devices operation.
         * @param error
         */
        fun onAristonDiscoverDevicesFailed(error: EPError)
    }

    /**
     * Listener to receive the authentication Url of the authentication process.
     */
    interface AuthenticationUrlListener : EPListener {
        /**
         * Called with the authentication Url.
         * @param authenticationUrl the authentication Url
         */
        fun onAuthenticationUrl(authenticationUrl: String)

        /**
         * Called when an error occurred during the process of retrieving an authentication Url.
         * @param error
         */
        fun onAuthenticationUrlFailed(error: EPError)
    }

    /**
     * Listener to receive the result of an authenticate token request.
     */
    interface AuthenticationListener {
        /**
         * Called when the token is authenticated.
         */
        fun tokenAuthenticated()

        /**
         * Called when tokens failed to refresh.
         */
        fun tokenAuthenticationFailed(epError: EPError)
    }

}

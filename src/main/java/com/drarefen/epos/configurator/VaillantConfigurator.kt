package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.vaillant.EPVaillantProtocolRequest
import org.json.JSONException

/**
 * The [VaillantConfigurator] class is used to commission a Vaillant Gateway.
 */
object VaillantConfigurator : Configurator() {
    /**
     * used in case of failure while waiting for [DiscoverCompleteEvent] for discovering a gateway.
     */
    const val ERROR_DISCOVER_GATEWAY_FAILED = "DISCOVER_GATEWAY_FAILED"

    /**
     * used when a [DiscoverFailedEvent] is received while discovering devices on Vaillant Gateway.
     */
    const val ERROR_DISCOVER_DEVICES_FAILED = "DISCOVER_DEVICES_FAILED"

    /**
     * used when the discover request could not be created.
     * @see VaillantConfigurator.startDiscoverGateway
     * @see VaillantConfigurator.startDiscoverDevices
     */
    const val ERROR_INVALID_REQUEST = "INVALID_REQUEST"

    /**
     * used in case of calling [VaillantConfigurator.startDiscoverDevices] with an invalid gateway id.
     */
    const val ERROR_INVALID_VAILLANT_GATEWAY = "INVALID_VAILLANT_GATEWAY"

    /** Prefix used to generate the gateway id while adding a new vaillant gateway.*/
    const val GATEWAY_VAILLANT_PREFIX = "VAILLANT-"

    /**
     *
     * Start to discover a new gateway. In case of success callback will be called without error.
     * In case of failure callback will be called with an error.
     * @param serialNumber of the Vaillant gateway
     * @param listener start successful or not
     */
    @Throws(JSONException::class)
    fun startDiscoverGateway(
        serialNumber: String,
        listener: VaillantDiscoverGatewayListener
    ) {
        val transactionId = EPVaillantProtocolRequest.startVaillantDiscoverGateway(serialNumber)
        // -1 means the request could not be built; the listener gets INVALID_REQUEST and nothing
        // is sent.
        if (transactionId == -1) {
            listener.onVaillantDiscoverGateway(
                null,
                EPError(null, ERROR_INVALID_REQUEST)
            )
        }
        else {
            // Event listening starts only once the request succeeds; on a request error the
            // listener gets that error and no event listener is registered.
            transactionId.request({waitForVaillantDiscoverEventAndNotify(serialNumber, listener)}) { _, error -> listener.onVaillantDiscoverGateway(null, error) }
        }
    }

    /**
     *
     * Start to discover devices on a Vaillant Gateway. In case of success callback will be called without error.
     * In case of failure callback will be called with an error.
     *
     * @param gatewayId id of the gateway where to discover new devices
     * @param timeDelayAfterDiscover time delay in seconds to wait after [DiscoverCompleteEvent] before notify the listener, default value is 5 seconds
     * @param listener start successful or not
     */
    fun startDiscoverDevices(
        gatewayId: String,
        timeDelayAfterDiscover: Int = 5,
        listener: VaillantDiscoverDevicesListener
    ) {
        // Ids without the VAILLANT- prefix are rejected before any request is built.
        if (!isVaillantGateway(gatewayId)) {
            listener.onVaillantDiscoverDevices(
                null,
                EPError(null, ERROR_INVALID_VAILLANT_GATEWAY))
            return
        }
        val transactionId = EPVaillantProtocolRequest.startVaillantDiscoverDevices(gatewayId)
        if (transactionId == -1) {
            listener.onVaillantDiscoverDevices(
                null,
                EPError(null, ERROR_INVALID_REQUEST)
            )
        }
        else {
            // The delay and listener are passed on so the wait set up after a successful request
            // uses the caller's settings.
            transactionId.request({waitForVaillantDiscoverDevicesEventAndNotify(gatewayId, timeDelayAfterDiscover, listener) }){ _, error -> listener.onVaillantDiscoverDevices(null, error)}
        }
    }

    /**
     * Generate a Gateway ID from a Gateway Serial Number
     */
    private fun generateGatewayId(serialNumber: String): String {
        return "$GATEWAY_VAILLANT_PREFIX$serialNumber"
    }

    /**
     * Check if gateway ID is belonging to a vaillant gateway.
     */
    internal fun isVaillantGateway(gatewayId: String): Boolean {
        // A prefix check only: any id starting with VAILLANT- passes, including one with an empty
        // serial number.
        return gatewayId.startsWith(GATEWAY_VAILLANT_PREFIX)
    }

    /**
     * A listener that allows to determine the success of the vaillant gateway discovery.
     */
    interface VaillantDiscoverGatewayListener {
        /**
         * Method called after the discover command has been sent and depending on the response, an error may be returned.
         *
         * @param gatewayId id of the gateway discovered
         * @param error contains an error if the discover command failed
         */
        fun onVaillantDiscoverGateway(gatewayId: String?, error: EPError?)
    }

    /**
     * A listener that allows to determine the success of the vaillant devices discovery.
     */
    interface VaillantDiscoverDevicesListener {
        /**
         * Method called after the discover command has been sent and depending on the response, an error may be returned.
         *
         * @param devices list of device id
         * @param error contains an error if the discover command failed
         */
        fun onVaillantDiscoverDevices(devices: List<String>?, error: EPError?)
    }


    /**
     * Notify vaillant gateway discovery is done
     */
    private fun notifyGatewayDiscovered(
        serialNumber: String,
        listener: VaillantDiscoverGatewayListener,
        success: Boolean,
        eventListener: EventListener
    ) {
        // Unregistering first makes the callback fire once per discovery even if more discover
        // events follow.
        PollManager.getInstance().unregisterEventListener(eventListener)
        if (success) {
            // refresh gateway to get the new discovered gateway.
            GatewayManager.getInstance().initGateways()
            // The id is built from the serial number and not read from the event, so it always
            // carries the VAILLANT- prefix that isVaillantGateway checks.
            listener.onVaillantDiscoverGateway(
                generateGatewayId(serialNumber),null,)
        } else {
            listener.onVaillantDiscoverGateway(
                null,
                EPError(null, ERROR_DISCOVER_GATEWAY_FAILED)
            )
        }
    }

    /**
     * Subscribe to [com.drarefen.epos.events.DiscoverCompleteEvent] to know when discover vaillant gateway is done.
     */
    internal fun waitForVaillantDiscoverEventAndNotify(
        serialNumber: String,
        listener: VaillantDiscoverGatewayListener) {
        val eventListener = object : EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                // Unlike the devices flow, the gateway id of the event is not checked here, so the
                // first discover event from any gateway ends this wait.
                when (eventPoll.eventName) {
                    "DiscoverCompleteEvent" ->
                        notifyGatewayDiscovered(serialNumber, listener, true, this)
                    "DiscoverFailedEvent" ->
                        notifyGatewayDiscovered(serialNumber, listener, false, this)
                }
            }

            // Only the EventPoll overload is used; typed events are ignored.
            override fun onEventReceived(event: Event){}
        }
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**
     * Subscribe to [DiscoverCompleteEvent], [DiscoverFailedEvent] and [CreateDeviceEvent] events to know when discover vaillant devices is done.
     * @param timeDelayAfterDiscover time delay in seconds to wait after [DiscoverCompleteEvent] before notify the listener
     */
    internal fun waitForVaillantDiscoverDevicesEventAndNotify(
        vaillantGatewayId: String,
        timeDelayAfterDiscover: Int = 5,
        listener: VaillantDiscoverDevicesListener) {
        // Filled by deviceListener and read when discovery ends; only Vaillant device URLs are
        // kept, so devices created by other protocols during the wait are left out.
        val devicesDiscovered = ArrayList<String>()
        val deviceListener =  object :DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String){
                if (Protocol.isProtocol(deviceUrl, Protocol.VAILLANT)) {
                    devicesDiscovered.add(deviceUrl)
                }
            }
        }
        val eventListener = object : EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                // Events from other gateways are ignored, so a discovery running on a second
                // Vaillant gateway cannot end this one early.
                if(isVaillantGateway(eventPoll.gatewayId) && vaillantGatewayId == eventPoll.gatewayId ) {
                    when(eventPoll.eventName) {
                        "DiscoverCompleteEvent" -> {
                            if (timeDelayAfterDiscover > 0) {
                                // Handler() binds to the Looper of the thread delivering the
                                // event, so that thread must have a Looper or construction throws.
                                val handler = Handler()
                                // The delay lets CreateDeviceEvent notifications that arrive after
                                // DiscoverCompleteEvent still reach devicesDiscovered before the
                                // list is reported; with the default of 5 the wait is 5 * 1000 =
                                // 5000 ms.
                                handler.postDelayed({
                                    notifyDevicesDiscovered(deviceListener, listener, devicesDiscovered, true, this)
                                }, (timeDelayAfterDiscover * 1000).toLong())
                            } else {
                                notifyDevicesDiscovered(deviceListener, listener, devicesDiscovered, true, this)
                            }
                        }
                        "DiscoverFailedEvent" ->
                            notifyDevicesDiscovered(deviceListener, listener, devicesDiscovered, false, this)
                    }
                }
            }

            override fun onEventReceived(event: Event){}
        }
        // The device listener is registered first so devices created as soon as events start
        // flowing are not missed.
        DeviceManager.getInstance().registerListener(deviceListener)
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**
     * Notify vaillant devices discovery is done
     */
    private fun notifyDevicesDiscovered(deviceListener: DeviceManagerListener,
        listener: VaillantDiscoverDevicesListener,
        devices: List<String>,
        success: Boolean,
        eventListener: EventListener) {
        // Both listeners are removed before the callback, so a repeated DiscoverCompleteEvent or
        // DiscoverFailedEvent after this point no longer reaches this discovery.
        DeviceManager.getInstance().unregisterListener(deviceListener)
        PollManager.getInstance().unregisterEventListener(eventListener)
        if (success) {
            // A copy is handed out so later additions to devicesDiscovered cannot change the list
            // the caller received.
            listener.onVaillantDiscoverDevices(devices.toList(), null)
        } else {
            listener.onVaillantDiscoverDevices(null, EPError(null, ERROR_DISCOVER_DEVICES_FAILED))
        }
    }
}

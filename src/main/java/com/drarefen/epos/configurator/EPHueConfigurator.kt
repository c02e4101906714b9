package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequestManager

/**
 * This class can be used to create a Philips Hue Bridge or start a discovery procedure.
 *
 */
@Suppress("unused")
class EPHueConfigurator : Configurator(), EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Called by the EPHueConfigurator for every Lan discover step.
     */
    interface LanDiscoverListener {
        /**
         * Called on success of the Lan discovery.
         *
         * @param deviceUrl List of discovered device urls
         */
        fun onSuccess(deviceUrl: List<String>)

        /**
         * Called on failure of the Lan discovery.
         *
         * @param error A error description message
         */
        fun onFail(error: String)
    }

    /**
     * Called by the EPHueConfigurator for every Bridge creation step.
     */
    interface CreateBridgeListener {
        /**
         * Called on success of the Bridge creation.
         */
        fun onSuccess()

        /**
         * Called on failure of the Bridge creation.
         *
         * @param error The description of the error that occurred.
         */
        fun onFail(error : String?)
    }

    /**
     * Called by the EPHueConfigurator for every Hue device Discovery step.
     */
    interface DiscoverHueDevicesListener {
        /**
         * Called on success of the Hue devices discovery.
         *
         * @param devices List of discovered device urls
         */
        fun onSuccess(devices: List<String>)

        /**
         * Called on failure of the Hue devices discovery.
         *
         * @param error The description of the error that occurred.
         */
        fun onFail(error : String?)
    }

    /**
     * Only one operation is tracked at a time. Starting a new one overwrites this state, and
     * callbacks route events and errors by the current value.
     */
    private enum class Operations {
        LAN_DISCOVER,
        CREATE_BRIDGE,
        DISCOVER_DEVICES,
        DEFAULT
    }

    /**
     * Holds the shared instance, so every caller shares the same operation state and listener
     * slots.
     */
    companion object {

        /**
         * Timeout constant used in the LAN discovery operation
         */
        const val TIMEOUT_LAN_DISCOVER = 25*1000L

        /**
         * Error constant when a operation is in time out
         */
        const val ERROR_TIME_OUT = "TIME_OUT"

        /**
         * Returns the singleton instance of the EPHueConfigurator.
         * This instance has to be used to call the different configurator operations.
         *
         * @return The singleton instance of the EPHueConfigurator
         */
        val instance: EPHueConfigurator by lazy { EPHueConfigurator() }
    }

    /**
     * List to store all discovered devices
     */
    private val discoveredDevices: MutableList<String> by lazy { mutableListOf() }

    /**
     * List to store discovered bridges
     */
    private val discoveredBridges: MutableList<String> by lazy { mutableListOf() }

    /**
     * Registered listener for a Lan discover operations
     */
    private var listenerLanDiscover: LanDiscoverListener? = null

    /**
     * Registered listener for a Bridge creation operations
     */
    private var listenerCreateBridge : CreateBridgeListener?= null

    /**
     * Registered listener for a Hue devices discovery operations
     */
    private var listenerDiscoverDevice : DiscoverHueDevicesListener? = null

    /**
     * Stores the current operation of the configurator
     */
    private var operation = Operations.DEFAULT

    /**
     * Stores the current reqId of the last request
     */
    private var reqId = -1

    /**
     * The handler used to trigger the postDelayed for the operation time out check
     */
    private val mHandler: Handler by lazy { Handler() }

    /**
     * Public function used to start a Lan discover operation
     *
     * @param gatewayId The gateway id to discover Hue devices on
     * @param listener The registered listener for the Lan discover operation
     */
    fun startLanDiscover(gatewayId : String, listener: LanDiscoverListener?) {
        // Lan and Hue bridge discovery share the LAN_DISCOVER state and the same listener slot, so
        // events from either one complete whichever of them is running.
        listenerLanDiscover = listener
        operation = Operations.LAN_DISCOVER

        discoveredBridges.clear()

        // add a post delayed operation to timeout the discover
        mHandler.postDelayed({
            // This check keeps a timeout that fires after the operation has already finished, or
            // after a different operation has started, from reporting a failure.
            if (operation == Operations.LAN_DISCOVER) {
                listenerLanDiscover?.onFail(ERROR_TIME_OUT)
                clearCurrentOperation()
            }
        }, TIMEOUT_LAN_DISCOVER)

        // Listeners are registered before the request is sent, so an event or error that arrives
        // immediately is not missed.
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        // The returned id is stored so that onRequestComplete and onRequestError only react to
        // this request.
        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager
                .startLANDiscovery(gatewayId, "upnp")

    }

    /**
     * Public function used to start a Hue Bridge discover via Lan
     *
     * @param gatewayId The gateway id to discover Hue devices on
     * @param listener The registered listener for the Lan discover operation
     */
    fun startHueBridgeDiscover(gatewayId : String, listener: LanDiscoverListener?) {
        listenerLanDiscover = listener
        operation = Operations.LAN_DISCOVER

        discoveredBridges.clear()

        // add a post delayed operation to timeout the discover
        mHandler.postDelayed({
            if (operation == Operations.LAN_DISCOVER) {
                listenerLanDiscover?.onFail(ERROR_TIME_OUT)
                clearCurrentOperation()
            }
        }, TIMEOUT_LAN_DISCOVER)

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager
                .startHueBridgeDiscover(gatewayId)
    }

    /**
     * Public function used to create a Bridge.
     *
     * @param bridgeDeviceUrl The url of the bridge device to use for the creation
     * @param gatewayId The id of the gateway that hosts the bridge
     * @param listener The registered listener for the bridge creation operation
     */
    fun startCreateBridge(bridgeDeviceUrl : String, gatewayId : String, listener : CreateBridgeListener?) {
        // Unlike the discovery methods, this one posts no timeout. Completion depends entirely on
        // the execution callbacks or a network error.
        operation = Operations.CREATE_BRIDGE
        listenerCreateBridge = listener

        // The bridge address is taken from the fourth "/" segment of the url. An empty string is
        // sent when the url has fewer segments.
        val deviceAddress = getDeviceAddress(bridgeDeviceUrl)

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager
                .startCreateHueBridgeUser(gatewayId, deviceAddress)

        // The execution id is tied to the request id, and the listener below is scoped to that
        // execution.
        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
            override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?,
                                           failedCommands: MutableList<FailedCommand>?, error: EPError?) {
                listenerCreateBridge?.onFail(failure)
                clearCurrentOperation()
                // Unregistering happens inside the callback so the anonymous listener is released
                // once a terminal state is reached.
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                listenerCreateBridge?.onSuccess()
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {
                // nothing to see here
            }

        }, executionId)
    }

    /**
     * Public function used to discover Hue devices.
     *
     * @param bridgeDeviceUrl The url of the bridge device to use for the discovery
     * @param gatewayId The id of the gateway that hosts the bridge
     * @param listener The registered listener for the Hue devices discover operation
     */
    fun startDiscoverDevices(bridgeDeviceUrl: String, gatewayId : String, listener: DiscoverHueDevicesListener) {
        listenerDiscoverDevice = listener
        // Devices found from here on are collected by onEventReceived until the execution
        // completes.
        operation = Operations.DISCOVER_DEVICES

        val deviceAddress = getDeviceAddress(bridgeDeviceUrl)

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager
                .startDiscoverHueBridgeConfiguration(gatewayId, deviceAddress)

        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
            override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?,
                                           failedCommands: MutableList<FailedCommand>?, error: EPError?) {
                listenerDiscoverDevice?.onFail(failure)
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                // The same device url can be reported more than once, so duplicates are removed
                // before the list is handed to the caller.
                listenerDiscoverDevice?.onSuccess(discoveredDevices.distinct())
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {
                // nothing to see here
            }

        }, executionId)
    }

    /**
     * Every terminal path ends here. It cancels all pending timeouts on the handler, detaches from
     * polling and requests, and resets the state to DEFAULT.
     */
    private fun clearCurrentOperation() {
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)

        // keep the finished operation to release its listener
        val previousOperation = operation
        // Resetting the id to -1 makes late request callbacks fail the reqId check.
        reqId = -1
        operation = Operations.DEFAULT
        discoveredDevices.clear()
        discoveredBridges.clear()
        // Only the listener of the operation that just ended is released. Listeners stored for
        // other operations stay set.
        when(previousOperation) {
            Operations.LAN_DISCOVER ->  listenerLanDiscover = null
            Operations.CREATE_BRIDGE -> listenerCreateBridge = null
            Operations.DISCOVER_DEVICES -> listenerDiscoverDevice = null
            else -> {}
        }
    }

    private fun getDeviceAddress(deviceUrl : String) : String {
        val parts = deviceUrl.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (parts.isNotEmpty() && parts.size > 3) parts[3].split("#")[0] else ""
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when(operation) {
            Operations.LAN_DISCOVER -> {
                // Only Hue device creations are counted as discovered bridges. Any other created
                // device is ignored.
                if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                    discoveredBridges.add(eventPoll.deviceUrl)
                } else if (eventPoll.eventName == "UPNPDiscoverCompleteEvent" || eventPoll.eventName == "GatewaySynchronizationEndedEvent") {
                    listenerLanDiscover?.onSuccess(discoveredBridges.distinct())
                    clearCurrentOperation()
                }
            }
            // Events here only collect devices. The execution callback decides when the operation
            // has finished.
            Operations.DISCOVER_DEVICES -> {
                if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                    discoveredDevices.add(eventPoll.deviceUrl)
                }
            }
            else -> {}
        }
    }

    override fun onRequestStarted(requestId: Int, path: String?) {

    }

    override fun onRequestComplete(requestId: Int, content: ByteArray?,
                                   path: String?, headers: MutableMap<String, String>?) {
        if (reqId == requestId) {
            when(operation) {
                // Once the request is accepted, discovery waits for poll events. It stops
                // listening for request results, but the event listener and the timeout stay
                // active.
                Operations.LAN_DISCOVER -> EPRequestManager.getInstance().unregisterListener(this)
                else -> {}
            }
        }
    }

    /**
     * A network error on the tracked request fails whichever operation is running and clears it.
     */
    override fun onRequestError(eposError: EposError.Network) {
        if (reqId == eposError.requestId) {
            when(operation) {
                Operations.LAN_DISCOVER -> {
                    listenerLanDiscover?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                Operations.CREATE_BRIDGE -> {
                    listenerCreateBridge?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                Operations.DISCOVER_DEVICES -> {
                    listenerDiscoverDevice?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                else -> {}
            }
        }
    }

    /**
     *  Override of EventListener method
     */
    override fun onEventReceived(event: Event) {

    }
}

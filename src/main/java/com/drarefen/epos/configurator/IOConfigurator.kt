/*
 * Runs IO discoveries and system-key operations as gateway executions. Each one asks
 * EPIOProtocolStore for a request id, turns it into an execution id through ExecutionManager, and
 * lets followExecution report the end. While a discovery runs, polled events are watched and the
 * URLs of newly created IO devices are collected. The discovery then reports that collection, or
 * NO_DEVICE_FOUND when it is empty. clear resets this listening state and is called at both ends
 * of every discovery.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener
import com.drarefen.epos.listeners.IOConfiguratorGenerateKeyListener
import com.drarefen.epos.listeners.IOConfiguratorPairingListener
import com.drarefen.epos.listeners.IOConfiguratorRCMListener
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore

/**
 * IO discoveries (actuators, with a one-way remote, sensors) and the operations on the IO system
 * key of the gateway. Each one is an execution on the gateway; the listener hears of its end.
 * A discovery gives the IO devices created while it ran, and fails when there is none.
 */
class IOConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: IOConfigurator by lazy { IOConfigurator() }

        @JvmStatic
        fun getInstance(): IOConfigurator = sharedInstance

        /**
         * The failure type passed to onIODiscoverFail when a discovery completes without
         * collecting any device.
         */
        const val ERROR_NO_DEVICE_FOUND = "NO_DEVICE_FOUND"
    }

    /** URLs of the IO devices created during the discovery in progress. */
    private val discovered = mutableListOf<String>()

    /**
     * Collects the URL of every IO-protocol device whose DeviceCreatedEvent arrives while this
     * listener is registered, whatever caused the creation. Other events and other protocols are
     * skipped.
     */
    private val creationListener = object : EventListener {
        override fun onEventReceived(eventPoll: EventPoll) {
            if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.IO)) {
                discovered.add(eventPoll.deviceUrl)
            }
        }

        override fun onEventReceived(event: Event) {}
    }

    override fun initialize() {}

    /**
     * discover also calls this at its start and at both of its ends. That way a listener left over
     * from an earlier discovery is removed and its URLs are dropped.
     */
    override fun clear() {
        PollManager.getInstance().unregisterEventListener(creationListener)
        discovered.clear()
    }

    /**
     * The three discoveries differ only in the request EPIOProtocolStore starts. Collecting and
     * reporting are shared in discover.
     */
    fun startIODiscover(gatewayId: String, listener: IOConfiguratorDiscoverListener?) =
        discover(EPIOProtocolStore.startIODiscover(gatewayId), listener)

    fun startIODiscoverUsingOneWayRemoteController(gatewayId: String, listener: IOConfiguratorDiscoverListener?) =
        discover(EPIOProtocolStore.startDiscoverActuatorsUsingOneWayRemoteController(gatewayId), listener)

    fun startIOSensorDiscover(gatewayId: String, listener: IOConfiguratorDiscoverListener?) =
        discover(EPIOProtocolStore.startDiscoverSensors(gatewayId), listener)

    /**
     * Sends the system key of the gateway to a device put in remote configuration mode.
     */
    fun startIOSendTransferKey(gatewayId: String, listener: IOConfiguratorRCMListener?) {
        val requestId = EPIOProtocolStore.startIOSendTransferKey(gatewayId)
        // The key operations collect no devices. They only map the end of the execution to the
        // listener's success or error call, passing the failure type on as it is.
        followExecution(ExecutionManager.getInstance().applyGenericOperation(requestId),
            { listener?.onOpenRCMSuccess() }, { listener?.onOpenRCMError(it) })
    }

    /**
     * Takes the system key a device transfers and, with [propagate], gives it to the devices.
     */
    fun startPropagateTransferKey(gatewayId: String, saveMasterNode: Boolean, propagate: Boolean,
                                  listener: IOConfiguratorPairingListener?) {
        val requestId = EPIOProtocolStore.startPropagateTransferKey(gatewayId, saveMasterNode, propagate)
        followExecution(ExecutionManager.getInstance().applyGenericOperation(requestId),
            { listener?.onPropagateTransferKeySuccess() }, { listener?.onPropagateTransferKeyFail(it) })
    }

    /**
     * Generates a new system key and gives it to the devices.
     */
    fun startGenerateKeyAndPropagate(gatewayId: String, listener: IOConfiguratorGenerateKeyListener?) {
        val requestId = EPIOProtocolStore.startChangeAndPropagateTransferKey(gatewayId)
        followExecution(ExecutionManager.getInstance().applyGenericOperation(requestId),
            { listener?.onGenerateKeySuccess() }, { listener?.onGenerateKeyFailed(it) })
    }

    private fun discover(requestId: Int, listener: IOConfiguratorDiscoverListener?) {
        // Resets before registering, so URLs collected for an earlier discovery never leak into
        // this one.
        clear()
        // Registered before the execution is started, so creation events that arrive early are not
        // missed.
        PollManager.getInstance().registerEventListener(creationListener)
        followExecution(ExecutionManager.getInstance().applyGenericOperation(requestId), {
            // distinct builds a new list; for example, [u1, u2, u1] gives [u1, u2]. It is taken
            // before clear() empties the shared list, so the result survives the reset.
            val devices = discovered.distinct()
            // The reset happens before the listener is told, so a listener that starts a new
            // discovery from its callback finds fresh state.
            clear()
            if (devices.isEmpty()) listener?.onIODiscoverFail(ERROR_NO_DEVICE_FOUND) else listener?.onIODiscoverSuccess(devices)
        }, {
            // On failure, the devices collected so far are dropped and only the failure type is
            // reported.
            clear()
            listener?.onIODiscoverFail(it)
        })
    }
}

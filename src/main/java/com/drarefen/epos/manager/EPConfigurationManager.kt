package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.models.Service

/**
 * Keeps per-gateway protocol availability in step with poll events; the maps are keyed by gateway
 * id and reset by both initialize and clear.
 */
class EPConfigurationManager private constructor() : EPOSManager, EventListener {
    val listService = mutableListOf<Service>()
    val listAvailableProtocol = mutableMapOf<String, MutableList<Protocol>>()
    val listActiveProtocol = mutableMapOf<String, MutableList<Protocol>>()

    private val listeners = mutableListOf<Listener>()

    /**
     * Returns an empty list for an unknown gateway without creating an entry for it.
     */
    fun getAvailableProtocolsForGateway(gateway: String): List<Protocol> =
        listAvailableProtocol[gateway] ?: emptyList()

    fun getActiveProtocolsForGateway(gateway: String): List<Protocol> =
        listActiveProtocol[gateway] ?: emptyList()

    /**
     * Registers a listener.
     *
     * @param listener the listener to register
     */
    fun registerListener(listener: Listener) {
        // Prevents the same listener from being notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Unregisters a listener.
     *
     * @param listener the listener to unregister
     */
    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Tells all listeners that a protocol became available.
     *
     * @param protocol the protocol that became available
     */
    private fun notifyAvailable(protocol: Protocol) {
        // Iterating over a copy lets a listener register or unregister from inside its callback
        // without a concurrent modification error.
        for (listener in listeners.toList()) {
            listener.onProtocolAvailable(protocol)
        }
    }

    /**
     * Tells all listeners that a protocol became unavailable.
     *
     * @param protocol the protocol that became unavailable
     */
    private fun notifyUnvailable(protocol: Protocol) {
        for (listener in listeners.toList()) {
            listener.onProtocolUnavailable(protocol)
        }
    }

    override fun initialize() {
        listActiveProtocol.clear()
        listAvailableProtocol.clear()
        listService.clear()
        // Listeners registered before initialize are dropped, so callers must register after it.
        listeners.clear()
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        listActiveProtocol.clear()
        listAvailableProtocol.clear()
        listService.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when(eventPoll.eventName) {
            "DeviceProtocolUnavailableEvent" -> {
                // getOrPut leaves an empty list for a gateway even when an unavailable event
                // arrives for a protocol that was never listed.
                val list = listAvailableProtocol.getOrPut(eventPoll.gatewayId) { mutableListOf() }

                // Protocols match by id only, so at most one entry per id is removed.
                list.indexOfFirst {
                    it.id == eventPoll.protocolType.id
                }.takeIf { it != -1 }?.let {
                    notifyUnvailable(list.removeAt(it))
                }
            }

            "DeviceProtocolAvailableEvent" -> {
                val list = listAvailableProtocol.getOrPut(eventPoll.gatewayId) { mutableListOf() }

                // Availability is deduplicated by id, so a repeated available event leaves the
                // list unchanged.
                if (!list.any { it.id == eventPoll.protocolType.id }) {
                    list.add(eventPoll.protocolType)
                    notifyAvailable(eventPoll.protocolType)
                }
            }
        }
    }

    override fun onEventReceived(event: Event) { }

    /**
     * Receives protocol availability changes.
     *
     */
    interface Listener {
        /**
         * This method is called when a Protocol has been declared available.
         */
        fun onProtocolAvailable(protocol: Protocol)
        /**
         * This method is called when a Protocol has been declared unavailable.
         */
        fun onProtocolUnavailable(protocol: Protocol)
    }
    companion object {
        @JvmStatic
        @Volatile
        private var INSTANCE: EPConfigurationManager? = null

        @JvmStatic
        val instance: EPConfigurationManager
            get() {
                // Double-checked locking: the volatile read skips the lock once the instance
                // exists, and the second check inside the lock stops two threads from each
                // creating one.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: EPConfigurationManager().also {
                        INSTANCE = it
                    }
                }
            }
    }
}

/*
 * The RTD variant of RTGenericConfigurator. It supplies the protocol, its own channel request and
 * a single listener, and forwards each notify hook to the matching listener call.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.RTDDeviceType
import com.drarefen.epos.listeners.RTDConfiguratorListener
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Adds (pairs) RTD alarm devices; see [RTGenericConfigurator]. The listener of the last add hears
 * of its steps.
 */
class RTDConfigurator private constructor() : RTGenericConfigurator() {

    companion object {
        private val sharedInstance: RTDConfigurator by lazy { RTDConfigurator() }

        @JvmStatic
        fun getInstance(): RTDConfigurator = sharedInstance
    }

    private var listener: RTDConfiguratorListener? = null

    override val protocol: Protocol = Protocol.RTD

    /** The answer names the free channel under "deviceAddress". */
    override fun startGetChannel(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtd", "channel")
            .send()

    override fun clear() {
        // super.clear() runs first, so the listener is dropped together with the pending creation
        // and the created device.
        super.clear()
        listener = null
    }

    fun addRTDDevice(gatewayId: String, type: RTDDeviceType, label: String, listener: RTDConfiguratorListener?) {
        addDevice(gatewayId, type.toString(), label)
        // The listener is set after addDevice because addDevice starts with clear(), which nulls
        // it. Setting it first would lose it.
        this.listener = listener
    }

    override fun notifyDeviceCreated(device: Device) {
        // Each hook does nothing when no listener is set, for instance after clear().
        listener?.onRTDDeviceCreated(device)
    }

    override fun notifyReadyToAssociate() {
        listener?.onRTDDeviceReadyToAssociate(this)
    }

    override fun notifyReadyToDelete(device: Device) {
        listener?.onRTDDeviceReadyToDelete(device)
    }

    override fun notifyError(error: String?) {
        listener?.onRTDError(error)
    }
}

/*
 * The RTS variant of RTGenericConfigurator, which can also start unpairing before a deletion and
 * give an existing device a new type. It supplies the protocol and the channel request, keeps one
 * listener for the latest operation, and forwards each notify hook to that listener.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.RTSDeviceType
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.RTConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.rts.EPRTSProtocolRequest
import com.drarefen.epos.provider.device.EPDeviceRequest

/**
 * Adds (pairs) and prepares the deletion (unpairs) of RTS devices; see [RTGenericConfigurator].
 * The listener of the last operation hears of its steps.
 */
class RTSConfigurator private constructor() : RTGenericConfigurator() {

    companion object {
        private val sharedInstance: RTSConfigurator by lazy { RTSConfigurator() }

        @JvmStatic
        fun getInstance(): RTSConfigurator = sharedInstance
    }

    private var listener: RTConfiguratorListener? = null

    override val protocol: Protocol = Protocol.RTS

    /**
     * The request id comes from EPRTSProtocolRequest. Its answer must satisfy JSONChannelIdParser,
     * as addDevice requires.
     */
    override fun startGetChannel(gatewayId: String): Int = EPRTSProtocolRequest.getRTSChannel(gatewayId)

    override fun clear() {
        super.clear()
        listener = null
    }

    fun addRTSDevice(gatewayId: String, type: RTSDeviceType, label: String, listener: RTConfiguratorListener?) {
        addDevice(gatewayId, type.toString(), label)
        // Set after addDevice because addDevice begins with clear(), which nulls the listener.
        this.listener = listener
    }

    fun prepareDeviceToDelete(device: Device, listener: RTConfiguratorListener?) {
        // Set before prepareToDelete, which does not clear, so the listener is in place when the
        // prog execution ends.
        this.listener = listener
        prepareToDelete(device)
    }

    /**
     * Gives an RTS device of the setup (an unknown one, say) that type; the device manager then
     * tells its listeners of the updated device.
     */
    fun updateDevice(device: Device, type: RTSDeviceType) {
        // Only a successful update reloads the setup, and this configurator's listener is not told
        // either way.
        EPDeviceRequest.startUpdateDevice(device.deviceUrl, type.toString()).request(success = {
            DeviceManager.getInstance().reloadSetupDevices()
        })
    }

    override fun notifyDeviceCreated(device: Device) {
        listener?.onRTDeviceCreated(device)
    }

    override fun notifyReadyToAssociate() {
        listener?.onRTDeviceReadyToAssociate(this)
    }

    override fun notifyReadyToDelete(device: Device) {
        listener?.onRTDeviceReadyToDelete(device)
    }

    override fun notifyError(error: String?) {
        listener?.onRTError(error)
    }
}

/*
 * Wraps the bridge and device discovery of EPHueConfigurator behind one listener interface. Both
 * entry points hand their result to notify. notify turns an empty list, and therefore every
 * failure, into onHueConfiguratorFailed, and any non-empty list into onHueConfiguratorSuccess.
 */
package com.drarefen.epos.configurator

/**
 * The Hue steps of the add-device flow, done by [EPHueConfigurator]: find a Hue bridge on the
 * gateway's network, then the lights the bridge knows. Finding none is a failure.
 */
class HueConfigurator private constructor() {

    interface HueConfiguratorListener {
        /**
         * @param devices URLs of the bridges or lights found.
         */
        fun onHueConfiguratorSuccess(hueConfigurator: HueConfigurator, devices: List<String>)

        fun onHueConfiguratorFailed(hueConfigurator: HueConfigurator)
    }

    companion object {
        private val sharedInstance: HueConfigurator by lazy { HueConfigurator() }

        @JvmStatic
        fun getInstance(): HueConfigurator = sharedInstance
    }

    fun startHueDiscoverWithListener(gatewayId: String, listener: HueConfiguratorListener?) {
        EPHueConfigurator.instance.startHueBridgeDiscover(gatewayId, object : EPHueConfigurator.LanDiscoverListener {
            override fun onSuccess(deviceUrl: List<String>) = notify(listener, deviceUrl)

            // A failure becomes an empty list, so the listener hears the same
            // onHueConfiguratorFailed as it would for a search that found nothing.
            override fun onFail(error: String) = notify(listener, emptyList())
        })
    }

    /**
     * @param bridgeAddress the address of the bridge, last part of its URL "hue://{gatewayId}/{address}".
     */
    fun discoverHueDevices(gatewayId: String, bridgeAddress: String?, listener: HueConfiguratorListener?) {
        EPHueConfigurator.instance.startDiscoverDevices("hue://$gatewayId/$bridgeAddress", gatewayId,
            object : EPHueConfigurator.DiscoverHueDevicesListener {
                override fun onSuccess(devices: List<String>) = notify(listener, devices)

                override fun onFail(error: String?) = notify(listener, emptyList())
            })
    }

    private fun notify(listener: HueConfiguratorListener?, devices: List<String>) {
        // With a null listener, both branches do nothing. A non-empty list is passed to the
        // listener unchanged.
        if (devices.isEmpty()) listener?.onHueConfiguratorFailed(this)
        else listener?.onHueConfiguratorSuccess(this, devices)
    }
}

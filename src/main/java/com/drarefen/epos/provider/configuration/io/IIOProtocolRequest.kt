package com.drarefen.epos.provider.configuration.io

import org.json.JSONException

/**
 * Request to ePOS related to IO protocol configuration.
 */
interface IIOProtocolRequest {
    /** Tells ePOS to associate transfer key to new master node. */
    fun startChangeAndPropagateTransferKey(
        gatewayId: String
    ): Int = -1

    /**
     * Tells ePOS to discover all possible IO actuators.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startDiscoverActuators(gatewayId: String): Int = -1

    /**
     * Tells ePOS to discover IO actuators using a one-way remote controller.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startDiscoverActuatorsUsingOneWayRemoteController(
        gatewayId: String
    ): Int = -1

    /**
     * Initiate discovery of new pulse sensor.
     *
     * @param gatewayId Gateway to work with.
     * @param category Sensor category.
     * @param scaleFactor Scale factor of the pulse value.
     */
    fun startDiscoverPulseSensor(
        gatewayId: String,
        category: Int,
        scaleFactor: Int
    ): Int = -1

    /**
     * Tell ePOS to associate gas pulse sensor.
     *
     * @param gatewayId Gateway to work with.
     * @param deviceAddress Address of sensor.
     * @param usedForCooking Is sensor used in cooking.
     * @param usedForDHW Is sensor used in DHW production.
     * @param peopleCount How many people for DHW.
     */
    @Throws(JSONException::class)
    fun startDiscoverPulseSensorGas(
        gatewayId: String,
        deviceAddress: String,
        usedForCooking: Boolean,
        usedForDHW: Boolean,
        peopleCount: Int
    ): Int = -1

    /**
     * Tell ePOS to associate new sensors.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startDiscoverSensors(gatewayId: String): Int = -1

    /**
     * Tell ePOS to associate new sensors.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startDiscoverSensorsSimple(
        gatewayId: String
    ): Int = -1

    /**
     * Associate new IO actuator to ePOS.
     * @param gatewayId Gateway to work with.
     */
    fun startIODiscover(gatewayId: String): Int = -1

    /**
     * Tells ePOS to discover IO devices within the system.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startIODiscoverInSystem(gatewayId: String): Int = -1

    /**
     * Tells ePOS to accept IO device associations also in 'one way association' more, i.e. those devices that
     * can only send (e.g. temperatures, switches etc.) and not receive.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startIODiscoverOneWay(gatewayId: String): Int = -1

    /**
     * Tells ePOS to associate Lorvivik module.
     *
     * @param gatewayId Gateway to work with.
     */
    fun startIODiscoverLorvivik(gatewayId: String): Int = -1

    /**
     * Tell ePOS to initialize new IO keys.
     * @param gatewayId Gateway to work with.
     */
    fun startIOInit(gatewayId: String): Int = -1

    /**
     * Send new IO key from master node to all devices.
     * @param gatewayId Gateway to work with.
     */
    fun startIOSendTransferKey(gatewayId: String): Int = -1

    /**
     * Tell ePOS to forget about IO sensor.
     *
     * @param deviceUrl Device to work with.
     * @param gatewayId Gateway to work with.
     */
    fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int = -1

    /**
     * Opens the device in RCM.
     *
     * @param gatewayId Gateway to work with.
     * @param deviceAddress Device address to work with.
     */
    fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int = -1

    /**
     * Tells ePOS if RF1 device must save new master node or not.
     *
     * @param gatewayId Gateway to work with.
     * @param saveMasterNode Should new master node be saved.
     * @param propagate Set to true if slave transfer keys should be synced.
     */
    fun startPropagateTransferKey(
        gatewayId: String,
        saveMasterNode: Boolean,
        propagate: Boolean
    ): Int = -1

    /**
     * Tell ePOS to revert back to IO transfer key that was current before with call [startTransferKey].
     * @param gatewayId Gateway to work with.
     */
    fun startRevertToCurrentKey(gatewayId: String): Int = -1

    /**
     * Send new transfer keys to new IO devices.
     *
     * @param gatewayId Gateway to work with.
     * @param ioActuatorDevices List of device URLs, those devices that new IO key is set to.
     */
    fun startSendIOKeyToDevices(
        gatewayId: String,
        ioActuatorDevices: List<String>?
    ): Int = -1

    /** Sends the system table to the given controller. */
    @Throws(JSONException::class)
    fun startSendSystemTable(
        gatewayId: String,
        controllerAddress: String
    ): Int = -1

    /** Sends the system table of the given devices to the given controller. */
    fun startSendSystemTable(
        urls: List<String>,
        gatewayId: String,
        controllerAddress: String
    ): Int = -1

    /**
     * Sets the configuration state of one or more IO actuators.
     *
     * @param gatewayId Gateway to work with.
     * @param actuatorAddresses List of actuator addresses.
     * @param searchForController If set to true, configuration is also searching for matching device.
     * @param state State to set.
     */
    fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String>,
        searchForController: Boolean,
        state: Int
    ): Int = -1

    /** Tells ePOS to start new secondary transfer key and if it is distributed to all devices. */
    fun startTransferKey(
        gatewayId: String,
        propagate: Boolean
    ): Int = -1
}

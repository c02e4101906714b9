package com.drarefen.epos.configurator

import android.util.Base64
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.GroupConfiguration
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.utils.Hex
import java.io.ByteArrayInputStream

object ZigbeeGroupConfigurator {

    /**
     * This method is used to create a new zigbee group in the package using gateway
     * It is asynchronous. It gets the URLs of the newly created devices as a parameter in the callback function after creation
     *
     * @param gatewayId URL of the gateway device. Example, 'io://1234-5678-1234/4004-1151-0520'
     * @param groupLabel Zigbee group label. Example, 'MyGroupName'
     * @param controllable Zigbee virtual device type. Example, "Light"
     * @param callback function to call after the group is created
     */
    fun createGroupWithGateway(
        gatewayId: String,
        groupLabel: String,
        controllable: String,
        callback: (List<String>) -> Unit
    ) {
        val reqId = EPOSAgent.eposRequestManagerFactory.requestManager.startCreateGroup(
            gatewayId,
            Protocol.ZIGBEE.id.toString(),
            groupLabel,
            controllable
        )

        reqId.parseResult { deviceUrls ->
            if (deviceUrls.isNotEmpty()) {
                // Only a URL ending in "#1" is waited for. If none exists, the callback runs
                // immediately with the URLs already returned.
                val lightDevice = deviceUrls.firstOrNull { it.endsWith("#1") } ?: ""
                // The boolean passed to the created-event callback is ignored, and the full URL
                // list is always delivered.
                lightDevice.takeIf { it.isNotEmpty() }.listenToCreatedEvent { callback(deviceUrls) }

            } else {
                // An empty result, including a failed request, is passed straight through.
                callback(deviceUrls)
            }
        }
    }

     /**
     * The addDeviceInGroup method is used to add a list of device URLs to a group
     * It is asynchronous. It returns a boolean to indicate the end of the process
     *
     * @param groupConfigurationDeviceUrl URL of the group configuration device. Example, io://1234-5678-1234/4004-1151-0520
     * @param devices URLs of the devices that will belong to the group. Example, ["ZIGBEE://0000000000000001/1","ZIGBEE://0000000000000001/2"]
     * @param label Zigbee Addressing mode
     * @param callback function to call after the devices are added to the group
     */
     fun addDeviceInGroup(
         groupConfigurationDeviceUrl: String,
         devices: List<String>,
         label: String?,
         callback: (Boolean) -> Unit
     ) {
         val groupConfiguration = getGroupConfiguration(groupConfigurationDeviceUrl)
         val executionUUID = groupConfiguration?.applyAddNodeEntry(devices, label)

         // A null UUID means either no group configuration was found or the command was not
         // applied. Both cases report false without waiting.
         if (executionUUID == null) {
             callback(false)
         } else {
             executionUUID.listenToExecution(callback)
         }
     }


    /**
     * The deleteNodeEntry method is used to delete a list of entries from a group
     * It is asynchronous. It returns a boolean to indicate the end of the process
     *
     * @param groupConfigurationDeviceUrl URL of the group configuration device. Example, io://1234-5678-1234/4004-1151-0520
     * @param entries URLs of the devices to remove from the group. Example, ["ZIGBEE://0000000000000001/1","ZIGBEE://0000000000000001/2"]
     * @param label Zigbee Addressing mode
     * @param callback function to call after the devices are deleted from the group
     */
     fun deleteNodeEntry(
         groupConfigurationDeviceUrl: String,
         entries: List<String>,
         label: String?,
         callback: (Boolean) -> Unit
     ) {
         val groupConfiguration = getGroupConfiguration(groupConfigurationDeviceUrl)
         val executionUUID = groupConfiguration?.applyDeleteNodeEntry(entries, label)

         // A null UUID here is handled the same way as in addDeviceInGroup.
         if (executionUUID == null) {
             callback(false)
         } else {
             executionUUID.listenToExecution(callback)
         }
     }

    /**
     * The deleteAllEntries deletes all the entries in the group
     *
     * @param groupConfigurationDeviceUrl URL of the group configuration device. Example, io://1234-5678-1234/4004-1151-0520
     * @param label Label
     * @param callback function to call after the  entries are deleted from the groups
     */
     fun deleteAllEntries(groupConfigurationDeviceUrl: String, label: String?, callback: (Boolean) -> Unit) {
         val groupConfiguration = getGroupConfiguration(groupConfigurationDeviceUrl)
         val executionUUID = groupConfiguration?.applyDeleteAllEntries(label)

         // A null UUID here is handled the same way as in addDeviceInGroup.
         if (executionUUID == null) {
             callback(false)
         } else {
             executionUUID.listenToExecution(callback)
         }
     }


    /**
     * Gets a list of all private devices that is in a group.
     *
     * @param gatewayId id of the gateway
     * @param groupDeviceAddress the address of the group on the gateway. Example, the label from the PublicGroupConfiguration device
     * @param callback function to call to receive the list of the devices
     */
    fun getDeviceUrlsInGroup(gatewayId : String, groupDeviceAddress : String, callback: (List<String>) -> Unit) {
        // The Zigbee protocol id is sent as a string, matching the way startCreateGroup is called.
        EPOSAgent.eposRequestManagerFactory.requestManager.startGetDevicesFromGroup(
            gatewayId,
            Protocol.ZIGBEE.id.toString(),
            groupDeviceAddress
        ).parseResult(callback)
    }

    /**
     * The group configuration is matched by device address against the device found at the given
     * URL. The result is null when no GroupConfiguration matches.
     */
    private fun getGroupConfiguration(deviceUrl : String) : GroupConfiguration? {
        val deviceFromDeviceManager = DeviceManager.getInstance().allSetupDevices.firstOrNull { device ->
            device is GroupConfiguration && device.deviceAddress == DeviceManager.getInstance().getDeviceByUrl(
                deviceUrl)?.deviceAddress
        }
        return deviceFromDeviceManager as? GroupConfiguration
    }

    /**
     * Returns whether the given device has a specific macAddress assigned to it or not.
     *
     * @param device The device
     * @param srcMacAddress The macAddress to check
     * @return True if the device has a specific macAddress assigned to it, false otherwise
     */
    fun isDeviceBound(device: Device, srcMacAddress: String): Boolean {
        // The part before "#" must be a decimal integer, otherwise toInt throws
        // NumberFormatException.
        val deviceId = device.deviceId.split("#")
        val deviceMacAddress = deviceId[0].toInt().hexToBase64ToString()

        val macAddressState: DeviceAttribute? = "core:MacAddress".attribute(device)

        // A core:MacAddress attribute takes precedence. The value derived from the device id is
        // used only when that attribute is absent.
        return srcMacAddress == if (macAddressState != null) macAddressState.value else deviceMacAddress
    }
}

/**
 * Called just after the given request was complete with the callback given as a parameter.
 */
private fun Int.parseResult(callback: (List<String>) -> Unit) {
    val requestId = this
    val requestManagerListener = object : EPRequestManager.EPRequestManagerListener {
        override fun onRequestStarted(id: Int, path: String?) {}
        override fun onRequestComplete(
            id: Int,
            response: ByteArray,
            data: String?,
            headers: Map<String, String>?
        ) {
            // The request manager is shared, so only the completion for this request id is
            // handled. The listener is removed before the callback runs, so it fires at most once.
            if (requestId == id) {
                EPRequestManager.getInstance().unregisterListener(this)
                val parser = ParserCreateGroup()
                val input = ByteArrayInputStream(response)
                parser.parse(input)
                callback(parser.parsedDeviceUrls.toList())
            }
        }

        override fun onRequestError(error: EposError.Network) {
            if (requestId == error.requestId) {
                EPRequestManager.getInstance().unregisterListener(this)
                // A network error is reported as an empty list, the same as a request that
                // produced no URLs.
                callback(emptyList())
            }
        }
    }
    EPRequestManager.getInstance().registerListener(requestManagerListener)
}

private fun String.listenToExecution(callback: (Boolean) -> Unit) {
    val listener = object : ExecutionManagerListener {
        override fun onExecutionChangeState(
            executionUUID: String,
            eposId: String,
            eposUseCaseExecutionState: EPExecutionState
        ) {
        }

        override fun onExecutionCompleted(executionUUID: String, eposId: String) {
            callback(true)
            ExecutionManager.getInstance().unregisterListener(this)
        }

        override fun onExecutionFailed(
            executionUUID: String,
            eposId: String,
            eposNetwork: String?,
            failedCommands: List<FailedCommand>?,
            epError: EPError?
        ) {
            callback(false)
            ExecutionManager.getInstance().unregisterListener(this)
        }
    }
    // The listener is registered for this execution UUID. Completion reports true and failure
    // reports false, and either one unregisters the listener.
    ExecutionManager.getInstance().registerListener(listener, this)
}

/**
 * Subscribes to the DeviceManager to be notified when the device with this URL is created
 *
 * @param callback the callback to call with the result
 */
private fun String?.listenToCreatedEvent(callback: (Boolean) -> Unit) {
    // A null or empty URL completes at once with false, so the caller is never left waiting.
    if (this == null || this.isEmpty()) {
        callback(false)
    } else {
        val deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {
                // Other device creations are ignored. The listener stays registered until the
                // matching URL appears.
                if (this@listenToCreatedEvent == deviceUrl) {
                    DeviceManager.getInstance().unregisterListener(this)
                    callback(true)
                }
            }
        }
        DeviceManager.getInstance().registerListener(deviceListener)
    }
}

private fun String.base64ToHexToDecimal(): Long {
    // This reverses hexToBase64ToString. For example, "EjQ=" gives the hex "1234", which parses to
    // 4660. More than 16 hex digits, or a top bit set in 16 digits, overflows toLong(16) and
    // throws.
    val cleanString = Hex.encode(Base64.decode(this, Base64.DEFAULT))
    return cleanString.toLong(16)
}

private fun Int.toHex(radix: Int = 16, minLength: Int = -1): String {
    // create a string with the representation of the number in the given radix
    val result = this.toString(radix)

    // calculate the length to which the hex string shall be padded
    val maxlen = if (minLength == -1) { // if minimal length not set store returns the "next power of two" length
        // The default pad length is the next power of two at or above the digit count, so whole
        // bytes come out. For example, 0x5 gives "5" (width 1), 0xFF gives "ff" (width 2), 0x100
        // gives "0100" (width 4) and 0x1234 gives "1234" (width 4).
        val hLen = Integer.highestOneBit(result.lastIndex) shl 1
        maxOf(1, hLen)
    } else minLength

    // pad the string with leading zeros
    return result.padStart(maxlen, '0')
}

// Encodes the hex representation of the number as Base64, or "0" if it has an odd number of digits
private fun Int.hexToBase64ToString(): String {
    // An odd digit count can only come from a single digit here, since longer results are padded
    // to an even width. That case returns "0" instead of a Base64 value.
    val hex = this.toHex()
    return if (hex.length % 2 == 0) {
        // Convert the hex to an array of bytes
        val encodedByteArray = Hex.decode(hex)
        // Base64.DEFAULT appends a line break, which trim removes. For example, 0x1234 becomes the
        // bytes 12 34, which encode to "EjQ=".
        val base64ToString = Base64.encode(encodedByteArray, Base64.DEFAULT).toString(Charsets.UTF_8)

        //Remove the EOL character to have the expected string
        base64ToString.trim()
    } else {
        "0"
    }
}

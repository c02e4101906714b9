package com.drarefen.epos.provider.device

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.provider.setup.EPSetupRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

import org.json.JSONArray
import org.json.JSONObject

/**
 * Online variant of IDeviceRequest: each call builds a REST request under setup/devices and
 * returns the id given by send().
 */
class DeviceRequestOnline : IDeviceRequest {

    //region SINGLETON
    companion object{
        @Volatile
        private var instance: DeviceRequestOnline? = null

        @JvmStatic
        fun getInstance(): DeviceRequestOnline {
            return instance ?: synchronized(this) {
                DeviceRequestOnline().also {
                    instance = it
                }
            }
        }
    }
    //endregion


    /**
     * @param deviceURLOrNull <b>nullable</b> Unique deviceURL.
     * Send a request to get the setup attached to deviceURL if specified, otherwise send a request to get the setup
     * @return The requestID
     */
    override fun startGetSetupRequestWithDeviceURLOrNull(
        deviceURLOrNull: String?
    ): Int {
        // A null deviceURL falls back to fetching the whole setup.
        return deviceURLOrNull?.let {
            startGetSetupDevice(deviceUrl = it)
        } ?: EPSetupRequest.startGetSetup()
    }

    /**
     * @param deviceUrl Unique deviceURL.
     * Send a request to get the setup attached to deviceURL
     * @return The requestID
     */
    override fun startGetSetupDevice(
        deviceUrl: String
    ): Int {
        return EPRequestBuilder.create()
            .setUrl(
                "setup",
                "devices",
                deviceUrl.encodeUtf8()
            )
            .send()
    }

    /**
     * Send a request to update the state of an item and associate it with deviceURL
     * @param deviceUrl Unique deviceURL.
     * @param stateName The state to modify.
     * @param stateValue The new value.
     * @param stateType  The type of data to send
     * @return The requestID
     */
    override fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                "states",
                stateName,
                stateType,
                stateValue
            )
            .send()
    }

    /**
     * Send a request to update the label of an item and associate it with deviceURL
     * @param deviceUrl Unique deviceURL.
     * @param label The new Label
     * @return The requestID
     *
     */
    override fun startUpdateDeviceLabel(
        deviceUrl: String,
        label: String
    ): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                label.encodeUtf8().replace("+", "%20")
            )
            .send()
    }

    /**
     * Send a request to update the device type of an item and associate it with deviceURL
     * @param deviceUrl Unique deviceURL.
     * @param deviceType The new device type
     * @return The requestID
     *
     */
    override fun startUpdateDevice(
        deviceUrl: String,
        deviceType: String
    ): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                "deviceType",
                deviceType
            )
            .send()
    }

    /**
     * Encodes each character as "%" plus the low byte of its code, so only characters up to 0xFF
     * survive; 'A' (0x41) becomes "%41" and "ab" becomes "%61%62", while '€' (0x20AC) becomes
     * "%ac".
     */
    private fun encodeDeviceName(deviceLabel: String): String {
        val stringBuilder = StringBuilder()
        for (c in deviceLabel) {

            val hexString = String.format("%04x", c.toInt())
            // %04x gives at least four hex digits, so the last two are the low byte; the max guard
            // only matters for a shorter string.
            val substring = hexString.substring(Math.max(hexString.length - 2, 0))
            stringBuilder.append("%$substring")
        }
        return stringBuilder.toString()
    }

    /**
     * Send a request to update the Controllable of an item and associate it with deviceURL
     * @param deviceUrl Unique deviceURL.
     * @param controllable The Controllable Device to select
     * @return The requestID
     *
     */
    override fun startUpdateDeviceControllable(
        deviceUrl: String,
        controllable: String
    ): Int {
        // Uses encodeDeviceName rather than encodeUtf8, so every character is percent-escaped,
        // including letters and digits.
        val encodedControllable = encodeDeviceName(controllable)

        return EPRequestBuilder.create()

            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                "alternativeControllables",
                encodedControllable
            )
            .send()
    }


    //PUT /setup/devices/{deviceURL}/{label}/{category}
    override fun startUpdateDeviceCategory(
        deviceUrl: String,
        label: String,
        category: String
    ): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                label.encodeUtf8(),
                category.encodeUtf8()
            )
            .send()
    }

    /**
     * Send a request to refresh all states of all devices
     * @return the number of the request
     */
    override fun startRefreshAllStates(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                "states",
                "refresh"
            )
            .send()
    }

    /**
     * Send a request to refresh the states of the devices in argument
     * @param deviceUrls The list of devices whose states you want to refresh
     * @return the number of the request
     */
    override fun startDeviceStatesRefresh(deviceUrls: List<String>): Int {

        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup",
                "devices",
                "states",
                "refresh"
            )

        val jsonArray = JSONArray()

        for (deviceUrl in deviceUrls) {
            jsonArray.put(deviceUrl)
        }
        // An empty list sends no body, letting the request target the same endpoint as
        // startRefreshAllStates.
        if (deviceUrls.isNotEmpty()) {
            builder.setPostData(jsonArray)
        }

        return builder.send()
    }

    /**
     * Delete a device in the installation without parameters
     * @param deviceUrl : the url of the device to delete
     * @return : the request id
     */
    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")
            .setPostData(null as String?)
        // The JSON content type is added only outside local mode; in local mode the request goes
        // without it.
        if (!LocalGatewayManager.getInstance().isInLocalMode()) {
            builder.addHeader("Content-Type", "application/json; charset=UTF-8")
        }
        return builder.send()
    }

    /**
     * Delete a device and it's dependencies in the installation
     * @param deviceUrl : the url of the device to delete
     * @return : the request id
     */
    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            this.purgeAllHistory = true
            this.isDeleteAllSubSystem = false
        }
        return startDeleteDeviceREST(deviceUrl, postDataDeleteDevice)
    }

    /**
     * Delete a device and it's dependencies in the installation
     * @param deviceUrl : the url of the device to delete
     * @param postDataDeleteDevice : a JSONObject containing parameters to delete the device
     * @return : the request id
     */
    override fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setPostData(postDataDeleteDevice)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")

        // Same local-mode rule as the simple delete: the JSON content type is added only when not
        // in local mode.
        if (!LocalGatewayManager.getInstance().isInLocalMode()) {
            builder.addHeader("Content-Type", "application/json; charset=UTF-8")
        }
        return builder.send()
    }

    /**
     * Send a request to delete a device in the installation
     * @param deviceUrl : the url of the device to delete
     *@return : the request id
     */
    override fun startDeleteDeviceSimple(deviceUrl: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJsonUtf8()
            .setPostData(null as String?)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())
            .send()
    }

    /**
     * Send a request to delete a device in the installation
     * @param deviceUrl : the url of the device to delete
     * @return : the request id
     */
    override fun startDeleteDevice(deviceUrl: String): Int {

        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            this.purgeAllHistory = true
            this.isDeleteAllSubSystem = false
        }

        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    /**
     * Send a request to delete a device in the installation
     * @param deviceUrl : the url of the device to delete
     * @param postDataDeleteDevice : parameters to delete the device, only sent when no local token is set
     * @return : the request id
     */
    override fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())

        // The delete parameters are sent only when no local gateway token is set; with a token the
        // body is an explicit null.
        if (LocalGatewayManager.getInstance().token == null) {
            builder.setPostData(postDataDeleteDevice)
        } else {
            builder.setPostData(null as String?)
        }
        return builder.send()
    }

    /**
     * Send a request to change the Place attached the device
     * @param deviceUrl The url of the device
     * @param placeOID The placeOID of the place to attach to the device
     */
    override fun startRelocateDevice(deviceUrl: String, placeOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "relocate", placeOID)
            .send()
    }

    /**
     * Send a request to set metadata to the device
     * @param deviceUrl The url of the device
     * @param metadata The metadata to attach to the device
     */
    override fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        val jsonObject = JSONObject()
        // The metadata string is wrapped as {"metadata": value}, not parsed, so any JSON inside it
        // is sent as an escaped string.
        jsonObject.put("metadata", metadata)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "metadata")
            .setPostData(jsonObject)
            .send()
    }

    /**
     * Send a request to GET the alternatives controllables of the device
     * @param deviceUrl The url of the device
     */
    override fun startGetAlternativeControllables(deviceUrl: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "alternativeControllables")
            .send()
    }

    override fun startGetDeviceNotUpToDate(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "devices", "notUpToDate")
            .send()
    }

    override fun startUpdateFirmwares(deviceUrls: List<String>): Int {
        val jsonArray = JSONArray()
        // An empty list still sends the request, with an empty JSON array as the body.
        deviceUrls.forEach {
            jsonArray.put(it)
        }

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", "updateFirmwares")
            .setPostData(jsonArray)
            .send()
    }

    /**
     * Delete a device and the dependences of the starting device
     * @param deviceUrl : the url of the device to delete
     * @param postData : a JSONObject containing parameters to delete the device
     * @return : the request id
     */
    override fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_deleteCascade")
            .setPostData(postData)
            .send()
    }

    override fun startRefreshDeviceStates(deviceUrl: String): Int {
        // Refreshes a single device with POST, while the bulk refresh paths use PUT.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup",
                "devices",
                deviceUrl.encodeUtf8(),
                "states",
                "refresh")
            .send()
    }

    override fun startDeviceLink(deviceUrls: List<String>): Int {
        val postData = JSONObject()
        val deviceUrlsJsonArray = JSONArray()
        for (deviceURL in deviceUrls) {
            deviceUrlsJsonArray.put(deviceURL)
        }
        // The body key is "devicesURL"; an empty list sends {"devicesURL": []}.
        postData.put("devicesURL", deviceUrlsJsonArray)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", "link")
            .setPostData(postData)
            .send()
    }
}

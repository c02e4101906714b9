/*
 * Builds and sends IO-protocol configuration requests to one gateway and returns the Int from
 * send(). Each method creates a fresh EPRequestBuilder, sets a method, an optional JSON UTF-8
 * content type, a path that starts with "config" and the gateway id, and an optional body. The
 * object holds no state, so calls are independent and can come in any order. Most calls use POST.
 * The transfer-key change uses PUT, and the sensor unsubscribe sets no method. Two methods cut
 * device addresses down to their last path segment before sending.
 */
package com.drarefen.epos.provider.configuration.io

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequest.Method
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataTransferKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object EPIOProtocolStore : IIOProtocolRequest {
    /**
     * Posts with no body and no content-type header; startDiscoverActuators posts to the same URL
     * and differs only by adding the JSON UTF-8 header.
     */
    override fun startIODiscover(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .setUrl("config", gatewayId, "io", "discover")
            .send()
    }

    override fun startDiscoverActuators(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover")
            .send()
    }

    /**
     * Adds the "sensors" segment after "discover"; startDiscoverSensorsSimple appends "simple" to
     * this same path.
     */
    override fun startDiscoverSensors(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "sensors")
            .send()
    }

    override fun startDiscoverSensorsSimple(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "sensors", "simple")
            .send()
    }

    /**
     * Shares its path with startDiscoverActuatorsUsingOneWayRemoteController, but without the JSON
     * content-type header; neither sends a body.
     */
    override fun startIODiscoverOneWay(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()
    }

    override fun startDiscoverActuatorsUsingOneWayRemoteController(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()
    }

    override fun startIODiscoverInSystem(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "inSystem")
            .send()
    }

    override fun startIODiscoverLorvivik(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "lorvivik")
            .send()
    }

    /**
     * Posts to sendTransferKey with no body; the transfer-key propagation methods below post to a
     * different endpoint and carry flags.
     */
    override fun startIOSendTransferKey(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendTransferKey")
            .send()
    }

    override fun startTransferKey(gatewayId: String, propagate: Boolean): Int {
        // Shares its endpoint with startPropagateTransferKey, but here saveMasterNode is always
        // true and the body is an EPPostDataTransferKey object instead of a JSONObject.
        val postDataTransferKey = EPPostDataTransferKey()
        postDataTransferKey.saveMasterNode = true
        postDataTransferKey.propagate = propagate
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(postDataTransferKey)
            .send()
    }

    /**
     * No method is set, so the request uses whatever default EPRequestBuilder applies. The device
     * URL is URL encoded, so it stays a single path segment.
     */
    override fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int {

        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "io", "discover", "sensors", deviceUrl.encodeUtf8(), "unsubscribe")
            .send()
    }

    override fun startPropagateTransferKey(
        gatewayId: String,
        saveMasterNode: Boolean,
        propagate: Boolean,
    ): Int {

        // Both flags come from the caller, so saveMasterNode false with propagate true sends a
        // body holding saveMasterNode false and propagate true.
        val postData = JSONObject()
        postData.put("saveMasterNode", saveMasterNode)
        postData.put("propagate", propagate)
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(postData)
            .send()
    }

    override fun startChangeAndPropagateTransferKey(gatewayId: String): Int {
        // The only method here that uses PUT; it sends no body.
        return EPRequestBuilder.create()
            .setMethod(Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "changeAndPropagateTransferKey")
            .send()
    }

    override fun startRevertToCurrentKey(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "revertToCurrentKey")
            .send()
    }

    override fun startSendIOKeyToDevices(gatewayId: String, ioActuatorDevices: List<String>?): Int {
        // Reduces each device string to the last "/" segment of the part before its first "#",
        // keeps only the first occurrence of each id in input order, and posts the ids as a JSON
        // array.
        val ioActuatorAddresses: MutableList<String> = mutableListOf()
        // A null list sends an empty JSON array as the body.
        ioActuatorDevices?.forEach {
            val subAddress = it.split("#".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()[0]
            val addressParts = subAddress.split("/".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
            val eposId = addressParts[addressParts.size - 1]
            // Two devices on the same address, such as ".../12345678#1" and ".../12345678#2", add
            // "12345678" only once.
            if (!ioActuatorAddresses.contains(eposId)) {
                ioActuatorAddresses.add(eposId)
            }
        }
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendIOKeyToDevices")
            .setPostData(JSONArray(ioActuatorAddresses))
            .send()
    }

    override fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int {
        val subAddress = deviceAddress.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        val addressParts = subAddress.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val deviceId = addressParts[addressParts.size - 1]
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "openDeviceInRCM", deviceId)
            .send()
    }

    @Throws(JSONException::class)
    override fun startSendSystemTable(gatewayId: String, controllerAddress: String): Int {
        // controllerAddress appears both in the URL path and as the only entry of
        // actuatorAddresses.
        val postData = JSONObject()
        postData.put("actuatorAddresses", JSONArray(listOf(controllerAddress)))
        postData.put("sendStackMaster", true)

        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(postData)
            .send()
    }

    override fun startSendSystemTable(
        urls: List<String>,
        gatewayId: String,
        controllerAddress: String,
    ): Int {

        // Unlike the two-argument overload, the actuator list comes from urls and
        // controllerAddress appears only in the path; an empty urls list sends an empty
        // actuatorAddresses array.
        val postData = JSONObject()
        postData.put("actuatorAddresses", JSONArray(urls))
        postData.put("sendStackMaster", true)
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(postData)
            .send()
    }

    override fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String>,
        searchForController: Boolean,
        state: Int,
    ): Int {

        val postData = JSONObject()
        // The list is sent as given, duplicates included, and state goes out as a plain integer
        // with no range check here.
        postData.put("actuatorAddresses", JSONArray(actuatorAddresses))
        postData.put("searchForController", searchForController)
        postData.put("state", state)
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "setConfigState")
            .setPostData(postData)
            .send()
    }

    override fun startDiscoverPulseSensor(
        gatewayId: String,
        category: Int,
        scaleFactor: Int,
    ): Int {
        // Both numbers become decimal path segments and no body is sent, so category 2 with
        // scaleFactor 10 ends the path in "pulse/2/10".
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", "sensors", "pulse", category.toString(), scaleFactor.toString())
            .send()
    }

    @Throws(JSONException::class)
    override fun startDiscoverPulseSensorGas(
        gatewayId: String,
        deviceAddress: String,
        usedForCooking: Boolean,
        usedForDHW: Boolean,
        peopleCount: Int,
    ): Int {

        // The URL is fixed on the builder before the body is built. deviceAddress is passed to
        // setUrl as given, without the encodeUtf8 step that startIOUnsubscribeSensor applies.
        val builder = EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", "sensors", "pulse", "gas", deviceAddress)
        // All three household values come from the caller, and peopleCount is not range checked.
        val postData = JSONObject()
        postData.put("usedForCooking", usedForCooking)
        postData.put("usedForDHW", usedForDHW)
        postData.put("peopleCount", peopleCount)
        return builder.setPostData(postData)
            .send()
    }

    override fun startIOInit(gatewayId: String): Int {
        // The protocol segment is Protocol.IO.id as text, and the path uses "devices" where every
        // other method here uses "io".
        return EPRequestBuilder.create()
            .setMethod(Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "devices", Protocol.IO.id.toString(), "init")
            .send()
    }
}

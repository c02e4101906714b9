/*
 * Builds and sends Muller protocol configuration requests to ePOS through EPRequestBuilder. Each
 * method picks an HTTP method and a path under config/muller, adds a JSON body or content-type
 * header where needed, and returns the Int from send(). The object holds no state, so the calls
 * can be made in any order.
 */
package com.drarefen.epos.provider.configuration.muller

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Muller protocol configuration requests sent to ePOS.
 */
object EPMullerProtocolRequest : IMullerProtocolRequest {

    /**
     * This uses PUT on the same tokens path that authenticateWithLogin posts credentials to, and
     * it sends no body.
     */
    override fun startRefreshToken(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "muller", "tokens")
            .send()

    override fun startDiscoverGateway(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "muller", "discoverGateway", gatewayID)
            .send()

    override fun startDiscoverGateways(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "muller", "discoverGatewaysCandidates")
            .send()

    override fun startDiscoverMullerDevices(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "muller", "gateways", gatewayID, "discoverDevices")
            .send()

    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(
        redirectUrl: String,
        applicationID: String?
    ): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "muller", "createAuthenticationURL", redirectUrl.encodeUtf8())

        // The JSON body is attached only when an application ID is given; with null, the POST is
        // sent without data.
        applicationID?.let { builder.setPostData(JSONObject().apply { put("applicationId", applicationID) }) }

        return builder.send()
    }

    override fun authenticateWithLogin(
        login: String,
        password: String
    ): Int {
        val postData = JSONObject()
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            postData.put("username", login)
            postData.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "muller", "tokens")
            .setPostData(postData)
            .send()
    }
}

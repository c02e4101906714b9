/*
 * Implements the protect request interface as a stateless singleton, so its methods can be called
 * in any order. Each method configures a fresh EPRequestBuilder with an HTTP method, URL segments
 * under a shared config prefix, and optional headers, body or parameter, then returns whatever Int
 * send() yields. Login posts JSON credentials to the tokens URL, and getTokenPut sends a PUT to
 * that same URL. Two gateway-discovery variants target one discoverGateway URL: one passes the
 * site id as a request parameter, the other as a form-encoded body.
 */
package com.drarefen.epos.provider.configuration.somfyprotect

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object EPLorvivikProtectRequest : ILorvivikProtectRequest {
    override fun getTokenPut(): Int {
        // Uses the same tokens URL as startLogin, but sends a PUT with no headers or body.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.put).setUrl("config", "somfyprotect", "tokens").send()
    }

    @Throws(JSONException::class)
    override fun startLogin(email: String, password: String): Int {
        // putOpt skips null values, but both parameters are non-null Kotlin Strings, so both keys
        // are always present in the body.
        val json = JSONObject()
        json.putOpt("username", email)
        json.putOpt("password", password)
        // Sets the JSON content type by hand instead of calling the headerContentTypeJsonUtf8
        // helper that the next two methods use.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
            .setUrl("config", "somfyprotect", "tokens")
            .setPostData(json)
            .send()
    }

    override fun startDiscoverGatewaysCandidates(withGuests: Boolean): Int {
        val json = JSONObject()
        // The flag is serialized as a JSON boolean, for example {"withGuests":true}.
        json.putOpt("withGuests", withGuests)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "somfyprotect", "discoverGatewaysCandidates")
            .setPostData(json)
            .send()
    }

    override fun startDiscoverGateway(siteId: String): Int {
        // Starts from the raw id so a failed encoding still sends something; the JVM always
        // supports UTF-8. Encoding turns a space into '+', so "a b" becomes "a+b".
        var siteIdParam = siteId
        try {
            siteIdParam = URLEncoder.encode(siteIdParam, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // noop
        }

        // The site id travels only as a request parameter, and no body is set.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "somfyprotect", "discoverGateway")
            .addParameter("siteId", siteIdParam)
            .send()
    }

    /**
     * Unlike startDiscoverGateway, this method lets an encoding failure propagate to the caller.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun startDiscoverGateways(siteId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader(
                "Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8"
            )
            .setUrl("config", "somfyprotect", "discoverGateway")
            .setPostData("siteId=" + URLEncoder.encode(siteId, "UTF-8"))
            .send()
    }

    /**
     * The gateway id forms its own URL segment between the prefix and discoverDevices, and no body
     * or content type is set.
     */
    override fun startDiscoverDevices(gatewayID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "somfyprotect", gatewayID, "discoverDevices")
            .send()
    }
}

/*
 * Builds token and gateway discovery requests for one setup. createTokenFromCredential posts, and
 * refreshTokenFromCredential puts, the same six-field body to the setup's "tokens" path.
 * discoverGateway posts with no body.
 */
package com.drarefen.epos.provider.configuration.dedietrich

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * De Dietrich configuration requests under "config/dedietrich"; the credentials travel in the
 * JSON body only.
 */
object EPDeDietrichRequest {
    @JvmStatic
    @Throws(JSONException::class)
    fun createTokenFromCredential(
        setupOid: String, partnerId: String, userName: String, password: String,
        brand: String, device: String, otp: String
    ): Int = tokenRequest(EPRequest.Method.post, setupOid, partnerId, userName, password, brand, device, otp)

    @JvmStatic
    @Throws(JSONException::class)
    fun refreshTokenFromCredential(
        setupOid: String, partnerId: String, userName: String, password: String,
        brand: String, device: String, otp: String
    ): Int = tokenRequest(EPRequest.Method.put, setupOid, partnerId, userName, password, brand, device, otp)

    /**
     * Sets no content type because it sends no body.
     */
    @JvmStatic
    fun discoverGateway(setupOid: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "dedietrich", setupOid, "discoverGateway")
            .send()

    /**
     * setupOid goes only into the path; the other six values form the body.
     */
    private fun tokenRequest(
        method: EPRequest.Method, setupOid: String, partnerId: String, userName: String, password: String,
        brand: String, device: String, otp: String
    ): Int {
        // A new JSONObject is built for each call, so no body is shared between requests.
        val json = JSONObject()
        json.put("partnerId", partnerId)
        json.put("userName", userName)
        json.put("password", password)
        json.put("brand", brand)
        json.put("device", device)
        json.put("otp", otp)
        // setLogRestricted(true) is called on every token request, since the body holds the
        // password and otp.
        return EPRequestBuilder.create()
            .setMethod(method)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "dedietrich", setupOid, "tokens")
            .setPostData(json)
            .apply { setLogRestricted(true) }
            .send()
    }
}

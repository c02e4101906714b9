/*
 * Builds the Eliot configuration calls on EPRequestBuilder. Every method creates its own builder,
 * so no state carries between calls, and each returns the Int from send(). Two endpoints are
 * shared. config/eliot/tokens takes a body-less PUT for refresh and a POST with credentials for
 * login. createAuthenticationURL is reached by two methods that differ in encoding, headers and
 * body handling.
 */
package com.drarefen.epos.provider.configuration.eliot

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

object EPEliotProtocolRequest : IEliotProtocolRequest {
    override fun startRefreshToken(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "eliot", "tokens")
            .send()

    override fun startDiscoverGateway(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "eliot",
                "discoverGateway",
                gatewayID
            )
            .send()

    override fun startDiscoverGateways(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "eliot",
                "discoverGateways"
            )
            .send()

    override fun startDiscoverEliotDevices(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "eliot",
                "gateways",
                gatewayID,
                "discoverDevices"
            )
            .send()

    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(redirectURL: String, applicationID: String?): Int {
        // Here redirectURL enters the path unchanged, with no URL encoding and no content-type
        // header.
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "eliot",
                "createAuthenticationURL",
                redirectURL
            )
        applicationID?.let {
            val json = JSONObject()
            // The let body reads applicationID itself, which the null check has already proven
            // non-null.
            json.put("applicationId", applicationID)
            builder.setPostData(json)
        }
        return builder.send()
    }

    override fun startAuthenticateEliotWithLogin(login: String, password: String): Int {
        val postData = JSONObject()
        // A JSONException from put is printed and swallowed, so the request still goes out with
        // whatever fields were added before it.
        try {
            postData.put("username", login)
            postData.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This POST shares the tokens path with startRefreshToken; only the method and the
        // credential body tell them apart.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "eliot", "tokens")
            .setPostData(postData)
            .send()
    }

    override fun startAuthenticationUrlForEliot(redirectUrl: String, applicationId: String?): Int {
        var redirectUrl = redirectUrl
        val postData = JSONObject()
        // A null or empty applicationId is skipped, so the body is then {} rather than absent;
        // this method always sets post data and the JSON header.
        applicationId?.takeIf { it.isNotEmpty() }?.let {
            try {
                postData.put("applicationId", it)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // If encoding throws, the raw redirectUrl is kept; otherwise, for example, a/b?c becomes
        // a%2Fb%3Fc and stays one path segment.
        try {
            redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "eliot",
                "createAuthenticationURL",
                redirectUrl
            )
            .headerContentTypeJsonUtf8()
            .setPostData(postData)
            .send()
    }
}

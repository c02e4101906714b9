package com.drarefen.epos.provider.configuration.openDoors

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataOpenDoors
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton for Open Doors configuration requests under "config/opendoors"; each method
 * returns the index from send().
 */
object EPOpenDoorsProtocolRequest : IOpenDoorsProtocolRequest {

    private const val CONFIG = "config"
    private const val OPEN_DOORS = "opendoors"
    private const val DISCOVER_GATEWAY = "discoverGateway"

    /**
     * Start open doors discover request with login request
     * @param login login for open doors
     * @param password password for open doors
     * @return request index
     */
    override fun startOpenDoorsDiscoverWithLogin(login: String, password: String, applicationId: String): Int {
        // putOpt skips null values, and the empty check drops applicationId, so an empty string
        // never reaches the body.
        val postData = JSONObject().apply {
            putOpt("username", login)
            putOpt("password", password)
            if (applicationId.isNotEmpty()) {
                putOpt("applicationId", applicationId)
            }
        }
        // The JSON content type header matches the JSON body sent here, unlike the discovery calls
        // below.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post).headerContentTypeJsonUtf8()
            .setUrl(CONFIG, OPEN_DOORS, "tokens").setPostData(postData).send()
    }

    /**
     * Start get url authentification str request
     * @param redirectURL
     * @return request index
     */
    @Throws(JSONException::class)
    override fun startCreateAuthenticationUrl(redirectURL: String, applicationID: String?): Int {
        // The redirect URL is UTF-8 encoded because it is used as a single path segment.
        val builder = EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, OPEN_DOORS, "createAuthenticationURL", redirectURL.encodeUtf8())

        // Without an applicationID no body is attached.
        if (applicationID != null) {
            val json = JSONObject()
            json.put("applicationId", applicationID)
            builder.setPostData(json)
        }

        return builder.send()
    }

    /**
     * Start open doors request for discover open doors gateway
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    override fun startOpenDoorsDiscoverGateway(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // This variant sends both flags in a post data object, while the "WithParams" variant
        // sends them as request parameters; both target the same URL.
        val postData = EPPostDataOpenDoors(autoCreateDevices, withGuests)
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, OPEN_DOORS, DISCOVER_GATEWAY).setPostData(postData).headerContentTypeUrlEncodedUtf8().send()
    }

    /**
     * Start open doors request for discover open doors gateway
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    override fun startOpenDoorsDiscoverGatewayWithParams(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Booleans are sent as the strings "true" or "false".
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, OPEN_DOORS, DISCOVER_GATEWAY).addParameter("autoCreateDevices", autoCreateDevices.toString())
            .addParameter("withGuests", withGuests.toString()).headerContentTypeUrlEncodedUtf8().send()
    }

    /**
     * Start open doors request for discover devices on open doors gateway
     * @param gatewayId
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    override fun startOpenDoorsDiscoverDevices(gatewayId: String, autoCreateDevices: Boolean, withGuests: Boolean): Int {
        val postData = EPPostDataOpenDoors(autoCreateDevices, withGuests)
        // Here the gateway id follows "opendoors" directly, with no "gateways" segment as in the
        // Netatmo path.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl(CONFIG, OPEN_DOORS, gatewayId, "discoverDevices")
            .setPostData(postData).headerContentTypeUrlEncodedUtf8().send()
    }

    /**
     * Start open doors request for discover devices on open doors gateway
     * @param gatewayId
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    override fun startOpenDoorsDiscoverDevicesWithParams(gatewayId: String, autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Same URL as startOpenDoorsDiscoverDevices, but the flags go in as parameters instead of
        // a post data object.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl(CONFIG, OPEN_DOORS, gatewayId, "discoverDevices")
            .addParameter("autoCreateDevices", autoCreateDevices.toString()).addParameter("withGuests", withGuests.toString())
            .headerContentTypeUrlEncodedUtf8().send()
    }
}

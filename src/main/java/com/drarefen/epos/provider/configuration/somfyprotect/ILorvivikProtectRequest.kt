/*
 * Declares the token, login and discovery requests that EPLorvivikProtectRequest overrides. Every
 * default body returns -1 without sending anything, and the @Throws annotations only matter to
 * Java callers.
 */
package com.drarefen.epos.provider.configuration.somfyprotect

import org.json.JSONException
import java.io.UnsupportedEncodingException

interface ILorvivikProtectRequest {
    fun getTokenPut(): Int {
        return -1
    }

    @Throws(JSONException::class)
    fun startLogin(email: String, password: String): Int {
        return -1
    }

    fun startDiscoverGatewaysCandidates(withGuest: Boolean): Int {
        return -1
    }

    fun startDiscoverGateway(siteId: String): Int {
        return -1
    }

    @Throws(UnsupportedEncodingException::class)
    fun startDiscoverGateways(siteID: String): Int {
        return -1
    }

    fun startDiscoverDevices(gatewayID: String): Int {
        return -1
    }
}

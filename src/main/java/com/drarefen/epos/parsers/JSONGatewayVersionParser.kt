/*
 * Holds the gateway version string taken from the "result" field of a response object.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONGatewayVersionParser : JSONDefaultParser() {

    private var _gatewayVersion: String = ""
        val gatewayVersion: String
        get() = _gatewayVersion


    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true

        // An absent "result" key sets an empty string. With no response object, the previous value
        // is kept.
        this.mResponseObject?.let { returnObject ->
            _gatewayVersion = returnObject.optString("result", "")
        }
        return true
    }

    /**
     * Resets the version to empty along with the base state, so a reused parser does not report an
     * earlier version.
     */
    override fun clearHandler() {
        super.clearHandler()

        _gatewayVersion = ""
    }
}

/*
 * Reads the login outcome and the server version from a response object.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONLoginParser : JSONDefaultParser() {

    companion object {
        val TAG: String = JSONLoginParser::class.java.simpleName
    }

    /**
     * Stays false unless a parsed object carries a true success value. optBoolean also gives false
     * when the key is absent.
     */
    private var _loginSuccess: Boolean = false
    val isLoginSuccess: Boolean
    get() = _loginSuccess

    /**
     * Null until an object is parsed. After that it holds the version text, or an empty string if
     * the key is absent.
     */
    private var _versionServer: String? = null
    val versionServer: String?
        get() = _versionServer

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }

        if (this.mResponseObject == null) return true
        this.mResponseObject.apply {
            _loginSuccess = optBoolean("success")
            _versionServer = optString("version")
        }
        return true
    }
}

/*
 * Reads an execution id, a token and a request id from a single response object after the base
 * parse.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONExecutionIdParser : JSONDefaultParser() {

    /**
     * Null until a response object is parsed, and not null afterwards, since optString returns an
     * empty string for an absent key. Callers must therefore treat an empty value as missing too.
     */
    private var _executionId: String? = null
    val executionId: String?
    get() = _executionId

    private var _requestId: String? = null
    val requestId: String?
        get() = _requestId

    private var _token: String = ""
    val token : String
    get() = _token

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }

        if (this.mResponseObject == null) return true
        this.mResponseObject.apply {
            _executionId = optString("execId")
            _token = optString("token")
            _requestId = optString("requestId")
        }
        return true
    }
}

/*
 * Sets checkPasswordResult only for a JSON object answer without errorCode. An error, array or
 * empty answer leaves it null, while parse still returns true.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CheckPasswordResult
import java.io.InputStream

/**
 * Reads the server's answer to a password check.
 */
class JSONPasswordParser : JSONDefaultParser() {

    var checkPasswordResult: CheckPasswordResult? = null
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true
        mResponseObject?.let { checkPasswordResult = CheckPasswordResult() }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        checkPasswordResult = null
    }
}

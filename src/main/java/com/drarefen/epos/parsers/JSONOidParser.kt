/*
 * Extracts an object id from a response object, accepting either the lowercase or the uppercase
 * key spelling.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONOidParser : JSONDefaultParser() {

    private var _oid: String = ""
    val oid: String
    get() = _oid

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }

        this.mResponseObject?.let {
            // "oid" is checked before "OID", so an object with both uses the lowercase value. With
            // neither key, the previous value (initially empty) is kept.
            when {
                it.has("oid") -> {
                    _oid = it.optString("oid")
                }
                it.has("OID") -> {
                    _oid = it.optString("OID")
                }
            }
        }

        return true
    }
}

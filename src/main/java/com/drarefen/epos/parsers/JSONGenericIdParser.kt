/*
 * Picks one object id from a response object by probing a fixed list of id keys. It exposes the id
 * as null when no non-empty value was found.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONGenericIdParser : JSONDefaultParser() {
    private var genericOID: String? = null
    /**
     * Maps both null and an empty string to null, so callers only need a null check.
     */
    val oid: String?
    get() = genericOID.takeIf { !it.isNullOrEmpty() }

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) return true

        this.mResponseObject?.apply {
            // The first key with a non-empty value wins, in the order actionGroupOID,
            // calendarDayOID, calendarRuleOID, setupTriggerOID, placeOID. For example,
            // {"calendarRuleOID":"x","placeOID":"y"} gives "x". Empty values fall through to the
            // next key, and if none matches the previous id is kept.
            when {
                this.optString("actionGroupOID").length > 0 -> {
                    genericOID = this.optString("actionGroupOID")
                }
                this.optString("calendarDayOID").length > 0 -> {
                    genericOID = this.optString("calendarDayOID")
                }
                this.optString("calendarRuleOID").length > 0 -> {
                    genericOID = this.optString("calendarRuleOID")
                }
                this.optString("setupTriggerOID").length > 0 -> {
                    genericOID = this.optString("setupTriggerOID")
                }
                this.optString("setupTriggerOID").length > 0 -> {
                    genericOID = this.optString("setupTriggerOID")
                }
                this.optString("placeOID").length > 0 -> {
                    genericOID = this.optString("placeOID")
                }
            }
        }
        return true
    }
}

/*
 * An immutable device entry of a zone, written back under the same three keys that Zone reads it
 * from.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * An item (a device) of a zone.
 */
class ZoneItem(val itemType: String, val deviceOID: String, val deviceURL: String) {

    fun toJSON(): String = JSONObject().apply {
        put("itemType", itemType)
        put("deviceOID", deviceOID)
        put("deviceURL", deviceURL)
    }.toString()
}

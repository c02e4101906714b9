/*
 * A zone read from JSON: its oid and label, plus items built from the items array. Array entries
 * that are not objects are skipped, and a missing array gives no items. The item list is fixed
 * after construction, and toJSON writes it back, leaving out the oid when it is empty.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * A zone of the setup: a labelled group of items (devices).
 */
class Zone(json: JSONObject) {
    var oid: String = json.optString("oid")
    var label: String = json.optString("label")
    private val items: List<ZoneItem> = json.optJSONArray("items")?.let { array ->
        (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            ZoneItem(it.optString("itemType"), it.optString("deviceOID"), it.optString("deviceURL"))
        }
    } ?: emptyList()

    fun getZoneItemList(): List<ZoneItem> = items

    fun toJSON(): String = JSONObject().apply {
        if (oid.isNotEmpty()) put("oid", oid)
        put("label", label)
        put("items", JSONArray().also { array -> items.forEach { array.put(JSONObject(it.toJSON())) } })
    }.toString()
}

/*
 * Sends zone setup calls to the server. Each method configures one EPRequestBuilder with an HTTP
 * method, a JSON content type, path segments under setup/zones and an optional JSON body, then
 * returns whatever send() returns. No state is kept between calls apart from the lazily created
 * singleton.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ZoneRequestOnline : IZoneRequest {

    companion object {

        /**
         * Volatile plus the second null check inside synchronized let concurrent first callers
         * create only one instance, while later calls read it without locking.
         */
        @Volatile
        private var instance: ZoneRequestOnline? = null

        @JvmStatic
        fun getInstance(): ZoneRequestOnline = instance ?: synchronized(this) {
            instance ?: ZoneRequestOnline().also { instance = it }
        }
    }

    override fun createZone(zone: Zone): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones")
                .setPostData(zone.toJSON())
                .send()
    }

    override fun getZones(): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones")
                .send()
    }

    override fun getZone(oid: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones", oid)
                .send()
    }

    override fun updateZone(zone: Zone): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones", zone.oid)
                .setPostData(zone.toJSON())
                .send()
    }

    /**
     * Type and label go in the path, not in a body: zoneOID "z1", type 2 and label "Living room"
     * give the segments setup, zones, z1, 2 and the label after encodeUtf8.
     */
    override fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones", zoneOID, type.toString(), label.encodeUtf8())
                .send()
    }

    /**
     * Uses headerContentTypeJson rather than the UTF-8 variant, as removeDevicesFromZone does, and
     * sends no body.
     */
    override fun deleteZone(zoneOID: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .headerContentTypeJson()
                .setUrl("setup", "zones", zoneOID)
                .send()
    }

    override fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonArray = JSONArray()
        for (item in zoneItems) {
            // Each item's toJSON() output is parsed into a JSONObject. An item that fails to parse
            // is logged and left out, so the array can be shorter than zoneItems, and an empty
            // list posts [].
            try {
                val jsonObject = JSONObject(item.toJSON())
                jsonArray.put(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones", zoneOID, "items")
                .setPostData(jsonArray)
                .send()
    }

    override fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonArray = JSONArray()
        for (item in zoneItems) {
            try {
                val jsonObject = JSONObject(item.toJSON())
                jsonArray.put(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Removal also uses POST, with _delete as the last path segment (setup, zones, z1, items,
        // _delete). It carries the same kind of item array as addItemsToZone.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJson()
                .setUrl("setup", "zones", zoneOID, "items", "_delete")
                .setPostData(jsonArray)
                .send()
    }
}

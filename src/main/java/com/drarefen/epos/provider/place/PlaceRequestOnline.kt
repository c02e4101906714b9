/*
 * Sends the place requests under setup/places and returns the id that send() gives. Creation and
 * update carry a UTF-8 JSON body; read and delete carry none.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

/**
 * Online variant of IPlaceRequest: REST requests under setup/places.
 */
internal object PlaceRequestOnline : IPlaceRequest {
    /**
     * The parameters map one to one onto body keys, with metaData sent under the lowercase key
     * metadata. The parent is named only in the body, not in the path.
     */
    override fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String): Int {
        val json = JSONObject()
        json.put("parentPlaceOID", parentPlaceOID)
        json.put("type", type)
        json.put("label", label)
        json.put("metadata", metaData)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "places")
            .setPostData(json)
            .send()
    }

    /**
     * The place OID is a raw path segment here, as it is in getPlace.
     */
    override fun deletePlace(placeOID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "places", placeOID)
            .send()

    override fun getPlace(placeOID: String): Int =
        EPRequestBuilder.create().setUrl("setup", "places", placeOID).send()

    override fun getPlaces(): Int = EPRequestBuilder.create().setUrl("setup", "places").send()

    /**
     * Only label and type are sent, with placeOID naming the place in the path; the parent and
     * metadata are not part of this body.
     */
    override fun updatePlace(place: Place): Int {
        val json = JSONObject()
        json.put("label", place.label)
        json.put("type", place.placeType)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "places", place.placeOID)
            .setPostData(json)
            .send()
    }
}

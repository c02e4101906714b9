/*
 * Forwards place calls to the IPlaceRequest that Factory picks from EPOSAgent.isOffLine() on each
 * call, and returns its request id. The placeType and placeName of createPlace arrive in
 * PlaceRequestOnline as its type and label.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Place
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for place requests, resolved through Factory at call time.
 */
object EPPlaceRequest {
    @JvmStatic
    fun createPlace(parentPlaceOID: String, placeType: String, placeName: String, metadata: String) =
        Factory.provide().createPlace(parentPlaceOID, placeType, placeName, metadata)

    @JvmStatic
    fun deletePlace(placeOID: String) = Factory.provide().deletePlace(placeOID)

    @JvmStatic
    fun getPlace(placeOID: String) = Factory.provide().getPlace(placeOID)

    @JvmStatic
    fun getPlaces() = Factory.provide().getPlaces()

    @JvmStatic
    fun updatePlace(place: Place) = Factory.provide().updatePlace(place)

    object Factory : IProvider<IPlaceRequest> {
        override fun provide(): IPlaceRequest =
            if (EPOSAgent.isOffLine()) PlaceRequestOffline else PlaceRequestOnline
    }
}

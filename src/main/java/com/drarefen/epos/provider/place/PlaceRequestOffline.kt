package com.drarefen.epos.provider.place

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.EPPlacesManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.models.Place

/**
 * Offline implementation of [IPlaceRequest] that works directly
 * on the local place managers.
 */
object PlaceRequestOffline : IPlaceRequest {
    /**
     * Updates place information in offline mode
     * @param place Place object with updated information
     * @return Status code (0 for success)
     */
    override fun updatePlace(place: Place): Int {
        // Both managers hold their own copy of the place, so each must be updated and notified
        // separately to keep them consistent.
        PlaceManager.getInstance().let { placesManager ->
            placesManager.getPlaceById(place.placeOID)?.let {
                it.placeType = place.placeType
                // This manager keeps a separate name field, so it is set from label here, while
                // the second manager takes placeName.
                it.placeName = place.label
                it.label = place.label
                placesManager.notifyPlaceUpdated(place.placeOID)
                placesManager.notifyPlaceEvent()
            }
        }
        // A place missing from either manager is skipped silently; the method still returns 0.
        EPPlacesManager.instance.let { placesManager ->
            placesManager.getPlaceByOID(place.placeOID)?.let {
                it.placeName = place.placeName
                it.placeType = place.placeType
                it.label = place.label
                placesManager.addOrUpdatePlace(it)
                placesManager.notifyPlaceUpdated(it)
            }
        }
        // Always returns 0, even when no manager knew this OID.
        return 0
    }

    /**
     * Deletes a place in offline mode
     *
     * The place will be removed after a simulated delay of 3 seconds.
     * Notifies all places listener managers of the deletion.
     *
     * @param placeOID OID of the place to delete
     * @return Status code (0 for success)
     */
    override fun deletePlace(placeOID: String): Int {
        // Runs after a 3000 ms delay, so 0 only means the deletion was scheduled; both managers
        // still hold the place when this returns.
        scheduleTimerTask(
            delay = 3000L
        ) {
            val placeManager = PlaceManager.getInstance()
            val place = placeManager.getPlaceById(placeOID)

            // place may be null if it vanished before the timer fired; it is passed to the manager
            // as is.
            placeManager.removePlaceFromManager(place)
            placeManager.notifyPlaceDeleted(placeOID)
            placeManager.notifyPlaceEvent()

            val epPlacesManager = EPPlacesManager.instance
            // The list is rebuilt without the OID instead of being edited in place, and listeners
            // are only told when a match was found.
            epPlacesManager.allPlaces.firstOrNull { it.oid == placeOID }?.let { deletedPlace ->
                val olderPlaces = epPlacesManager.allPlaces
                epPlacesManager.setPlaces(olderPlaces.filter { olderPlace ->
                    olderPlace.oid != placeOID
                })
                epPlacesManager.notifyPlaceDeleted(deletedPlace)
            }
        }
        return 0
    }
}

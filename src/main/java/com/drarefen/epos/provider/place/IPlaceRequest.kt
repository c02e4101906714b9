package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place

/**
 * Interface for place requests providing various place-related operations.
 * This interface defines the requirements for managing places,
 * including creation, updates and deletion.
 */
interface IPlaceRequest {
    /**
     * Creates a new place.
     * @param parentPlaceOID OID of the parent place
     * @param type Type of the new place
     * @param label Name of the new place
     * @param metaData JSON string containing metadata
     * @return Status code
     */
    fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String): Int {
        // Default -1 marks the operation as unsupported; implementations override only the
        // requests they actually handle.
        return -1
    }

    /**
     * Deletes a place.
     * @param placeOID OID of the place to delete
     * @return Status code
     */
    fun deletePlace(placeOID: String): Int {
        // Returns -1 unless overridden, for example by the offline implementation, which returns
        // 0.
        return -1
    }

    /**
     * Retrieves information for a specific place.
     * @param placeOID OID of the place to retrieve
     * @return Status code
     */
    fun getPlace(placeOID: String): Int {
        // Default -1 lets callers tell that no retrieval was started.
        return -1
    }

    /**
     * Retrieves all places.
     * @return Status code
     */
    fun getPlaces(): Int {
        // Returns -1 when an implementation does not provide this operation.
        return -1
    }

    /**
     * Relocates an existing place to a new parent.
     * @param placeOID OID of the place to relocate
     * @param newParentPlaceOID OID of the new parent place
     * @return Status code
     */
    fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
        // Default -1; nothing is relocated unless an implementation overrides this.
        return -1
    }

    /**
     * Updates place information.
     * @param place Place object with updated information
     * @return Status code
     */
    fun updatePlace(place: Place): Int {
        // Returns -1 unless overridden; the offline implementation overrides it and returns 0.
        return -1
    }
}

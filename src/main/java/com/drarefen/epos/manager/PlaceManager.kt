/*
 * Thin singleton facade: the two lookups delegate straight to EPPlacesManager.instance, and the
 * add, remove and notify methods accept their arguments and do nothing, so callers of this API
 * keep running unchanged.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Place

/**
 * The former place API. The places and their devices are held by [EPPlacesManager], which this
 * manager reads; the offline provider updates both and [EPPlacesManager] tells its listeners, so
 * nothing is kept or told here.
 */
class PlaceManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: PlaceManager by lazy { PlaceManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    override fun initialize() {
        // Nothing to do: EPPlacesManager is initialized on its own
    }

    override fun clear() {
        // Nothing to do: EPPlacesManager is cleared on its own
    }

    /**
     * A null oid returns null without asking EPPlacesManager.
     */
    fun getPlaceById(oid: String?): Place? = oid?.let { EPPlacesManager.instance.getPlaceByOID(it) }

    /**
     * ignoreSensor is passed through unchanged; any filtering of sensors happens in
     * EPPlacesManager.
     */
    fun getDevicesByPlaceOID(oid: String, ignoreSensor: Boolean): List<Device> =
        EPPlacesManager.instance.getDevicesByPlaceOID(oid, ignoreSensor)

    /** The device carries its place OID, from which the places find their devices. */
    fun addDevice(device: Device) {
        // Nothing to keep: see getDevicesByPlaceOID
    }

    /** The place is removed from [EPPlacesManager] by the provider, which tells of it there. */
    fun removePlaceFromManager(place: Place?) {
        // Nothing to keep
    }

    fun notifyPlaceUpdated(oid: String?) {
        // No listener of the former place API exists
    }

    fun notifyPlaceDeleted(oid: String) {
        // No listener of the former place API exists
    }

    fun notifyPlaceEvent() {
        // No listener of the former place API exists
    }
}

package com.drarefen.epos.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.PlaceEvent
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.Place
import com.drarefen.epos.provider.place.EPPlaceRequest
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class EPPlacesManager private constructor() : EPOSManager, EventListener {

    /**
     * This interface defines a listener for place-related events,
     * such as creation, update, or deletion of places.
     */
    interface Listener {
        /**
         * Called when a new place is created.
         *
         * @param place The newly created [Place] object.
         */
        fun onPlaceCreated(place: Place)

        /**
         * Called when an existing place is updated.
         *
         * @param place The updated [Place] object.
         */
        fun onPlaceUpdated(place: Place)

        /**
         * Called when a place is deleted.
         *
         * @param place The deleted [Place] object.
         */
        fun onPlaceDeleted(place: Place)
    }

    // Listener management
    private val listeners = mutableListOf<Listener>()

    /**
     * Holds every known place except the root; it is filled by setPlaces and by place events.
     */
    private val _allPlaces = mutableListOf<Place>()
    val allPlaces: List<Place>
        get() = _allPlaces

    var rootPlace: Place? = null

    companion object {

        /**
         * Created lazily on first access; initialize() must still be called before events are
         * received.
         */
        @JvmStatic
        val instance: EPPlacesManager by lazy { EPPlacesManager() }
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    /**
     * Unregisters from polling before dropping state, so no event can refill the cache after it is
     * cleared. Pending one-time listeners are discarded and their callbacks never run.
     */
    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        rootPlace = null
        _allPlaces.clear()
        listeners.clear()
    }


    /**
     * Finds a place by its OID
     * @param oid The OID of the place to find
     * @return The place with the given OID or null if not found
     */
    fun getPlaceByOID(oid: String): Place? {
        return allPlaces.find { it.getPlaceOID() == oid }
    }

    /**
     * Retrieves all devices associated with a specific place.
     *
     * @param oid          The OID of the place to filter devices by.
     * @param ignoreSensor Whether to exclude sensor devices from the result list.
     * @return A list of [Device] objects associated with the specified place.
     */
    fun getDevicesByPlaceOID(oid: String, ignoreSensor: Boolean = false): List<Device> {
        val devices = mutableListOf<Device>()
        // With ignoreSensor, devices of type TYPE_SENSOR are dropped before the OID match; all
        // other types are kept.
        for (device in if (ignoreSensor) {
            DeviceManager.getInstance().devices.filter { it.deviceType != DeviceType.TYPE_SENSOR }
        } else {
            DeviceManager.getInstance().devices
        }) {
            if (device.placeOID == oid) {
                devices.add(device)
            }
        }
        return devices
    }


    fun requestPlace(
        oid: String,
        onSuccess: (Place) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPPlaceRequest.getPlace(oid).request(
            success = { jsonString ->
                val place = Place(
                    JSONObject(jsonString),
                    oid == rootPlace?.getOid()
                )
                onSuccess(place)
            },
            error = { _, error ->
                onError(error)
            }
        )
    }

    fun requestPlaces(
        onSuccess: (List<Place>) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPPlaceRequest.getPlaces().request(
            success = { jsonString ->
                val placesJsonArray = jsonString.toSafeJSONArray()
                val places = mutableListOf<Place>()
                val length = placesJsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        // A non-object array entry becomes an empty JSONObject, which yields a
                        // Place with an empty OID rather than being skipped.
                        val placeJsonObject = placesJsonArray.optJSONObject(i) ?: JSONObject()
                        val oid = placeJsonObject.optString("oid")
                        places.add(
                            Place(
                                placeJsonObject,
                                oid == rootPlace?.getOid()
                            )
                        )
                    }
                }
                onSuccess(places)
            },
            error = { _, error ->
                onError(error)
            }
        )
    }

    fun createPlace(
        place: Place,
        onSuccess: (Place) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPPlaceRequest.createPlace(
            parentPlaceOID = place.getParentPlaceOID(),
            placeType = place.getPlaceType(),
            placeName = place.getPlaceName(),
            metadata = place.getMetadata()
        ).request(
            success = { jsonString ->
                val jsonResp = JSONObject(jsonString)
                val newOID: String = jsonResp.optString("placeOID") ?: ""
                // register one time event to manager has time to update his data with server
                registerListener(
                    listener = object : Listener {
                        // The manager's own listener list also receives this one-time listener, so
                        // success is reported only after addOrUpdatePlace has stored the place
                        // fetched for the creation event. Creation events for other OIDs leave the
                        // listener registered.
                        override fun onPlaceCreated(place: Place) {
                            if (place.getPlaceOID() == newOID) {
                                // Unregistering inside the callback is allowed because the notify
                                // loops iterate over a copy of the listener list.
                                unregisterListener(this)
                                onSuccess(place)
                            }
                        }

                        override fun onPlaceUpdated(place: Place) {}

                        override fun onPlaceDeleted(place: Place) {}
                    }
                )
            },
            error = { _, error ->
                onError(error)
            }
        )
    }

    fun updatePlace(
        place: Place,
        onSuccess: (Place) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        val placeOID = place.getOid()
        EPPlaceRequest.updatePlace(place).request(
            success = { _ ->
                // Wait for the update event before reporting success
                registerListener(
                    listener = object : Listener {
                        override fun onPlaceCreated(place: Place) {}

                        // If no update event arrives for this OID, onSuccess is never called and
                        // this listener stays registered until clear().
                        override fun onPlaceUpdated(place: Place) {
                            if (place.getOid() == placeOID) {
                                unregisterListener(this)
                                onSuccess(place)
                            }
                        }

                        override fun onPlaceDeleted(place: Place) {}
                    }
                )
            },
            error = { _, error ->
                onError(error)
            }
        )
    }

    fun deletePlace(
        placeOID: String,
        onSuccess: () -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPPlaceRequest.deletePlace(placeOID).request(
            success = { _ ->
                // Wait for the deletion event before reporting success
                registerListener(
                    listener = object : Listener {
                        override fun onPlaceCreated(place: Place) {}

                        override fun onPlaceUpdated(place: Place) {}

                        // Deletion is reported only if the place was found in allPlaces; a deleted
                        // root place or an unknown OID never triggers onPlaceDeleted, so this
                        // callback would not fire.
                        override fun onPlaceDeleted(place: Place) {
                            if (place.getOid() == placeOID) {
                                unregisterListener(this)
                                onSuccess()
                            }
                        }
                    }
                )
            },
            error = { _, error ->
                onError(error)
            }
        )
    }

    /**
     * Registers a listener to be notified of place events.
     *
     * @param listener The [Listener] to be registered.
     */
    fun registerListener(listener: Listener) {
        // Registering the same listener twice has no effect, so each listener is notified at most
        // once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Unregisters a listener, preventing future notifications.
     *
     * @param listener The [Listener] to be unregistered.
     */
    fun unregisterListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    internal fun addOrUpdatePlace(place: Place) {
        // If the place is the root, update the root place, else add/update it to the places list
        if (rootPlace == null || place.getPlaceOID() != rootPlace?.getPlaceOID()) {
            // Check if a place with the same OID already exists
            val indexOfPlace = allPlaces.indexOfFirst { it.getPlaceOID() == place.getPlaceOID() }
            // Matching by OID replaces the stored entry in place, so list order is preserved and
            // duplicates are avoided.
            if (indexOfPlace != -1) {
                // Update the existing place
                _allPlaces[indexOfPlace] = place
            } else {
                // Add the new place
                _allPlaces.add(place)
            }
        } else {
            rootPlace = place
        }
    }

    /**
     * Only PlaceEvent.Created, Updated and Deleted are handled; every other event from the poll
     * manager is ignored here.
     */
    override fun onEventReceived(event: Event) {
        when (event) {
            is PlaceEvent.Created ->
                onPlaceCreatedEvent(event)

            is PlaceEvent.Updated ->
                onPlaceUpdatedEvent(event)

            is PlaceEvent.Deleted ->
                onPlaceDeletedEvent(event)

            else -> {}
        }
    }

    /**
     * The event carries only an OID, so the full place is fetched before the cache is updated and
     * listeners are notified. A failed fetch drops the event silently.
     */
    private fun onPlaceCreatedEvent(event: PlaceEvent.Created) {
        requestPlace(
            oid = event.placeOID,
            onSuccess = { place ->
                addOrUpdatePlace(place = place)
                notifyPlaceCreated(place)
            }
        )
    }

    private fun onPlaceUpdatedEvent(event: PlaceEvent.Updated) {
        requestPlace(
            oid = event.placeOID,
            onSuccess = { place ->
                addOrUpdatePlace(place = place)
                notifyPlaceUpdated(place)
            }
        )
    }

    private fun onPlaceDeletedEvent(event: PlaceEvent.Deleted) {
        // Find the place to be removed
        val indexOfPlace = allPlaces.indexOfFirst { it.getOid() == event.placeOID }
        // An OID not present in allPlaces is ignored, and no listener is notified.
        if (indexOfPlace != -1) {
            // Remove the place from the list
            val place = _allPlaces.removeAt(indexOfPlace)
            // For each device that was in the removed room, reposition it to the parent room
            // If no parent place is found, use the root place
            val devices = DeviceManager.getInstance().allSetupDevices.asSequence()
                .filter { it.placeOID == place.getOid() }
            for (device in devices) {
                // A null or empty parent OID falls back to the root place's OID, and to "" when no
                // root place is set.
                val parentPlaceOID = place.getParentPlaceOID()?.takeIf { it.isNotEmpty() }
                device.placeOID = parentPlaceOID ?: rootPlace?.getOid() ?: ""
            }
            notifyPlaceDeleted(place)
        }
    }

    /**
     * Replaces the whole cache without touching rootPlace and without notifying listeners.
     */
    fun setPlaces(places: List<Place>) {
        _allPlaces.clear()
        _allPlaces.addAll(places)
    }

    // -------------------------------------------
    // SECTION: Notifications
    // -------------------------------------------

    /**
     * Notifies all registered listeners that a place has been created.
     *
     * @param place The newly created [Place] object.
     */
    fun notifyPlaceCreated(place: Place) {
        // The copy lets a listener unregister itself while being notified without a
        // ConcurrentModificationException.
        for (listener in listeners.toList()) { // Copy to avoid concurrency issues
            listener.onPlaceCreated(place)
        }
    }

    /**
     * Notifies all registered listeners that a place has been updated.
     *
     * @param place The updated [Place] object.
     */
    fun notifyPlaceUpdated(place: Place) {
        for (listener in listeners.toList()) { // Copy to avoid concurrency issues
            listener.onPlaceUpdated(place)
        }
    }

    /**
     * Notifies all registered listeners that a place has been deleted.
     *
     * @param place The deleted [Place] object.
     */
    fun notifyPlaceDeleted(place: Place) {
        for (listener in listeners.toList()) { // Copy to avoid concurrency issues
            listener.onPlaceDeleted(place)
        }
    }
}

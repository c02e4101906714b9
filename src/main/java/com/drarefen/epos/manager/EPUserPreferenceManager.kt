package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EPUserPreferenceListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest

/**
 * Manager responsible for managing user preferences.
 */
class EPUserPreferenceManager private constructor() : EPOSManager, EventListener {

    private val _userPreferences: MutableMap<String, UserPreference> = mutableMapOf()
    /**
     * Returns a fresh copy on each read, so callers cannot change the cache and later events do
     * not alter a list already returned.
     */
    val userPreferences: List<UserPreference>
        get() = _userPreferences.values.toList()

    private val listeners: MutableSet<EPUserPreferenceListener> = mutableSetOf()

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        _userPreferences.clear()
        listeners.clear()

        // Clearing listeners and the cache before unregistering means a late poll event finds an
        // empty set; a later initialize must be called to receive events again.
        PollManager.getInstance().unregisterEventListener(this)
    }

    /**
     * Get a user preference by its OID.
     *
     * @param oid The OID of the user preference.
     * @return The user preference with the given OID, or null if no such user preference exists.
     */
    fun getUserPreferenceByOID(oid: String): UserPreference? {
        return _userPreferences[oid]
    }

    /**
     * Set a list of user preferences.
     *
     * @param list The list of user preferences to set.
     */
    fun setUserPreferences(list: List<UserPreference>) {
        _userPreferences.clear()
        // Keyed by OID, so when the list holds duplicate OIDs the last entry wins, and an empty
        // list leaves the cache empty.
        _userPreferences.putAll(list.associateBy { it.oid })
    }

    /**
     * Register a listener to be notified of user preference events.
     *
     * @param listener The listener to register.
     */
    fun registerListener(listener: EPUserPreferenceListener) {
        listeners.add(listener)
    }

    /**
     * Unregister a listener from receiving user preference events.
     *
     * @param listener The listener to unregister.
     */
    fun unregisterListener(listener: EPUserPreferenceListener) {
        listeners.remove(listener)
    }

    /**
     * Create a new user preference.
     *
     * @param userPreference The user preference to create.
     * @param onSuccess The callback to invoke when the user preference is created successfully.
     * @param onError The callback to invoke when the user preference cannot be created.
     */
    fun createUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (error: EPError) -> Unit) {
        val request = EPUserPreferenceRequest.createUserPreference(userPreference.name, userPreference.value)

        request.request({
            // The created preference is built from the poll event, not from the argument, so
            // onSuccess receives the server-assigned OID rather than the one the caller passed in.
            waitEventAndNotify("EndUserPreferenceCreatedEvent", { it.preferenceName == userPreference.name }, onSuccess)
        }, { _, error ->
            onError(error)
        })
    }

    /**
     * Update an existing user preference.
     *
     * @param userPreference The user preference to update.
     * @param onSuccess The callback to invoke when the user preference is successfully updated.
     * @param onError The callback to invoke when the user preference cannot be updated.
     */
    fun updateUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (error: EPError) -> Unit) {
        val request = EPUserPreferenceRequest.updateUserPreference(userPreference.oid, userPreference.value)

        request.request({
           waitEventAndNotify("EndUserPreferenceUpdatedEvent", { it.preferenceOID == userPreference.oid }, onSuccess)
        }, { _, error ->
            onError(error)
        })
    }

    /**
     * Delete a user preference.
     *
     * @param userPreference The user preference to delete.
     * @param onSuccess The callback to invoke when the user preference is successfully deleted.
     * @param onError The callback to invoke when the user preference cannot be deleted.
     */
    fun deleteUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (error: EPError) -> Unit) {
        val request = EPUserPreferenceRequest.deleteUserPreference(userPreference.oid)

        request.request({
            waitEventAndNotify("EndUserPreferenceDeletedEvent", { it.preferenceOID == userPreference.oid }, onSuccess)
        }, { _, error ->
            onError(error)
        })
    }

    /**
     * Success is reported only when the matching end event arrives, not when the HTTP request
     * returns: the event of that name that [matches] accepts as this request's preference.
     */
    private fun waitEventAndNotify(event : String, matches: (EventPoll) -> Boolean, onSuccess: (UserPreference) -> Unit) {
        event.waitForEvent(matches) { eventPoll ->
            val newUserPreference = UserPreference(eventPoll.preferenceOID, eventPoll.preferenceName, eventPoll.preferenceValue)
            onSuccess(newUserPreference)
        }
    }

    /**
     * Notify all registered listeners that a user preference has been created.
     *
     * @param userPreference The user preference that has been created.
     */
    fun notifyCreated(userPreference: UserPreference) {
        // Iterating a snapshot lets a listener register or unregister itself during the callback
        // without a ConcurrentModificationException.
        listeners.toList().forEach {
            it.onUserPreferenceCreated(userPreference)
        }
    }

    /**
     * Notify all registered listeners that a user preference has been updated.
     *
     * @param userPreference The user preference that has been updated.
     */
    fun notifyUpdated(userPreference: UserPreference) {
        listeners.toList().forEach {
            it.onUserPreferenceUpdated(userPreference)
        }
    }

    /**
     * Notify all registered listeners that a user preference has been deleted.
     *
     * @param userPreference The user preference that has been deleted.
     */
    fun notifyDeleted(userPreference: UserPreference) {
        listeners.toList().forEach {
            it.onUserPreferenceDeleted(userPreference)
        }
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "EndUserPreferenceCreatedEvent" -> {
                // Both this handler and any pending waitEventAndNotify react to the same event;
                // the cache and listeners are updated here regardless of which call triggered it.
                val newUserPreference = UserPreference(eventPoll.preferenceOID, eventPoll.preferenceName, eventPoll.preferenceValue)
                _userPreferences[newUserPreference.oid] = newUserPreference
                notifyCreated(newUserPreference)
            }
            "EndUserPreferenceUpdatedEvent" -> {
                val newUserPreference = UserPreference(eventPoll.preferenceOID, eventPoll.preferenceName, eventPoll.preferenceValue)
                _userPreferences[newUserPreference.oid] = newUserPreference
                notifyUpdated(newUserPreference)
            }
            "EndUserPreferenceDeletedEvent" -> {
                // Deletion notifies listeners only when the OID was cached, so deleting an unknown
                // preference updates nothing and stays silent.
                val userPreferenceToRemove = _userPreferences.remove(eventPoll.preferenceOID)
                userPreferenceToRemove?.let {
                    notifyDeleted(it)
                }
            }
        }
    }

    /**
     * Only EventPoll carries preference fields, so plain events are ignored.
     */
    override fun onEventReceived(event: Event) {}

    companion object {
        @Volatile
        private var INSTANCE: EPUserPreferenceManager? = null

        /**
         * Get the singleton instance of the [EPUserPreferenceManager] class.
         */
        @JvmStatic
        val instance: EPUserPreferenceManager
            get() = INSTANCE ?: synchronized(this) {
                // Double-checked locking: the second null check inside synchronized stops two
                // threads from each creating an instance, and @Volatile makes the published
                // instance visible to all threads.
                INSTANCE ?: EPUserPreferenceManager().also { INSTANCE = it }
            }
    }
}

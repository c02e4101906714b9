package com.drarefen.epos.listeners

import com.drarefen.epos.models.UserPreference

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
interface EPUserPreferenceListener {
    /**
     * Callback executed when a new user preference is created.
     * This callback is notified when a user preference is created in the [UserPreferenceManager].
     * @param userPreference the Instance of the [UserPreference] added
     */
    fun onUserPreferenceCreated(userPreference: UserPreference) {}

    /**
     * Callback executed when a user preference has been updated.
     * This callback is notified when a user preference is updated in the [UserPreferenceManager].
     * @param userPreference the Instance of the updated [UserPreference]
     */
    fun onUserPreferenceUpdated(userPreference: UserPreference) {}

    /**
     * Callback executed when a user preference has been deleted.
     * This callback is notified when a user preference is deleted from the [UserPreferenceManager].
     * @param userPreference the Instance of the [UserPreference] removed
     */
    fun onUserPreferenceDeleted(userPreference: UserPreference) {}
}

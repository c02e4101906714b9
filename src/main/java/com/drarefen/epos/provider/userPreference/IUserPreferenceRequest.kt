package com.drarefen.epos.provider.userPreference

/**
 * Only getUserPreferences has a default of -1; create, update and delete have no default, so every
 * implementation must provide them.
 */
interface IUserPreferenceRequest {

    /**
     * Gets the user preferences
     */
    fun getUserPreferences(): Int = -1

    /**
     * Creates an user preference
     * @param name of the user preference
     * @param value of the user preference
     */
    fun createUserPreference(name: String, value: String): Int

    /**
     * Update an user preference
     * @param preferenceId oid of the user preference to update
     * @param value new value of the user preference
     */
    fun updateUserPreference(preferenceId: String, value: String): Int

    /**
     * Delete an user preference
     * @param preferenceId oid of the user preference to delete
     */
    fun deleteUserPreference(preferenceId: String): Int
}

/*
 * Forwards user preference calls to UserPreferenceRequestOffline or UserPreferenceRequestOnline,
 * chosen by EPOSAgent.isOffLine() on every call, and returns the request id. Creation takes a
 * name, while update and delete take the preference id. The value is passed on as given.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for user preference requests, resolved through Factory at call time.
 */
object EPUserPreferenceRequest {
    @JvmStatic
    fun getUserPreferences() = Factory.provide().getUserPreferences()

    @JvmStatic
    fun createUserPreference(name: String, value: String) = Factory.provide().createUserPreference(name, value)

    @JvmStatic
    fun updateUserPreference(preferenceId: String, value: String) =
        Factory.provide().updateUserPreference(preferenceId, value)

    @JvmStatic
    fun deleteUserPreference(preferenceId: String) = Factory.provide().deleteUserPreference(preferenceId)

    object Factory : IProvider<IUserPreferenceRequest> {
        override fun provide(): IUserPreferenceRequest =
            if (EPOSAgent.isOffLine()) UserPreferenceRequestOffline else UserPreferenceRequestOnline
    }
}

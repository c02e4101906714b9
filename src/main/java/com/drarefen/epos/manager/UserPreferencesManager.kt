/*
 * Adapts the older preference calls used across the app onto EPUserPreferenceManager.instance,
 * which holds the preference list and sends the requests. Each read builds a fresh view of that
 * list: a map keyed by oid, or the first preference with a given name. Each write hands a new or
 * changed preference object to it with empty success and failure callbacks, so callers learn
 * nothing of the outcome. The singleton keeps no state of its own, which is why initialize, clear
 * and notifyListeners do nothing.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.models.UserPreference

/**
 * The former user preference API, read and written by the app's helpers. The preferences, their
 * requests and their events are held by [EPUserPreferenceManager], to which this manager hands
 * every call.
 */
class UserPreferencesManager private constructor() : EPOSManager {

    companion object {
        /**
         * Built on first use; Kotlin's lazy is synchronized by default, so every thread gets the
         * same instance.
         */
        private val sharedInstance: UserPreferencesManager by lazy { UserPreferencesManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    override fun initialize() {
        // Nothing to do: EPUserPreferenceManager is initialized on its own
    }

    override fun clear() {
        // Nothing to do: EPUserPreferenceManager is cleared on its own
    }

    /** The preferences by OID. */
    val allUserPreferences: Map<String, UserPreference>
        get() = EPUserPreferenceManager.instance.userPreferences.associateBy { it.oid }

    /**
     * Reading builds a new map on each access, and where two preferences share an oid, associateBy
     * keeps the later one. Writing passes only the map's values, as a list, to setUserPreferences,
     * so the keys are never read.
     */
    var userPreferenceByOidMap: Map<String, UserPreference>
        get() = allUserPreferences
        set(value) = EPUserPreferenceManager.instance.setUserPreferences(value.values.toList())

    /**
     * Searches in list order with an exact, case-sensitive comparison; returns null when no name
     * matches.
     */
    fun getFirstUserPreferenceByName(name: String): UserPreference? =
        EPUserPreferenceManager.instance.userPreferences.firstOrNull { it.name == name }

    /** The preference named [prefix] followed by [suffix], e.g. a device URL and a setting. */
    fun getUserPreference(prefix: String, suffix: String): UserPreference? = getFirstUserPreferenceByName(prefix + suffix)

    fun createUserPreference(name: String, value: String) {
        // The new preference is built with an empty oid, and both callbacks are empty, so this
        // returns without reporting any result of the request.
        EPUserPreferenceManager.instance.createUserPreference(UserPreference("", name, value), {}, {})
    }

    fun updateUserPreference(oid: String, value: String) {
        // An unknown oid ends the call with nothing sent. Otherwise a data-class copy with only
        // the value replaced is sent, and the object that was looked up is left unchanged.
        val preference = EPUserPreferenceManager.instance.getUserPreferenceByOID(oid) ?: return
        EPUserPreferenceManager.instance.updateUserPreference(preference.copy(value = value), {}, {})
    }

    fun notifyListeners() {
        // No listener of the former API exists: EPUserPreferenceManager tells its own
    }
}

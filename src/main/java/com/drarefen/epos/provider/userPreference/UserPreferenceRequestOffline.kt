/*
 * Mimics user preference requests locally: create writes a new preference into
 * UserPreferencesManager and EPUserPreferenceManager, while update and delete are announced to
 * PollManager listeners as end-user preference events. Create and update run inside
 * scheduleTimerTask(1000L), but delete notifies on the calling thread. Each method returns -1
 * before any scheduled work runs.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.EPUserPreferenceManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.utils.StringUtils

object UserPreferenceRequestOffline : IUserPreferenceRequest {

    override fun createUserPreference(name: String, value: String): Int {
        scheduleTimerTask(1000L) {
            val userPreference = UserPreference(oid = StringUtils.createUID(), name = name, value = value)

            // Copies the current preferences into a fresh map and adds the new one under its oid,
            // so the manager's map is replaced by assignment rather than changed in place.
            val preferencesMap = mutableMapOf<String, UserPreference>()
            preferencesMap.putAll(UserPreferencesManager.getInstance().allUserPreferences)
            preferencesMap[userPreference.oid] = userPreference

            val instance = UserPreferencesManager.getInstance()
            instance.userPreferenceByOidMap = preferencesMap
            instance.notifyListeners()

            // The same merged map feeds this second manager, so both managers hold the same
            // preferences before the created listener fires.
            val epInstance = EPUserPreferenceManager.instance
            epInstance.setUserPreferences(preferencesMap.values.toList())
            epInstance.notifyCreated(userPreference)
        }
        return -1
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        scheduleTimerTask(1000L) {
            val eventPoll = EventPoll()
            eventPoll.eventName = "EndUserPreferenceUpdatedEvent"
            eventPoll.preferenceOID = preferenceId
            eventPoll.preferenceValue = value
            PollManager.getInstance().notifyListener(listOf(eventPoll))
        }
        return -1
    }

    override fun deleteUserPreference(preferenceId: String): Int {
        val eventPoll = EventPoll()
        eventPoll.eventName = "EndUserPreferenceDeletedEvent"
        eventPoll.preferenceOID = preferenceId
        PollManager.getInstance().notifyListener(listOf(eventPoll))
        return -1
    }
}

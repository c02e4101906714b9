/*
 * Supplies migration settings to TaHomaMigrationManager from Firebase Remote Config.
 * initRemoteConfig should run first to set the fetch interval, load bundled defaults and start a
 * fetch. getRemoteConfigMigration then parses the string stored under a key as JSON.
 */
package com.lorvivik.connexoon_window_rts

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.lorvivik.connexoon.migration.TaHomaMigrationManager
import org.json.JSONException
import org.json.JSONObject

object TFirebaseRemoteConfig : TaHomaMigrationManager.IMigrationRemoteConfig {
    override fun initRemoteConfig(minimumFetchIntervalInSeconds: Long) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
            .build()

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The fetch runs asynchronously and its result is not awaited, so reads made soon after
        // may still see defaults or earlier activated values.
        firebaseRemoteConfig.fetchAndActivate()
    }

    override fun getRemoteConfigMigration(
        remoteConfigKey: String
    ): TaHomaMigrationManager.Tahoma3Migration {

        val remoteConfigContent = FirebaseRemoteConfig.getInstance().getString(remoteConfigKey)

        return try {
            TaHomaMigrationManager.Tahoma3Migration(JSONObject(remoteConfigContent))
        } catch (e: JSONException) {
            e.printStackTrace()
            TaHomaMigrationManager.Tahoma3Migration.DEFAULT
        }
    }
}

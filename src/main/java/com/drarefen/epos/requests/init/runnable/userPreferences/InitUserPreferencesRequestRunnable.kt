/*
 * Starts the user preference request; the id that the request extension returns goes to the
 * listener.
 */
package com.drarefen.epos.requests.init.runnable.userPreferences

import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.toList
import com.drarefen.epos.manager.EPUserPreferenceManager
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import org.json.JSONArray

class InitUserPreferencesRequestRunnable :
    InitRequestRunnable(EPInitMask.UserPreferences) {
    override fun processTask(): Int {
        return EPUserPreferenceRequest.getUserPreferences().request({
            // The lambda reads its argument as a JSON array and hands it as a list to the user
            // preference manager.
            EPUserPreferenceManager.instance.setUserPreferences(JSONArray(it).toList())
        })
    }
}

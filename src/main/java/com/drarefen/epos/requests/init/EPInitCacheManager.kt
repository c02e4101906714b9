/*
 * Stores init cache strings and a last-login time in private SharedPreferences files opened
 * through the agent's context. Cached values use the file named by fileName, which callers set per
 * gateway. The last login is read from a file named by the gateway id itself. Every read or write
 * quietly does nothing, or yields an empty string, when the agent has no context, and clear only
 * resets the file name.
 */
package com.drarefen.epos.requests.init

import android.content.Context
import android.content.SharedPreferences
import com.drarefen.epos.EPOS
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPOSManager
import java.util.Calendar

internal class EPInitCacheManager : EPOSManager {

    /**
     * Target file for setCache, setLastLogin and getCache; getCache logs an error while it is
     * still the default.
     */
    var fileName = DEFAULT_FILE_NAME

    override fun initialize() {

    }

    override fun clear() {
        fileName = DEFAULT_FILE_NAME
    }

    fun setCache(key: String, value: String) {
        getSharedPreferences(fileName)?.edit()?.putString(key, value)?.apply()
    }

    fun setLastLogin(timeInMilliSeconds: Long) {
        // Written under fileName but read by getLastLogin from the file named by the gateway id,
        // so the two meet only after fileName is set to that id.
        getSharedPreferences(fileName)?.edit()?.putString(TAG_LAST_LOGIN, timeInMilliSeconds.toString())?.apply()
    }

    fun isLastLoginValid(gatewayId: String, maxCacheTimeInDays: Int): Boolean {
        val lastLoginStr = getLastLogin(gatewayId)

        // An empty string means no stored login, which counts as invalid.
        if (lastLoginStr.isNotEmpty()) {
            val lastDate = Calendar.getInstance()
            lastDate.timeInMillis = lastLoginStr.toLong()
            val testedDate = Calendar.getInstance()
            testedDate.add(Calendar.DAY_OF_YEAR, - maxCacheTimeInDays)

            // Valid when the stored time is later than now minus maxCacheTimeInDays: with 7 days,
            // a login 6 days ago passes and one 8 days ago fails.
            return testedDate.timeInMillis < lastDate.timeInMillis
        }
        return false
    }

    fun isCacheAvailable(gatewayId: String) : Boolean {
        return getLastLogin(gatewayId).isNotEmpty()
    }

    fun getCache(key: String) : String {
        if (fileName == DEFAULT_FILE_NAME) {
            EPOS.log.e("Cache","Give specific cache file name")
        }
        return getSharedPreferences(fileName)?.getString(key, "") ?: ""
    }

    private fun getSharedPreferences(fileName: String) : SharedPreferences? {
        EPOSAgent.getContext()?.let {
            return it.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }
        return null
    }

    /**
     * Get last login data from the shared preferences
     */
    private fun getLastLogin(gatewayId: String): String {
        return getSharedPreferences(gatewayId)?.getString(TAG_LAST_LOGIN, "") ?: ""
    }

    companion object {
        const val DEFAULT_FILE_NAME = "cache"
        const val TAG_LAST_LOGIN = "lastLogin"

        /**
        * Returns a instance to the singleton manager


        * @return     The reference to this member manager unique instance
        */
        @JvmStatic
        val instance: EPInitCacheManager by lazy { EPInitCacheManager() }
    }
}

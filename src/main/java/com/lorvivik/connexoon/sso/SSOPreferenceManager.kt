/*
 * Keeps SSO access and refresh tokens and their expiry timestamps for each server URL and login in
 * a private SharedPreferences file. Both the entry names and the values are encoded with a key
 * derived from a base key stored in the same file. init must run first: it sets the context,
 * creates the base key if needed and derives cryptKey. The public setters, getters and clear build
 * a plain entry name, then go through saveCrypt, getCrypt or removeKey, which encode that name
 * with cryptKey. Expiries are stored as decimal strings and parsed back into Long.
 */
package com.lorvivik.connexoon.sso

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.lorvivik.connexoon.encryption.CryptUtils
import java.util.Objects

class SSOPreferenceManager private constructor(): SSOTokenManager.SSOTokenPreference {

    companion object {
        private const val KEY_APPLICATION_NAME = "t4h0m4"
        private const val KEY_ACCESS_TOKEN = "acc3ssT0k3n"
        private const val KEY_EXPIRY = "3xp1r7"
        private const val KEY_REFRESH_TOKEN =  "r3fr3s4T0k3n"

        /**
         * The one shared instance, created on first access; the constructor is private, so nothing
         * else can build one.
         */
        val instance: SSOPreferenceManager by lazy { SSOPreferenceManager() }
    }

    /**
     * Assigned by init; as a lateinit property, reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Empty until init derives it; every stored entry name and value is encoded with it.
     */
    private var cryptKey = ""

    fun init(context: Context) {
        this.context = context

        getPreferences()?.let { sharedPreferences ->
            var pk = sharedPreferences.getString("pre4_04ut4_k37_c0nnn3x00n_wind0w_rts", "")

            // With no stored base key, the whole file is cleared before a new key is generated and
            // saved, so no entries written before this key remain.
            if (TextUtils.isEmpty(pk)) {
                // Clear previous data
                sharedPreferences.edit().clear().apply()

                // Generate the key
                pk = CryptUtils.generateBaseKey()

                // Save key
                sharedPreferences.edit().putString("pre4_04ut4_k37_c0nnn3x00n_wind0w_rts", pk).apply()
            }

            // Recomputed on every init from the stored or newly generated base key.
            cryptKey = CryptUtils.createKey(pk)
        } ?: throw NullPointerException("Set context to SSOPreferenceManager. Set on Application OnCreate")
    }

    private fun getPreferences(): SharedPreferences? {
        Objects.requireNonNull(context, "Make sure you called the init() method to initialise the manager")
        return context.getSharedPreferences("pref_auth_connexoon_wind0w_rts", Context.MODE_PRIVATE)
    }

    /**
     * An empty name returns "" without reading preferences; otherwise the name is encoded with
     * cryptKey, looked up and decoded.
     */
    private fun getCrypt(key : String): String {
        if (key.isEmpty()) {
            return ""
        }
        val data : String? = getPreferences()?.getString(CryptUtils.encode(cryptKey, key), "")
        return data?.let { CryptUtils.decode(cryptKey, it) } ?: ""
    }

    /**
     * A null value removes the entry instead of writing one.
     */
    private fun saveCrypt(key: String, toSave: String?) : Unit? {
        if (toSave == null) {
            return removeKey(key)
        } else{
            // Falls back to removing the entry when it could not be written
            return getPreferences()?.edit()?.putString(CryptUtils.encode(cryptKey, key), CryptUtils.encode(cryptKey, toSave))?.apply() ?: removeKey(key)
        }
    }

    private fun removeKey(key : String) : Unit? {
        return getPreferences()?.edit()?.remove(CryptUtils.encode(cryptKey, key))?.apply()
    }

    override fun setSSOAccessToken(
        serverUrl: String,
        login: String,
        accessToken: String,
        accessTokenExpiryTimeStamp: Long,
        refreshToken: String,
        refreshTokenExpiryTimeStamp: Long
    ) {
        // Writes four separate entries for the pair, each through saveCrypt.
        saveCrypt(getSSOTokenKey(true, serverUrl, login), accessToken)
        saveCrypt(getSSOTokenKey(false, serverUrl, login), refreshToken)
        saveCrypt(getSSOTokenExpiryKey(true, serverUrl, login), accessTokenExpiryTimeStamp.toString())
        saveCrypt(getSSOTokenExpiryKey(false, serverUrl, login), refreshTokenExpiryTimeStamp.toString())
    }

    /**
     * Removes the same four entry names that setSSOAccessToken writes.
     */
    override fun clearSSOToken(serverUrl: String, login: String) {
        removeKey(getSSOTokenKey(true, serverUrl, login))
        removeKey(getSSOTokenKey(false, serverUrl, login))
        removeKey(getSSOTokenExpiryKey(true, serverUrl, login))
        removeKey(getSSOTokenExpiryKey(false, serverUrl, login))
    }

    override fun getSSOAccessToken(serverUrl: String, login: String): String {
        return getCrypt(getSSOTokenKey(true, serverUrl, login))
    }

    override fun getSSORefreshToken(serverUrl: String, login: String): String {
        return getCrypt(getSSOTokenKey(false, serverUrl, login))
    }

    override fun getSSOAccessTokenExpiry(serverUrl: String, login: String): Long {
        return getSSOTokenExpiry(getCrypt(getSSOTokenExpiryKey(true, serverUrl, login)))
    }

    override fun getSSORefreshTokenExpiry(serverUrl: String, login: String): Long {
        return getSSOTokenExpiry(getCrypt(getSSOTokenExpiryKey(false, serverUrl, login)))
    }

    /**
     * For example, "1700000000" gives 1700000000L, while "" or "abc" throws NumberFormatException,
     * which is printed and yields 0L.
     */
    private fun getSSOTokenExpiry(timestampFromPreference: String?): Long {
        if (timestampFromPreference == null) {
            return 0L
        }
        var expiryTimestamp: Long = 0L
        try {
            expiryTimestamp = timestampFromPreference.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return expiryTimestamp
    }

    /**
     * For serverUrl "srv" and login "bob" with getAccessToken true, the name is
     * KEY_APPLICATION_NAME + KEY_ACCESS_TOKEN + "srvbob".
     */
    private fun getSSOTokenKey(getAccessToken: Boolean, serverUrl: String, login: String): String {
        val key = if (getAccessToken) KEY_ACCESS_TOKEN else KEY_REFRESH_TOKEN
        return "$KEY_APPLICATION_NAME$key$serverUrl$login"
    }

    /**
     * Inserting KEY_EXPIRY after the token constant keeps the expiry name distinct from the
     * token's own name for the same server and login.
     */
    private fun getSSOTokenExpiryKey(getAccessToken: Boolean, serverUrl: String, login: String): String {
        val key = if (getAccessToken) KEY_ACCESS_TOKEN else KEY_REFRESH_TOKEN
        return "$KEY_APPLICATION_NAME$key$KEY_EXPIRY$serverUrl$login"
    }

}

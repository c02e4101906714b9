/*
 * Describes a login: each subclass holds one kind of credential. The shared settings (servers, API
 * key, init mask and cache) are set through chainable methods that return the same instance.
 * getLoginType and getQuery turn this state into a login type and a URL query string, and validate
 * logs each required value that is missing.
 */
package com.drarefen.epos.models.local

import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.encodeUri
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitManager.InitCache
import com.drarefen.epos.models.EPOvkApi

sealed class EPLoginCredential {

    data class DemoLogin(val login: String) : EPLoginCredential()
    data class UserIdPassword(val userId: String, val userPassword: String) : EPLoginCredential()
    data class UserIdSsoToken(val userId: String, val ssoToken: String) : EPLoginCredential()
    data class AccessToken(val accessToken: String) : EPLoginCredential()
    data class Jwt(val jwt: String) : EPLoginCredential()

    /**
     * Stays empty until serverUrl is called, and validate logs an error if it is still empty.
     */
    internal var primaryServer: String = ""
    internal var backupServer: String? = null

    private var apiKey: EPOvkApi? = null

    /**
     * Both masks start at InitManager's default, and a cacheType of NONE stays in place until
     * cache is called.
     */
    private var initMask: Long = InitManager.DefaultInitMask()

    private var cacheInitMask: Long = InitManager.DefaultInitMask()
    private var cacheType: InitCache = InitCache.NONE

    private fun String.cleanBaseServerUrl(): String {
        var cleanUrl = this
        while (cleanUrl.endsWith("/")) {
            cleanUrl = cleanUrl.substring(0, cleanUrl.count() - 1)
        }
        return cleanUrl
    }

    @JvmOverloads
    fun serverUrl(primaryServer: String, backupServer: String? = null): EPLoginCredential {
        this.primaryServer = primaryServer.cleanBaseServerUrl()
        // A null backup server stays null.
        this.backupServer = backupServer?.cleanBaseServerUrl()
        return this
    }

    fun apiKeys(apiKey: EPOvkApi): EPLoginCredential {
        this.apiKey = apiKey
        return this
    }

    fun initMask(initMask: Long): EPLoginCredential {
        this.initMask = initMask
        return this
    }

    /**
     * When cache is called without a type it uses PREFERENCE, not the field's NONE default.
     */
    @JvmOverloads
    fun cache(cacheInitMask: Long, cacheType: InitCache = InitCache.PREFERENCE): EPLoginCredential {
        this.cacheInitMask = cacheInitMask
        this.cacheType = cacheType
        return this
    }

    // region Internal Helper

    fun getPrimaryServer() = primaryServer
    fun getBackupServer() = backupServer
    fun getApiKey() = apiKey
    fun getLoginType() = when(this) {
        is UserIdPassword -> com.drarefen.epos.manager.InitManager.LoginType.USER_ID_PASSWORD
        is UserIdSsoToken -> com.drarefen.epos.manager.InitManager.LoginType.USER_ID_SSO_TOKEN
        is AccessToken -> com.drarefen.epos.manager.InitManager.LoginType.ACCESS_TOKEN
        is Jwt -> com.drarefen.epos.manager.InitManager.LoginType.JWT
        is DemoLogin -> com.drarefen.epos.manager.InitManager.LoginType.DEMO
    }

    /**
     * Ends in "&" so getQuery can append the credential fields directly. Without an API key it is
     * an empty string.
     */
    fun getDefaultQuery() = apiKey?.let {
        "apiKey=${it.apiKey}&applicationId=${it.appId}&"
    }.orEmpty()

    /**
     * User ids and SSO tokens go through encodeUtf8 and the password through encodeUri. Access
     * tokens and JWTs are inserted as given. A demo login yields an empty query, with no API key
     * part either.
     */
    fun getQuery() = when(this) {
        is UserIdPassword -> "${getDefaultQuery()}userId=${userId.encodeUtf8()}&userPassword=${userPassword.encodeUri()}"
        is UserIdSsoToken -> "${getDefaultQuery()}userId=${userId.encodeUtf8()}&ssoToken=${ssoToken.encodeUtf8()}"
        is AccessToken -> "${getDefaultQuery()}accessToken=$accessToken"
        is Jwt -> "${getDefaultQuery()}jwt=$jwt"
        is DemoLogin -> ""
    }
    fun getInitMask() = initMask

    fun getCacheInitMask() = cacheInitMask

    fun getCacheType() = cacheType

    /**
     * Each problem is logged through EPOS.log.e and the method returns normally. The userId checks
     * log only when both fields of the pair are empty, and a demo login gets no credential check.
     */
    @Throws(IllegalArgumentException::class)
    open fun validate() {
        if(primaryServer.isEmpty()) EPOS.log.e("Login", "primaryServer cannot be empty")

        if(initMask == 0L) EPOS.log.e("Login", "initMask cannot be empty. Use [InitManager.DefaultInitMask] or create custom")

        when(this) {
            is UserIdPassword -> if(userId.isEmpty() && userPassword.isEmpty()) EPOS.log.e("Login", "userId or password cannot be empty")
            is UserIdSsoToken -> if(userId.isEmpty() && ssoToken.isEmpty()) EPOS.log.e("Login", "userId or ssoToken cannot be empty")
            is AccessToken -> if(accessToken.isEmpty()) EPOS.log.e("Login", "accessToken cannot be empty")
            is Jwt -> if(jwt.isEmpty()) EPOS.log.e("Login", "jwt cannot be empty")
            is DemoLogin -> { /*no check */}
        }
    }

    // endregion Internal Helper
}

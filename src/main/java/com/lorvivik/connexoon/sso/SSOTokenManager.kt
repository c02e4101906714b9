/*
 * Gets an OAuth access token for a server url and login pair and hands it to a listener to start
 * login. init() must come first to supply the storage and the listener. prepareForLogin() uses a
 * stored access token while it is unexpired, otherwise asks for a new one from the stored refresh
 * token or from the password. A successful request clears and stores the new tokens, then calls
 * prepareForLogin() again with an empty password, so the freshly stored access token is found and
 * login starts. Failures are mapped to an InitError, the stored tokens for that login are cleared,
 * and the error goes to the listener.
 */
package com.lorvivik.connexoon.sso

import android.text.TextUtils
import android.util.Log
import com.drarefen.epos.listeners.SingleObjectOperationRunnable
import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.InitManager.InitError
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOAuthToken
import java.util.Calendar

/**
 *  SingleSignOn helper that prepares a login with an SSO access token
 *
 *  SSOTokenManager creates an access token from the given credentials (or from a stored refresh token),
 *  stores it and hands it over to start the login authentication
 *
 *  Mandatory to call @method: init() first
 */
class SSOTokenManager {

    companion object {
        const val TAG = "SSOTokenManager"
        const val DEFAULT_REFRESH_TOKEN_EXPIRY_IN_DAYS = 14
        /**
         * Lazily built shared instance; prepareForLogin runs its token checks and requests through
         * it, so they read its storage and environment.
         */
        val instance by lazy { SSOTokenManager() }

        /**
         * Used when a creation error is null or matches none of the known codes and messages.
         */
        val DEFAULT_TOKEN_CREATION_ERROR = InitError.errorNotAuthenticated
    }

    /**
     * IoT SSO Server Environment providing the OAuth server url, client id and secret id
     */
    lateinit var ssoEnvironment: SSOEnvironment

    // SingleSignOn Stored Preference manager
    private lateinit var preferenceManager: SSOTokenPreference

    // Token manager listener
    private lateinit var ssoTokenListener: SSOTokenManagerListener

    /**
     * Must run before prepareForLogin; calling it again replaces both the storage and the
     * listener.
     */
    fun init(preference: SSOTokenPreference, ssoTokenListener: SSOTokenManagerListener){
        preferenceManager = preference
        this.ssoTokenListener = ssoTokenListener
    }

    fun prepareForLogin(serverUrl: String, login: String, password: String, ssoEnvironment: SSOEnvironment){
        // If only the listener is set, it still gets errorServer; if neither is set, the call only
        // logs and returns.
        if (!::preferenceManager.isInitialized || !::ssoTokenListener.isInitialized) {
            Log.d(TAG, "SSOTokenManager not initialize. Make sure you call the init() method before")
            if (::ssoTokenListener.isInitialized) ssoTokenListener.onTokenInitError(InitError.errorServer)
            return
        }

        // Stored before any request, because createAccessToken reads the server url, client id and
        // secret id from this field.
        this.ssoEnvironment = ssoEnvironment

        val tokenListener = object : SSOTokenCreateListener {
            override fun onTokenCreatedSuccess(
                serverUrl: String,
                login: String,
                accessToken: String,
                accessTokenExpiryTimeStamp: Long,
                refreshToken: String,
                refreshTokenExpiryTimeStamp: Long
            ) {
                // Re-entry with an empty password: the token just stored is now unexpired, so the
                // first branch below starts the login instead of requesting again.
                prepareForLogin(serverUrl, login, "", ssoEnvironment)
            }

            override fun onTokenCreatedFailed(error: EPError?) {
                // Example: errorCode "400" with "Invalid credentials" gives errorBadCredentials,
                // while "400" with any other message falls to the default, as does "500".
                val initError: InitError? = when {
                    error == null -> null
                    error.errorCode == "400" &&
                            error.errorString == "Invalid credentials" -> InitError.errorBadCredentials
                    error.errorCode == "400" &&
                            error.errorString == "Too many failed attempts, Account is temporarily banned" -> InitError.errorAccountLock
                    error.errorCode == "401" -> InitError.errorProductNotActivated
                    else -> DEFAULT_TOKEN_CREATION_ERROR
                }

                // A null error from the branch above becomes DEFAULT_TOKEN_CREATION_ERROR here.
                notifyInitError(serverUrl, login, initError ?: DEFAULT_TOKEN_CREATION_ERROR)
            }
        }

        // One timestamp in milliseconds is used for both expiry checks, so both compare against
        // the same moment.
        val currentTime = Calendar.getInstance().timeInMillis
        if (instance.isAccessTokenValid(serverUrl, login, currentTime))
            notifyStartLogin(serverUrl, login, getAccessToken(serverUrl, login)) // Start login with access token when valid
        else if (instance.isRefreshTokenValid(serverUrl, login, currentTime)) // At this stage, Access Token is not valid. Check refresh token validity
            instance.handleRefreshTokenExpiryWithExpiryCheck(serverUrl, login, password, instance.getRefreshToken(serverUrl, login), tokenListener)
        else if (!TextUtils.isEmpty(password)) // Access token is invalid. Create access token from credentials when provided
            instance.createAccessToken(CreateTokenOperation.FROM_CREDENTIALS, serverUrl, login, password, "", tokenListener)
        else
            notifyInitError(serverUrl, login, InitError.errorNotAuthenticated)
    }

    /**
     * Does nothing if init() has not been called yet, because clearAllTokens checks that the
     * storage is set.
     */
    fun clearTokensForLogin(serverUrl: String, login: String) {
        clearAllTokens(serverUrl, login)
    }

    /**
     * Any refresh failure, whatever its error, falls back to a credentials request when a password
     * is given; with an empty password a null error reaches tokenListener instead.
     */
    private fun handleRefreshTokenExpiryWithExpiryCheck(serverUrl: String, login: String, password: String, refreshToken: String, tokenListener: SSOTokenCreateListener?) {
        // Create Access Token from refresh token, fall back to credentials on failure
        createAccessToken(CreateTokenOperation.FROM_REFRESH_TOKEN, serverUrl, login, password, refreshToken, object: SSOTokenCreateListener {
            override fun onTokenCreatedSuccess(
                serverUrl: String,
                login: String,
                accessToken: String,
                accessTokenExpiryTimeStamp: Long,
                refreshToken: String,
                refreshTokenExpiryTimeStamp: Long
            ) {
                // The result is passed on unchanged; storing already happened inside
                // createAccessToken.
                tokenListener?.onTokenCreatedSuccess(serverUrl, login, accessToken, accessTokenExpiryTimeStamp, refreshToken, refreshTokenExpiryTimeStamp)
            }

            override fun onTokenCreatedFailed(error: EPError?) {
                // The refresh error itself is dropped: either null is reported, or a fresh
                // credentials request reports its own outcome.
                if (TextUtils.isEmpty(password)) tokenListener?.onTokenCreatedFailed(null)
                else createAccessToken(CreateTokenOperation.FROM_CREDENTIALS, serverUrl, login, password, "", tokenListener)
            }
        })
    }

    /**
     * Selects which request form createAccessToken sends: login and password, or the refresh token
     * alone.
     */
    internal enum class CreateTokenOperation {
        FROM_CREDENTIALS,
        FROM_REFRESH_TOKEN
    }

    // Requests a new OAuth token from credentials or from a refresh token
    internal fun createAccessToken(operationType: CreateTokenOperation, serverUrl: String, login: String, password: String, refreshToken: String, tokenListener: SSOTokenCreateListener?) {
        val authenticationListener = object : SingleObjectOperationRunnable<EPOAuthToken> {
            override fun run(objectSingle: Boolean, tokenSuccessMessage: EPOAuthToken?, tokenErrorMessage: EPError?) {
                Log.d(TAG, "Token creation success = ${objectSingle}")

                // Success needs both the flag and a token object; otherwise the error is
                // forwarded, and it may be null.
                if(objectSingle && tokenSuccessMessage != null ) { // Token Created Success
                    // Old tokens are removed first so nothing from an earlier session outlives the
                    // new pair.
                    clearAllTokens(serverUrl, login)
                    setSSOTokenForLogin(serverUrl,
                        login,
                        tokenSuccessMessage.accessToken,
                        getAccessTokenExpiryTimeStamp(tokenSuccessMessage),
                        tokenSuccessMessage.refreshToken,
                        getRefreshTokenExpiryTimeStamp(tokenSuccessMessage)
                    )
                    tokenListener?.onTokenCreatedSuccess(serverUrl,
                        login,
                        tokenSuccessMessage.accessToken,
                        getAccessTokenExpiryTimeStamp(tokenSuccessMessage),
                        tokenSuccessMessage.refreshToken,
                        getRefreshTokenExpiryTimeStamp(tokenSuccessMessage)
                    )

                } else {
                    tokenListener?.onTokenCreatedFailed(tokenErrorMessage)
                }
            }
        }

        // Both branches share one callback, so storing and notifying work the same way whichever
        // request form was used.
        when(operationType) {
            CreateTokenOperation.FROM_CREDENTIALS -> {
                AuthenticationManager.getInstance().startRequestOAuthV2Token(ssoEnvironment.oauthServerUrl, login, password, ssoEnvironment.clientId, ssoEnvironment.secretId, authenticationListener)
            }

            CreateTokenOperation.FROM_REFRESH_TOKEN -> {
                AuthenticationManager.getInstance().startRequestOAuthV2Token(ssoEnvironment.oauthServerUrl, refreshToken, ssoEnvironment.clientId, ssoEnvironment.secretId, authenticationListener)
            }
        }
    }

    /**
     * Adds expiresIn seconds to the current time. Example: expiresIn 3600 gives a timestamp one
     * hour from now, in milliseconds.
     */
    internal fun getAccessTokenExpiryTimeStamp(token: EPOAuthToken) : Long {
        val calendar = Calendar.getInstance().also {
            it.add(Calendar.SECOND, token.expiresIn)
        }
        return calendar.timeInMillis
    }

    /**
     * A refreshExpiresIn of 0 is replaced by 14 days, that is 14 * 24 * 60 * 60 = 1,209,600
     * seconds, before it is added to now.
     */
    internal fun getRefreshTokenExpiryTimeStamp(token: EPOAuthToken) : Long {
        val calendar = Calendar.getInstance().also {
            it.add(Calendar.SECOND, if (token.refreshExpiresIn == 0) DEFAULT_REFRESH_TOKEN_EXPIRY_IN_DAYS * 24 * 60 * 60 else token.refreshExpiresIn)
        }
        return calendar.timeInMillis
    }

    internal fun setSSOTokenForLogin(
        serverUrl: String,
        login: String,
        accessToken: String,
        accessTokenExpiryTimeStamp: Long,
        refreshToken: String,
        refreshTokenExpiryTimeStamp: Long
    ) {
        // Needs init() to have set preferenceManager; otherwise the lateinit access throws.
        preferenceManager.setSSOAccessToken(
            serverUrl,
            login,
            accessToken,
            accessTokenExpiryTimeStamp,
            refreshToken,
            refreshTokenExpiryTimeStamp
        )
    }

    // Clears all stored tokens for the login
    internal fun clearAllTokens(serverUrl: String, login: String) {
        // The guard lets callers clear before init() without an exception.
        if (::preferenceManager.isInitialized) preferenceManager.clearSSOToken(serverUrl, login)
    }

    private fun getAccessToken(serverUrl: String, login: String): String {
        return preferenceManager.getSSOAccessToken(serverUrl, login)
    }

    private fun getRefreshToken(serverUrl: String, login: String): String {
        return preferenceManager.getSSORefreshToken(serverUrl, login)
    }

    private fun getAccessTokenExpirationTime(serverUrl: String, login: String): Long {
        return preferenceManager.getSSOAccessTokenExpiry(serverUrl, login)
    }

    private fun getRefreshTokenExpirationTime(serverUrl: String, login: String): Long {
        return preferenceManager.getSSORefreshTokenExpiry(serverUrl, login)
    }

    /**
     * Valid only when now is strictly before the stored expiry and a token is stored; an expiry of
     * 0 or an empty string makes it false.
     */
    private fun isAccessTokenValid(serverUrl: String, login: String, timeStampToCompare: Long): Boolean {
        return timeStampToCompare < getAccessTokenExpirationTime(serverUrl, login) && getAccessToken(serverUrl, login).isNotEmpty()
    }

    /**
     * Same rule as the access check, applied to the refresh token and its own expiry.
     */
    private fun isRefreshTokenValid(serverUrl: String, login: String, timeStampToCompare: Long): Boolean {
        return timeStampToCompare < getRefreshTokenExpirationTime(serverUrl, login) && getRefreshToken(serverUrl, login).isNotEmpty()
    }

    /**
     * Hands over the stored access token; only called after isAccessTokenValid has passed.
     */
    private fun notifyStartLogin(serverUrl: String, login: String, accessToken: String) {
        ssoTokenListener.onTokenStartLogin(serverUrl, login, accessToken)
    }

    /**
     * ssoTokenListener must be set, since the lateinit access throws otherwise; prepareForLogin
     * checks this before any path can reach here.
     */
    private fun notifyInitError(serverUrl: String, login: String, initError: InitError) {
        // Clear token for the next login process
        clearAllTokens(serverUrl, login)
        ssoTokenListener.onTokenInitError(initError)
    }

    /**
     * Signals a login start or a token initialization error
     */
    interface SSOTokenManagerListener {
        /**
         * Receives the access token that the caller should log in with.
         */
        fun onTokenStartLogin(serverUrl: String, login: String, accessToken: String)
        fun onTokenInitError(error: InitError)
    }

    /**
     * Storage of SSO tokens and their expiry per server url and login
     */
    interface SSOTokenPreference {
        fun setSSOAccessToken(
            serverUrl: String,
            login: String,
            accessToken: String,
            accessTokenExpiryTimeStamp: Long,
            refreshToken: String,
            refreshTokenExpiryTimeStamp: Long
        ) : Unit

        /**
         * These defaults, an empty token and 0 expiry, make both validity checks fail, so an
         * implementation that does not override them always triggers a new token request.
         */
        fun getSSOAccessToken(serverUrl: String, login: String): String {
            return ""
        }
        fun getSSOAccessTokenExpiry(serverUrl: String, login: String): Long {
            return 0L
        }

        fun getSSORefreshToken(serverUrl: String, login: String): String {
            return ""
        }
        fun getSSORefreshTokenExpiry(serverUrl: String, login: String): Long {
            return 0L
        }

        /**
         * Expected to remove both tokens and their expiries for the pair, so the next
         * prepareForLogin finds nothing valid.
         */
        fun clearSSOToken(serverUrl: String, login: String)
    }

    /**
     * Internal callback between the request and the login flow; timestamps are epoch milliseconds
     * built from the response.
     */
    internal interface SSOTokenCreateListener {
        fun onTokenCreatedSuccess(serverUrl: String, login: String, accessToken: String, accessTokenExpiryTimeStamp: Long, refreshToken: String, refreshTokenExpiryTimeStamp: Long)
        fun onTokenCreatedFailed(error: EPError?)
    }

}

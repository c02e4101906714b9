/*
 * Starts an InitManager login either with a user id and password or with an access token that
 * SSOTokenManager obtains. The token variant wraps the caller's InitListener in its own listener,
 * which forwards init callbacks and unregisters itself on success or error. On any token or init
 * failure it clears the stored tokens and retries with a password login against the backup server,
 * provided that server is set and differs from the main one. Both variants start the login only
 * when loginListener.proceedWithLogin() returns true.
 */
package com.lorvivik.connexoon.sso

import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPOvkApi
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.local.EPLoginCredential
import com.lorvivik.connexoon.manager.LoginManager

class SSOLoginManager {

    /**
     * Supplies one EPOvkApi each for the preprod, recette and prod environments.
     */
    interface SSOApiKeyDelegate {
        fun getPreprodApiKey(): EPOvkApi
        fun getRecetteApiKey(): EPOvkApi
        fun getProdApiKey(): EPOvkApi
    }

    companion object {
        /**
         * Process-wide instance, created on first access; Kotlin's default lazy mode synchronizes
         * that creation.
         */
        val instance: SSOLoginManager by lazy {
            SSOLoginManager()
        }

        /**
         * Shared through the companion object; it stays null until assigned from outside.
         */
        var apiKeyDelegate: SSOApiKeyDelegate? = null
    }

    /**
     * Password login. It is also the fallback that the token variant calls when token login fails.
     */
    fun startLogin(serverUrl: String, backupServerUrl: String, login: String, password: String, loginListener: LoginManager.LoginListener, loginManagerListener: InitListener) {

        // Registration happens before the proceedWithLogin check, so the caller's listener stays
        // registered even when the login does not start.
        InitManager.getInstance().registerListener(loginManagerListener)
        // epos login params
        val loginCredential = EPLoginCredential.UserIdPassword(login, password)
            .serverUrl(serverUrl, backupServerUrl)
            .initMask(
                InitManager.AppInitMask.EndUser.id
                        or InitManager.AppInitMask.Setup.id
                        or InitManager.AppInitMask.ActionGroup.id
                        or InitManager.AppInitMask.InteractiveNotification.id
                        or InitManager.AppInitMask.InteractiveNotificationHistory.id
                        or InitManager.AppInitMask.CalendarDay.id
                        or InitManager.AppInitMask.CalendarRule.id
                        or InitManager.AppInitMask.ConditionGroup.id
                        or InitManager.AppInitMask.ScheduledActionGroup.id
                        or InitManager.AppInitMask.History.id
                        or InitManager.AppInitMask.UserPreferences.id
                        or InitManager.AppInitMask.SetupOption.id
                        or InitManager.AppInitMask.Gateways.id
                        or InitManager.AppInitMask.GatewayVersion.id
                        or InitManager.AppInitMask.DuskTime.id
                        or InitManager.AppInitMask.DawnTime.id
            )

        // When the caller declines, the credential built above is simply dropped.
        if (loginListener.proceedWithLogin()) {
            InitManager.getInstance().startLogin(loginCredential)
        }
    }

    /**
     * Token login. The order matters: stale registration is removed, then the wrapper listener is
     * built, then the token manager listener is installed through init, and only then is
     * prepareForLogin called.
     */
    fun startLogin(serverUrl: String, backupServerUrl: String, login: String, password: String, ssoEnvironment: SSOEnvironment, loginListener: LoginManager.LoginListener, loginManagerListener: InitListener) {

        // Registered by an earlier password or demo login, it would hear this login's init twice:
        // the token path forwards it the init callbacks itself.
        InitManager.getInstance().unregisterListener(loginManagerListener)
        // Registered with InitManager only inside onTokenStartLogin. It is the single path through
        // which init results reach loginManagerListener during a token login.
        val initListener = object : InitListener {

            override fun onInitSuccess() {
                InitManager.getInstance().unregisterListener(this)
                loginManagerListener.onInitSuccess()
            }

            // Example: with serverUrl "A" and backup "B", the tokens for A and the login are
            // cleared and a password login starts on B. With an empty backup or backup "A", the
            // error is forwarded unchanged.
            override fun onInitError(initError: InitManager.InitError, error: EPError?) {
                SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
                InitManager.getInstance().unregisterListener(this)
                // fall back to the backup server with user id / password login
                if (backupServerUrl.isNotEmpty() && serverUrl != backupServerUrl) {
                    // The backup URL is passed as both the server and the backup URL of the retry.
                    startLogin(backupServerUrl, backupServerUrl, login, password, loginListener, loginManagerListener)
                }
                else {
                    loginManagerListener.onInitError(initError, error)
                }
            }

            // These are forwarded as they are; the wrapper stays registered until success or
            // error.
            override fun onReadyToLaunch() {
                loginManagerListener.onReadyToLaunch()
            }

            override fun onProgress(initMask: InitManager.AppInitMask) {
                loginManagerListener.onProgress(initMask)
            }
        }

        SSOTokenManager.instance.init(SSOPreferenceManager.instance, object : SSOTokenManager.SSOTokenManagerListener {

            // Follows the same fallback rule as onInitError, but there is no EPError here, so null
            // is forwarded.
            override fun onTokenInitError(error: InitManager.InitError) {
                SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
                if (backupServerUrl.isNotEmpty() && serverUrl != backupServerUrl) {
                    startLogin(backupServerUrl, backupServerUrl, login, password, loginListener, loginManagerListener)
                }
                else {
                    loginManagerListener.onInitError(error, null)
                }
            }

            @Suppress("DEPRECATION")
            override fun onTokenStartLogin(serverUrl: String, login: String, accessToken: String) {

                // epos login params
                val loginCredential = EPLoginCredential.AccessToken(accessToken)
                    .serverUrl(serverUrl)
                    .initMask(
                        InitManager.AppInitMask.EndUser.id
                                or InitManager.AppInitMask.Setup.id
                                or InitManager.AppInitMask.ActionGroup.id
                                or InitManager.AppInitMask.InteractiveNotification.id
                                or InitManager.AppInitMask.InteractiveNotificationHistory.id
                                or InitManager.AppInitMask.CalendarDay.id
                                or InitManager.AppInitMask.CalendarRule.id
                                or InitManager.AppInitMask.ConditionGroup.id
                                or InitManager.AppInitMask.ScheduledActionGroup.id
                                or InitManager.AppInitMask.History.id
                                or InitManager.AppInitMask.UserPreferences.id
                                or InitManager.AppInitMask.SetupOption.id
                                or InitManager.AppInitMask.Gateways.id
                                or InitManager.AppInitMask.GatewayVersion.id
                                or InitManager.AppInitMask.DuskTime.id
                                or InitManager.AppInitMask.DawnTime.id
                    )

                if (loginListener.proceedWithLogin()) {
                    // Registered only once a token is available and the login starts, so init
                    // callbacks are not delivered for logins that never start.
                    InitManager.getInstance().registerListener(initListener)
                    InitManager.getInstance().startLogin(loginCredential)
                }
            }
        })

        // Hands over the password and environment so that SSOTokenManager can obtain a token. The
        // outcome arrives through the listener installed above.
        SSOTokenManager.instance.prepareForLogin(serverUrl, login, password, ssoEnvironment)
    }

    /**
     * Delegates to SSOTokenManager to drop the tokens stored for this server and login.
     */
    fun clearTokensForLogin(serverUrl: String, login: String) {
        SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
    }
}

/*
 * Runs one login attempt and reports the result to a single LoginListener. startLogin stores the
 * listener, saves the credentials, resets the shared Connexoon state and then takes one of two
 * paths. Demo logins go through InitManager, which calls back onInitSuccess or onInitError. Other
 * logins go through SSOLoginManager, with this object passed in as a callback target. After a
 * successful init, ConfigManager is restarted with this object registered, and its onsuccess
 * callback posts a delayed step that reports success. The listener and demo flag belong to the
 * current attempt; clear() resets them and drops any pending delayed step.
 */
package com.lorvivik.connexoon.manager

import android.os.Handler
import android.util.Patterns
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.lorvivik.connexoon.Connexoon
import com.lorvivik.connexoon.ConnexoonServer
import com.lorvivik.connexoon.conditionGroups.LocalConditionGroupManager
import com.lorvivik.connexoon.config.ConfigManager
import com.lorvivik.connexoon.sso.SSOEnvironment
import com.lorvivik.connexoon.sso.SSOLoginManager
import com.lorvivik.connexoon.sso.SSOPreferenceManager

class LoginManager : ConnexoonManager(), InitListener, ConfigManager.ConfigInitializedListener {

    /**
     * Created in init with the no-argument constructor, so it posts to the Looper of the thread
     * that first builds the singleton.
     */
    private val mHandler: Handler
    private var mListener: LoginListener? = null
    /**
     * Kept so that onInitSuccess can skip condition-group and server setup after a demo login.
     */
    private var isLastDemoLogin = false

    override fun clear() {
        mListener = null
        isLastDemoLogin = false
        // Passing null removes every pending callback, so the delayed success step from onsuccess
        // is cancelled.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun startLogin(login: String, password: String, listener: LoginListener, isDemo: Boolean = false) {
        mListener = listener
        // We need to know the type of login
        isLastDemoLogin = isDemo
        @Suppress("NAME_SHADOWING") var login = login

        // Lowercase the login when it is a non-empty valid email address
        if (!login.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
            login = login.lowercase()
        }
        // The stored login is the possibly lowercased value, not the raw input.
        LocalPreferenceManager.getInstance().setLogin(login, password)
        Connexoon.isExpired = false;
        // Managers are reset before demo mode and the server URL are set, so this attempt starts
        // from fresh managers.
        Connexoon.clearManagers()

        Connexoon.setDemoMode(isDemo)

        SSOPreferenceManager.instance.init(Connexoon.CONTEXT)
        // A server saved earlier takes priority over the current Connexoon.serverUrl. The result
        // is written back either way, so the preference always holds the URL used for this
        // attempt.
        if (LocalPreferenceManager.getInstance().getSelectedServer() != null) {
            Connexoon.serverUrl = LocalPreferenceManager.getInstance().getSelectedServer()
        }
        LocalPreferenceManager.getInstance().setSelectedServer(Connexoon.serverUrl)
        if (isDemo) {
            InitManager.getInstance().registerListener(this)
            InitManager.getInstance().startDemoLogin("demo")
        } else {
            var LORVIVIK_AUTH_URL: String
            var LORVIVIK_CLIENT_ID: String
            var LORVIVIK_CLIENT_SECRET: String

            Connexoon.CurrentLogin = login
            // The token endpoint and client credentials depend on whether the server is a
            // production server. Only the SSO branch below uses them.
            if (ConnexoonServer.isProdServer(Connexoon.serverUrl)) {
                LORVIVIK_AUTH_URL = "https://accounts.vendor.example/oauth/oauth/v2/token"
                LORVIVIK_CLIENT_ID = "YOUR_PROD_CLIENT_ID"
                LORVIVIK_CLIENT_SECRET = "YOUR_PROD_CLIENT_SECRET"
            } else {
                LORVIVIK_AUTH_URL = "https://accounts.ppr.vendor.example/oauth/oauth/v2/token"
                LORVIVIK_CLIENT_ID = "YOUR_PREPROD_CLIENT_ID"
                LORVIVIK_CLIENT_SECRET = "YOUR_PREPROD_CLIENT_SECRET"
            }

            // The listener learns whether SSO will be used before the login request starts.
            listener.proceedStartLoginWithSso(LocalPreferenceManager.getInstance().isSSOActive(Connexoon.serverUrl))
            if (LocalPreferenceManager.getInstance().isSSOActive(Connexoon.serverUrl)) {
                SSOLoginManager.instance!!.startLogin(Connexoon.serverUrl, Connexoon.backServerUrl, login, password, SSOEnvironment(LORVIVIK_AUTH_URL, LORVIVIK_CLIENT_ID, LORVIVIK_CLIENT_SECRET), listener, this)
            } else {
                SSOLoginManager.instance!!.startLogin(Connexoon.serverUrl, Connexoon.backServerUrl, login, password, listener, this)
            }
        }
    }

    /**
     * Does nothing when no listener is set, for example after clear().
     */
    private fun notifyFinished(success: Boolean, epError: EPError?, initError: InitManager.InitError?) {
        if (mListener != null) {
            mListener!!.onLoginFinished(success, epError, initError)
        }
    }

    override fun onReadyToLaunch() {}
    override fun onProgress(initMask: InitManager.AppInitMask) {}
    /**
     * For non-demo logins, the server URL is replaced by the request manager's web service URL and
     * then saved. ConfigManager is cleared before it is registered and initialized, so
     * configuration starts over.
     */
    override fun onInitSuccess() {
        if (!isLastDemoLogin) {
            LocalConditionGroupManager.getInstance().initialize()
            LocalConditionGroupManager.getInstance().createDefaultTriggers(true)
            Connexoon.serverUrl = EPOSAgent.getEPOSRequestManagerFactory().requestManager.getWebServiceUrl()
            LocalPreferenceManager.getInstance().setSelectedServer(Connexoon.serverUrl)
        }
        ConfigManager.getInstance().clear()
        ConfigManager.getInstance().registerListener(this)
        ConfigManager.getInstance().initialize()
    }
    override fun onInitError(error: InitManager.InitError?, epError: EPError?) {
        // Only the init error is passed on; epError is dropped here.
        notifyFinished(false, null, error)
    }

    override fun onsuccess() {
        // Success is reported only after a delay of 1000 ms on mHandler, so calling clear() before
        // then suppresses it.
        mHandler.postDelayed(Runnable {
            LocalInteractiveNotificationManager.getInstance().clear()
            LocalInteractiveNotificationManager.getInstance().initialize()
            notifyFinished(true, null, null)
        }, 1000)
    }

    override fun initialize() {}

    interface LoginListener {
        fun onLoginFinished(success: Boolean, error: EPError?, initError: InitManager.InitError?)
        fun proceedStartLoginWithSso(withSso : Boolean)

        fun proceedWithLogin(): Boolean
        fun proceedWithLocalInit(): Boolean
    }


    companion object {
        /**
         * Created lazily on first access, which is also when the Handler binds to a Looper.
         */
        val instance: LoginManager by lazy {
            LoginManager()
        }

        // Error message if any on login
        const val ERROR_RESTRICTED_GATEWAY = "RESTRICTED_GATEWAY"
        const val FAILURE_TYPE_INCOMPATIBLE_GATEWAY = "INCOMPATIBLE-TYPE"
    }

    init {
        mHandler = Handler()
    }
}

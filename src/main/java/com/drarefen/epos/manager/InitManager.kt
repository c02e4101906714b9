/*
 * startLogin resets the init state, brings the managers up and sets the masks, then either goes
 * offline for demo or logs in. A successful login, or a demo start, starts polling and loads the
 * gateways. Only after the gateways arrive does EPInitCacheRequester start its requests for each
 * part. A failure at any step ends in notifyInitListener(false, ...). Listener calls are posted to
 * the main looper over a snapshot of the list, so listeners may register or unregister during a
 * callback.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import com.drarefen.epos.EPOS
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.agent.EposManagerRegistry
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.auth.AuthenticatorRequestOnline
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.init.EPInitCacheRequester
import org.json.JSONObject

/**
 * Runs a login and the initial data load: POST login (skipped in demo mode, which runs offline),
 * then the gateways, then one request per part of the init mask through EPInitCacheRequester,
 * whose parsers hand the data to the managers. Listeners are told on the main thread.
 */
class InitManager private constructor() : EPOSManager {

    /**
     * The parts of the setup loaded at init; a mask is an OR of their ids.
     */
    enum class AppInitMask(val id: Long) {
        /**
         * Each part owns one bit. For example, Setup is 2 and Gateways is 16384, so Setup or
         * Gateways gives 16386.
         */
        EndUser(1L shl 0),
        Setup(1L shl 1),
        ActionGroup(1L shl 2),
        InteractiveNotification(1L shl 3),
        InteractiveNotificationHistory(1L shl 4),
        CalendarDay(1L shl 5),
        CalendarRule(1L shl 6),
        ConditionGroup(1L shl 7),
        ScheduledActionGroup(1L shl 8),
        History(1L shl 9),
        Trigger(1L shl 10),
        UserPreferences(1L shl 11),
        SetupOption(1L shl 12),
        SetupQuota(1L shl 13),
        Gateways(1L shl 14),
        GatewayVersion(1L shl 15),
        DuskTime(1L shl 16),
        DawnTime(1L shl 17);

        companion object {
            @JvmStatic
            fun fromMask(mask: Long): List<AppInitMask> = values().filter { mask and it.id != 0L }
        }
    }

    enum class InitError {
        errorServer,
        errorBadCredentials,
        errorNotAuthenticated,
        errorAccountLock,
        errorProductNotActivated
    }

    enum class InitCache {
        NONE,
        PREFERENCE
    }

    enum class LoginType {
        USER_ID_PASSWORD,
        USER_ID_SSO_TOKEN,
        ACCESS_TOKEN,
        JWT,
        DEMO
    }

    private val listeners = ArrayList<InitListener>()
    /**
     * Lazy, so a Handler is only built once something is posted.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var credential: EPLoginCredential? = null

    var initCacheType: InitCache = InitCache.NONE
        private set

    override fun initialize() {}

    override fun clear() {
        credential = null
        initCacheType = InitCache.NONE
        EPInitCacheRequester.instance.clear()
    }

    fun registerListener(listener: InitListener) {
        synchronized(listeners) { if (!listeners.contains(listener)) listeners.add(listener) }
    }

    fun unregisterListener(listener: InitListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * Sets the parts to load and those that may come from the init cache.
     */
    fun setInitMask(mask: Long, cacheMask: Long) {
        EPInitCacheRequester.instance.setInitMask(AppInitMask.fromMask(mask))
        EPInitCacheRequester.instance.setInitMaskForCache(AppInitMask.fromMask(cacheMask))
    }

    /**
     * Demo login: the agent goes offline, so every request is answered from the demo data.
     */
    fun startDemoLogin(login: String) {
        startLogin(EPLoginCredential.DemoLogin(login).initMask(DefaultInitMask()))
    }

    /**
     * Logs in with the credential on its primary server (then its backup server when the primary
     * one does not answer), then loads the parts of its init mask.
     */
    fun startLogin(credential: EPLoginCredential) {
        credential.validate()
        this.credential = credential
        initCacheType = credential.getCacheType()
        // Done before setInitMask below, so this clear does not wipe the new masks.
        EPInitCacheRequester.instance.clear()
        // The app clears the managers before a login: they come up again for this one.
        EposManagerRegistry.initializeManagers()
        setInitMask(credential.getInitMask(), credential.getCacheInitMask())
        // Demo skips the login request and goes straight to polling and the gateways.
        if (credential.getLoginType() == LoginType.DEMO) {
            EPOSAgent.setIsOffLine(true)
            PollManager.getInstance().startPolling()
            loadGateways()
        } else {
            EPOSAgent.setIsOffLine(false)
            login(credential, true)
        }
    }

    private fun login(credential: EPLoginCredential, useMainServer: Boolean) {
        AuthenticatorRequestOnline.login(credential, useMainServer).request({ content ->
            val success = content.isBlank() || JSONObject(content).optBoolean("success", true)
            if (success) {
                SessionManager.getInstance().onLoggedIn()
                PollManager.getInstance().startPolling()
                loadGateways()
            } else {
                notifyInitListener(false, InitError.errorBadCredentials, null)
            }
        }, { error, epError ->
            val initError = initErrorOf(error, epError)
            // Falls back once. The retry passes useMainServer false, so a second server error is
            // reported. Credential errors and a missing backup server never retry.
            if (useMainServer && initError == InitError.errorServer && !credential.getBackupServer().isNullOrEmpty()) {
                login(credential, false)
            } else {
                notifyInitListener(false, initError, epError)
            }
        })
    }

    private fun initErrorOf(error: EPRequest.Error?, epError: EPError): InitError = when {
        // Server error codes are checked before the transport error, so an ACCOUNT_LOCKED body
        // wins over authFailureError.
        epError.errorCode == "AUTHENTICATION_ERROR" -> InitError.errorBadCredentials
        epError.errorCode == "ACCOUNT_LOCKED" -> InitError.errorAccountLock
        epError.errorCode == "NOT_AUTHENTICATED" -> InitError.errorNotAuthenticated
        error == EPRequest.Error.authFailureError -> InitError.errorBadCredentials
        else -> InitError.errorServer
    }

    private fun loadGateways() {
        // The init requests start only once the gateway list has been read.
        GatewayManager.getInstance().initGateways { success, epError ->
            if (success) {
                try {
                    EPInitCacheRequester.instance.startRequests()
                } catch (e: RuntimeException) {
                    EPOS.log.e(TAG, "init requests not started: ${e.message}")
                    notifyInitListener(false, InitError.errorServer, null)
                }
            } else {
                notifyInitListener(false, InitError.errorServer, epError)
            }
        }
    }

    /**
     * Copied under the lock so that callbacks run without holding it.
     */
    private fun listenersSnapshot(): List<InitListener> = synchronized(listeners) { listeners.toList() }

    fun notifyInitListener(success: Boolean, error: InitError?, epError: EPError?) {
        // Posted even when called from the main thread, so listeners never run inside the caller's
        // own call.
        mainHandler.post {
            listenersSnapshot().forEach {
                // A failure with a null error is reported as errorServer.
                if (success) it.onInitSuccess() else it.onInitError(error ?: InitError.errorServer, epError)
            }
        }
    }

    /** A mask with no app counterpart (null) is not reported. */
    fun notifyOnProgress(mask: AppInitMask?) {
        if (mask == null) return
        mainHandler.post { listenersSnapshot().forEach { it.onProgress(mask) } }
    }

    fun notifyOnReadyToLaunch() {
        mainHandler.post { listenersSnapshot().forEach { it.onReadyToLaunch() } }
    }

    companion object {
        private const val TAG = "InitManager"

        private val INSTANCE: InitManager by lazy { InitManager() }

        @JvmStatic
        fun getInstance(): InitManager = INSTANCE

        /**
         * Every part of the setup.
         */
        @JvmStatic
        fun DefaultInitMask(): Long = AppInitMask.values().fold(0L) { mask, part -> mask or part.id }
    }
}

/*
 * Singleton that listens to every request through EPRequestManager only while logged in:
 * onLoggedIn registers it, and logout, clear and an expiry unregister it. Each answer or error
 * updates the internet state, and listeners hear only real changes of that state, while the server
 * state is forwarded on every call. An expiry is reported once, because loggedIn is cleared and
 * the listener unregistered before the listeners are told.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.SessionManagerListener
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPOSRequestManager
import com.drarefen.epos.requests.EPRequestManager

/**
 * Follows the session with the server: tells its listeners when the session expired (a request
 * answered 401 NOT_AUTHENTICATED), when the user logged out, and when the connection state changed.
 */
class SessionManager private constructor() : EPOSManager, EPRequestManager.EPRequestManagerListener {

    enum class InternetConnectionState {
        CONNECTION_AVAILABLE,
        CONNECTION_NOT_AVAILABLE
    }

    enum class ServerConnectionState {
        SERVER_AVAILABLE,
        SERVER_NOT_AVAILABLE
    }

    private val logoutListeners = ArrayList<SessionManagerListener>()
    /**
     * Only stored and handed back; nothing in this class uses it.
     */
    private var requestManager: EPOSRequestManager? = null
    private var loggedIn = false

    /**
     * Starts as available, so the first change listeners can hear is to not available.
     */
    var internetConnectionState = InternetConnectionState.CONNECTION_AVAILABLE
        private set

    fun setEPOSRequestManager(requestManager: EPOSRequestManager?) {
        this.requestManager = requestManager
    }

    fun getEPOSRequestManager(): EPOSRequestManager? = requestManager

    fun isLoggedIn(): Boolean = loggedIn

    override fun initialize() {}

    override fun clear() {
        loggedIn = false
        EPRequestManager.getInstance()?.unregisterListener(this)
        logoutListeners.clear()
    }

    fun registerLogoutListener(listener: SessionManagerListener) {
        // Duplicates are ignored, so a listener is called once per event.
        if (!logoutListeners.contains(listener)) logoutListeners.add(listener)
    }

    fun unregisterLogoutListener(listener: SessionManagerListener) {
        logoutListeners.remove(listener)
    }

    /**
     * Called once the login succeeded: from now on a 401 answer means the session expired.
     */
    fun onLoggedIn() {
        loggedIn = true
        EPRequestManager.getInstance()?.registerListener(this)
    }

    /**
     * Sends the logout request and tells the listeners once it is answered.
     */
    fun logout() {
        // Since the state is reset and the listener removed before the request, a 401 on the
        // logout itself can't be taken for an expiry; both outcomes end in userIsLoggedOut, with
        // succeeded telling them apart.
        loggedIn = false
        EPRequestManager.getInstance()?.unregisterListener(this)
        EPOSAgent.requests.startLogoutRequest().request({
            notifyLoggedOut(true)
        }, { _, _ ->
            notifyLoggedOut(false)
        })
    }

    fun setInternetConnectionState(state: InternetConnectionState) {
        // Setting the current state again notifies nobody.
        if (state == internetConnectionState) return
        internetConnectionState = state
        logoutListeners.toList().forEach { it.onConnectionStateChanged(state) }
    }

    fun setServerConnectionState(state: ServerConnectionState) {
        // There is no comparison with a previous state, so every call reaches the listeners, even
        // an unchanged one.
        logoutListeners.toList().forEach { it.onServerStateChanged(state) }
    }

    private fun notifyLoggedOut(succeeded: Boolean) {
        logoutListeners.toList().forEach { it.userIsLoggedOut(succeeded) }
    }

    private fun notifySessionExpired() {
        logoutListeners.toList().forEach { it.sessionExpired() }
    }

    override fun onRequestStarted(requestId: Int, path: String) {}

    override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String, headers: MutableMap<String, String>) {
        // Any completed request marks the connection as available.
        setInternetConnectionState(InternetConnectionState.CONNECTION_AVAILABLE)
    }

    /**
     * Any error that carries a status, such as 500, still shows the network is reachable and sets
     * the state to available.
     */
    override fun onRequestError(eposError: EposError.Network) {
        // Status -1: no answer at all (Volley got no network response).
        setInternetConnectionState(if (eposError.statusCode == -1) InternetConnectionState.CONNECTION_NOT_AVAILABLE
                else InternetConnectionState.CONNECTION_AVAILABLE)
        // Only while logged in, and only when this status and this error code occur together; a
        // 401 with another code, or one arriving after logout, changes nothing but the connection
        // state.
        if (loggedIn && eposError.statusCode == 401 && eposError.errorCode == "NOT_AUTHENTICATED") {
            loggedIn = false
            // Unregistering stops later 401s from reporting the expiry again until onLoggedIn is
            // called.
            EPRequestManager.getInstance()?.unregisterListener(this)
            notifySessionExpired()
        }
    }

    companion object {
        private val INSTANCE: SessionManager by lazy { SessionManager() }

        @JvmStatic
        fun getInstance(): SessionManager = INSTANCE
    }
}

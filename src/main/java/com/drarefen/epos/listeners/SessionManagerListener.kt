/*
 * Session callbacks: expiry, logout with its outcome, a new login, and changes of the server and
 * internet connection states from SessionManager.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.SessionManager

/**
 * Listener of the user session and of the connection to the server.
 */
interface SessionManagerListener {
    fun sessionExpired()

    fun userIsLoggedOut(succeeded: Boolean)

    fun userReloged()

    fun onServerStateChanged(state: SessionManager.ServerConnectionState)

    fun onConnectionStateChanged(state: SessionManager.InternetConnectionState)
}

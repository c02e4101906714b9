/*
 * Lazily created singleton that exposes the local-mode flag and the token as read-only values;
 * clear() puts both back to their starting values, off and null.
 */
package com.drarefen.epos.manager

/**
 * Holds whether the app talks to the gateway on the local network and the token used there.
 * Local mode is never switched on by this app, so it stays off with no token.
 */
class LocalGatewayManager private constructor() : EPOSManager {

    var token: String? = null
        private set

    private var localMode = false

    fun isInLocalMode(): Boolean = localMode

    override fun initialize() {}

    override fun clear() {
        localMode = false
        token = null
    }

    companion object {
        /**
         * by lazy makes the creation thread-safe, and the object is created on the first
         * getInstance() call.
         */
        private val INSTANCE: LocalGatewayManager by lazy { LocalGatewayManager() }

        @JvmStatic
        fun getInstance(): LocalGatewayManager = INSTANCE
    }
}

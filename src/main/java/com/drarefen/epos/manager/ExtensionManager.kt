package com.drarefen.epos.manager

/**
 * Holds what the app's extensions (the home screen widgets) need to reach the server on their
 * own: the server the user selected in the app.
 */
class ExtensionManager private constructor() {

    companion object {
        private val instance: ExtensionManager by lazy { ExtensionManager() }

        @JvmStatic
        fun getInstance() = instance
    }

    var eposServer: String? = null
        private set

    fun setEposServer(server: String?) {
        eposServer = server
    }
}

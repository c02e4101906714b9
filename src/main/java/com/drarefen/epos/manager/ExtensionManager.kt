/*
 * A lazily built singleton that only carries eposServer. It is not an EPOSManager, so it has no
 * clear and keeps the value until it is set again.
 */
package com.drarefen.epos.manager

/**
 * Holds what the app's extensions (the home screen widgets) need to reach the server on their
 * own: the server the user selected in the app.
 */
class ExtensionManager private constructor() {

    companion object {
        private val sharedInstance: ExtensionManager by lazy { ExtensionManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /** Set by the widget provider from the app's selected server. */
    var eposServer: String? = null
}

/*
 * Declares fetching the setup; by default it does nothing and returns -1.
 */
package com.drarefen.epos.provider.setup

interface ISetupRequest {
    fun startGetSetup(): Int {
        return -1
    }
}

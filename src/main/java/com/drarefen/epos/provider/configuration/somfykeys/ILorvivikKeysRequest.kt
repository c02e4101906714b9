/*
 * Declares a single authentication request whose default body returns -1.
 */
package com.drarefen.epos.provider.configuration.somfykeys

interface ILorvivikKeysRequest {
    fun getAuth(): Int {
        return -1
    }
}

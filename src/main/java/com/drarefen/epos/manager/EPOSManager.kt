/*
 * Implementations in this package that listen to poll or init events register in initialize and
 * unregister in clear.
 */
package com.drarefen.epos.manager

/**
 * A manager of the SDK: brought up when the SDK starts and cleared when it stops.
 */
interface EPOSManager {
    fun initialize()

    fun clear()
}

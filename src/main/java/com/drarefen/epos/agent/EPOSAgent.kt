/*
 * Holds SDK-wide state in a singleton: the configuration stored by start, which every getter here
 * reads, plus two flags the app sets itself for offline mode and foreground state. start must run
 * before any getter, because reading the lateinit configuration earlier throws.
 */
package com.drarefen.epos.agent

import android.content.Context
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.OGPFeatureFactory
import com.drarefen.epos.requests.EPOSRequestManager
import com.drarefen.epos.requests.EPOSRequestManagerFactory
import java.util.Comparator

/**
 * Entry point of the SDK: holds the configuration given at start, the offline flag and whether
 * the app is in the foreground.
 */
object EPOSAgent {

    /**
     * This is Kotlin's lateinit, so any read before start throws
     * UninitializedPropertyAccessException. Only start writes it, because the setter is private.
     */
    lateinit var config: EposConfig
        private set

    /**
     * Both flags start false and change only through the setters below; nothing in this object
     * derives them from other state.
     */
    private var offLine = false
    private var inForeground = false

    /**
     * Keeps the configuration, creates the request manager of its instance type, then brings up
     * the managers.
     */
    @JvmStatic
    fun start(config: EposConfig) {
        // Stored before the next two calls, so from this point every getter here answers with the
        // new configuration instead of throwing.
        this.config = config
        config.requestDefaults.instanceType.createRequestManagerInstance(config.context)
        EposManagerRegistry.initializeManagers()
    }

    @JvmStatic
    fun getContext(): Context = config.context

    /**
     * Read through the configuration on every access, so calling start again switches the factory
     * returned here.
     */
    val eposRequestManagerFactory: EPOSRequestManagerFactory
        get() = config.requestManagerFactory

    @JvmStatic
    fun getEPOSRequestManagerFactory(): EPOSRequestManagerFactory = eposRequestManagerFactory

    /** The request manager of the configured factory, online or offline. */
    val requests: EPOSRequestManager
        get() = eposRequestManagerFactory.requestManager

    @JvmStatic
    fun getDeviceComparator(): Comparator<Device> = config.deviceComparator

    @JvmStatic
    fun getOGPFeatureFactory(): OGPFeatureFactory = config.ogpFeatureFactory

    @JvmStatic
    fun supportRequestRestriction(): Boolean = config.supportRequestRestriction

    @JvmStatic
    fun isOffLine(): Boolean = offLine

    @JvmStatic
    fun setIsOffLine(isOffLine: Boolean) {
        offLine = isOffLine
    }

    @JvmStatic
    fun appIsInForeground() {
        inForeground = true
    }

    @JvmStatic
    fun appIsInBackground() {
        inForeground = false
    }

    @JvmStatic
    fun isAppInForeground(): Boolean = inForeground
}

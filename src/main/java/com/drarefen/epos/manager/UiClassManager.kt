/*
 * Caches one object per name under a lock. A first locked lookup returns a cached hit. Otherwise,
 * a second locked block checks again before calling the factory, so threads racing on one name all
 * get the object stored first.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

/**
 * One UI class object per UI class name, built by the configured UI class factory the first time
 * the name is asked for.
 */
class UiClassManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: UiClassManager by lazy { UiClassManager() }

        @JvmStatic
        fun getInstance(): UiClassManager = sharedInstance
    }

    private val uiClasses = HashMap<String, UiClass>()

    override fun initialize() {}

    override fun clear() {
        // Cleared objects are rebuilt by the factory on their next lookup.
        synchronized(uiClasses) { uiClasses.clear() }
    }

    /**
     * The UI class of that name; null for an empty name or one the factory has no class for.
     */
    fun getUiClassByName(name: String?): UiClass? {
        if (name.isNullOrEmpty()) return null
        synchronized(uiClasses) { uiClasses[name]?.let { return it } }
        // The type of the first device of that class; read before taking the lock, since the
        // device manager calls in here while it builds its devices.
        val deviceType = DeviceManager.getInstance().allSetupDevices
            .firstOrNull { it.uiClassName == name }?.deviceType ?: DeviceType.TYPE_UNKNOWN
        synchronized(uiClasses) {
            // Another thread may have stored an object while the lock was free; returning it keeps
            // one object per name.
            uiClasses[name]?.let { return it }
            val uiClass = try {
                EPOSAgent.config.uiClassFactory.getUiClass(name, deviceType)
            } catch (e: Exception) {
                // A factory failure returns null and stores nothing, so the next call asks the
                // factory again.
                return null
            }
            uiClasses[name] = uiClass
            return uiClass
        }
    }
}

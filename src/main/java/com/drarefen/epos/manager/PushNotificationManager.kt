/*
 * Singleton fan-out: NotificationManager calls the internal notify methods with the raw answer
 * bytes, and every registered listener receives them. The set ignores duplicate registrations, and
 * there is no unregister, so listeners stay until clear().
 */
package com.drarefen.epos.manager

import com.drarefen.epos.listeners.PushNotificationManagerListener

/**
 * Tells its listeners the outcome of the push notification subscription (sent by
 * NotificationManager), with the server's answer.
 */
class PushNotificationManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: PushNotificationManager by lazy { PushNotificationManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    private val listeners = mutableSetOf<PushNotificationManagerListener>()

    override fun initialize() {
        // Nothing to do: listeners register themselves
    }

    override fun clear() {
        listeners.clear()
    }

    fun registerListener(listener: PushNotificationManagerListener) {
        listeners.add(listener)
    }

    internal fun notifySuccess(data: ByteArray) {
        // Iterates a copy, so a listener may register another listener during the call.
        listeners.toList().forEach { it.onPushNotificationEventSuccess(data) }
    }

    internal fun notifyError(data: ByteArray) {
        listeners.toList().forEach { it.onPushNotificationEventError(data) }
    }
}

/*
 * Success and error both hand the raw payload over as bytes.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the push notification events.
 */
interface PushNotificationManagerListener {
    fun onPushNotificationEventSuccess(data: ByteArray)

    fun onPushNotificationEventError(data: ByteArray)
}

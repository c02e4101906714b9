/*
 * Forwards the interactive notification calls to the IInteractiveNotificationRequest from Factory,
 * which always gives InteractiveNotificationRequestOnline, and returns its request id. Completion
 * passes the whole model, but the online variant uses only its oid.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for interactive notification requests. There is no offline variant: in
 * offline mode the request goes to the offline request manager.
 */
object EPInteractiveNotificationRequest {
    @JvmStatic
    fun getInteractiveNotifications() = Factory.provide().getInteractiveNotifications()

    @JvmStatic
    fun getInteractiveNotificationHistory() = Factory.provide().getInteractiveNotificationHistory()

    @JvmStatic
    fun completeInteractiveNotification(interactiveNotification: InteractiveNotification) =
        Factory.provide().completeInteractiveNotification(interactiveNotification)

    object Factory : IProvider<IInteractiveNotificationRequest> {
        override fun provide(): IInteractiveNotificationRequest = InteractiveNotificationRequestOnline
    }
}

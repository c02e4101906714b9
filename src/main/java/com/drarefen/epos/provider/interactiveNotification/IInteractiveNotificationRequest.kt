package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification

/**
 * Interface for interactive notification requests providing various interactive notification operations.
 * Allows to retrieve and manage interactive notifications and their history.
 */
interface IInteractiveNotificationRequest {

    /**
     * Retrieves all current interactive notifications.
     * @return Status code
     */
    fun getInteractiveNotifications(): Int {
        // Default body returning -1 means an implementation that does not override this reports
        // the operation as not performed.
        return -1
    }

    /**
     * Retrieves the history of interactive notifications.
     * @return Status code
     */
    fun getInteractiveNotificationHistory(): Int {
        // Same -1 default as the other methods, so callers can treat -1 as "not supported by this
        // implementation".
        return -1
    }

    /**
     * Completes an interactive notification.
     * @param interactiveNotification The interactive notification to complete
     * @return Status code
     */
    fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int {
        // Returns -1 unless overridden; the notification passed in is left untouched by this
        // default.
        return -1
    }
}

/*
 * Builds the interactive notification requests and returns the id that send() gives: two body-less
 * GETs and one body-less POST.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IInteractiveNotificationRequest: the pending notifications, the completed
 * ones (history), and the completion of one.
 */
internal object InteractiveNotificationRequestOnline : IInteractiveNotificationRequest {
    override fun getInteractiveNotifications(): Int =
        EPRequestBuilder.create().setUrl("interactiveNotifications").send()

    override fun getInteractiveNotificationHistory(): Int =
        EPRequestBuilder.create().setUrl("interactiveNotifications", "history").send()

    /**
     * Only the oid of the notification is sent, encoded with encodeUtf8 as one segment between
     * interactiveNotifications and complete. No other field of the model travels.
     */
    override fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("interactiveNotifications", interactiveNotification.oid.encodeUtf8(), "complete")
            .send()
}

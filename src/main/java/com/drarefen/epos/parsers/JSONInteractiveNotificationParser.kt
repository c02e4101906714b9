/*
 * Parses a top-level JSON array into InteractiveNotification models. They accumulate in
 * notifications until clearHandler empties them along with the base state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.InteractiveNotification
import java.io.InputStream

class JSONInteractiveNotificationParser : JSONDefaultParser() {

    internal var notifications: MutableList<InteractiveNotification> = mutableListOf()
    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) return true

        // A missing or empty array returns true without touching the list. Further down,
        // non-object elements are skipped.
        if (this.mResponseArray == null || this.mResponseArray.length() == 0) return true


        this.mResponseArray.length().let { length ->
            if (length <= 0) return true
            var i = 0
            do {
                this.mResponseArray.optJSONObject(i)?.let { selectedObject ->
                    InteractiveNotification(selectedObject).also {
                        notifications.add(it)
                    }
                }
                ++i
            } while (i < length)
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()

        notifications.clear()
    }

    /**
     * Returns the same list instance typed as read-only. Later parse or clearHandler calls
     * therefore change what an earlier caller holds.
     */
    fun getNotifications(): List<InteractiveNotification> = notifications
}

/*
 * Runs scheduled action groups locally, without any fetch from a server. Creating an entry
 * registers it with DashboardManager and posts a delayed task that sends a message to the shared
 * handler. Deleting filters the dashboard's list and hands the result to both DashboardManager and
 * EPScheduledActionGroupRequest. Both paths end with notifyScheduledEvent.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import android.os.Handler
import android.text.TextUtils

import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.utils.StringUtils

object ScheduledActionGroupRequestOffline : IScheduledActionGroupRequest {
    /**
     * Message what codes: weekly planning entries get 12, and every other entry gets 11.
     */
    private const val MSG_SCHEDULED_EXECUTION = 11
    private const val MSG_WEEK_SCHEDULED_EXECUTION = 12

    override fun startGetScheduledActionGroups(): Int {
        return -1
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that first
     * touches this object.
     */
    private val handler = Handler()

    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int {
        val actionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID)
        if (actionGroup != null) {
            val scheduledActionGroup = ScheduledActionGroup(
                actionGroupOID,
                actionGroup.actionGroupName,
                "Delayed execution", "", utcTimestamp
            )
            // Each entry gets a new trigger id, which deleteDelayedScheduledActionGroup later
            // matches on.
            scheduledActionGroup.setTriggerId(StringUtils.createUID())
            var delay = utcTimestamp - System.currentTimeMillis()
            // A timestamp already in the past gives a negative delay, clamped to 0 so the task
            // runs as soon as the looper reaches it.
            if (delay < 0) {
                delay = 0
            }
            if (DashboardManager.getInstance().addScheduledActionGroup(scheduledActionGroup)) {
                // The delay is applied once, by this post, and the message is then sent at once,
                // so it fires near the timestamp: a timestamp 10 s ahead sends it near 10 s.
                Handler().postDelayed({
                    val message = if (scheduledActionGroup.getExecutionType() == "Weekly planning") {
                        handler.obtainMessage(MSG_WEEK_SCHEDULED_EXECUTION, scheduledActionGroup)
                    } else {
                        handler.obtainMessage(MSG_SCHEDULED_EXECUTION, scheduledActionGroup)
                    }
                    handler.sendMessage(message)
                }, delay)
            }
            // Listeners are notified even when the dashboard rejected the entry and nothing was
            // posted, and 0 is still returned.
            DashboardManager.getInstance().notifyScheduledEvent()
            return 0
        }
        // Returns -1 only when no action group has the given OID.
        return -1
    }

    override fun deleteDelayedScheduledActionGroup(triggerID: String): Int {
        val scheduledActionGroupList = DashboardManager.getInstance().scheduled
        // An empty id returns 0 before anything is changed or notified.
        if (TextUtils.isEmpty(triggerID)) {
            return 0
        }
        val updatedGroupList: MutableList<ScheduledActionGroup> =
            ArrayList()
        // Keeps entries whose trigger id is empty or different, so every match is dropped. For
        // example, ids a, empty, b with a given leave empty and b.
        for (scheduledActionGroup in scheduledActionGroupList) {
            val triggerId = scheduledActionGroup.triggerId
            if (!triggerId.isEmpty()) {
                if (scheduledActionGroup.getTriggerId() != triggerID) {
                    updatedGroupList.add(scheduledActionGroup)
                }
            } else {
                updatedGroupList.add(scheduledActionGroup)
            }
        }
        // The filtered list replaces the dashboard's list before listeners are notified, so they
        // see it without the deleted entry.
        DashboardManager.getInstance().setScheduledActionGroup(updatedGroupList)
        EPScheduledActionGroupRequest.instance.addScheduledActionGroup(updatedGroupList)
        DashboardManager.getInstance().notifyScheduledEvent()
        return 0
    }
}

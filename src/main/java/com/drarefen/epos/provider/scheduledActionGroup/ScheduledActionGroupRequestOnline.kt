/*
 * Sends the schedule requests under exec/schedule and returns the id that send() gives; none of
 * them carries a body. The scheduled and delayed reads send identical GETs, for both the list and
 * a single trigger.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IScheduledActionGroupRequest: requests under exec/schedule.
 */
object ScheduledActionGroupRequestOnline : IScheduledActionGroupRequest {
    override fun startGetScheduledActionGroups(): Int =
        EPRequestBuilder.create().setUrl("exec", "schedule").send()

    override fun getScheduledActionGroup(triggerID: String): Int =
        EPRequestBuilder.create().setUrl("exec", "schedule", triggerID).send()

    /**
     * The timestamp goes into the path as a decimal after the action group OID, so OID a1 and
     * 12345 give exec/schedule/a1/12345.
     */
    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("exec", "schedule", actionGroupOID, utcTimestamp.toString())
            .send()

    override fun deleteDelayedScheduledActionGroup(triggerID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("exec", "schedule", triggerID)
            .send()

    override fun getDelayedScheduledActionGroups(): Int =
        EPRequestBuilder.create().setUrl("exec", "schedule").send()

    override fun getDelayedScheduledActionGroup(triggerID: String): Int =
        EPRequestBuilder.create().setUrl("exec", "schedule", triggerID).send()
}

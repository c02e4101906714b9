/*
 * Declares the scheduled action group operations. Only startGetScheduledActionGroups must be
 * implemented; every other method defaults to returning 0 without doing anything.
 */
package com.drarefen.epos.provider.scheduledActionGroup

interface IScheduledActionGroupRequest {
    fun startGetScheduledActionGroups(): Int
    fun getScheduledActionGroup(triggerID: String): Int = 0
    fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int = 0
    fun deleteDelayedScheduledActionGroup(triggerID: String): Int = 0
    fun getDelayedScheduledActionGroups(): Int = 0
    fun getDelayedScheduledActionGroup(triggerID: String): Int = 0
}

package com.drarefen.epos.extension

import com.drarefen.epos.manager.EPDelayedTriggerScheduleManager
import com.drarefen.epos.models.ActionGroup

/**
 * Check if the action group has an attached action scheduled.
 */
fun ActionGroup.isScheduled(): Boolean =
    EPDelayedTriggerScheduleManager.instance.scheduledActionGroups.any {
        // Matches by OID only, so any scheduled entry sharing the OID counts even if it is a
        // separate instance.
        it.actionGroupOID == this.actionGroupOID
    }

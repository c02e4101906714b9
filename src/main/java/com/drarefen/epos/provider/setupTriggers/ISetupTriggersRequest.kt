/*
 * Declares the trigger operations: fetch, test, create, update, mode change and delete. Create and
 * update are overloaded for each trigger model type. Every method defaults to returning -1 without
 * doing anything, so an implementation overrides only the operations it supports.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger

interface ISetupTriggersRequest {
    fun getSetupTriggers(): Int = -1
    fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int = -1
    fun testSetupTrigger(trigger: SetupTrigger): Int = -1
    fun createSetupTrigger(trigger: SetupTrigger): Int = -1
    fun createSetupTrigger(trigger: DiscreteTrigger): Int = -1
    fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int = -1
    fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int = -1
    /**
     * updateByTempString chooses which serialized form of the trigger is sent, as
     * SetupTriggersRequestOnline shows; it defaults to false.
     */
    fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean = false): Int = -1
    fun updateSetupTrigger(trigger: DiscreteTrigger): Int = -1
    fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int = -1
    fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int = -1
    fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int = -1
    fun deleteSetupTrigger(type: String, triggerOID: String): Int = -1
}

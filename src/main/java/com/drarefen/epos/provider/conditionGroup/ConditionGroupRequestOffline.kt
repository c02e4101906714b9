/*
 * Answers condition group requests offline by changing the local ConditionGroupManager inside a
 * delayed timer task and then firing the matching manager event. Create gives the group a new oid
 * and adds it. Update rebuilds the manager's list with the group of the same oid replaced. Delete
 * notifies listeners before it removes the group. Evaluation checks each device from DeviceManager
 * against the group's conditions and reports the URLs of the devices that fail. Every request
 * method returns -1 rather than a request identifier, so callers learn results only through
 * manager listeners.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.models.ConditionGroupCondition
import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import com.drarefen.epos.utils.StringUtils

/**
 * Offline implementation of [IConditionGroupRequest]
 * working on the local managers
 *
 */
object ConditionGroupRequestOffline : IConditionGroupRequest {
    override fun getConditionGroups(): Int {
        return -1
    }

    override fun createConditionGroup(conditionGroup: ConditionGroup): Int {
        val TIME_100Ms = 3000L
        // The caller's object gets its oid only when this task runs, 3000 ms after the method has
        // returned.
        scheduleTimerTask(TIME_100Ms) {
            conditionGroup.oid = StringUtils.createUID()
            val conditionGroupManager = ConditionGroupManager.getInstance()
            conditionGroupManager.addCondition(conditionGroup)
            conditionGroupManager.notifyConditionGroupCreatedEvent(conditionGroup.oid)
        }
        return -1
    }

    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int {
        val TIME_100Ms = 3000L
        scheduleTimerTask(TIME_100Ms) {
            // A new list replaces the manager's list instead of editing it in place, and order is
            // kept. If no oid matches, the contents stay the same and the updated event still
            // fires.
            val conditions = mutableListOf<ConditionGroup>()
            val conditionGroupManager = ConditionGroupManager.getInstance()
            conditionGroupManager.conditions.forEach {
                conditions.add(if(it.oid == conditionGroup.oid) conditionGroup else it)
            }
            conditionGroupManager.conditions = conditions
            conditionGroupManager.notifyConditionGroupUpdatedEvent(conditionGroup.oid)
        }
        return -1
    }

    override fun deleteConditionGroup(conditionGroupOID: String): Int {
        val TIME_100Ms = 3000L
        scheduleTimerTask(TIME_100Ms) {
            val conditionGroupManager = ConditionGroupManager.getInstance()
            // Listeners are notified while the manager still holds the group; the removal comes
            // after.
            conditionGroupManager.notifyConditionGroupDeletedEvent(conditionGroupOID)
            conditionGroupManager.deleteConditionGroup(conditionGroupOID)
        }
        return -1
    }



    override fun evaluateConditionGroup(conditionGroupOID: String): Int {
        val TIME_100Ms = 1000L
        scheduleTimerTask(TIME_100Ms) {
            val evaluationStatus = evaluateConditionGroup(
                conditionGroupOID,
                ConditionGroupEvaluationStatus("NO")
            )
            val instance = ConditionGroupManager.getInstance()
            instance.notifyEvaluationsListeners(evaluationStatus, conditionGroupOID)
        }
        return -1
    }

    /**
     * Returns defaultStatus when the group is unknown or has no conditions. Otherwise the result
     * is "YES" only if every device passes anyOneTrue. For example, three devices with one failing
     * give "NO" plus that device's URL, and no devices at all give "YES" with an empty list.
     */
    internal fun evaluateConditionGroup(conditionGroupOID: String, defaultStatus: ConditionGroupEvaluationStatus): ConditionGroupEvaluationStatus {
        val conditionGroup =
            ConditionGroupManager.getInstance().getConditionByOid(conditionGroupOID)
        val conditions = conditionGroup?.conditions
        if (conditions.isNullOrEmpty()) {
            return defaultStatus
        }
        val deviceUrls = mutableListOf<String>()
        DeviceManager.getInstance().devices.forEach {
            if (!anyOneTrue(conditions, it)) {
                deviceUrls.add(it.deviceUrl)
            }
        }
        return ConditionGroupEvaluationStatus(
            if (deviceUrls.isEmpty()) "YES" else "NO",
            deviceUrls
        )
    }


    /**
     * True when one condition on the device's controllable holds,
     * or when no condition concerns the device at all
     */
    private fun anyOneTrue(conditions: List<ConditionGroupCondition>?, device: Device): Boolean {
        conditions ?: return false
        var isRelatedToDevice = false

        conditions.forEach{
            condition->

            val stateName =  condition.stateName
            val stateValue =  condition.stateValue
            val stateOperator =  condition.operatorName
            val conditions =  condition.controllableNames

            // Only conditions that name the device's controllable are checked; the local list here
            // shadows the outer conditions parameter.
            if(conditions?.contains(device.controllable) == true)
            {
                isRelatedToDevice = true
                val value = device.getValueForDeviceStateName(stateName)
                // EQUAL passes only on a non-empty value equal to stateValue. NOTEQUAL passes on a
                // missing value or a different one, so a value of "open" against "closed" returns
                // true. Any other operator never passes.
                if(stateOperator == "EQUAL") {
                    if (!value.isNullOrEmpty() && value == stateValue) {
                        return true
                    }
                }else {
                    if (stateOperator == "NOTEQUAL") {
                        if (value.isNullOrEmpty() || value != stateValue) {
                            return true
                        }
                    }
                }
            }
        }
        // A device that no condition names passes, while a named device with no passing condition
        // fails.
        return !isRelatedToDevice
    }
}

/*
 * Callbacks for condition groups: creation, update and deletion report the group's oid, and an
 * evaluation also reports its ConditionGroupEvaluationStatus.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.ConditionGroupEvaluationStatus

/**
 * Listener notified when the condition groups change or are evaluated.
 */
interface ConditionGroupListener {
    fun onConditionGroupCreatedEvent(oid: String)

    fun onConditionGroupUpdatedEvent(oid: String)

    fun onConditionGroupDeletedEvent(oid: String)

    fun onConditionGroupEvaluatedEvent(evaluationStatus: ConditionGroupEvaluationStatus, oid: String)
}

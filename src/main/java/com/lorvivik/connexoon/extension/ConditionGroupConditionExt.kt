/*
 * Rebuilds a ConditionGroupCondition with a new stateValue, keeping stateName, operatorName and
 * controllableNames in constructor order.
 */
package com.lorvivik.connexoon.extension

import com.drarefen.epos.models.ConditionGroupCondition

fun ConditionGroupCondition.setStateValue(stateValue: String): ConditionGroupCondition =
    ConditionGroupCondition(stateName, stateValue, operatorName, controllableNames)

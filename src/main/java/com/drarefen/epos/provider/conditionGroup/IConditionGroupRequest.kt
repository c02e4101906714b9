/*
 * Declares the calls ConditionGroupRequestOnline overrides. An implementation that overrides none
 * still compiles and answers -1 everywhere.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.models.ConditionGroup

/**
 * Every call defaults to -1; an implementation overrides only the operations it supports.
 */
interface IConditionGroupRequest {
    fun getConditionGroups(): Int = -1

    fun createConditionGroup(conditionGroup: ConditionGroup): Int = -1

    fun updateConditionGroup(conditionGroup: ConditionGroup): Int = -1

    fun deleteConditionGroup(conditionGroupOID: String): Int = -1

    fun evaluateConditionGroup(conditionGroupOID: String): Int = -1
}

/*
 * A gateway held as a plain immutable value. The list of functions is private and can be queried
 * only through haveFunction.
 */
package com.drarefen.epos.models

/**
 * A gateway of the setup: its type and subtype numbers give its box type, functions lists the
 * optional features it offers (for example "SCENARIO_AUTO_LAUNCHING").
 */
class Gateway(
    val gateWayId: String,
    val type: Int,
    val subType: Int,
    val isAlive: Boolean,
    val isSyncInProgress: Boolean,
    val updateStatus: UpdateStatus,
    val updateCriticityLevel: UpdateCriticityLevel,
    private val functions: List<String>,
    val partners: List<EPPartner>
) {

    /**
     * Uses an exact, case-sensitive match, so "scenario_auto_launching" does not match
     * "SCENARIO_AUTO_LAUNCHING"; an empty list always gives false.
     */
    fun haveFunction(function: String): Boolean = functions.contains(function)

    enum class UpdateStatus {
        UP_TO_DATE,
        READY_TO_BE_UPDATED_BY_SERVER,
        NOT_UPDATABLE,
        UNKNOWN
    }

    enum class UpdateCriticityLevel {
        BLOCKING,
        DEVICES_CONTROL_ONLY,
        UNKNOWN
    }
}

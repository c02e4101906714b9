/*
 * Converts execution state strings to enum constants with an exact, case-sensitive match. Null or
 * unlisted text falls through to UNKNOWN.
 */
package com.drarefen.epos.enums

enum class EPExecutionState {
    INITIALIZED,
    NOT_TRANSMITTED,
    TRANSMITTED,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    QUEUED_SERVER_SIDE,
    QUEUED_GATEWAY_SIDE,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun fromString(state: String?): EPExecutionState {
            // Both "INITIALIZE" and "INITIALIZED" map to INITIALIZED, while lower-case input such
            // as "in_progress" gives UNKNOWN.
            return when (state) {
                "IN_PROGRESS" -> IN_PROGRESS
                "QUEUED_SERVER_SIDE" -> QUEUED_SERVER_SIDE
                "TRANSMITTED" -> TRANSMITTED
                "QUEUED_GATEWAY_SIDE" -> QUEUED_GATEWAY_SIDE
                "NOT_TRANSMITTED" -> NOT_TRANSMITTED
                "INITIALIZE", "INITIALIZED" -> INITIALIZED
                "COMPLETED" -> COMPLETED
                "FAILED" -> FAILED
                else -> UNKNOWN
            }
        }
    }
}

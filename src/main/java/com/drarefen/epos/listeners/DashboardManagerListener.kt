/*
 * These signals carry no data, so the changed history, schedule or current executions must be read
 * elsewhere.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the dashboard data (history, scheduled and current executions) change.
 */
interface DashboardManagerListener {
    fun onHistoryEvent()

    fun onScheduledEvent()

    fun currentExecutionChange()
}

/*
 * Forwards device history value queries to the IHistoryValueRequest that Factory picks, and
 * returns its request id. EPOSAgent.isOffLine() is read on every call, so a change of mode applies
 * from the next query. The two all-state variants take no state, so they ask for every state of
 * the device.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for history value requests, resolved through Factory at call time.
 */
object EPHistoryValueRequest {
    @JvmStatic
    fun getHistoryValuesForPeriod(
        deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String
    ) = Factory.provide().getHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state)

    @JvmStatic
    fun getStackHistoryValuesForPeriod(
        deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String
    ) = Factory.provide().getStackHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state)

    @JvmStatic
    fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long
    ) = Factory.provide().getAllStateHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

    @JvmStatic
    fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long
    ) = Factory.provide().getAllStateStackedHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

    object Factory : IProvider<IHistoryValueRequest> {
        // The offline side is reached through HistoryValueRequestOffline.instance, while the
        // online side is the object itself.
        override fun provide(): IHistoryValueRequest =
            if (EPOSAgent.isOffLine()) HistoryValueRequestOffline.instance else HistoryValueRequestOnline
    }
}

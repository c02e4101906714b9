/*
 * Turns each history value query into one GET laid out by historyRequest. The four public methods
 * differ only in the kind segment and in whether a state is appended, so a change to the segment
 * order belongs in historyRequest alone.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IHistoryValueRequest: GET
 * setup/devices/{url}/states/history/{type}/{start}/{end}[/{state}], "stacked" for stacked values.
 */
internal object HistoryValueRequestOnline : IHistoryValueRequest {
    override fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int = historyRequest(deviceUrl, "history", type, startDate, endDate, state)

    override fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int = historyRequest(deviceUrl, "stacked", type, startDate, endDate, state)

    override fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int = historyRequest(deviceUrl, "history", type, startDate, endDate, null)

    override fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int = historyRequest(deviceUrl, "stacked", type, startDate, endDate, null)

    /**
     * Example: deviceUrl u, kind "stacked", startDate 100, endDate 200 and a null state give eight
     * segments: setup/devices/<u encoded>/states/stacked/<type name lowercased>/100/200. A state s
     * adds s, encoded, as a ninth segment.
     */
    private fun historyRequest(
        deviceUrl: String,
        kind: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String?
    ): Int {
        // lowercase() ignores the device locale, so the type segment is the same on every device.
        val segments = mutableListOf(
            "setup", "devices", deviceUrl.encodeUtf8(), "states", kind,
            type.name.lowercase(), startDate.toString(), endDate.toString()
        )
        // Only deviceUrl and state go through encodeUtf8; the other segments are enum names and
        // decimal numbers.
        state?.let { segments.add(it.encodeUtf8()) }
        // The spread operator passes the list as the vararg of setUrl.
        return EPRequestBuilder.create().setUrl(*segments.toTypedArray()).send()
    }
}

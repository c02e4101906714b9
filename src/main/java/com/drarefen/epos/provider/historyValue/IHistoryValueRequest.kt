package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.manager.EPHistoryValuesManager

/**
 * IHistory value request interface for EPOSProvider
 */
interface IHistoryValueRequest {
    /**
     * Get History values
     *
     * @param deviceUrl a [String] containing the device URL
     * @param type      The period type : Monthly or Daily. The hourly one is the default behaviour.
     * @param startDate a [Long] containing the start date timestamp
     * @param endDate   a [Long] containing the end date timestamp
     * @param state     a [String] containing the state name
     */
    fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        // Default body returns -1, meaning this provider sends no request for a single state's
        // values. Only providers that override it issue a request id.
        return -1
    }

    /**
     * Get histories values stacked
     *
     * @param deviceUrl a [String] containing the device URL
     * @param type      The period type : Monthly or Daily. The hourly one is the default behaviour.
     * @param startDate a [Long] containing the start date timestamp
     * @param endDate   a [Long] containing the end date timestamp
     * @param state     a [String] containing the state name
     */
    fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        // -1 signals that stacked values are not supported by this provider unless it overrides
        // this method.
        return -1
    }


    /**
     * Get histories values for all states of the device for a period
     *
     * @param deviceUrl a [String] containing the device URL
     * @param type The period type : Monthly or Daily. The hourly one is the default behaviour.
     * @param startDate a [Long] containing the start date timestamp
     * @param endDate a [Long] containing the end date timestamp
     */
    fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int {
        // -1 signals that the all-states request is not supported here; there is no per-state
        // fallback in this default.
        return -1
    }

    /**
     * Get histories values stacked for all states of the device for a period
     *
     * @param deviceUrl a [String] containing the device URL
     * @param type The period type : Monthly or Daily. The hourly one is the default behaviour.
     * @param startDate a [Long] containing the start date timestamp
     * @param endDate a [Long] containing the end date timestamp
     */
    fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int {
        // -1 signals that stacked all-states values are not supported by this provider.
        return -1
    }
}

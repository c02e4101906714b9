package com.drarefen.epos.provider.history

/**
 * [IHistoryRequest]
 *
 * History provider interface for EPOSDataProvider
 */
interface IHistoryRequest {

    /**
     * Retrieve the history of the entire platform
     * @return A [Int] id for the request
     */
    fun getHistory(): Int {
        // Default body returns -1, meaning no request was sent; implementations that support
        // platform history override this.
        return -1
    }

    /**
     * Retrieve the device execution history
     * @param execId a [String] containing the execution id
     * @return A [Int] id for the request
     */
    fun getDeviceHistory(execId: String): Int {
        // -1 signals that this provider does not handle device history.
        return -1
    }

    /**
     * Retrieve the list of all executions in the history
     * @return A [Int] id for the request
     */
    fun getExecutionsHistory(): Int {
        // -1 signals that this provider does not handle execution history.
        return -1
    }

    /**
     * Retrieve the list of all Execution Event history
     * @return A [Int] id for the request
     */
    fun getNotificationEventsHistory(): Int {
        return -1
    }

    /**
     * Retrieve the list of all Devices Event history
     * @return A [Int] id for the request
     */
    fun getDeviceEventHistory(): Int {
        return -1
    }

    /**
     * Retrieve the Execution's history
     * @param execId a [String] containing the execution id
     * @return A [Int] id for the request
     */
    fun getHistoryExecution(execId: String): Int {
        // -1 signals no request; callers should treat any negative id as not issued.
        return -1
    }
}

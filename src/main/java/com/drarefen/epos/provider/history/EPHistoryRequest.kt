/*
 * Forwards the three history reads to the IHistoryRequest from Factory.provide(), looked up on
 * each call, and returns its request id. Factory always yields HistoryRequestOnline.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for history requests. There is no offline variant: in offline mode the
 * request goes to the offline request manager, which answers from the demo data.
 */
object EPHistoryRequest {
    @JvmStatic
    fun getDeviceHistory(execId: String) = Factory.provide().getDeviceHistory(execId)

    @JvmStatic
    fun getExecutionsHistory() = Factory.provide().getExecutionsHistory()

    @JvmStatic
    fun getHistoryExecution(execId: String) = Factory.provide().getHistoryExecution(execId)

    /**
     * Public, unlike the gateway factory, so other code can call provide() directly.
     */
    object Factory : IProvider<IHistoryRequest> {
        override fun provide(): IHistoryRequest = HistoryRequestOnline
    }
}

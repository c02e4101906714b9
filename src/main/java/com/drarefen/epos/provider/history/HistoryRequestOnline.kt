/*
 * Builds body-less GET requests under history and returns the id that send() gives. execId goes
 * into the path unencoded, so for e1 getDeviceHistory asks history/executions/e1/devices.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IHistoryRequest: GET requests under history.
 */
internal object HistoryRequestOnline : IHistoryRequest {
    override fun getHistory(): Int = EPRequestBuilder.create().setUrl("history").send()

    override fun getDeviceHistory(execId: String): Int =
        EPRequestBuilder.create().setUrl("history", "executions", execId, "devices").send()

    override fun getExecutionsHistory(): Int =
        EPRequestBuilder.create().setUrl("history", "executions").send()

    override fun getHistoryExecution(execId: String): Int =
        EPRequestBuilder.create().setUrl("history", "executions", execId).send()
}

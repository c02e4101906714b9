package com.drarefen.epos.requests.init

/**
 * Told by each init request runnable of the request id it started (-1 when none).
 */
interface EPInitRequestRunnerListener {
    fun onRequestSent(requestNo: Int, mask: EPInitMask)
}

/*
 * Hears every request of the shared request manager but acts only on the one whose id it was built
 * with. On completion it parses the bytes through the utils manager and calls onSuccess. On a
 * network error it calls onError with the error type and the converted content. In both cases it
 * unregisters before calling the caller's listener.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequestManager

/**
 * Waits for the answer of one location request of the utils manager and hands the parsed
 * locations to the caller's listener. It unregisters itself once its request has ended.
 */
internal class GetLocationsListener(
    private val requestId: Int,
    private val listener: UtilsManager.LocationListener,
    private val manager: UtilsManager
) : EPRequestManager.EPRequestManagerListener {

    override fun onRequestStarted(requestId: Int, path: String) {
        /* not used */
    }

    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        // Answers to any other request pass through untouched.
        if (requestId != this.requestId) return
        EPRequestManager.getInstance().unregisterListener(this)
        listener.onSuccess(manager.parseLocationUtils(content.inputStream()))
    }

    override fun onRequestError(eposError: EposError.Network) {
        if (eposError.requestId != requestId) return
        EPRequestManager.getInstance().unregisterListener(this)
        listener.onError(eposError.errorType, eposError.content.toEPError())
    }
}

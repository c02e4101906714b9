package com.drarefen.epos.extension

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

/**
 * Helper method to execute a request, with auto register and unregister for all listener and callback for error
 * and success. Represent only the request. Other exact same request process won't be catch by the helper method.
 */
fun Int.request(
        success: (String) -> Unit = {},
        error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }
): Int {
    // The listener stays registered until a completion or error with this exact request id
    // arrives; if neither comes it is never removed.
    EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
        override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String, headers: MutableMap<String, String>) {
            if (requestId == this@request) {
                EPRequestManager.getInstance().unregisterListener(this)
                // A null body is delivered as an empty string, so success always receives text.
                success(content?.run { String(this) } ?: "")
            }
        }

        override fun onRequestError(eposError: EposError.Network) {
            if (eposError.requestId == this@request) {
                EPRequestManager.getInstance().unregisterListener(this)
                // The error body is parsed as JSON with an empty default, so unparseable content
                // gives empty code and message.
                error(eposError.errorType, eposError.content.toEPError())
            }
        }

        override fun onRequestStarted(requestId: Int, path: String) {
        }
    })

    // Returns the same id so the call can be chained where the request is started.
    return this
}

/**
 * [Int.request] with the request id as first argument.
 */
@JvmName("requestWithId")
fun request(
        requestId: Int,
        onSuccess: (String) -> Unit = {},
        onError: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }
): Int = requestId.request(onSuccess, onError)

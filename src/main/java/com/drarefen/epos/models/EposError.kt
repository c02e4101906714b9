package com.drarefen.epos.models

import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.requests.EPRequest

/**
 * Sealed class family helper for requests errors.
 *
 * Network errors are represented by [Network].
 *
 * @see [EPRequest.Error]
 */
sealed class EposError(val errorCode: String, val errorDetail: String) : Throwable(errorDetail) {

    // Error code and message are parsed from the response content, with fallbacks when absent
    class Network(
        val requestId: Int,
        val statusCode: Int,
        val errorType: EPRequest.Error,
        val details: String,
        val content: String,
        val headers: Map<String, String>?
    ) : EposError(content.toEPError().errorCode ?: "UNKNOWN", content.toEPError().errorString ?: details) {
        /**
         * Multi-line dump of the request id, status, details, type and raw content for logging.
         * Headers are not included.
         */
        override fun toString(): String {
            return "reqId = $requestId\n" +
                    "statusCode = $statusCode\n" +
                    "details = $details\n" +
                    "errorType = $errorType\n" +
                    "content = $content"
        }
    }


}

/*
 * Holds one prepared request as plain data. EPRequestBuilder fills it, and EPRequestManager stamps
 * the id, builds the URL from path and maps Method and Volley failures onto these enums.
 */
package com.drarefen.epos.requests

/**
 * One request to the server as EPRequestBuilder prepares it: its id (given by the request
 * manager when sent), method, path segments, headers and body. A log-restricted request (login)
 * never has its body written to the log.
 */
class EPRequest(
    val method: Method,
    val segments: List<String>,
    val headers: Map<String, String>,
    val body: String?,
    val logRestricted: Boolean
) {
    /**
     * Stays -1 until EPRequestManager.send sets it, and ids from send start at 1. A value of -1
     * therefore means the request never went through send.
     */
    var requestId: Int = -1

    /** The path: the segments joined by "/", no leading "/". */
    val path: String
        get() = segments.joinToString("/")

    enum class Method {
        get, post, put, delete
    }

    /**
     * Why a request failed, after the Volley error it met; unknownError when there was none
     * (e.g. no answer body could be read).
     */
    enum class Error {
        authFailureError,
        noConnectionError,
        networkError,
        parseError,
        serverError,
        timeoutError,
        unknownError
    }
}

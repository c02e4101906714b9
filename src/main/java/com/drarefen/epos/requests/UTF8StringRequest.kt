/*
 * A Volley string request that labels its body as JSON and decodes each response with the charset
 * named in the response headers. It falls back to UTF-8 when the headers name none, and to the
 * platform default charset when the named one can't be used.
 */
package com.drarefen.epos.requests

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

internal open class UTF8StringRequest(method: Int, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener)
    : StringRequest(method, url, listener, errorListener) {
    override fun getBodyContentType(): String {
        // paramsEncoding is Volley's parameter encoding, so the declared body charset follows it.
        return "application/json; charset=$paramsEncoding"
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        var parsed: String
        try {
            parsed = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            parsed = String(response.data)
        } catch (e: IllegalArgumentException) {
            // Unknown or malformed charset name in the headers
            parsed = String(response.data)
        }

        // parseCacheHeaders builds the cache entry from the response headers, so Volley can cache
        // the decoded string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
    }
}

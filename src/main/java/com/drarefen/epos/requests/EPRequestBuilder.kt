/*
 * Collects the parts of a request in mutable fields and freezes them into an EPRequest on build.
 * send builds the request, passes it to the EPRequestManager singleton and returns the id that
 * manager assigns. Setters return the builder so calls chain, and a later call of the same setter
 * overrides an earlier one.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.requests.postData.EPPostDataRaw
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Fluent builder of an [EPRequest]: method (GET unless set), URL path segments, headers and
 * body; send() hands it to the request manager and gives back the request id. Parameters
 * added with addParameter go in the body as a URL-encoded form, unless a body is set.
 */
class EPRequestBuilder private constructor() {

    private var method = EPRequest.Method.get
    private var segments: List<String> = emptyList()
    /**
     * Insertion-ordered, and a header set twice keeps its last value. Calling
     * headerContentTypeJson and then headerContentTypeJsonUtf8 leaves only the UTF-8 variant.
     */
    private val headers = LinkedHashMap<String, String>()
    private val parameters = LinkedHashMap<String, String>()
    private var postData: String? = null
    private var logRestricted = false

    fun setMethod(method: EPRequest.Method): EPRequestBuilder = apply { this.method = method }

    /**
     * The new segments replace any earlier ones; they are not appended.
     */
    fun setUrl(vararg segments: String): EPRequestBuilder = apply { this.segments = segments.toList() }

    fun addHeader(name: String, value: String): EPRequestBuilder = apply { headers[name] = value }

    fun headerContentTypeJson(): EPRequestBuilder = addHeader(CONTENT_TYPE, "application/json")

    fun headerContentTypeJsonUtf8(): EPRequestBuilder = addHeader(CONTENT_TYPE, "application/json; charset=UTF-8")

    fun headerContentTypeUrlEncodedUtf8(): EPRequestBuilder =
        addHeader(CONTENT_TYPE, "application/x-www-form-urlencoded; charset=UTF-8")

    fun addParameter(name: String, value: String): EPRequestBuilder = apply { parameters[name] = value }

    fun setPostData(data: String?): EPRequestBuilder = apply { postData = data }

    fun setPostData(data: JSONObject): EPRequestBuilder = setPostData(data.toString())

    fun setPostData(data: JSONArray): EPRequestBuilder = setPostData(data.toString())

    fun setPostData(data: EPPostDataRaw): EPRequestBuilder = setPostData(data.format())

    fun setLogRestricted(restricted: Boolean) {
        logRestricted = restricted
    }

    fun build(): EPRequest {
        // An explicit body wins and the parameters are then ignored; with neither, the body is
        // null. For example, parameters a=1 and b="x y" become "a=1&b=x+y", because URLEncoder
        // encodes a space as "+".
        val body = postData ?: parameters.takeIf { it.isNotEmpty() }?.entries?.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        // toMap copies the headers, so later builder calls cannot change an EPRequest that is
        // already built.
        return EPRequest(method, segments, headers.toMap(), body, logRestricted)
    }

    /**
     * Sends the request; the answer comes to the request manager's listeners with the id
     * returned here.
     */
    fun send(): Int = EPRequestManager.getInstance().send(build())

    companion object {
        private const val CONTENT_TYPE = "Content-Type"

        @JvmStatic
        fun create(): EPRequestBuilder = EPRequestBuilder()
    }
}

/*
 * Sends Z-Wave configuration commands to a gateway as POST requests built with EPRequestBuilder,
 * each path beginning with the segments config, gatewayId and zwave, and returns the Int that
 * send() gives back. Inclusion and exclusion come in two families: the WithGatewayId calls put the
 * timeout in the path, while the pairing calls put it in a JSON body. A stop call targets the URL
 * of its start call only within the same family. Callers share one object obtained through the
 * companion's instance property.
 */
package com.drarefen.epos.provider.configuration.zwave

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

class ZwaveProtocolRequestOnline : IZwaveProtocolRequest {
    /**
     * Sends no timeout, so gateway g1 gives the segments config, g1, zwave, inclusion, start.
     */
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "inclusion", "start")
            .send()
    }

    /**
     * The timeout is appended as one more path segment via toString(), so 60 adds the segment 60.
     * Unlike startZWaveInclusionMode, zero or negative values are not filtered out and are
     * appended as well.
     */
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "inclusion", "start", timeout.toString())
            .send()
    }

    /**
     * Omits the pairing segment, so it reaches the URL used by the WithGatewayId start calls.
     */
    override fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "inclusion", "stop")
            .send()
    }

    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "start")
            .send()
    }

    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "start", timeout.toString())
            .send()
    }

    override fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "stop")
            .send()
    }

    override fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
        // This path goes through "pairing", unlike the gatewayId variants and like
        // startZWaveExclusionMode below.
        val builder = EPRequestBuilder.create().setMethod(EPRequest.Method.post).headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "pairing", "inclusion", "start")
        // Only a positive timeout adds a body: 30 sends {"timeout":30}, while 0 or -5 sends the
        // request with no body at all.
        if (timeout > 0) {
            val postData = JSONObject()
            postData.put("timeout", timeout)
            builder.setPostData(postData)
        }
        return builder.send()
    }

    override fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
        // Goes through "pairing", so stopZWaveExclusionMode stops what this starts; the body
        // is optional.
        val builder = EPRequestBuilder.create().setMethod(EPRequest.Method.post).headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "pairing", "exclusion", "start")
        if (timeout > 0) {
            val postData = JSONObject()
            postData.put("timeout", timeout)
            builder.setPostData(postData)
        }
        return builder.send()
    }

    /**
     * Targets the pairing inclusion path, so it is the counterpart of startZWaveInclusionMode and
     * not of startZWaveInclusionModeWithGatewayId.
     */
    override fun stopZWaveInclusionMode(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "pairing", "inclusion", "stop")
            .send()
    }

    /**
     * Uses the "pairing" path, so it is the counterpart of the URL startZWaveExclusionMode
     * posts to.
     */
    override fun stopZWaveExclusionMode(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "pairing", "exclusion", "stop")
            .send()
    }

    override fun startZwaveAssociateNodeWithGroup(
        gatewayId: String,
        nodeId: String,
        groupId: String
    ): Int {
        // The body is always the literal text [1], whatever the node or group, and it is sent with
        // the plain JSON content type rather than the UTF-8 variant. nodeId and groupId only shape
        // the path, so node 5 and group 2 end the path with the segments nodes, 5, groups, 2.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setPostData("[1]")
            .setUrl("config", gatewayId, "zwave", "association", "nodes", nodeId, "groups", groupId)
            .send()
    }

    override fun startZwaveIsFailing(gatewayId: String, nodeId: String): Int {
        // Sets no content-type header and no body; the node ID is the last path segment, after
        // failedDevice.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "zwave", "failedDevice", nodeId)
            .send()
    }

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to other threads that read
         * INSTANCE.
         */
        @Volatile
        private var INSTANCE: ZwaveProtocolRequestOnline? = null

        @JvmStatic
		val instance: ZwaveProtocolRequestOnline
            get() {
                // On the first read INSTANCE is null, so the getter builds the object while
                // holding a lock on the companion. Later reads skip the lock and return the stored
                // object.
                if (INSTANCE == null) {
                    synchronized(this) {
                        INSTANCE = ZwaveProtocolRequestOnline()
                    }
                }
                return INSTANCE!!
            }
    }
}

/*
 * Declares the Z-Wave gateway requests: starting and stopping inclusion or exclusion, associating
 * a node with a group, and flagging a node as failing. Every default returns -1, so any request an
 * implementation doesn't override yields -1.
 */
package com.drarefen.epos.provider.configuration.zwave

interface IZwaveProtocolRequest {
    fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    /**
     * These WithGatewayId overloads and the later pairing methods form two families that the
     * online implementation sends to different URLs, so a stop call should come from the same
     * family as its start.
     */
    fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    /**
     * Requests Zwave inclusion mode for a defined timeout
     *
     * @param timeout   Timeout
     */
    fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveInclusionMode(gatewayId: String): Int {
        return -1
    }

    fun stopZWaveExclusionMode(gatewayId: String): Int {
        return -1
    }

    fun startZwaveAssociateNodeWithGroup(gatewayId: String, nodeId: String, groupId: String): Int {
        return -1
    }

    fun startZwaveIsFailing(gatewayId: String, nodeId: String): Int {
        return -1
    }
}

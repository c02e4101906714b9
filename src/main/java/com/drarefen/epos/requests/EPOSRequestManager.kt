/*
 * Lists every request that both the online and the offline managers must be able to start, so a
 * caller holding this type works the same way in either mode. Besides the request starters, it
 * carries the web service URL and clear(). The event methods belong together: register gives the
 * listener id that fetch and unregister take.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.UserLocation

/**
 * The requests the SDK's managers start on the server (online) or on the demo data (offline).
 * Each returns the request id whose answer comes to the EPRequestManager listeners.
 */
interface EPOSRequestManager {
    /**
     * Accepts null; the offline manager stores null as an empty string, so its getter never
     * returns null.
     */
    fun setWebServiceUrl(url: String?)
    fun getWebServiceUrl(): String
    fun clear()

    fun startLogoutRequest(): Int
    fun startDeleteAccount(userId: String): Int
    fun startGetApiVersion(): Int

    fun startGetSetup(): Int
    fun startGetGateways(): Int
    fun startGetActionGroups(): Int
    fun startGetUserLocation(): Int
    fun startUpdateSetupLocation(userLocation: UserLocation): Int
    fun startUpdateSetupMetadata(metadata: String): Int
    fun startGetDawnTime(): Int
    fun startGetDuskTime(): Int
    fun startGetSetupOption(): Int
    fun startGetSetupOptionQuota(): Int
    fun startGetExternalCMSService(serviceName: String): Int

    fun startRegisterEventListener(): Int
    fun startFetchEvents(listenerId: String): Int
    fun startUnregisterEventListener(listenerId: String): Int

    /**
     * The offline manager ignores force and internal and keeps the execution for the events fetch.
     */
    fun startApply(actionGroup: ActionGroup, force: Boolean, internal: Boolean): Int
    fun startActionGroupRequestWithOID(actionGroupOID: String): Int
    /**
     * In the offline manager, a null execId answers all kept executions as an array, a known id
     * answers that execution, and an unknown id answers an empty object.
     */
    fun startCurrentExecutionsRequestWithExecId(execId: String?): Int
    /** Cancels the execution of that id, or every running execution when null. */
    fun startCancelExecution(execId: String? = null): Int
    /** The same for the Java callers that cancel every running execution. */
    fun startCancelExecution(): Int = startCancelExecution(null)

    fun startCreateDevice(gatewayId: String, deviceAddress: String, protocol: String, deviceType: String, label: String): Int
    fun startCreateGroup(gatewayId: String, protocol: String, label: String, controllableName: String): Int
    fun startGetDevicesFromGroup(gatewayId: String, protocol: String, groupDeviceAddress: String): Int
    fun startEnoceanLearn(gatewayId: String): Int
    fun stopEnoceanLearn(gatewayId: String): Int
    fun startLANDiscovery(gatewayId: String, discoveryType: String): Int
    fun startHueBridgeDiscover(gatewayId: String): Int
    fun startCreateHueBridgeUser(gatewayId: String, bridgeAddress: String): Int
    fun startDiscoverHueBridgeConfiguration(gatewayId: String, bridgeAddress: String): Int
    fun authenticateEliot(): Int
}

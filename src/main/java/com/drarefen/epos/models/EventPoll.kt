/*
 * A mutable holder for the fields one event can carry, set by callers one field at a time, with no
 * logic beyond defaults. Each field starts at an "unset" value: an empty string, false, 0, -1,
 * UNKNOWN or null. The media renderer current actions list is the one exception to plain
 * properties: it is private, read through currentActions and written only through
 * setCurrentAction.
 */
package com.drarefen.epos.models

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.EPExecutionState

class EventPoll {
    /**
     * Starts at -1 rather than 0 until a caller assigns a time.
     */
    var eventTime: Long = -1
    var subType: String = ""
    var url: String = ""
    var timeout = 0
    var eventName: String = ""
    var type: String = ""
    /**
     * The new and old states both start as UNKNOWN, so an event that never had states set looks
     * the same as one whose states are both unknown.
     */
    var eventNewState: EPExecutionState = EPExecutionState.UNKNOWN
    var eventOldState: EPExecutionState = EPExecutionState.UNKNOWN
    var enabled: String = ""
    var isMute = false

    //Gateways
    var isGatewayEnabled = false
    /**
     * Null, not an empty list, until assigned, so readers must handle null; the same holds for
     * every other list property except currentActions.
     */
    var bftGateways: List<BFTGateway>? = null

    //Gateway and Iris Elements
    var userId: String = ""
    var requestId: String = ""

    var gatewayId: String = ""
    var execId: String = ""
    var failureType: String = ""
    var failureName: String = ""
    var functionType: String = ""
    var timeToNextState: String = ""
    var mode: String = ""
    /**
     * Private so that reads go through currentActions, which never yields null.
     */
    private var mediaRendererCurrentAction: List<EPOSDevicesStates.MediaRendererCurrentAction>?=null
    var accessToken: String = ""
    var refreshToken: String = ""
    var tokenUUID: String = ""
    var actions: List<Action>? = null
    var states: List<DeviceState>? = null
    var authorizedGateways: List<AuthorizedGateway>? = null
    var failedCommands: List<FailedCommand>? = null
    var openDoorsDeviceCandidates: List<OpenDoorsDeviceCandidate>? = null
    var actionGroupOID: String = ""
    var conditionGroupOID: String = ""
    var theNewEnabledState: String = ""
    var triggerID: String = ""
    var siteLabel: String = ""
    var siteId: String = ""
    var serviceId: String = ""
    var deviceUrl: String = ""

    //Calendar
    var calendarRuleOid: String = ""
    var calendarRuleid: String = ""
    var calendarDayOid: String = ""

    //trigger protect
    var sensorTriggerOID: String = ""
    var setupTriggerOID: String = ""
    var sensorTriggerType: String = ""

    //ScenarioLight
    var controllableName: String = ""
    var preferenceValue: String = ""
    var preferenceName: String = ""
    var preferenceOID: String = ""

    //pushSubscriptionOID
    var pushSubscriptionOID: String = ""

    //protect device history
    var deviceStateHistoryValues: List<DeviceStateHistoryValue>? = null
    /**
     * Starts as UNKNOWN until a caller sets the protocol.
     */
    var protocolType: Protocol = Protocol.UNKNOWN

    //media renderer
    var placeOID: String = ""
    var album: String = ""
    var albumArtURI: String = ""
    var creator: String = ""
    var currentURI: String = ""
    /**
     * Starts as UNKNOWN until a caller sets the transport state.
     */
    var currentTransportState: EPOSDevicesStates.MediaRendererTransportState = EPOSDevicesStates.MediaRendererTransportState.UNKNOWN
    var mediaDuration: String = ""
    var playMedium: String= ""
    var streamContent: String = ""
    /**
     * Track count and track number both start at 0 when unset.
     */
    var numberOfTracks=0
    var trackNumber=0
    var trackDuration: String = ""
    var trackURI: String = ""
    var trackRealTime: String = ""
    var title: String = ""
    var volume: String = ""
    var zoneOID: String = ""
    var setupOID: String = ""

    //media renderer favorites and playlist
    var mediaRendererPlaylist: List<MediaRendererPlaylist>? = null
    var mediaRendererFavourites: List<MediaRendererFavourite>? = null
    /**
     * Worked out on each read: it gives the stored list once setCurrentAction has run, and
     * otherwise a new empty list.
     */
    val currentActions : List<EPOSDevicesStates.MediaRendererCurrentAction>
    get(){
        return mediaRendererCurrentAction?: listOf()
    }
    /**
     * The only writer of the private list; it keeps the given reference without copying it.
     */
    fun setCurrentAction(currentActions: List<EPOSDevicesStates.MediaRendererCurrentAction>){
        this.mediaRendererCurrentAction = currentActions
    }

    var plants: List<Plant>?=null
    var sites: List<EPLorvivikProtectSite>? = null
}

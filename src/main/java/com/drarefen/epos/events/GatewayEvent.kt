/*
 * Defines a sealed family of gateway event types, each able to build itself from a JSON payload.
 * The code that picks the subclass and passes the JSONObject lives elsewhere; each secondary
 * constructor only reads the keys its class needs and forwards them to its primary constructor.
 * Every key is read with an opt getter, so an absent or mistyped key never throws: the field gets
 * a default instead (0 for numbers, "" for strings, false for booleans). Two nested sealed groups,
 * Protocol and Synchronization, let callers match a related set of events with a single type test.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asIntList
import org.json.JSONObject

/**
 * Passes timestamp and name up to Event and keeps only gatewayId, which every subclass fills in.
 * Because the class is sealed, all of its subclasses are declared in this file, so a when over
 * GatewayEvent can be exhaustive.
 */
sealed class GatewayEvent(timestamp: Long, name:String, val gatewayId:String) : Event(timestamp, name) {

    class Activated(timestamp:Long, name:String, gatewayId:String, val partnerId:String, val gatewayType:Int, val gatewaySubType:Int): GatewayEvent(timestamp, name, gatewayId) {
        /**
         * Reads each key with optLong, optString or optInt. For example, the payload
         * {"gatewayId":"g1"} yields timestamp 0, name "", partnerId "", gatewayType 0 and
         * gatewaySubType 0, and no exception is thrown.
         */
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("partnerId" ),
            json.optInt(   "gatewayType"    ),
            json.optInt(   "gatewaySubType" )
        )
    }

    /**
     * Carries partnerId like Activated does, but has no type fields.
     */
    class Deactivated(timestamp:Long, name:String, gatewayId:String, val partnerId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("partnerId" )
        )
    }

    /**
     * Holds only the fields common to every gateway event.
     */
    class Alive(timestamp:Long, name:String, gatewayId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" )
        )
    }

    /**
     * This is GatewayEvent.Down. Protocol.Down further down is a separate class with the same
     * simple name, so code outside this file must qualify whichever one it means.
     */
    class Down(timestamp:Long, name:String, gatewayId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" )
        )
    }

    /**
     * Has the same fields as Activated plus status. The status value is passed on as read, and an
     * absent key gives 0.
     */
    class Associated(timestamp:Long, name:String, gatewayId:String, val partnerId:String, val status:Int, val gatewayType:Int, val gatewaySubType:Int): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("partnerId" ),
            json.optInt(   "status"         ),
            json.optInt(   "gatewayType"    ),
            json.optInt(   "gatewaySubType" )
        )
    }

    class Dissociated(timestamp:Long, name:String, gatewayId:String, val partnerId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("partnerId" )
        )
    }

    /**
     * setupOID is kept as a string, and an absent key gives "".
     */
    class Attached(timestamp:Long, name:String, gatewayId:String, val setupOID:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("setupOID"  )
        )
    }

    class Detached(timestamp:Long, name:String, gatewayId:String, val setupOID:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optString("setupOID"  )
        )
    }

    /**
     * optJSONArray returns null when protocolTypes is absent or is not an array, so asIntList is
     * called on a nullable receiver. Whatever it returns becomes protocolTypes unchanged.
     */
    class ActiveProtocolsChanged(timestamp:Long, name:String, gatewayId:String, val protocolTypes:List<Int>): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"              ),
            json.optString("name"                   ),
            json.optString("gatewayId"              ),
            json.optJSONArray("protocolTypes").asIntList()
        )
    }

    class Boot(timestamp:Long, name:String, gatewayId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" )
        )
    }

    class FirmwareUpdate(timestamp:Long, name:String, gatewayId:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" )
        )
    }

    /**
     * Both setupOID and failureType are strings here, so an absent key becomes "" and is not
     * flagged in any way.
     */
    class FirmwareUpdateFailed(timestamp:Long, name:String, gatewayId:String, val setupOID:String, val failureType:String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"   ),
            json.optString("name"      ),
            json.optString("gatewayId") ,
            json.optString("setupOID") ,
            json.optString("failureType")
        )
    }

    /**
     * firmwareType is read as a string, unlike the Int type fields on Activated and Associated.
     */
    class FirmwareUpdateCompleted(timestamp:Long, name:String, gatewayId:String, val setupOID:String, val firmwareType: String): GatewayEvent(timestamp, name, gatewayId) {
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"   ),
            json.optString("name"     ),
            json.optString("gatewayId") ,
            json.optString("setupOID") ,
            json.optString("firmwareType")
        )
    }

    /**
     * A missing or non-boolean enabled key makes optBoolean return false, so an incomplete payload
     * reads as disabled. An absent functionType reads as 0.
     */
    class FunctionChanged(timestamp:Long, name:String, gatewayId:String, val functionType:Int, val enabled: Boolean): GatewayEvent(timestamp, name, gatewayId){
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"   ),
            json.optString("name"      ),
            json.optString("gatewayId"  ),
            json.optInt(   "functionType" ),
            json.optBoolean("enabled")
        )
    }

    /**
     * Keeps both the old id in gatewayId and the new id in newGatewayId. If newGatewayId is absent
     * from the payload it becomes "".
     */
    class Migrated(timestamp:Long, name:String, gatewayId:String, val newGatewayId:String): GatewayEvent(timestamp, name, gatewayId){
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"  ),
            json.optString("name"      ),
            json.optString("gatewayId") ,
            json.optString("newGatewayId")
        )
    }

    /**
     * mode is taken as an Int, with 0 when it is absent or not numeric.
     */
    class ModeChanged(timestamp:Long, name:String, gatewayId:String, val mode:Int): GatewayEvent(timestamp, name, gatewayId){
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp" ),
            json.optString("name"      ),
            json.optString("gatewayId" ),
            json.optInt(   "mode"         )
        )
    }

    /**
     * Carries two string ids, setupOID and placeOID, and each becomes "" when missing.
     */
    class PlaceUpdated(timestamp:Long, name:String, gatewayId:String, val setupOID:String, val placeOID:String): GatewayEvent(timestamp, name, gatewayId){
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"   ),
            json.optString("name"      ),
            json.optString("gatewayId"  ),
            json.optString("setupOID"  ),
            json.optString("placeOID"  )
        )
    }

    /**
     * As with FunctionChanged, a missing reliable key gives false.
     */
    class TimeReliabilityChanged(timestamp:Long, name:String, gatewayId:String, val reliable:Boolean): GatewayEvent(timestamp, name, gatewayId){
        constructor(json:JSONObject) : this(
            json.optLong(  "timestamp"   ),
            json.optString("name"      ),
            json.optString("gatewayId"  ),
            json.optBoolean("reliable")
        )
    }

    /**
     * protocolType is declared as a val only here. Down and Ready pass it through without val, so
     * the property is stored once and can be read through the Protocol type whichever subclass the
     * event is.
     */
    sealed class Protocol(timestamp:Long, name:String, gatewayId:String, val protocolType:Int): GatewayEvent(timestamp, name, gatewayId){

        /**
         * Inside Protocol the simple name Down resolves to this class and not to
         * GatewayEvent.Down. An absent protocolType reads as 0.
         */
        class Down(timestamp:Long, name:String, gatewayId:String, protocolType:Int): Protocol(timestamp, name, gatewayId, protocolType){
            constructor(json:JSONObject) : this(
                json.optLong(  "timestamp"   ),
                json.optString("name"      ),
                json.optString("gatewayId"  ),
                json.optInt(   "protocolType"  )
            )

        }

        /**
         * Has the same shape as Protocol.Down, so the two can be told apart only by their class.
         */
        class Ready(timestamp:Long, name:String, gatewayId:String, protocolType:Int): Protocol(timestamp, name, gatewayId, protocolType){
            constructor(json:JSONObject) : this(
                json.optLong(  "timestamp"   ),
                json.optString("name"      ),
                json.optString("gatewayId"  ),
                json.optInt(   "protocolType"  )
            )

        }

    }

    /**
     * Adds no fields of its own. It groups Started, Ended and Failed, so a single is
     * Synchronization check matches all three.
     */
    sealed class Synchronization(timestamp:Long, name:String, gatewayId:String): GatewayEvent(timestamp, name, gatewayId) {

        class Ended(timestamp:Long, name:String, gatewayId:String): Synchronization(timestamp, name, gatewayId){
            constructor(json:JSONObject) : this(
                json.optLong(  "timestamp"   ),
                json.optString("name"      ),
                json.optString("gatewayId"   )
            )

        }

        /**
         * failureType is a string, and it becomes "" when missing.
         */
        class Failed(timestamp:Long, name:String, gatewayId:String, val failureType:String): Synchronization(timestamp, name, gatewayId){
            constructor(json:JSONObject) : this(
                json.optLong(  "timestamp"   ),
                json.optString("name"      ),
                json.optString("gatewayId"   ),
                json.optString("failureType" )
            )

        }

        /**
         * Reads only the three common keys, the same way Ended does.
         */
        class Started(timestamp:Long, name:String, gatewayId:String): Synchronization(timestamp, name, gatewayId){
            constructor(json:JSONObject) : this(
                json.optLong(  "timestamp"   ),
                json.optString("name"      ),
                json.optString("gatewayId")   
            )

        }

    }

}

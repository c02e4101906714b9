package com.drarefen.epos.device

import kotlin.jvm.JvmStatic

// Device state enums, each with a case-insensitive lookup from a string.
interface EPOSDevicesStates {
    // Returns the constant whose string value matches, ignoring case, or the enum's fallback constant.
    interface IGetter<E : Enum<E>> {
        /**
         * A null value never matches any constant, because the safe call yields null and the elvis
         * operator turns that into false.
         */
        fun fromString(value: String?) : E
    }

    companion object {
        const val ROCKER_VALUE = 95
    }

    /**
     * UNKNOWN is first here and is the only empty value, so fromString("") and fromString(null)
     * both give UNKNOWN.
     */
    enum class MotionState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        /**
         * toString() returns the wire value rather than the constant name. fromString depends on
         * this, so changing it breaks every lookup.
         */
        override fun toString(): String = value

        companion object : IGetter<MotionState> {
            @JvmStatic
            override fun fromString(value: String?): MotionState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * UNKNOWN is last but is the only empty value, so fromString("") still reaches it.
     */
    enum class HueLampType(private val value: String) {
        HUE_BLOOM("bloom"),
        HUE_LAMP("bulb"),
        HUE_STRIP("lightStrip"),
        HUE_SPOT("spot"),
        HUE_PHOENIX("phoenix"),
        HUE_BEYOND_DOWN("down"),
        HUE_BEYOND_UP("up"),
        HUE_GO("go"),
        HUE_CANDLE("candle"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<HueLampType> {
            @JvmStatic
            override fun fromString(value: String?): HueLampType = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class HVACModeState(private val value: String) {
        UNKNOWN(""),
        AUTO("auto"),
        BUILDING_PROTECTION("buildingProtection"),
        COMFORT("comfort"),
        ECONOMY("economy"),
        STANDBY("standby");

        override fun toString(): String = value

        companion object : IGetter<HVACModeState> {
            @JvmStatic
            override fun fromString(value: String?): HVACModeState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class ColorModeState(private val value: String)
    {
        CIE_XYZ("cieXYZ"),
        /**
         * fromString matches this literal text, so input must spell it "hueAndStaturation" (in any
         * case) to resolve to HUE_AND_SATURATION. Any other spelling gives UNKNOWN.
         */
        HUE_AND_SATURATION("hueAndStaturation"),
        TEMPERATURE("temperature"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<ColorModeState> {
            @JvmStatic
            override fun fromString(value: String?): ColorModeState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class LockStates(private val value: String) {
        LOCKED("locked"),
        UNLOCKED("unlocked"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<LockStates> {
            @JvmStatic
            override fun fromString(value: String?): LockStates = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Several constants share the empty string, and lookup returns the first match in declaration
     * order. So fromString("") yields LockOriginLSC, not LockOriginNone, and LockOriginSAAC
     * through LockOriginTimer can never be returned from a string.
     */
    enum class LockOrigin(private val value: String) {
        LockOriginLSC(""),
        LockOriginSAAC(""),
        LockOriginSFC(""),
        LockOriginUPS(""),
        LockOriginExternalGateway(""),
        LockOriginLocalUser("localUser"),
        LockOriginMySelf("myself"),
        LockOriginRain("rain"),
        LockOriginWind("wind"),
        LockOriginSecurity("security"),
        LockOriginTimer(""),
        LockOriginUser("user"),
        LockOriginNone("");

        override fun toString(): String = value

        companion object : IGetter<LockOrigin> {
            @JvmStatic
            override fun fromString(value: String?): LockOrigin = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: LockOriginNone
        }
    }

    enum class MaintenanceBatteryState(private val value: String) {
        ABSENCE("absence"),
        LOW("low"),
        NORMAL("normal"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MaintenanceBatteryState> {
            @JvmStatic
            override fun fromString(value: String?): MaintenanceBatteryState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class MediaRendererAction(private val value: String) {
        PLAY("play"),
        PAUSE("pause"),
        MUTE("mute"),
        NEXT("next"),
        PREVIOUS("previous"),
        REWIND("rewind"),
        STOP("stop"),
        UNMUTE("unmute"),
        MUTE_GROUP("muteGroup"),
        UNMUTE_GROUP("unmuteGroup"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererAction = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class MediaRendererCurrentAction(private val value: String) {
        /**
         * Mixed casing such as "Set" against "stop" does not affect lookup, because matching
         * ignores case. It does affect what toString() sends out.
         */
        SET("Set"),
        STOP("stop"),
        PAUSE("pause"),
        PLAY("Play"),
        NEXT("Next"),
        PREVIOUS("previous"),
        X_DLNA_SEEK_TIME("X_DLNA_SeekTime"),
        X_DLNA_SEEK_TRACK_NR("X_DLNA_SeekTrackNr"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererCurrentAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererCurrentAction =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Lookup compares against commandName through toString(), never eventName.
     * GET_ALL_PLAYING_INFO and UNKNOWN both have an empty eventName, so callers keyed on events
     * cannot tell them apart.
     */
    enum class MediaRendererInfoRequest(private val commandName: String, val eventName: String) {
        GET_TRANSPORT_INFO("getTransportInfo", "UPnPControlTransportInfoEvent"),
        GET_POSITION_INFO("getPositionInfo", "UPnPControlPositionInfoEvent"),
        GET_GROUP_VOLUME("getGroupVolume", "UPnPControlGroupVolumeEvent"),
        GET_GROUP_MUTE("getGroupMute", "UPnPControlGroupMuteEvent"),
        GET_MEDIA_INFO("getMediaInfo", "UPnPControlMediaInfoEvent"),
        GET_CURRENT_TRANSPORT_ACTIONS("getCurrentTransportActions", "UPnPControlCurrentActionsEvent"),
        GET_SONOS_FAVOURITES("getSonosFavorites", "UPnPControlSonosFavoritesEvent"),
        GET_SONOS_PLAYLIST("getSonosPlaylist", "UPnPControlSonosPlayListEvent"),
        GET_ALL_PLAYING_INFO("getAllPlayingInfo", ""),
        UNKNOWN("", "");

        override fun toString(): String = commandName

        companion object : IGetter<MediaRendererInfoRequest> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererInfoRequest =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    enum class PlayState(private val value: String) {
        FORWARD("forward"),
        PAUSE("pause"),
        PLAYING("playing"),
        REWIND("rewind"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<PlayState> {
            @JvmStatic
            override fun fromString(value: String?): PlayState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * PLAYING is lower case while the others are upper case. Parsing still matches "PLAYING"
     * because of ignoreCase, but toString() returns "playing".
     */
    enum class MediaRendererTransportState(private val value: String) {
        STOPPED("STOPPED"),
        PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
        PAUSED_RECORDING("PAUSED_RECORDING"),
        PLAYING("playing"),
        RECORDING("RECORDING"),
        TRANSITIONING("TRANSITIONING"),
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererTransportState> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererTransportState =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * USER_SET is declared before UNKNOWN and both hold the empty string, so fromString("")
     * returns USER_SET and never UNKNOWN. Only null or unmatched text gives UNKNOWN.
     */
    enum class MemorizeLightIntensity(private val value: String) {
        USER_SET(""),
        MEMORIZED_1("memorized1"),
        MEMORIZED_2("memorized2"),
        MEMORIZED_3("memorized3"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MemorizeLightIntensity> {
            @JvmStatic
            override fun fromString(value: String?): MemorizeLightIntensity = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }
}

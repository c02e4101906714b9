/*
 * Maps each protocol to a numeric id and a lowercase scheme string, and tells which protocol a
 * device URL uses by parsing its URI scheme. Several constants share an id and string with another
 * constant; lookups scan values() in declaration order, so the constant declared first wins.
 * Lookups that find nothing return UNKNOWN.
 */
package com.drarefen.epos.models

import java.net.URI
import java.net.URISyntaxException

enum class Protocol constructor(val id: Int, val protocolString: String) {
    UNKNOWN(-1, ""),
    ARISTON(49, "ariston"),
    AUGUST(59, "august"),
    AURORA(34, "aurora"),
    AXIS(9, "axis"),
    BFT(47, "bft"),
    CAMERA(13, "camera"),
    Camera(13, "camera"),
    DEDIETRICHSTC(58, "dedietrichstc"),
    EEBUS(18, "eebus"),
    ELIOT(45, "eliot"),
    EN_OCEAN(7, "enocean"),
    EnOcean(7, "enocean"),
    HLRR_WIFI(31, "hlrrwifi"),
    HOMEKIT(48, "homekit"),
    HOME_SECURE(28, "homesecure"),
    HUE(22, "hue"),
    IDEAL_RF(33, "idealrf"),
    INTERNAL(29, "internal"),
    IO(1, "io"),
    IO_SWF(26, "ioswf"),
    JAGA(16, "jaga"),
    Jaga(16, "jaga"),
    JSW(30, "jsw"),
    KNX(21, "knx"),
    LPB(17, "lpb"),
    MEDIABUS(12, "mediabus"),
    META(15, "meta"),
    Meta(15, "meta"),
    MODBUS(20, "modbus"),
    MODBUSLINK(44, "modbuslink"),
    MYFOX(25, "myfox"),
    NEST(41, "nest"),
    NETATMO(38, "netatmo"),
    OPENDOORS(35, "opendoors"),
    OVP(14, "ovp"),
    OGP(56, "ogp"),
    PROFALUX_868(50, "profalux868"),
    RAMSES(6, "ramses"),
    Ramses(6, "ramses"),
    RTD(5, "rtd"),
    RTDS(11, "rtds"),
    RTN(36, "rtn"),
    RTS(2, "rts"),
    RTW(46, "rtw"),
    SAUTER_SVC(55, "sautersvc"),
    SAUTER_IPC(32, "sauteripc"),
    LORVIVIK_THERMOSTAT(39, "somfythermostat"),
    SONOS(52, "sonos"),
    UPNP_CONTROL(43, "upnpcontrol"),
    URMET(42, "urmet"),
    VAILLANT(37, "vaillant"),
    VERISURE(23, "verisure"),
    WAVENIS(10, "wavenis"),
    WISER(54, "wiser"),
    WMBUS(19, "wmbus"),
    X10(4, "x10"),
    XCOMFORT(40, "xcomfort"),
    YOKIS(27, "yokis"),
    ZIGBEE(3, "zigbee"),
    Zigbee(3, "zigbee"),
    ZWAVE(8, "zwave"),
    ZWave(8, "zwave");

    /**
     * Printing a constant yields its scheme string, such as io, rather than the constant name.
     */
    override fun toString(): String = protocolString

    companion object {
        @JvmStatic
        fun fromId(id: Int): Protocol {
            // For shared ids the first declared constant is returned: fromId(13) gives CAMERA,
            // never Camera.
            for (p in Protocol.values()) {
                if (p.id == id) return p
            }
            return UNKNOWN
        }

        @JvmStatic
        fun fromString(protocol: String?): Protocol {
            if (protocol != null) {
                for (p in Protocol.values()) {
                    if (p.protocolString == protocol) return p
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocol: Protocol): Boolean {
            return isProtocol(deviceUrl, protocol.protocolString)
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean {
            return if (deviceUrl == null) false
            else {
                for (p in protocols) {
                    if (isProtocol(deviceUrl, p)) return true
                }
                false
            }
        }

        @JvmStatic
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean =
            if (deviceUrl == null) {
                false
            } else try {
                URI(deviceUrl).scheme == protocolString
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                // On a parse failure, falls back to a literal prefix check for the scheme followed
                // by ://.
                deviceUrl.startsWith("$protocolString://")
            }

        @JvmStatic
        fun fromDeviceUrl(deviceUrl: String): Protocol = try {
            // A URL without a scheme passes null to fromString, which returns UNKNOWN.
            fromString(URI(deviceUrl).scheme)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            UNKNOWN
        }
    }
}

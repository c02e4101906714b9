/*
 * Maps gateway type codes, subtype codes and PIN strings to a closed set of box descriptors, each
 * a singleton object holding its code, a PIN regex, its valid subtypes and the protocols it
 * supports. The companion finds descriptors by listing the sealed class's nested objects through
 * Kotlin reflection, so declaring a new nested object is enough for it to join every lookup. Type
 * lookups return the first object with a matching code, or Unknown when none matches. Subtype
 * lookups search only the chosen box's own subtype array. PIN lookup returns every box whose
 * template accepts the PIN, so one PIN can yield several boxes.
 */
package com.drarefen.epos.enums

import com.drarefen.epos.models.Gateway
import com.drarefen.epos.models.Protocol

/**
 * Each subtype is a singleton identified by an integer type code, which must stay unique across
 * all objects because the companion lookups return the first object whose code matches.
 * pinTemplate is matched from the start of the PIN string. subtype lists the subtype values valid for
 * this box, and an empty array means any subtype number resolves to ISubtype.None.
 * supportedProtocols is a vararg and may be empty.
 */
@Suppress("EnumEntryName")
sealed class BoxType(
    val type: Int, val pinTemplate: Regex, val subtype: Array<out ISubtype>, vararg val supportedProtocols: Protocol
) {

    @Deprecated("Box deprecated")
    object KizBoxV1Virtual : BoxType(
        0, "".toRegex(), emptyArray(),
        Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.RTW,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The template needs a literal prefix and then three four-digit groups, and it is anchored at
     * both ends, so trailing text after the last group makes the match fail.
     */
    @Deprecated("Box deprecated")
    object Linkki : BoxType(1, "^LINKI-[0-9]{4}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.IO, Protocol.RTS)

    /**
     * The template accepts 02, two more digits and then two hyphen-separated groups of four, for
     * example 0215-1234-5678. Codes 7, 8, 11, 14, 15, 18, 19 and 26 reuse exactly this template,
     * so such a PIN makes matchingBoxTypeForPIN return all of them, plus code 97, whose template
     * accepts any three four-digit groups.
     */
    object KizBoxV1 : BoxType(
        2, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * With an empty template, this entry is found through its type code 3 rather than by PIN.
     */
    @Deprecated("Box deprecated")
    object VITTYMediaBusController : BoxType(3, "".toRegex(), emptyArray(), Protocol.MEDIABUS)

    /**
     * Anchored at both ends: STP followed by exactly five digits, so STP12345 matches while
     * STP1234 and STP123456 do not. No object uses codes 4 or 5, so fromType(4) falls through to
     * Unknown.
     */
    @Deprecated("Box deprecated")
    object STM32 : BoxType(6, "^STP[0-9]{5}\$".toRegex(), emptyArray(), Protocol.META)

    /**
     * Same template and protocol list as code 2. The two objects differ only in their type code,
     * so PIN matching cannot tell them apart and only the code selects between them.
     */
    @Deprecated("Box deprecated")
    object LorvivikBox : BoxType(
        7, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Also identical to code 2 in template and protocols; only code 8 distinguishes it.
     */
    @Deprecated("Box deprecated")
    object TahomaLiberty : BoxType(
        8, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * The template narrows the first group to 023x, for example 0235-1234-5678. Such a PIN still
     * matches the broader 02xx entries and code 13, so a PIN lookup returns this entry alongside
     * them.
     */
    object ZenBoxControl : BoxType(
        9, "^023[0-9]-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * PINs from 0240-0000-0000 through 0249-9999-9999 match here. Like code 9, the template
     * overlaps the 02xx entries in PIN lookup, and its protocol list equals code 9's.
     */
    object BDRThermeaBox : BoxType(
        10, "^024[0-9]-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Shares the 02xx template but passes only two protocols, so supportedProtocols for code 11
     * has two entries while the other 02xx boxes have 21.
     */
    @Deprecated("Box deprecated")
    object JagaBox : BoxType(11, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.JAGA)

    @Deprecated("Box deprecated")
    object EEBUSGateway : BoxType(12, "^EEBUS*".toRegex(), emptyArray(), Protocol.EEBUS)

    /**
     * Same template as code 9, so 023x PINs match both, but this entry lists 11 protocols against
     * 21 for code 9.
     */
    object ZenBoxMonitoring : BoxType(
        13, "^023[0-9]-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.WMBUS,
        Protocol.ZWAVE
    )

    /**
     * Code 14 repeats code 2's template and protocol list.
     */
    object KizBoxTCPEAP : BoxType(
        14, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Passing SubType.values() makes the nested enum below the subtype table for code 15. So
     * fromTypeAndSubType(15, 5) returns this object paired with the entry whose subType is 5,
     * while fromTypeAndSubType(15, 8) finds no entry and pairs it with ISubtype.None.
     */
    object Tahoma : BoxType(
        15, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    ) {
        // Lookup compares the subType value, never the ordinal or the name, so values need not be
        // contiguous: here they run 1 to 7, then 9, 13 to 17 and 100 to 102. Each value has to
        // stay unique within the enum because only the first match is returned.
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(1),
            BASIC_PLUS(2),
            PREMIUM(3),
            LORVIVIK_BOX(4),
            HITACHI_BOX(5),
            MONDIAL_ASSISTANCE(6),
            MAROC_TELECOM(7),
            VERISURE(9),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            /**
             * Values from 100 upward exist only in this enum. Code 29's enum stops at 20, so
             * fromTypeAndSubType(29, 100) yields ISubtype.None.
             */
            TAHOMA(100),
            TAHOMA_LIBERTY(101),
            LORVIVIK_BOX_OLD(102);
        }
    }

    /**
     * No protocols are passed, so supportedProtocols is empty for code 16. The template is KLC
     * plus exactly five digits, anchored at both ends.
     */
    @Deprecated("Box deprecated")
    object KizBoxLC : BoxType(16, "^KLC[0-9]{5}\$".toRegex(), emptyArray())

    /**
     * The leading T- keeps these PINs apart from every other template here. T-0215-1234-5678
     * matches only this entry, because the numeric templates, code 97's included, require digits
     * at the first position.
     */
    @Deprecated("Box deprecated")
    object KizBoxTCPAP : BoxType(
        17, "^T-02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Code 18 repeats code 2's template and protocol list.
     */
    @Deprecated("Box deprecated")
    object TahomaHitachi : BoxType(
        18, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * Code 19 repeats them as well, so an 02xx PIN outside the 023x and 024x ranges matches at
     * least eight entries with identical protocol lists.
     */
    object RexelEnergeasyConnect : BoxType(
        19, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * The template needs the prefix and two digits; after that the trailing -* can match zero
     * hyphens, and containsMatchIn ignores whatever follows, so any remainder is accepted.
     */
    object VerisureAlarmSystem : BoxType(20, "^VSURE-[0-9]{2}-*".toRegex(), emptyArray(), Protocol.VERISURE)

    /**
     * The 04 prefix is shared by codes 53, 55, 56, 62 and 79, so a PIN from this range returns all
     * of them from matchingBoxTypeForPIN, together with code 97.
     */
    object KizBoxMini433Mhz : BoxType(
        21, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Among the numeric templates the 05 prefix appears only here, though code 97 still matches
     * such PINs. The entry supports a single protocol.
     */
    object HitachiHLinkWifiGateway : BoxType(22, "^05[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HLRR_WIFI)

    @Deprecated("Box deprecated")
    object SWFHomeAutomationBridge : BoxType(23, "^06[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.IO_SWF)

    /**
     * Prefix 11 is used by no other numeric template. This protocol list has ten entries and no
     * IO.
     */
    object KizBoxV2 : BoxType(
        24, "^11[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.KNX,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZWAVE
    )

    object MyFoxAlarmSystem : BoxType(25, "^MYFOX-*".toRegex(), emptyArray(), Protocol.MYFOX)

    /**
     * Code 26 repeats code 2's template and protocol list.
     */
    object Atlantic : BoxType(
        26, "^02[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.AXIS,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.JAGA,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.WAVENIS,
        Protocol.WMBUS,
        Protocol.YOKIS,
        Protocol.ZWAVE
    )

    /**
     * The 07 prefix appears only here among the numeric templates. The list includes WMBUS but not
     * IO.
     */
    object KizBoxMiniWMBUS : BoxType(
        27, "^07[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.WMBUS, Protocol.ZWAVE
    )

    /**
     * Prefix 08 is shared by codes 28, 32, 34, 36, 42, 43, 44, 45, 48, 49, 50, 54, 67, 69 and 104.
     * A single 08xx PIN therefore matches all fifteen plus code 97, and only the type code
     * separates them.
     */
    object KizBoxMiniIO : BoxType(
        28, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OVP, Protocol.RAMSES, Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Code 29 takes its own SubType enum below. That enum is a different type from the one under
     * code 15 even where names and numbers coincide, so a subtype returned for code 29 never
     * equals one returned for code 15. The 12xx template is shared with codes 31, 57, 78 and 96.
     */
    object TahomaV2 : BoxType(
        29, "^12[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    ) {
        // Values run from 1 to 20 with no gaps, so any subtype in that range resolves to an entry.
        // Anything else, including 0 or a negative number, gives ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(1),
            BASIC_PLUS(2),
            PREMIUM(3),
            LORVIVIK_BOX(4),
            HITACHI(5),
            MONDIAL_ASSISTANCE(6),
            MAROC_TELECOM(7),
            SERENITY(8),
            VERISURE(9),
            SERENITY_PREMIUM(10),
            MONSIEUR_STORE(11),
            MAISON_AVENIR_TRADITION(12),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            WHITE_LABEL(18),
            VELFAC(19),
            RATIONEL(20);
        }
    }

    /**
     * Prefix 13 appears only here among the numeric templates, and the 25 protocols equal code
     * 29's list.
     */
    object KizBoxV23Head : BoxType(
        30, "^13[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Same template and protocols as code 29 but with an empty subtype array, so
     * fromTypeAndSubType(31, n) pairs this object with ISubtype.None for every n.
     */
    object KizBoxV22Head : BoxType(
        31, "^12[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * Template and protocols equal code 28's, and code 36 repeats them again.
     */
    object AtlanticCozyTouch : BoxType(
        32, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OVP, Protocol.RAMSES, Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Prefix 50 is used by no other numeric template, and HOME_SECURE is its only protocol.
     */
    object DomisHomeSecureAlarmSystem : BoxType(33, "^50[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HOME_SECURE)

    /**
     * Adds OGP to code 28's protocol list and brings its own SubType enum, so code 34 is the only
     * 08xx entry that resolves non-None subtypes.
     */
    object Connexoon : BoxType(
        34, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.RAMSES, Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.ZIGBEE, Protocol.ZWAVE
    ) {
        // Numbers run from 1 to 12 without gaps, so fromTypeAndSubType(34, 12) resolves to the
        // last entry and 13 gives ISubtype.None.
        enum class SubType(override val subType: Int) : ISubtype {
            TWO_UNIVERSES(1),
            PRO(2),
            PRO_WINDOW(3),
            PRO_TERRACE(4),
            PRO_ACCESS(5),
            MARKILUX(6),
            ROMA_WINDOW(7),
            WILSNIOWSKI_ACCESS(8),
            SELT_TWO_UNIVERSES(9),
            TWO_UNIVERSES_2(10),
            TWO_UNIVERSES_3(11),
            TAHOMA_BOX(12);
        }
    }

    /**
     * A literal prefix plus three four-digit groups, anchored at both ends.
     */
    object JSWVideoSystem : BoxType(35, "^JSW-[0-9]{4}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.JSW)

    /**
     * Identical template and protocols to codes 28 and 32.
     */
    object CotherniVista : BoxType(
        36, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OVP, Protocol.RAMSES, Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Prefix 09 is shared by codes 37, 38, 39, 46, 51, 60, 65, 81, 82 and 94. Codes 39, 46, 60, 82
     * and 94 even list the same two protocols, so only the type code separates them.
     */
    object KizBoxMiniDaughterboardIO : BoxType(37, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.IO, Protocol.OVP)

    /**
     * Code 65 carries the same template and the same two protocols.
     */
    object KizBoxMiniDaughterboardZWave : BoxType(38, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.ZWAVE)

    /**
     * Codes 46, 60, 82 and 94 repeat this template and this protocol pair.
     */
    object KizBoxMiniDaughterboardEnOcean : BoxType(39, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.INTERNAL)

    /**
     * Prefix 10 is shared by codes 40, 41, 47, 52, 66, 72, 74, 85 and 95.
     */
    object KizBoxRailDin : BoxType(
        40, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA, Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS,
        Protocol.SAUTER_IPC, Protocol.SONOS, Protocol.UPNP_CONTROL, Protocol.XCOMFORT, Protocol.YOKIS, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Its SubType enum starts at 2, so fromTypeAndSubType(41, 1) yields ISubtype.None even though
     * subtype 1 resolves for codes 15 and 29.
     */
    object TahomaV2RTS : BoxType(
        41, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.CAMERA, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.OGP, Protocol.RTD, Protocol.RTDS,
        Protocol.RTS,
        Protocol.SONOS, Protocol.UPNP_CONTROL, Protocol.ZWAVE
    ) {
        // Holds only 2, 3, 7, 8, 10 and 13 to 18. The names reuse those of code 29's enum, but
        // BASIC maps to 2 here instead of 1.
        enum class SubType(override val subType: Int) : ISubtype {
            BASIC(2),
            PREMIUM(3),
            MAROC_TELECOM(7),
            SERENITY(8),
            SERENITY_PREMIUM(10),
            SHORT_CHANNEL(13),
            PRO(14),
            SECURITY_SHORT_CHANNEL(15),
            SECURITY_PRO(16),
            TRYBA(17),
            WHITE_LABEL(18);
        }
    }

    /**
     * Codes 44 and 50 share this template and list the same three protocols.
     */
    object KizBoxMiniModbus : BoxType(42, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUS, Protocol.OVP)

    /**
     * Code 45 shares this template and lists the same two protocols.
     */
    object KizBoxMiniOVP : BoxType(43, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.OVP)

    object HitachiHiBox : BoxType(44, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUS, Protocol.OVP)

    object DeDietrichInternetModuleV2 : BoxType(45, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.OVP)

    object VertuozMDBEnOcean : BoxType(46, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.INTERNAL)

    /**
     * Same template and protocol list as codes 40, 52 and 95.
     */
    object BouyguesImmobilierFlexomRailDIN : BoxType(
        47, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA, Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX,
        Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.XCOMFORT, Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    //Rexel energeasy
    object RexelEnergeasyConnectMiniBoxRailDIN : BoxType(
        48, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA, Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX,
        Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.RAMSES, Protocol.RTN, Protocol.RTS,
        Protocol.SAUTER_IPC, Protocol.SONOS,
        Protocol.UPNP_CONTROL, Protocol.XCOMFORT, Protocol.YOKIS,
        Protocol.ZIGBEE, Protocol.ZWAVE
    )

    object KizBoxMiniIdealRF : BoxType(49, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.IDEAL_RF)

    object FlaktwoodsCuro : BoxType(
        50, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUS, Protocol.OVP
    )

    /**
     * Lists three protocols where codes 38 and 65, with the same template, list two.
     */
    object ComapMiniDaughterBoardZWave : BoxType(51, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.SAUTER_IPC, Protocol.ZWAVE)

    object MyUbiwizzUbiboxRailDIN : BoxType(
        52, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA, Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS,
        Protocol.SAUTER_IPC, Protocol.SONOS, Protocol.UPNP_CONTROL, Protocol.XCOMFORT, Protocol.YOKIS, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * Code 53 takes the 04 prefix and its own four-value SubType enum. Its protocol list equals
     * codes 62 and 69.
     */
    object ConnexoonRTS : BoxType(
        53, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX,
        Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE
    ) {
        enum class SubType(override val subType: Int) : ISubtype {
            /**
             * Values 1 to 4 in order; 0 or 5 resolve to ISubtype.None.
             */
            RTS_WINDOW(1), RTS_ACCESS(2), POLARGOS_ACCESS(3), RTS_DEFAULT(4);
        }
    }

    object OpenDoorsLockSystem : BoxType(54, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.OPENDOORS)

    object KizBoxMini426Mhz :
        BoxType(55, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE)

    /**
     * Template and protocols equal code 55's, so only the type code distinguishes the two.
     */
    object ConnexoonRTSJapan : BoxType(56, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE)

    /**
     * HOME_SECURE appears here and for code 33 only.
     */
    object RexelEnergeasyConnectV2 : BoxType(
        57, "^12[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA, Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HOME_SECURE, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.KNX, Protocol.MODBUS, Protocol.OGP, Protocol.OVP, Protocol.PROFALUX_868, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS, Protocol.SAUTER_IPC, Protocol.SONOS, Protocol.UPNP_CONTROL, Protocol.WMBUS, Protocol.XCOMFORT, Protocol.YOKIS, Protocol.ZIGBEE, Protocol.ZWAVE
    )

    /**
     * The template ends at the hyphen, so any text after the prefix is accepted.
     */
    object LorvivikProtectSystem : BoxType(58, "^LORVIVIK_PROTEXT-".toRegex(), emptyArray(), Protocol.MYFOX)

    object VaillantSystem : BoxType(59, "^VAILLANT-*".toRegex(), emptyArray(), Protocol.VAILLANT)

    object MyUbiwizzUbibox : BoxType(60, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.INTERNAL)

    /**
     * Codes 61, 73, 92 and 93 all pass the same single protocol constant; only their type code and
     * PIN prefix differ.
     */
    object NetatmoCamerasSystem : BoxType(61, "^NETATMO_CAMERAS-*".toRegex(), emptyArray(), Protocol.NETATMO)

    object ConnexoonRTSAustralia : BoxType(62, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE)

    object LorvivikThermostatSystem : BoxType(63, "^LORVIVIK_THERMOSTAT-".toRegex(), emptyArray(), Protocol.LORVIVIK_THERMOSTAT)

    /**
     * Prefix 14 is shared with codes 71 and 86.
     */
    object BoxUltraLowCostRTS : BoxType(64, "^14[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.RTS)

    object SmartlyMiniDaughterBoardZWave : BoxType(65, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.ZWAVE)

    /**
     * Carries code 40's list minus one entry.
     */
    object SmartlyMiniboxRailDIN : BoxType(
        66,
        "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(),
        emptyArray(),
        Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    object TahomaBee : BoxType(67, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HUE, Protocol.INTERNAL, Protocol.RTN, Protocol.RTS, Protocol.ZIGBEE)

    object NestSystem : BoxType(68, "^NEST-*".toRegex(), emptyArray(), Protocol.NEST)

    /**
     * Its protocols equal those of codes 53 and 62, though its PIN prefix is 08 rather than 04.
     */
    object ConnexoonRTN : BoxType(69, "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.CAMERA, Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL, Protocol.KNX, Protocol.RAMSES, Protocol.RTD, Protocol.RTDS, Protocol.RTN, Protocol.RTS, Protocol.ZIGBEE, Protocol.ZWAVE)

    /**
     * The literal prefix must be followed by exactly six digits, anchored at both ends, so a PIN
     * with five or seven digits matches nothing here.
     */
    object UrmetSystem : BoxType(70, "^URMET-[0-9]{6}\$".toRegex(), emptyArray(), Protocol.URMET)

    /**
     * Codes 71 and 86 share template and protocols exactly, and code 83 lists the same pair under
     * prefix 15.
     */
    object ModbusWifi : BoxType(71, "^14[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUSLINK)

    object TahomaRailDIN : BoxType(
        72,
        "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(),
        emptyArray(),
        Protocol.AURORA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    object NetatmoThermostatSystem : BoxType(73, "^NETATMO_THERMOSTATS-*".toRegex(), emptyArray(), Protocol.NETATMO)

    object NexityByLorvivikRailDin : BoxType(74, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.IO, Protocol.OVP, Protocol.ZWAVE)

    /**
     * Prefix 16 is shared with codes 76 and 90. Code 76 adds EN_OCEAN and ZWAVE to this list, and
     * code 90 adds IO on top of that.
     */
    object TahomaBeecon : BoxType(75, "^16[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HUE, Protocol.INTERNAL,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE)

    object Smartkiz : BoxType(76, "^16[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE)

    object EliotSystem : BoxType(77, "^ELIOT-*".toRegex(), emptyArray(), Protocol.ELIOT)

    /**
     * Unlike the other 12xx entries, it lists MODBUSLINK where they list MODBUS.
     */
    object SimuBox : BoxType(
        78, "^12[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUSLINK,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * RTW appears only here and for code 0.
     */
    object MyHigginsASA : BoxType(79, "^04[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.RTW)

    object BFTSystem : BoxType(80, "^BFT-*".toRegex(), emptyArray(), Protocol.BFT)

    /**
     * Lists one protocol more than codes 38 and 65 under the same template.
     */
    object BFTMiniDaughterBoardZWave : BoxType(81, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HUE, Protocol.INTERNAL, Protocol.ZWAVE)

    object HomeSetTommaso : BoxType(82, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.INTERNAL)

    object AtlanticModbusWifi : BoxType(83, "^15[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUSLINK)

    object AristonSystem : BoxType(84, "^ARISTON-*".toRegex(), emptyArray(), Protocol.ARISTON)

    object RailDINPichet : BoxType(85, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HUE, Protocol.INTERNAL, Protocol.ZIGBEE, Protocol.ZWAVE)

    object SiremModbusWifi : BoxType(86, "^14[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL, Protocol.MODBUSLINK)

    /**
     * Code 59's template can match zero hyphens, so a PIN that matches this template matches code
     * 59 as well, and PIN lookup returns both.
     */
    object VaillantV2System : BoxType(87, "^VAILLANT_V2-*".toRegex(), emptyArray(), Protocol.VAILLANT)

    object WiserSystem : BoxType(88, "^WISER-*".toRegex(), emptyArray(), Protocol.WISER)

    /**
     * No protocols are passed, so supportedProtocols is empty, as it is for codes 16, 100 and
     * Unknown.
     */
    object LorvivikSAVSystem : BoxType(89, "^LORVIVIK_SAV-*".toRegex(), emptyArray())

    object SmartkizIO : BoxType(
        90, "^16[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.HUE, Protocol.INTERNAL,
        Protocol.IO,
        Protocol.RTS,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE,
        Protocol.ZWAVE)

    /**
     * Requires the prefix, some text, another hyphen and more text. Both groups may be empty, so a
     * PIN ending right after the second hyphen already matches.
     */
    object SauterSVCSystem : BoxType(91, "^SAUTER_SVC-(.*)-(.*)".toRegex(), emptyArray(), Protocol.SAUTER_SVC)

    /**
     * Because -* may match zero hyphens, PINs for codes 61, 73 and 93 also match here: they begin
     * with these same letters followed by an underscore.
     */
    object NetatmoSystem : BoxType(92, "^NETATMO-*".toRegex(), emptyArray(), Protocol.NETATMO)

    /**
     * The prefix must be followed by a hyphen and then anything. Such PINs also satisfy code 92's
     * template.
     */
    object MullerByNetatmoSystem : BoxType(93, "^NETATMO_MULLER-.*".toRegex(), emptyArray(), Protocol.NETATMO)

    object EffiUpMiniEnOcean : BoxType(94, "^09[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.EN_OCEAN, Protocol.INTERNAL)

    object SmartLivingRailDIN : BoxType(
        95, "^10[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    object SmartLivingKizBoxV2 : BoxType(
        96, "^12[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.AURORA,
        Protocol.CAMERA,
        Protocol.EN_OCEAN,
        Protocol.HOMEKIT,
        Protocol.HUE,
        Protocol.INTERNAL,
        Protocol.IO,
        Protocol.KNX,
        Protocol.MODBUS,
        Protocol.OGP,
        Protocol.OVP,
        Protocol.PROFALUX_868,
        Protocol.RAMSES,
        Protocol.RTD,
        Protocol.RTDS,
        Protocol.RTN,
        Protocol.RTS,
        Protocol.SAUTER_IPC,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL,
        Protocol.WMBUS,
        Protocol.XCOMFORT,
        Protocol.YOKIS,
        Protocol.ZIGBEE,
        Protocol.ZWAVE
    )

    /**
     * The template accepts any three four-digit groups, so every PIN that fits a numeric-prefix
     * template here also returns this entry. For example, 0815-0000-0000 matches code 28 and code
     * 97 alike.
     */
    object KizBoxV3 : BoxType(
        97, "^[0-9]{4}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.HOMEKIT, Protocol.HUE, Protocol.INTERNAL,
        Protocol.IO, Protocol.OGP, Protocol.OVP, Protocol.RTS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE
    )

    /**
     * The enum has one entry with subType 3, so fromTypeAndSubType(98, 3) finds it and every other
     * subtype gives ISubtype.None.
     */
    object TahomaSwitch : BoxType(
        98, "^20[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(),
        SubType.values(), Protocol.HOMEKIT, Protocol.HUE, Protocol.INTERNAL, Protocol.IO, Protocol.OGP, Protocol.OVP, Protocol.RTS,
        Protocol.UPNP_CONTROL,
        Protocol.ZIGBEE
    ) {
        enum class SubType(override val subType: Int) : ISubtype {
            TAHOMA_SWITCH_MONSIEUR_STORE(3);
        }
    }

    /**
     * Values 1 to 3, and OGP is the only protocol.
     */
    object ConnectivityKit : BoxType(99, "^21[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), SubType.values(), Protocol.OGP) {
        enum class SubType(override val subType: Int) : ISubtype {
            CONNECTIVITY_KIT_ORANGE(1),
            CONNECTIVITY_KIT(2),
            CONNECTIVITY_KIT_CRUZE(3);
        }
    }

    /**
     * Prefix 17 is unique here, and no protocols are passed.
     */
    object PurePassThoughGateway : BoxType(100, "^17[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray())

    /**
     * With an empty template it is reached through code 101. Codes 99 and 102 also have OGP as
     * their sole protocol.
     */
    object OGPGenericBox : BoxType(101, "".toRegex(), emptyArray(), Protocol.OGP)

    object OGPBrandtGateway : BoxType(102, "^18[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.OGP)

    object DeDietrichSmartTCSystem : BoxType(103, "^DEDIETRICHSTC-*".toRegex(), emptyArray(), Protocol.DEDIETRICHSTC)

    object Wisniowski : BoxType(
        104,
        "^08[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(),
        emptyArray(),
        Protocol.HUE,
        Protocol.INTERNAL, Protocol.IO,
        Protocol.SONOS,
        Protocol.UPNP_CONTROL
    )

    /**
     * Codes 108 and 110 share prefix 22, and code 110 drops EN_OCEAN, IO and OVP from 108's list.
     * Codes 105 to 107, 109 and 111 belong to no object and resolve to Unknown.
     */
    object TaHomaV3RailDin : BoxType(
        108, "^22[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(),
        Protocol.EN_OCEAN, Protocol.INTERNAL, Protocol.IO, Protocol.OVP, Protocol.RTD, Protocol.RTS, Protocol.ZIGBEE
    )

    object TaHomaV3RailDinRts : BoxType(
        110, "^22[0-9]{2}-[0-9]{4}-[0-9]{4}\$".toRegex(), emptyArray(), Protocol.INTERNAL,
        Protocol.RTD, Protocol.RTS, Protocol.ZIGBEE
    )

    /**
     * This is the highest code here, so fromType(113) or any larger value falls through to
     * Unknown.
     */
    object AugustSystem : BoxType(112, "^AUGUST-.*".toRegex(), emptyArray(), Protocol.AUGUST)

    //Fallback when no box type matches the gateway type.
    object Unknown : BoxType(-1, "".toRegex(), emptyArray())

    /**
     * Every finder recomputes the object list from BoxType::class.nestedClasses, which needs the
     * full kotlin-reflect library at run time. objectInstance is null for nested types that are
     * not objects, and the companion itself is not a BoxType, so filterIsInstance keeps only the
     * box singletons. The SubType enums are nested one level deeper and never appear.
     */
    companion object {
        /**
         * Returns the first object whose code equals value, or Unknown. fromType(15) gives the
         * object declared with 15, fromType(4) gives Unknown because no object uses 4, and
         * fromType(-1) finds Unknown itself through the search.
         */
        fun fromType(value: Int): BoxType {
            // asSequence keeps the pipeline lazy, so firstOrNull stops reading object instances at
            // the first match.
            val boxTypes = BoxType::class.nestedClasses.asSequence()
                .map { it.objectInstance }
                .filterIsInstance<BoxType>()

            return boxTypes.firstOrNull { it.type == value } ?: Unknown
        }

        /**
         * Resolves the box by code, then searches only that box's subtype array by numeric value.
         * Example: (29, 8) returns the code-29 box with its entry numbered 8; (15, 8) returns the
         * code-15 box with ISubtype.None; (200, 1) returns Unknown with ISubtype.None.
         */
        fun fromTypeAndSubType(type: Int, subType: Int): Pair<BoxType, ISubtype> {
            val boxTypes = BoxType::class.nestedClasses.asSequence()
                .map { it.objectInstance }
                .filterIsInstance<BoxType>()

            // The return inside let leaves the whole function with the found box, so the fallback
            // below runs only when no object has this code.
            boxTypes.firstOrNull { it.type == type }?.let {
                return it to (
                        it.subtype.firstOrNull { gwSubtype -> gwSubtype.subType == subType } ?: ISubtype.None)
            }

            return Unknown to ISubtype.None
        }

        /**
         * A null gateway yields Unknown with ISubtype.None; otherwise this delegates to the Int
         * overload with the gateway's type and subType. Unlike fromGateway, a null gateway here
         * does not map to code 0.
         */
        fun fromTypeAndSubType(gateway: Gateway?) =
            gateway?.let { fromTypeAndSubType(gateway.type, gateway.subType) } ?: (Unknown to ISubtype.None)


        /**
         * Returns every box whose template accepts pin, in the order nestedClasses reports them,
         * and an empty list when none does. For 0215-1234-5678 the result holds the nine 02xx
         * entries plus code 97. A prefix followed by only five digits where six are required
         * matches no template and gives an empty list.
         */
        @Suppress("COMPATIBILITY_WARNING")
        fun matchingBoxTypeForPIN(pin: String): List<BoxType> {
            // Unlike the lookups above, this builds a full List eagerly, since every box has to be
            // tested anyway.
            val boxTypes = BoxType::class.nestedClasses
                .map { it.objectInstance }
                .filterIsInstance<BoxType>()

            // An empty template uses Regex.matches, which requires the whole pin to match, so it only
            // accepts an empty pin and entries built with "".toRegex() never match a real PIN.
            // Other templates start with "^" and are searched from the start of the pin, so
            // prefix-style templates such as "^NEST-*" accept whatever follows the prefix.
            return boxTypes.filter {
                if (it.pinTemplate.pattern.isEmpty()) it.pinTemplate.matches(pin) else it.pinTemplate.containsMatchIn(pin)
            }
        }

        /**
         * A null gateway becomes type 0, which resolves to the code-0 entry rather than Unknown,
         * while a gateway with an unmatched type gives Unknown. The gateway's subtype is not
         * consulted.
         */
        @Suppress("DEPRECATION")
        fun fromGateway(gateway: Gateway?): BoxType = fromType(gateway?.type ?: 0)
    }
}

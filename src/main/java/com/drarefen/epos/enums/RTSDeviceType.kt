/*
 * Maps RTS device ids and widget names to enum constants: fromId matches the numeric value
 * exactly, fromString matches the widget ignoring case, and each returns unknown when nothing
 * matches. Base types use small ids, 4T variants sit in the 400s, and DIY variants sit above 65536
 * while reusing the base widget strings. Because several constants share one widget, declaration
 * order decides which constant fromString returns.
 */
package com.drarefen.epos.enums

enum class RTSDeviceType(val value: Int, override val widget: String) : RTDeviceType {
    RTSGeneric(0, "RTSGeneric"),
    UpDownRollerShutter(1, "UpDownRollerShutter"),
    UpDownExteriorVenetianBlind(2, "UpDownExteriorVenetianBlind"),
    UpDownExteriorScreen(3, "UpDownExteriorScreen"),
    UpDownHorizontalAwning(4, "UpDownHorizontalAwning"),
    UpDownGarageDoor(5, "UpDownGarageDoor"),
    OpenCloseGate(6, "OpenCloseGate"),
    OnOffLight(7, "OnOffLight"),
    RTSThermostat(9, "RTSThermostat"),
    UpDownCurtain(10, "UpDownCurtain"),
    UpDownDualCurtain(11, "UpDownDualCurtain"),
    UpDownSwingingShutter(12, "UpDownSwingingShutter"),
    StatelessOnOff(13, "StatelessOnOff"),
    UpDownVenetianBlind(14, "UpDownVenetianBlind"),
    UpDownScreen(15, "UpDownScreen"),
    StatelessExteriorHeating(16, "StatelessExteriorHeating"),
    OpenCloseSlidingGarageDoor(17, "OpenCloseSlidingGarageDoor"),
    OpenCloseSlidingGarageDoorWithPedestrianPosition(18, "OpenCloseSlidingGarageDoorWithPedestrianPosition"),
    UpDownGarageDoorWithVentilationPosition(19, "UpDownGarageDoorWithVentilationPosition"),
    OpenCloseGateWithPedestrianPosition(20, "OpenCloseGateWithPedestrianPosition"),
    OpenCloseSlidingGate(21, "OpenCloseSlidingGate"),
    OpenCloseSlidingGateWithPedestrianPosition(22, "OpenCloseSlidingGateWithPedestrianPosition"),
    DimmerOnOffLight(23, "DimmerOnOffLight"),
    UpDownWindow(24, "UpDownWindow"),
    /**
     * Each 4T id is 400 plus its base id. For example, UpDownGarageDoor 5 gives 405, and
     * OpenCloseSlidingGate 21 gives 421.
     */
    RTSGeneric4T(400, "RTSGeneric4T"),
    UpDownGarageDoor4T(405, "UpDownGarageDoor4T"),
    OpenCloseGate4T(406, "OpenCloseGate4T"),
    OpenCloseSlidingGarageDoor4T(417, "OpenCloseSlidingGarageDoor4T"),
    OpenCloseSlidingGate4T(421, "OpenCloseSlidingGate4T"),
    UpDownZebraScreen(423, "UpDownZebraScreen"),
    UpDownSheerScreen(424, "UpDownSheerScreen"),
    /**
     * This non-DIY constant uses 65559, right after the DIY ids 65537 to 65558, so fromId(65559)
     * returns it.
     */
    UpDownCellularScreen(65559, "UpDownCellularScreen"),
    UpDownBioclimaticPergola(426, "UpDownBioclimaticPergola"),
    UpDownTopDownScreen(427, "UpDownTopDownScreen"),
    UpDownBottomUpScreen(428, "UpDownBottomUpScreen"),

    /**
     * Fallback for both lookups; fromId(-1) also lands here directly, since -1 is this constant's
     * own value.
     */
    unknown(-1, ""),

    // RTS DIY Types
    RTSDeviceTypeUpDownRollerShutterDIY(65537, "UpDownRollerShutter"),
    /**
     * Each DIY id is 65536 plus the id of the base constant with the same widget, e.g. 65537 =
     * 65536 + 1 for UpDownRollerShutter and 65546 = 65536 + 10 for UpDownCurtain.
     */
    RTSDeviceUpDownExteriorVenetianBlindDIY(65538, "UpDownExteriorVenetianBlind"),
    RTSDeviceUpDownExteriorScreenDIY(65539, "UpDownExteriorScreen"),
    RTSDeviceUpDownCurtainDIY(65546, "UpDownCurtain"),
    RTSDeviceUpDownDualCurtainDIY(65547, "UpDownDualCurtain"),
    RTSDeviceUpDownSwingingShutterDIY(65548, "UpDownSwingingShutter"),
    RTSDeviceStatelessOnOffDIY(65549, "StatelessOnOff"),
    RTSDeviceUpDownVenetianBlindDIY(65550, "UpDownVenetianBlind"),
    RTSDeviceOnOffLightDIY(65543, "OnOffLight"),
    RTSDeviceUpDownScreenDIY(65551, "UpDownScreen"),
    RTSDeviceTypeUpDownGarageDoorDIY(65541, "UpDownGarageDoor"),
    RTSDeviceTypeOpenCloseGateDIY(65542, "OpenCloseGate"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorDIY(65553, "OpenCloseSlidingGarageDoor"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorWithPedestrianPositionDIY(
        65554,
        "OpenCloseSlidingGarageDoorWithPedestrianPosition"
    ),
    RTSDeviceTypeUpDownGarageDoorWithVentilationPositionDIY(
        65555,
        "UpDownGarageDoorWithVentilationPosition"
    ),
    RTSDeviceTypeOpenCloseGateWithPedestrianPositionDIY(
        65556,
        "OpenCloseGateWithPedestrianPosition"
    ),
    RTSDeviceTypeOpenCloseSlidingGateDIY(65557, "OpenCloseSlidingGate"),
    RTSDeviceTypeOpenCloseSlidingGateWithPedestrianPositionDIY(
        65558,
        "OpenCloseSlidingGateWithPedestrianPosition"
    );

    /**
     * A DIY constant returns its base widget, so feeding its toString back to fromString gives the
     * base constant, e.g. RTSDeviceUpDownCurtainDIY becomes UpDownCurtain with id 10.
     */
    override fun toString(): String = widget

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTSDeviceType = values().firstOrNull {
            id == it.value
        } ?: unknown

        @JvmStatic
        fun fromString(widget: String?): RTSDeviceType {
            return values().firstOrNull {
                // values() follows declaration order and firstOrNull stops at the first hit, so a
                // shared widget resolves to the earlier base constant and this method never
                // returns a DIY constant.
                widget?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}

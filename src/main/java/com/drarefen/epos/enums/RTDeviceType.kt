/*
 * Implemented by RT device types, each one exposing its widget name.
 */
package com.drarefen.epos.enums

/**
 * Device type of an RTS, RTL or RTW device; widget is its UI widget name.
 */
interface RTDeviceType {
    val widget: String
}

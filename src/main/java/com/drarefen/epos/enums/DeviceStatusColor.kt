/*
 * The two colours getCurrentDeviceStatusColor chooses between for a device's status.
 */
package com.drarefen.epos.enums

enum class DeviceStatusColor {
    ColorGreen,
    ColorRed
}

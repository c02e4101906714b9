package com.drarefen.epos.enums

enum class DeviceStatusColor {
    ColorRed
}

/*
 * Maps numeric device type codes to enum constants; fromValue returns TYPE_UNKNOWN for any code
 * without a match, such as 5.
 */
package com.drarefen.epos.enums

enum class DeviceType private constructor(val value: Int) {
    TYPE_UNKNOWN(0),
    TYPE_ACTUATOR(1),
    TYPE_SENSOR(2),
    TYPE_VIDEO_SYSTEM(3),
    TYPE_REMOTER_CONTROLLER(4),
    TYPE_GROUP(7);

    companion object {

        fun fromValue(value: Int): DeviceType = DeviceType.values().firstOrNull {
            it.value == value
        } ?: TYPE_UNKNOWN
    }
}

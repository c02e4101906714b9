package com.drarefen.epos.extension.device

import com.drarefen.epos.extension.toStateWithFallback
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState

/**
 * The state value as an Int; a missing state or a value that is no number gives the default of
 * [toSafeInt].
 */
fun DeviceState?.toInt(): Int = this?.value.toSafeInt()

/**
 * The state value as a Float; a missing state or a value that is no number gives the default of
 * [toSafeFloat].
 */
fun DeviceState?.toFloat(): Float = this?.value.toSafeFloat()

/**
 * True only for a case-insensitive "true"; a missing state gives the default of [toSafeBoolean].
 */
fun DeviceState?.toBoolean(): Boolean = this?.value.toSafeBoolean()

/**
 * The attribute value as an Int, like [DeviceState.toInt].
 */
fun DeviceAttribute?.toInt(): Int = this?.value.toSafeInt()

/**
 * The constant of [T] whose string value matches this one, ignoring case, else [defaultValue].
 */
inline fun <reified T : Enum<T>> String.getEnumValueFromStringValue(defaultValue: T): T =
    toStateWithFallback(defaultValue)

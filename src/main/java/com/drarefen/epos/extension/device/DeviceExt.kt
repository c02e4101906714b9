/*
 * Forwards device look-ups and value conversions to the String and nullable-value extensions,
 * either with the name as a plain argument or with the device as receiver. Nothing is computed
 * here, so missing states, missing attributes and bad numbers give exactly the defaults of the
 * functions forwarded to.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import org.json.JSONArray

/*
 * The same look-ups as the String extensions of StringExt.kt, called with the name as first
 * argument, or on the device itself.
 */

fun attribute(name: String, device: Device): DeviceAttribute? = name.attribute(device)

fun attributeValue(name: String, device: Device): String = name.attributeValue(device)

fun <T> attributeValue(name: String, device: Device, constant: EPConstant.ConstantData<T>): T =
    name.attributeValue(device, constant)

fun state(name: String, device: Device): DeviceState? = name.state(device)

fun stateFrom(name: String, device: Device, action: Action?): DeviceState? = name.stateFrom(device, action)

fun stateValue(name: String, device: Device): String = name.stateValue(device)

fun <T> stateValue(name: String, device: Device, constant: EPConstant.ConstantData<T>): T =
    name.stateValue(device, constant)

fun stateValueFrom(name: String, device: Device, action: Action?): String = name.stateValueFrom(device, action)

/**
 * Device-receiver forms swap receiver and argument: device.stateValue(name) is
 * name.stateValue(device).
 */
fun Device.attributeValue(name: String): String = name.attributeValue(this)

fun <T> Device.attributeValue(name: String, constant: EPConstant.ConstantData<T>): T =
    name.attributeValue(this, constant)

fun Device.stateValue(name: String): String = name.stateValue(this)

fun <T> Device.stateValue(name: String, constant: EPConstant.ConstantData<T>): T = name.stateValue(this, constant)

fun Device.stateValueFrom(name: String, action: Action?): String = name.stateValueFrom(this, action)

/**
 * The nullable parameter lets a missing state reach toInt, which falls back to toSafeInt's
 * default.
 */
fun toInt(state: DeviceState?): Int = state.toInt()

fun toBoolean(state: DeviceState?): Boolean = state.toBoolean()

/**
 * value may be null and is handed on as is.
 */
fun toSafeJSONArray(value: String?): JSONArray = value.toSafeJSONArray()

package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Allows to retrieve the Attribute using the name of it. Instead of assessing directly to @attribute in the
 * Device, the name is check to find out if it exists. If no attribute found null is returned
 */
fun String.attribute(device: Device): DeviceAttribute? {
    // Searching a copy means concurrent edits to the device's attribute list cannot disturb this
    // search.
    return CopyOnWriteArrayList(device.deviceAttributes).firstOrNull { it.name == this }
}

/**
 * Allows to retrieve the Attribute using the name of it. Instead of assessing directly to @attribute in the
 * Device, the name is check to find out if it exists. If no attribute found "" is returned
 */
fun String.attributeValue(device: Device): String =  attribute(device)?.value ?: ""

/**
 * Allows to retrieve the Attribute using the name of it. Instead of assessing directly to @attribute in the
 * Device, the name is check to find out if it exists. In this second case, the value taken I store as a Const
 * "" will return the default value set in @EPConstants.
 */
fun <T> String.attributeValue(device: Device, constant: EPConstant.ConstantData<T>):T {
    val value: String = attributeValue(device)
    // An empty value means "missing" here; a value stored as "" can never be told apart from an
    // absent attribute.
    return if (value.isEmpty()) {
        constant.value
    } else {
        constant.format(value)
    }
}

/**
 * Allows to retrieve the State using the name of it. Instead of assessing directly to @state in Device,
 * the name is check to find out if it exist
 */
fun String.stateFrom(states: List<DeviceState>?): DeviceState? {
    // A null state list gives null, just like a list with no matching name.
    return states?.let { deviceStates ->
        deviceStates.firstOrNull { it.name == this }
    }
}

fun String.stateFrom(device: Device, action: Action?): DeviceState? {
    return stateFrom(device.getStateFromAction(action))
}

fun String.stateOrNull(device: Device): DeviceState? {
    // Searching a copy shields the loop from concurrent changes to the device state list.
    return stateFrom(CopyOnWriteArrayList(device.deviceStates))
}
/**
 * Allows to retrieve the State using the name of it. Instead of assessing directly to @state in Device,
 * the name is check to find out if it exist
 */
fun String.state(device: Device): DeviceState? {
    return stateFrom(CopyOnWriteArrayList(device.deviceStates))
}

fun String.stateValue(device: Device): String {
    return state(device)?.value ?: ""
}

fun String.stateValueOrNull(device: Device): String? {
    return state(device)?.value
}

fun String.stateValueFrom(device: Device, action: Action?): String {
    return stateFrom(device, action)?.value ?: ""
}

/**
 * Allows to retrieve the State using the name of it. Instead of assessing directly to @state in
 * Device, the name is check to find out if it exists. In this second case, the value taken I store as a Const
 * "" will return the default value set in @EPConstants.
 */
fun <T> String.stateValue(device: Device, constant: EPConstant.ConstantData<T>): T {
    val value: String = stateValue(device)
    // An empty state value falls back to the constant's default instead of being formatted.
    return if (value.isEmpty()) {
        constant.value
    } else {
        constant.format(value)
    }
}

fun String?.toSafeInt(defaultValue: Int = EPConstant.INTEGER.value ): Int{
    return try {
        // A null receiver gives the default without throwing; an unparsable string such as "12a"
        // throws and also gives the default.
        this?.toInt() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

fun String?.toSafeFloat(defaultValue: Float = EPConstant.FLOAT.value ): Float{
    return try {
        this?.toFloat() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

fun String?.toSafeDouble(defaultValue: Double = EPConstant.DOUBLE.value ): Double{
    return try {
        this?.toDouble() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

fun String?.toSafeBoolean(defaultValue: Boolean = EPConstant.BOOLEAN.value ): Boolean{
    // String.toBoolean never throws: any text other than "true" (case-insensitive) yields false,
    // so the default applies only to null.
    return try {
        this?.toBoolean() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

fun String?.toSafeJSONObject(defaultValue: JSONObject = JSONObject()): JSONObject{
    return try {
        // The inner return leaves the function straight away with the parsed object; malformed
        // JSON gives the default.
        this?.let { return (JSONObject(it)) } ?: defaultValue
    } catch (ex: JSONException) {
        defaultValue
    }
}


fun String?.toSafeJSONArray(defaultValue: JSONArray = JSONArray()): JSONArray{
    return try {
        // Same shape as the object version: the inner return gives the parsed array, malformed
        // text gives the default.
        this?.let { return (JSONArray(it)) } ?: defaultValue
    } catch (ex: JSONException) {
        defaultValue
    }
}


/**
 * Resolves the state value through the enum's companion getter first, then by matching an enum constant name.
 */
inline fun <reified T : Enum<T>> String?.stateValueToEnum(device: Device, action: Action?, defaultFallBack: T): T {
    // The receiver is only checked for null; the state looked up is the one for the action,
    // through stateValueFrom.
    this ?: return defaultFallBack
    val value = stateValueFrom(device, action)
    // The enum companion's IGetter is tried first; only if it is missing or returns null is value
    // compared with each constant's toString().
    return ((T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<T>)?.
        fromString(value) ?: T::class.java.enumConstants?.firstOrNull { it.toString() == value }
        ) ?: defaultFallBack
}

inline fun <reified T : Enum<T>> String?.stateValueToEnum(device: Device, defaultFallBack: T): T {
    // Same lookup as the action variant, but reading the device's own current states.
    this ?: return defaultFallBack
    val value = stateValue(device)
    return ((T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<T>)?.
            fromString(value) ?: T::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ) ?: defaultFallBack
}

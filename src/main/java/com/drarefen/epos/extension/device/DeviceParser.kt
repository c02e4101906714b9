/*
 * Reads fields of device JSON objects into strings and model lists, so callers get "" or an empty
 * list for a null object or array rather than a failure. String getters read one key, and the
 * widget and uiClass getters fall back to the nested "definition" object when the top-level value
 * is empty. List parsers walk a JSONArray by index and hand each element to a model constructor.
 * The definition parsers first pull the "commands", "states" or "uiClassifiers" array out of a
 * definition object. The functions share no state and can be called in any order.
 */
package com.drarefen.epos.extension.device

import android.text.TextUtils
import com.drarefen.epos.enums.UiClassifier
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateDefinition
import org.json.JSONArray
import org.json.JSONObject

/**
 * Contains parsers for the fields of device JSON objects
 */
object DeviceParser {

    @JvmStatic
    fun parseDeviceUrl(jsonObject: JSONObject?): String =
            jsonObject?.optString("deviceURL") ?: ""

    @JvmStatic
    fun parseControllable(jsonObject: JSONObject?): String =
            jsonObject?.optString("controllableName") ?: ""

    @JvmStatic
    fun parseWidgetName(jsonObject: JSONObject?): String {
        if (jsonObject == null) return ""
        // optString gives "" for a missing key, so an absent or empty "widget" falls through;
        // {"widget":"","definition":{"widgetName":"X"}} yields "X".
        return jsonObject.optString("widget").takeIf { it.isNotEmpty() }
                ?: jsonObject.optJSONObject("definition")?.optString("widgetName") ?: ""
    }

    @JvmStatic
    fun parseUiClassName(jsonObject: JSONObject?): String {
        if (jsonObject == null) return ""
        return jsonObject.optString("uiClass").takeIf { it.isNotEmpty() }
                ?: jsonObject.optJSONObject("definition")?.optString("uiClass") ?: ""
    }

    @JvmStatic
    fun parseDeviceStates(jsonState: JSONArray?): List<DeviceState> {
        jsonState ?: return emptyList()
        // The list length always equals the array length; an element that is not an object reaches
        // DeviceState as null.
        return MutableList(jsonState.length()) { DeviceState(jsonState.optJSONObject(it)) }
    }

    @JvmStatic
    fun parseDeviceAttributes(jsonAttributes: JSONArray?): List<DeviceAttribute> {
        jsonAttributes ?: return emptyList()
        val deviceAttributes = mutableListOf<DeviceAttribute>()
        (0 until jsonAttributes.length()).forEach { index ->
            jsonAttributes.optJSONObject(index)?.let {
                deviceAttributes.add(DeviceAttribute(it))
            }
        }
        return deviceAttributes
    }

    @JvmStatic
    fun parseDeviceCommandDefinition(jsonDefinition: JSONObject?): List<DeviceCommandDefinition> {
        jsonDefinition ?: return emptyList()
        jsonDefinition.optJSONArray("commands")?.let { commands ->
            val deviceCommands = mutableListOf<DeviceCommandDefinition>()
            (0 until commands.length()).forEach { index ->
                (commands.optJSONObject(index) ?: JSONObject()).let {
                    deviceCommands.add(DeviceCommandDefinition(it))
                }
            }
            return deviceCommands
        }
        return emptyList()
    }

    @JvmStatic
    fun parseDeviceStateDefinition(jsonDefinition: JSONObject?): List<DeviceStateDefinition> {
        jsonDefinition ?: return emptyList()
        // A missing or non-array "states" value skips this block and returns an empty list.
        jsonDefinition.optJSONArray("states")?.let { commands ->
            val deviceCommands = mutableListOf<DeviceStateDefinition>()
            (0 until commands.length()).forEach { index ->
                (commands.optJSONObject(index) ?: JSONObject()).let {
                    deviceCommands.add(DeviceStateDefinition(it))
                }
            }
            return deviceCommands
        }
        return emptyList()
    }

    @JvmStatic
    fun parseUiClassifier(jsonDefinition: JSONObject?): List<UiClassifier> {
        jsonDefinition ?: return emptyList()
        jsonDefinition.optJSONArray("uiClassifiers")?.let { classifiers ->
            val uiClassifiers = mutableListOf<UiClassifier>()
            (0 until classifiers.length()).forEach { index ->
                classifiers.optString(index).let {
                    uiClassifiers.add(UiClassifier.fromString(it))
                }
            }
            return uiClassifiers
        }
        return emptyList()
    }
}

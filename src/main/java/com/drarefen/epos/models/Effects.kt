/*
 * An effect of a setup trigger, written out with JSONObject. The type and the notification types
 * are always written, the latter as an empty array when none were added. The action group,
 * emailIds and pushIds are written only when they are set.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * What a setup trigger does when its condition is met: launch an action group, or notify
 * (dashboard, email to emailIds, push to pushIds).
 */
class Effects(val type: EffectType) {
    var localActionGroup: ActionGroup? = null
    var notificationType: List<NotificationType> = mutableListOf()
    var emailIds: List<String>? = null
    var pushIds: List<String>? = null

    constructor(type: EffectType, actionGroup: ActionGroup) : this(type) {
        localActionGroup = actionGroup
    }

    fun addNotificationType(notification: NotificationType) {
        // Builds a new list instead of changing the current one, so a list handed in from outside
        // is left unmodified; duplicates are kept.
        notificationType = notificationType + notification
    }

    fun toJSON(): String = JSONObject().apply {
        put("type", type.toString())
        // The action group's JSON text is parsed back into an object so that it nests as an object
        // rather than as a string.
        localActionGroup?.let { put("actionGroup", JSONObject(it.toJSON())) }
        put("notificationTypes", JSONArray(notificationType.map { it.toString() }))
        emailIds?.let { put("emailIds", JSONArray(it)) }
        pushIds?.let { put("pushIds", JSONArray(it)) }
    }.toString()

    enum class EffectType {
        DefaultTriggerEffect,
        ActionGroupEffect
    }

    enum class NotificationType {
        DASHBOARD,
        EMAIL,
        PUSH
    }
}

/*
 * Represents one history execution entry, filled from JSON or left at defaults, plus a command
 * list that is created lazily on the first add. Fields read here sit alongside id, time and label
 * set on the inherited entry. Equality depends only on id, compared without regard to case.
 */
package com.drarefen.epos.models

import org.json.JSONObject

open class HistoryExecution : DashBoardEntry, Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Stays null until addCommand or addCommands runs, so callers of getHistoryCommand must handle
     * null.
     */
    private var historyCommand: MutableList<HistoryCommand>? = null
    var state: String = ""
    var type: String = ""
    var subType: String = ""
    var metaData: String = ""
    var source: String = ""
        protected set
    var actionGroupOid: String = ""
    var actionGroupMetaData: String = ""

    constructor() {}

    constructor(jsonObject: JSONObject?) {
        // With null input, every field keeps its default.
        if (jsonObject == null)
            return

        // Absent keys yield empty strings, and an absent eventTime yields 0.
        id = jsonObject.optString("id")
        time = jsonObject.optLong("eventTime")
        state = jsonObject.optString("state")
        type = jsonObject.optString("executionType")
        subType = jsonObject.optString("executionSubType")
        label = jsonObject.optString("label")
        metaData = jsonObject.optString("metaData")
        source = jsonObject.optString("source", "")
        actionGroupOid = jsonObject.optString("actionGroupOID")
        actionGroupMetaData = jsonObject.optString("actionGroupMetadata")
    }

    fun addCommand(command: HistoryCommand) {
        if (this.historyCommand == null)
            this.historyCommand = mutableListOf()

        this.historyCommand!!.add(command)
    }

    fun addCommands(commands: MutableList<HistoryCommand>?) {
        if (commands == null)
            return
        if (this.historyCommand == null)
            this.historyCommand = mutableListOf()

        this.historyCommand!!.addAll(commands)
    }

    fun clearCommands() {
        // Empties the list but keeps it allocated, while a list that was never created stays null.
        this.historyCommand?.clear()
    }

    /**
     * Returns the live list, so changes made through it affect this entry.
     */
    fun getHistoryCommand(): MutableList<HistoryCommand>? = this.historyCommand

    fun setHistoryCommand(historyCommand: MutableList<HistoryCommand>) {
        // Adopts the caller's list itself, so later additions here show up in it too.
        this.historyCommand = historyCommand
    }


    override fun equals(obj: Any?): Boolean {
        // For example, ids "a1" and "A1" count as equal.
        return obj is HistoryExecution && obj.id.equals(id, ignoreCase = true)
    }

    companion object {
        @JvmField
        val TYPE_RAW_TRIGGER: String = "Raw trigger"
        @JvmField
        val TYPE_IMMEDIATE_EXECUTION: String = "Immediate execution"
        @JvmField
        val TYPE_PLANNING: String = "Planning"
        @JvmField
        val TYPE_WEEKLY_PLANNING: String = "Weekly planning"
        @JvmField
        val SUB_TYPE_TIME_TRIGGER: String = "TIME_TRIGGER"
        @JvmField
        val SUB_TYPE_ACTION_GROUP: String = "ACTION_GROUP"
        @JvmField
        val SUB_TYPE_MANUAL_CONTROL: String = "MANUAL_CONTROL"
    }
}

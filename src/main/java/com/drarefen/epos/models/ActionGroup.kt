/*
 * Models a named group of actions with notification settings and contact targets, and moves it
 * between a JSON object, a hand-built JSON string and an immutable value. An instance is built
 * from a parsed JSONObject, through the nested Builder, or directly from constructor arguments.
 * toJSON writes only the non-default fields, so reading that output back with the JSON constructor
 * gives the defaults for the rest. Execution state is mutable and kept outside the constructor
 * values, so the generated copy() does not carry it.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

/**
 * Identity is the OID, compared without regard to case, and hashCode derives from the OID alone,
 * so the data class's generated equality over all fields is replaced; ordering instead follows the
 * label.
 */
data class ActionGroup(
        val actionGroupOID: String? = null,
        val actionGroupName: String = "",
        val actions: List<Action> = emptyList(),
        val isShortcut: Boolean = false,
        val metadata: String = "",
        val creationTime: Long = 0,
        val lastUpdateTime: Long = 0,
        val notificationTypeMask: Int = -1,
        val notificationCondition: String = "",
        val notificationText: String = "",
        val notificationTitle: String = "",
        val targetEmailAddresses: List<String> = emptyList(),
        val targetPhoneNumbers: List<String> = emptyList(),
        val targetPushSubscriptions: List<String> = emptyList()
) : Comparable<ActionGroup>, Cloneable, Sendable {

    /**
     * These fields are declared in the body rather than the constructor, so copy(), componentN and
     * the data-class toString leave them out; they change only through setExecutingAtTime or
     * direct assignment.
     */
    var isExecuting: Boolean = false
    var isScheduled: Boolean = false
    var executionId: String? = null
        private set
    var executingDate: Long = 0
        private set

    /**
     * Object.clone copies each field as it is, so the clone shares the same action and target
     * lists and carries over the current execution flags.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Make the current [ActionGroup] executing on a given time.
     *
     * @param executionId the id of the execution, cleared when not executing
     * @param isExecuting boolean value that indicates whether the [ActionGroup] is executing
     * @param executingDate the date of the execution
     */
    fun setExecutingAtTime(executionId: String?, isExecuting: Boolean, executingDate: Long) {
        this.isExecuting = isExecuting
        // Stopping clears executionId and isScheduled but leaves executingDate as it was, so after
        // (null, false, 0) a date set by an earlier call stays readable.
        if (!isExecuting) {
            this.executionId = null
            this.isScheduled = false
        } else {
            // While executing, the given id and date are both stored; for example, ("run1", true,
            // 1000) sets executionId to "run1" and executingDate to 1000.
            this.executionId = executionId
            this.executingDate = executingDate
        }
    }

    /**
     * A null json gives every default. A non-null json with a missing key gets org.json's opt
     * fallbacks instead: "" for strings, false for booleans and 0 for numbers, so
     * notificationTypeMask is -1 only when json is null.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    constructor(json: JSONObject?) : this(
            actionGroupOID = json?.optString("oid") ?: "",
            actionGroupName = json?.optString("label") ?: "",
            actions = parseActions(json),
            isShortcut = json?.optBoolean("shortcut") ?: false,
            metadata = json?.optString("metadata") ?: "",
            creationTime = json?.optLong("creationTime") ?: 0,
            lastUpdateTime = json?.optLong("lastUpdateTime") ?: 0,
            notificationTypeMask = json?.optInt("notificationTypeMask") ?: -1,
            notificationCondition = json?.optString("notificationCondition") ?: "",
            notificationText = json?.optString("notificationText") ?: "",
            notificationTitle = json?.optString("notificationTitle") ?: "",
            targetEmailAddresses = json?.optJSONArray("targetEmailAddresses")?.asStringList() ?: emptyList(),
            targetPhoneNumbers = json?.optJSONArray("targetPhoneNumbers")?.asStringList() ?: emptyList(),
            targetPushSubscriptions = json?.optJSONArray("targetPushSubscriptions")?.asStringList() ?: emptyList()
    )


    /**
     * This method allows to compare two ActionGroup.
     *
     * @param other the second ActionGroup to compare to.
     * @return true if both instances have the same OID (ignoring case), false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Kotlin's nullable String.equals treats two nulls as equal, so two groups without an OID
        // are equal to each other; "ABC" and "abc" also match.
        return (other != null && other is ActionGroup) && other.actionGroupOID.equals(this.actionGroupOID, true)
    }

    /**
     * Sorting orders groups by label without regard to case, so "alpha" comes before "Beta".
     */
    override fun compareTo(another: ActionGroup) = actionGroupName.compareTo(another.actionGroupName, true)

    companion object {
        /**
         * Parse the list of actions from the given [JSONObject].
         *
         * @param json the JSONObject which represents the [ActionGroup].
         * @return the list of [Action] composing the [ActionGroup].
         */
        private fun parseActions(json: JSONObject?): List<Action> {
            // Returns an empty list when the json is null or has no "actions" array.
            val actionsArray = json?.optJSONArray("actions") ?: return emptyList()
            var action: Action?

            val actions = mutableListOf<Action>()
            for (index in 0 until actionsArray.length()) {
                // Resetting to null on each pass keeps the action from an earlier index from being
                // added again when this index's construction fails.
                action = null
                try {
                    // Action is built reflectively through its JSONObject constructor. A missing
                    // constructor is swallowed, so every element is skipped and the result is
                    // empty; other reflection exceptions propagate to the callers, as the
                    // constructor's @Throws lists.
                    action = Action::class.java
                            .getConstructor(JSONObject::class.java)
                            .newInstance(actionsArray.optJSONObject(index))
                } catch (e: NoSuchMethodException) {
                }
                if (action != null) {
                    actions.add(action)
                }
            }
            return actions
        }
    }

    /**
     * Get a String representation of this ActionGroup.
     *
     * @return a String representation of this ActionGroup
     */
    override fun toString(): String {
        // Prints only the action list, leaving out the name and the notification fields.
        return actions.toString()
    }

    override fun toJSON(): String {
        // The JSON text is built by string concatenation, with a trailing comma after each field,
        // and one trailing comma is trimmed before the closing brace.
        val stB = StringBuilder()

        stB.append("{")
        if (!actionGroupOID.isNullOrEmpty()) {
            // The OID is placed between quotes as it is, while the label and metadata go through
            // JSONObject.quote, which adds the quotes and escapes special characters.
            stB.append(java.lang.String.format(" \"oid\" : \"%s\" ,\n", actionGroupOID))
        }

        if (actionGroupName.isNotEmpty()) {
            stB.append(java.lang.String.format("\"label\" : %s ,\n", JSONObject.quote(actionGroupName)))
        }

        if (metadata.isNotEmpty()) {
            stB.append(java.lang.String.format("\"metadata\" : %s ,\n", JSONObject.quote(metadata)))
        }
        // Actions are always written, even when the list is empty, followed by a comma that is
        // removed below when no field follows.
        stB.append(" \"actions\" : ").append(SendableHelper.formatSendables(actions)).append(",")

        if (notificationTypeMask != -1) {
            // The mask is written as a JSON string, so 3 becomes "notificationTypeMask": "3"; the
            // default -1 is left out entirely.
            stB.append("\"notificationTypeMask\": \"" + this.notificationTypeMask + "\",")
        }

        if (notificationCondition.isNotEmpty()) {
            stB.append("\"notificationCondition\": " + "\"" + this.notificationCondition + "\"" + ",")
        }

        if (notificationText.isNotEmpty()) {
            stB.append("\"notificationText\": " + JSONObject.quote(this.notificationText) + ",")
        }

        if (notificationTitle.isNotEmpty()) {
            stB.append("\"notificationTitle\": " + JSONObject.quote(this.notificationTitle) + ",")
        }

        if (targetEmailAddresses.isNotEmpty()) {
            stB.append("\"targetEmailAddresses\":[")
            for (email in targetEmailAddresses) {
                // Email addresses, phone numbers and push subscriptions are all written with quotes.
                stB.append(JSONObject.quote(email))
                // A comma goes after every element whose value differs from the list's last value;
                // for ["a","b"] this writes "a","b" inside the brackets.
                if (email != targetEmailAddresses.last()) {
                    stB.append(",")
                }
            }
            stB.append("],")
        }

        if (targetPhoneNumbers.isNotEmpty()) {
            stB.append("\"targetPhoneNumbers\":[")
            for (phoneNumber in targetPhoneNumbers) {
                stB.append("\"" + phoneNumber + "\"")
                if (phoneNumber != targetPhoneNumbers.last()) {
                    stB.append(",")
                }
            }
            stB.append("],")
        }

        if (targetPushSubscriptions.isNotEmpty()) {
            stB.append("\"targetPushSubscriptions\":[")
            for (targetPushSubscription in targetPushSubscriptions) {
                stB.append(JSONObject.quote(targetPushSubscription))
                if (targetPushSubscription != targetPushSubscriptions.last()) {
                    stB.append(",")
                }
            }
            stB.append("],")
        }

        // Every field after "actions" ends with a comma, so exactly one trailing comma needs
        // removing: a group with only actions produces `{ "actions" : [...],`, which this turns
        // into `{ "actions" : [...] }`.
        if (stB.endsWith(",")) {
            stB.deleteCharAt(stB.length - 1)
        }
        stB.append(" }")

        return stB.toString()
    }

    override fun hashCode(): Int {
        return actionGroupOID?.hashCode() ?: 0
    }

    /**
     * Starting from an existing group copies all its fields except isShortcut and the execution
     * state; without one, every field starts at the same default the primary constructor uses.
     */
    class Builder(from: ActionGroup? = null) {

        private var name: String = ""
        private var metadata: String = ""
        private var notificationTypeMask: Int = -1
        private var notificationCondition: String = ""
        private var notificationText: String = ""
        private var notificationTitle: String = ""
        /**
         * The lists are created on first use; the init block, the add methods and build all touch
         * them, so each is created at the latest during build.
         */
        private val actions: MutableList<Action> by lazy { mutableListOf<Action>() }
        private val targetEmailAddresses: MutableList<String> by lazy { mutableListOf<String>() }
        private val targetPhoneNumbers: MutableList<String> by lazy { mutableListOf<String>() }
        private val targetPushSubscriptions: MutableList<String> by lazy { mutableListOf<String>() }
        /**
         * Only the oid has a setter here; creationTime and lastUpdateTime come only from the
         * source group and otherwise stay 0.
         */
        private var oid: String? = null
        private var creationTime: Long = 0
        private var lastUpdateTime: Long = 0

        init {
            if (from != null) {
                this.oid = from.actionGroupOID
                this.name = from.actionGroupName
                this.metadata = from.metadata
                this.creationTime = from.creationTime
                this.lastUpdateTime = from.lastUpdateTime
                // The contents are copied into the builder's own lists, so adding or removing
                // entries here does not change the source group's lists.
                this.actions.addAll(from.actions)

                this.notificationTypeMask = from.notificationTypeMask
                this.notificationCondition = from.notificationCondition
                this.notificationText = from.notificationText
                this.notificationTitle = from.notificationTitle
                this.targetEmailAddresses.addAll(from.targetEmailAddresses)
                this.targetPhoneNumbers.addAll(from.targetPhoneNumbers)
                this.targetPushSubscriptions.addAll(from.targetPushSubscriptions)
            }
        }

        fun name(label: String): Builder {
            this.name = label
            return this
        }

        fun metadata(metadata: String): Builder {
            this.metadata = metadata
            return this
        }

        fun notificationTypeMask(mask: Int): Builder {
            this.notificationTypeMask = mask
            return this
        }

        fun notificationCondition(condition: String): Builder {
            this.notificationCondition = condition
            return this
        }

        fun notificationText(text: String): Builder {
            this.notificationText = text
            return this
        }

        fun notificationTitle(title: String): Builder {
            this.notificationTitle = title
            return this
        }

        /**
         * Unlike addActions, this clears what is already held first, so it replaces both the
         * seeded and the previously added actions.
         */
        fun setActions(actions: List<Action>): Builder {
            this.actions.clear()
            this.actions.addAll(actions)
            return this
        }

        fun addAction(action: Action): Builder {
            this.actions.add(action)
            return this
        }

        fun addActions(actions: List<Action>): Builder {
            this.actions.addAll(actions)
            return this
        }

        /**
         * Add a new email address.
         *
         * @param email the new email address to add
         * @return the current builder
         */
        fun addEmail(email: String): Builder {
            // Addresses are kept in insertion order and duplicates are not filtered.
            this.targetEmailAddresses.add(email)
            return this
        }

        /**
         * Add a new phone number to text.
         *
         * @param phone the new phone number to add
         * @return the current builder
         */
        fun addPhone(phone: String): Builder {
            this.targetPhoneNumbers.add(phone)
            return this
        }

        fun addPush(push: String): Builder {
            this.targetPushSubscriptions.add(push)
            return this
        }

        fun oid(oid: String): Builder {
            this.oid = oid
            return this
        }

        /**
         * isShortcut is always false in the result, even when the builder was seeded from a
         * shortcut group, and the builder's own lists are passed straight in as the group's lists.
         */
        fun build(): ActionGroup {
            return ActionGroup(
                    actionGroupOID = oid,
                    actionGroupName = name,
                    actions = actions,
                    isShortcut = false,
                    metadata = metadata,
                    creationTime = creationTime,
                    lastUpdateTime = lastUpdateTime,
                    notificationTypeMask = notificationTypeMask,
                    notificationCondition = notificationCondition,
                    notificationText = notificationText,
                    notificationTitle = notificationTitle,
                    targetEmailAddresses = targetEmailAddresses,
                    targetPhoneNumbers = targetPhoneNumbers,
                    targetPushSubscriptions = targetPushSubscriptions
            )
        }
    }
}

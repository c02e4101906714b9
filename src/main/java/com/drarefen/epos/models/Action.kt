/*
 * Pairs a device URL with a list of commands and moves that pair between three forms: a JSON
 * object read by the secondary constructor, a JSON string built by toJSON, and a Parcel.
 * writeToParcel stores the commands as JSON text, and CREATOR wraps that text back into an object
 * for the JSON constructor, so both read paths share one parser.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import org.json.JSONArray
import org.json.JSONObject

class Action(var deviceUrl: String) : Parcelable, Sendable, Cloneable {

    var commands: MutableList<Command>? = null

    /**
     * A missing deviceURL becomes an empty string through optString, and commands is always
     * non-null afterwards, empty when the key is absent.
     */
    constructor(obj: JSONObject) : this(obj.optString("deviceURL")) {
        this.commands = ArrayList()
        val commandJSONArray = obj.optJSONArray("commands")
        this.commands!!.addAll(commandJSONArray?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                try {
                    // Each element is built reflectively through Command's JSONObject constructor;
                    // if that constructor is absent, the element is dropped and parsing goes on.
                    Command::class.java.getConstructor(JSONObject::class.java).newInstance(array.optJSONObject(i))
                } catch (e: NoSuchMethodException) {
                    null
                }
            }
        } ?: emptyList())
    }

    fun addCommand(command: Command?) {
        if (commands == null) {
            commands = ArrayList()
        }
        if (command != null) {
            commands?.add(command)
        }
    }

    override fun toJSON(): String {
        // The JSON is built by string formatting around the helper's formatted command list, not
        // through JSONObject.
        val actionJson = String.format("{ \"deviceURL\" : \"%s\" ,\n", this.deviceUrl)
        val commandListJson = SendableHelper.formatSendables(this.commands)
        return "$actionJson\"commands\" : $commandListJson}"
    }

    override fun toString(): String {
        return if (commands != null)
            commands.toString() + "@" + this.deviceUrl
        else
            super.toString()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Each command is added as its own clone; when commands is null, the copy's list also
        // stays null.
        val clone = Action(deviceUrl)
        commands?.forEach {
            clone.addCommand(it.clone())
        }
        return clone
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel,
                               flags: Int) {
        // The device URL is parcelled, followed by the commands as a JSON array (or null).
        out.writeString(this.deviceUrl)
        out.writeString(this.commands?.let { SendableHelper.formatSendables(it) })
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {
            override fun createFromParcel(parcel: Parcel): Action {
                val deviceUrl = parcel.readString()!!
                val commandsJson = parcel.readString()
                // A null string means commands was null when written, so the list stays null;
                // otherwise the text is parsed as an array and passed through the JSON
                // constructor.
                return if (commandsJson == null) Action(deviceUrl)
                else Action(JSONObject().put("deviceURL", deviceUrl).put("commands", JSONArray(commandsJson)))
            }

            override fun newArray(size: Int): Array<Action?> {
                return arrayOfNulls(size)
            }
        }
    }
}

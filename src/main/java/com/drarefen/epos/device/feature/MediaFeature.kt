package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.MediaElement
import org.json.JSONException
import org.json.JSONObject

/**
 * An interface that represents the feature to add to a [com.drarefen.epos.device.Device] so as to make it a media device.
 */
interface MediaFeature : OGPFeature {

    /**
     * Returns the media element state.
     *
     * @return [com.drarefen.epos.models.MediaElement] object or `null`
     */
    @get:Throws(JSONException::class)
    val mediaElement: MediaElement?
        get() = stateValue("core:MediaElementState", this as Device).let {
            // A blank state value means no media element is set, so it maps to null instead of
            // parsing; a non-blank value that is not a JSON object throws JSONException from the
            // getter.
            if (it.isBlank()) null else {
                val jsonObject = JSONObject(it)
                MediaElement(jsonObject)
            }
        }

    /**
     * Calls the [com.drarefen.epos.device.Device.applyWithCommand] method with a `getMediaElements` command and returns its action label.
     *
     * @return the action label or `null`
     */
    fun applyGetMediaElements(actionLabel: String?): String? = (this as Device).applyWithCommand(commandForGetMediaElements, actionLabel)


    /**
     * Calls the [com.drarefen.epos.device.Device.applyWithCommand] method with a `setMediaElement` command and returns its action label.
     *
     * @param id : Identifier of the media element.
     * @return the action label or `null`
     */
    fun applySetMediaElement(id: String, actionLabel: String?): String? = (this as Device).applyWithCommand(getCommandForSetMediaElement(id), actionLabel)

    /**
     * FEATURE_NAME is the key under which this feature is identified; the command getters return
     * fresh instances on each call.
     */
    companion object {
        /**
         * Name of the device feature.
         */
        const val FEATURE_NAME = "media"

        /**
         * Returns `getMediaElements` [com.drarefen.epos.models.Command]
         *
         * @return a [com.drarefen.epos.models.Command]
         */
        val commandForGetMediaElements: Command
            get() = Command("getMediaElements")


        /**
         * Returns `setMediaElement` [com.drarefen.epos.models.Command].
         *
         * @param id Identifier of the media element
         * @return a [com.drarefen.epos.models.Command]
         */
        fun getCommandForSetMediaElement(id: String): Command {
            // The identifier is sent as the single STRING parameter of `setMediaElement`.
            return Command("setMediaElement", CommandParameter(id, CommandParameter.Type.STRING))
        }
    }
}

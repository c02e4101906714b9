/*
 * Lets the user view and change the twilight angle and time zone of the current user location.
 * After the activity is created, time zone pairs are read from a JSON asset, and refreshValues
 * fills both text views from EPSetupManager's current location. The angle and manual texts open
 * list dialogs, and the phone button takes the device's default zone id. Each path writes into the
 * location object and calls updateLocation. That method starts the setup update and registers a
 * listener that redraws the values once the matching request ends. timeZones and timeZonesOverkiz
 * share indexes, so a dialog position maps back to an Overkiz name.
 */
package com.lorvivik.connexoon.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.connexoon.R
import com.lorvivik.connexoon.utils.FileUtils
import org.json.JSONArray
import org.json.JSONObject

class TimeZoneFragment : ConnexoonFragment(), View.OnClickListener {
    private lateinit var angleType: TextView
    private lateinit var manual: TextView
    /**
     * Holds the display ids in the same order as timeZonesOverkiz, so entry i of the dialog list
     * corresponds to timeZonesOverkiz[i].
     */
    private lateinit var timeZones: MutableList<String>
    private lateinit var timeZonesOverkiz: MutableList<EPTimeZone>
    private var twilightAngle: TwilightAngle = TwilightAngle.UNKNOWN
    /**
     * The display id currently shown in the manual text view, not the Overkiz name that is stored
     * on the location.
     */
    private var timeZone = ""
    /**
     * The values offered in the angle dialog, with UNKNOWN left out. The order is CIVIL, NAUTICAL,
     * SOLAR, so choosing item 1 picks "NAUTICAL".
     */
    private val angle = arrayOf(
        TwilightAngle.CIVIL.value,
        TwilightAngle.NAUTICAL.value,
        TwilightAngle.SOLAR.value
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_timezone, container, false)
        view.findViewById<View>(R.id.imgbtn_back).setOnClickListener(mBackClickListener)
        view.findViewById<View>(R.id.btn_phone_timezone).setOnClickListener(this)
        angleType = view.findViewById(R.id.txt_angle)
        manual = view.findViewById(R.id.txt_manual)
        angleType.setOnClickListener(this)
        manual.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timeZones = ArrayList()
        // Builds the display list by walking the parsed pairs in asset order, which keeps both
        // lists index-aligned.
        timeZonesOverkiz = getTimeZones()
        for (timeZone in timeZonesOverkiz) {
            timeZones.add(timeZone.timeZone)
        }
        refreshValues()
    }

    fun refreshValues() {
        val location = EPSetupManager.getInstance().currentUserLocation
        // Without a current location, the views keep whatever text they already had.
        if (location != null) {
            twilightAngle = TwilightAngle.fromString(location.twilightAngle)
            // A stored Overkiz name with no match in the asset is shown as it is.
            timeZone = getTimeZone(location.timeZone)
            angleType.setText(twilightAngle.stringRes)
            manual.text = timeZone
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The dialog is built on the activity, so nothing opens while the fragment has no
            // context.
            R.id.txt_angle -> if (null != context) {
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity as Context)
                    .setTitle(R.string.connexoon_rts_twilight_setting_angle_label)
                alertDialog
                    .setItems(angle as Array<CharSequence>) { dialog: DialogInterface?, i: Int ->
                        val location = EPSetupManager.getInstance().currentUserLocation
                        if (location != null) {
                            // Round-trips the chosen label through fromString, which turns "SOLAR"
                            // back into "SOLAR", so only the known angle values are written.
                            location.twilightAngle = TwilightAngle.fromString(
                                angle[i]
                            ).value
                            updateLocation(location)
                        } else
                            dialog?.dismiss()
                    }
                    .setNegativeButton(R.string.cancelbutton, null)
                    .create()
                    .show()
            }
            R.id.btn_phone_timezone -> {
                val location = EPSetupManager.getInstance().currentUserLocation
                if (location != null) {
                    // A phone id that is missing from the asset list is stored unchanged by
                    // getOverkizTimeZone.
                    val phoneTimeZone =
                        java.util.TimeZone.getDefault().id
                    location.timeZone = getOverkizTimeZone(phoneTimeZone)
                    updateLocation(location)
                }
            }
            R.id.txt_manual -> if (null != context) {
                val alertDialog: AlertDialog.Builder =
                    AlertDialog.Builder(activity as Context)
                        .setTitle(R.string.connexoon_rts_twilight_setting_timzone_title_label)
                alertDialog
                    .setItems(timeZones.toTypedArray<CharSequence>()) { dialog: DialogInterface, i: Int ->
                        val location =
                            EPSetupManager.getInstance().currentUserLocation
                        if (location != null) {
                            // Maps the tapped display row to its Overkiz name through the shared
                            // index.
                            location.timeZone = timeZonesOverkiz[i].overkizTimeZone
                            updateLocation(location)
                        } else
                            dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancelbutton, null)
                    .create()
                    .show()
            }
        }
    }

    private fun updateLocation(location: UserLocation) {
        showProgress(context).show()
        // This id is captured by the listener below, so callbacks for other requests are ignored.
        val request_id = EPSetupManager.getInstance().startUpdateSetupLocation(location)
        // A new listener is registered for every update and removes itself once this update
        // completes or fails.
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {}
            override fun onRequestComplete(
                theRequestId: Int,
                content: ByteArray,
                path: String,
                handlerResponseHashMap: Map<String, String>
            ) {
                if (theRequestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    dismissProgressDialog()
                    // Rereads the location from EPSetupManager so that the views show the result
                    // of the update.
                    refreshValues()
                }
            }

            override fun onRequestError(anEposError: EposError.Network) {
                if (anEposError.requestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    anEposError.details
                    // The context can be null once the fragment is detached, in which case the
                    // toast is skipped.
                    context?.let { Toast.makeText(it, R.string.error, Toast.LENGTH_SHORT).show() }
                    // Redraws from whatever location the manager now holds.
                    refreshValues()
                    dismissProgressDialog()
                }
            }
        })
    }

    enum class TwilightAngle private constructor(val value: String, val stringRes: Int) {
        CIVIL("CIVIL", R.string.twilight_angle_civil), NAUTICAL("NAUTICAL", R.string.twilight_angle_nautical), SOLAR(
            "SOLAR", R.string.twilight_angle_solar
        ),
        UNKNOWN("", R.string.empty);

        companion object {
            /**
             * Matches ignoring case, so "civil" gives CIVIL. Null or any unmatched text returns
             * UNKNOWN, whose string resource is R.string.empty.
             */
            fun fromString(value: String?): TwilightAngle {
                for (epsTwilightAngle in values()) {
                    if (epsTwilightAngle.value.equals(value, ignoreCase = true)) return epsTwilightAngle
                }
                return UNKNOWN
            }
        }
    }

    // Maps a phone time zone id to its Overkiz name, falling back to the id itself
    private fun getOverkizTimeZone(timeZone: String): String {
        // The first pair with a matching id wins if the asset lists the same id twice.
        for (epTimeZone in timeZonesOverkiz) {
            if (epTimeZone.timeZone == timeZone) return epTimeZone.overkizTimeZone
        }
        return timeZone
    }

    // Maps an Overkiz time zone name back to its display id, falling back to the name itself
    private fun getTimeZone(overkizTimeZone: String): String {
        for (epTimeZone in timeZonesOverkiz) {
            if (epTimeZone.overkizTimeZone == overkizTimeZone) return epTimeZone.timeZone
        }
        return overkizTimeZone
    }

    /**
     * Parses each element of the asset's JSON array into an EPTimeZone, keeping the asset order. A
     * malformed array makes JSONArray throw JSONException.
     */
    private fun getTimeZones(): MutableList<EPTimeZone> {
        val json = getTimeZones(requireContext())
        val jarray = JSONArray(json)
        val timeZones = ArrayList<EPTimeZone>()
        var i = 0
        val size = jarray.length()
        while (i < size) {
            val `object` = jarray.getJSONObject(i)
            timeZones.add(EPTimeZone(`object`))
            ++i
        }
        return timeZones
    }

    /**
     * optString gives an empty string for a missing key, so an incomplete entry still yields a
     * pair.
     */
    private class EPTimeZone(jsonObject: JSONObject) {
        val timeZone: String = jsonObject.optString("timezone")
        val overkizTimeZone: String = jsonObject.optString("overkiz_tz")

    }

    companion object {
        /**
         * Cached text of the asset, shared by all instances in the process.
         */
        private var TIME_ZONES_JSON: String? = null
        fun getTimeZones(context: Context): String {
            // The asset is read on the first call only. Later calls, from any fragment instance,
            // return the cached text.
            if (TIME_ZONES_JSON == null) TIME_ZONES_JSON = FileUtils.loadJSONFromAsset(context, "timezones")
            return TIME_ZONES_JSON!!
        }
    }
}

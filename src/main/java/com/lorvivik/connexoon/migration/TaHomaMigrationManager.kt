/*
 * Decides whether the current gateway may be moved to the home app, reads the migration status
 * stored in the current setup's metadata, and shows the dialogs that send the user to that app,
 * its store page or a web landing page. Eligibility depends on the remote config object handed to
 * initConfig, so supportsMigration answers false until initConfig has run. A user's choice to
 * ignore the prompt is stored in encrypted preferences under a key built from the gateway id. That
 * key is checked before the bottom sheet is shown.
 */
package com.lorvivik.connexoon.migration

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarefen.epos.extension.asIntList
import com.drarefen.epos.extension.asJsonList
import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.connexoon.R
import com.lorvivik.connexoon.extension.gone
import com.lorvivik.connexoon.manager.LocalPreferenceManager
import com.lorvivik.connexoon.utils.IntentUtils
import org.json.JSONObject
import java.util.Locale

object TaHomaMigrationManager {
    private const val HOME_APP_PACKAGE = "com.lorvivik.homeapp"


    var checkMigrationForce = false
    var appBlockedStayConnected = false
    private const val MIGRATION_STATUS = "migrationStatus"

    private var migrationRemoteConfig: IMigrationRemoteConfig? = null
    val FIREBASE_RC_MIGRATION_KEY = "config_allowed_box"

    /**
     * 24 * 60 * 60 = 86400 seconds, so the remote config is fetched at most once a day.
     */
    val FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS = 24 * 60 * 60L

    enum class MigrateStatus(val value: String) {
        REVIEWED("REVIEWED"),
        STARTED("STARTED"),
        FINISHED("FINISHED"),
        UNKNOWN("");

        companion object {
            fun fromValue(value: String): MigrateStatus {
                // Matching ignores case, so "finished" gives FINISHED. An empty or unmatched
                // string gives UNKNOWN.
                return values().find { it.value.equals(value, true) } ?: UNKNOWN
            }
        }
    }

    class Tahoma3Migration(
        val allowedBoxType: List<AllowedBoxType>
    ) {
        /**
         * Each JSON object in "allowed_box_types" becomes one AllowedBoxType, in the array's
         * order.
         */
        constructor(jsonObject: JSONObject) : this(
            allowedBoxType = jsonObject.optJSONArray("allowed_box_types").asJsonList().map {
                AllowedBoxType(it)
            }
        )

        companion object {
            val DEFAULT: Tahoma3Migration = Tahoma3Migration(listOf())
        }
    }

    class AllowedBoxType(
        val type: Int,
        val restrictedSubtypes: List<Int>,
        val allowedPartners: List<String>
    ) {
        /**
         * optInt returns 0 when "type" is missing, so such an entry only matches a gateway whose
         * type is 0.
         */
        constructor(jsonObject: JSONObject) : this(
            type = jsonObject.optInt("type"),
            restrictedSubtypes = jsonObject.optJSONArray("restricted_box_sub_types").asIntList(),
            allowedPartners = jsonObject.optJSONArray("allowed_partners").asStringList()
        )
    }


    interface IMigrationRemoteConfig {
        fun initRemoteConfig(minimumFetchIntervalInSeconds: Long = FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS)
        fun getRemoteConfigMigration(remoteConfigKey: String): Tahoma3Migration
    }

    fun initConfig(
        migrationRemoteConfig: IMigrationRemoteConfig
    ) {
        // The config is stored before the fetch starts, so supportsMigration can use it while the
        // fetch is still running.
        TaHomaMigrationManager.migrationRemoteConfig = migrationRemoteConfig
        migrationRemoteConfig.initRemoteConfig(FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS)
    }

    /**
     * Every check must pass: a config is set, a current gateway exists, an allowed entry has the
     * gateway's type, the gateway's subtype is not restricted, and a gateway partner is allowed.
     * Example: with entry type 5, restricted [3] and partners ["A"], a type 5 gateway with subtype
     * 3 is rejected, while subtype 2 with partner "A" is accepted.
     */
    fun supportsMigration(): Boolean {
        val _migrationRemoteConfig = migrationRemoteConfig ?: run {
            return false
        }
        val remoteConfigMigration =
            _migrationRemoteConfig.getRemoteConfigMigration(FIREBASE_RC_MIGRATION_KEY)
        val gateway = GatewayManager.getInstance().currentGateWay ?: run {
            return false
        }

        // Only the first entry with a matching type is used. Later entries for the same type are
        // ignored.
        val box = remoteConfigMigration.allowedBoxType.firstOrNull { it.type == gateway.type } ?: run {
            return false
        }
        if (box.restrictedSubtypes.contains(gateway.subType)) {
            return false
        }

        // A gateway with no partners is never eligible.
        return gateway.partners.any {
            box.allowedPartners.contains(it.partnerId)
        }
    }

    fun getMigrationStatus(): MigrateStatus {
        val currentSetup = EPSetupManager.getInstance().currentSetup
        // The metadata string is parsed leniently, so invalid JSON gives an empty object. The key
        // is tried as "migrationStatus" and then as "migrationstatus". A missing setup, missing
        // metadata or missing key all end as "" and so as UNKNOWN.
        val status = currentSetup?.metadata?.let { MIGRATION_STATUS.getValue(it.toSafeJson()) }
        return MigrateStatus.fromValue(status.orEmpty())
    }

    fun getUrlForTahoma(partner: String, language: String) =
        "https://content.partner-service.example/webservices/Content.cfc?method=getPage&partner=$partner&language=$language&pagecode=migration_apps_connexoon"

    fun Context.openHomeAppOrPlayStore() {
        // Any exception from starting the activity is printed and swallowed, so the caller carries
        // on.
        try {
            if (IntentUtils.isAppInstalled(HOME_APP_PACKAGE, packageManager)) {
                startActivity(packageManager.getLaunchIntentForPackage(HOME_APP_PACKAGE))
            } else {
                val lang = Locale.getDefault().language
                startActivity(IntentUtils.getPlayStoreIntent(HOME_APP_PACKAGE, lang))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun openLandingPageWeb(activity: Activity) {
        // Uses the partner whose status is "OWNER". With no such partner, the URL gets an empty
        // partner value.
        val partner =
            GatewayManager.getInstance().currentGateWay?.partners?.find { it.status == "OWNER" }
                ?.partnerId.orEmpty()
        // Falls back to "FR" only when the default locale reports an empty language.
        val locale = Locale.getDefault().language.takeIf { it.isNotEmpty() } ?: "FR"
        val link = getUrlForTahoma(partner, locale)
        val intent = IntentUtils.openLinkInExternalBrowser(link)
        activity.startActivity(intent)
    }

    fun isHomeAppInstalled(activity: Activity): Boolean {
        return IntentUtils.isAppInstalled(HOME_APP_PACKAGE, activity.packageManager)
    }

    fun openHomeAppOrLandingPage(activity: Activity) {
        try {
            if (isHomeAppInstalled(activity)) {
                activity.openAppIfInstalled(HOME_APP_PACKAGE, true)
            } else {
                openLandingPageWeb(activity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * When the app is not found and fallbackToPlayStore is false, nothing is started.
     */
    fun Activity.openAppIfInstalled(packageName: String, fallbackToPlayStore: Boolean = true) {
        if (isHomeAppInstalled(this)
            || packageManager.getLaunchIntentForPackage(packageName) != null
        ) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(intent)
        } else if (fallbackToPlayStore) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        }
    }

    fun showMigrationDialog(context: Activity) {
        // The returns inside this inline run leave showMigrationDialog itself, so no sheet is
        // built when there is no gateway, no gateway id, or the prompt was ignored for that id.
        run {
            val gateway = GatewayManager.getInstance().currentGateWay ?: return
            val id = gateway.gateWayId ?: return

            if (wasIgnoredBefore(id)) return
        }

        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_sheet_migration)

        val ignoreView = dialog.findViewById<TextView>(R.id.text_ignore)
        val learnView = dialog.findViewById<TextView>(R.id.text_more)
        val goView = dialog.findViewById<TextView>(R.id.text_go)

        // "Learn more" is hidden when the home app is not installed. The show listener hides it
        // again on the view found inside the attached sheet.
        if (!isHomeAppInstalled(context)) {
            learnView?.gone()
        }

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // On show, the sheet is forced fully expanded, made non-hideable, and given the screen
        // height as its peek height, so it cannot be collapsed or swiped away. Together with
        // setCancelable(false), this leaves the ignore button as the only action here that
        // dismisses it.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)

            with(BottomSheetBehavior.from(bottomSheet!!)) {
                isHideable = false
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = context.resources.displayMetrics.heightPixels
            }
            val learnAgainView = bottomSheet.findViewById<TextView>(R.id.text_more)
            if (!isHomeAppInstalled(context)) {
                learnAgainView?.gone()
            }
        }

        dialog.show()

        // The gateway id is read at click time, so the ignore flag goes to whichever gateway is
        // current then.
        ignoreView?.setOnClickListener {
            GatewayManager.getInstance().currentGateWay?.gateWayId?.let { gw ->
                ignoreAlways(gw)
            }
            dialog.dismiss()
        }

        learnView?.setOnClickListener {
            openLandingPageWeb(context)
        }

        goView?.setOnClickListener {
            openHomeAppOrLandingPage(context)
        }
    }

    /**
     * wasIgnoredBefore only matches the exact value "true" stored under this same per-gateway key.
     */
    fun ignoreAlways(gatewayId: String) {
        LocalPreferenceManager.getInstance()
            .saveCrypte("ignore_migration_v3_$gatewayId", "true")
    }

    fun wasIgnoredBefore(gatewayId: String): Boolean =
        LocalPreferenceManager.getInstance()
            .getCrypte("ignore_migration_v3_$gatewayId") == "true"

    @JvmOverloads
    fun showAppBlockedDialog(activity: Activity, onDismiss: () -> Unit = {}) {
        val packageManager = activity.packageManager

        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.alert_migration_complete_title)
            .setMessage(R.string.alert_migration_complete_message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.alert_migration_complete_open_tahoma
            ) { dialog, _ ->
                dialog.dismiss()
                activity.openHomeAppOrPlayStore()
            }
            .setNegativeButton(R.string.tahoma_common_js_cancel) { dialog, _ ->
                dialog.dismiss()
                onDismiss.invoke()
            }

        builder.create().show()
    }
}

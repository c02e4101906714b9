/*
 * Shows the gateway update prompt, letting the user start the update or dismiss it unless the
 * update is blocking. onCreate inflates the layout and wires both buttons to onClick. It then
 * fills the description from the current gateway and sets up the cancel button, which also fixes
 * isCancellable for the back key. Update hands off to UpdateSpinnerActivity with an update request
 * and closes this screen; cancel sets a TaHomaMigrationManager flag and closes it.
 */
package com.lorvivik.connexoon.activities

import android.os.Bundle
import android.view.View
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.models.Gateway
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper
import com.lorvivik.connexoon.R
import com.lorvivik.connexoon.manager.FeaturesManagerConnexoonManager
import com.lorvivik.connexoon.migration.TaHomaMigrationManager
import com.lorvivik.connexoon.ui.external.autofittextview.AutofitTextView

class UpdateInfoActivity : ConnexoonActivity(), View.OnClickListener {

    private lateinit var cancelLayout: View
    private lateinit var description: AutofitTextView

    /**
     * Starts true, and only handleCancelButton turns it false; nothing here sets it back.
     */
    private var isCancellable : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_info)

        cancelLayout = findViewById(R.id.cancelLayout)
        description = findViewById(R.id.description)

        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.update).setOnClickListener(this)

        // With no current gateway onCreate ends here: the description is not set, the cancel row
        // keeps its layout visibility and back stays enabled.
        val gateway = GatewayManager.getInstance().currentGateWay ?: return

        handleDescription(gateway)
        handleCancelButton()
    }

    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onBackPressed() {
        if (isCancellable)
            super.onBackPressed()
    }

    private fun getUpdateDescription(gateway: Gateway): String {
        return when {
            // Identity checks on the gateway's own level; any other value, null included, gets the
            // bug-fix text.
            gateway.updateCriticityLevel === Gateway.UpdateCriticityLevel.BLOCKING ->
                ConnexoonCompatabilityHelper.getCompatibleString(R.string.tahoma_view_popupupdate_popupupdate_js_updateblockinginfo)
            gateway.updateCriticityLevel === Gateway.UpdateCriticityLevel.DEVICES_CONTROL_ONLY ->
                ConnexoonCompatabilityHelper.getCompatibleString(R.string.tahoma_view_popupupdate_popupupdate_js_updatedevicecontrolonlyinfo)
            else -> ConnexoonCompatabilityHelper.getCompatibleString(R.string.tahoma_view_popupupdate_popupupdate_js_updatebugfixinfo)
        }
    }

    private fun handleDescription(gateway: Gateway) {
        description.text = getUpdateDescription(gateway)
    }

    /**
     * The level defaults to the one held by FeaturesManagerConnexoonManager, not the gateway used
     * for the description, so the two can come from different sources.
     */
    private fun handleCancelButton(
        criticityLevel: Gateway.UpdateCriticityLevel = FeaturesManagerConnexoonManager.getInstance().gatewayCriticityLevel
    ) {
        if (criticityLevel === Gateway.UpdateCriticityLevel.BLOCKING) {
            isCancellable = false
        }

        // For example, a BLOCKING level hides the cancel row and makes onBackPressed ignore back,
        // leaving update as the only way forward.
        cancelLayout.visibility = if (isCancellable) View.VISIBLE else View.GONE
    }

    private fun nextActivity() {
        val newIntent = UpdateSpinnerActivity.newIntent(this, true)
        startActivity(newIntent)
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancel -> {
                TaHomaMigrationManager.checkMigrationForce = true
                finish()
            }
            R.id.update -> nextActivity()
        }
    }
}

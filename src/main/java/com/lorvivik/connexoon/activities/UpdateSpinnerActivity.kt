/*
 * Shows a progress animation while a gateway update runs and reacts to its outcome. Launched
 * through newIntent, it either starts the update itself or only listens to one for the current
 * gateway, acting as the BoxUpdateListener in both cases. On success the animation is swapped for
 * a finish message and button; on failure the activity returns to UpdateInfoActivity. Back is
 * blocked, so the finish button is the way out.
 */
package com.lorvivik.connexoon.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.airbnb.lottie.LottieAnimationView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.connexoon.R
import com.lorvivik.connexoon.extension.invisible
import com.lorvivik.connexoon.extension.visible
import com.lorvivik.connexoon.manager.BoxUpdateManager
import com.lorvivik.connexoon.ui.external.autofittextview.AutofitTextView

class UpdateSpinnerActivity : ConnexoonActivity(), BoxUpdateManager.BoxUpdateListener,
    View.OnClickListener
{

    companion object {
        const val INTENT_UPDATE = "update"

        /**
         * update defaults to false, so callers that omit it only observe an update already under
         * way.
         */
        fun newIntent(context: Context, update : Boolean = false) =
            Intent(context, UpdateSpinnerActivity::class.java).apply {
                putExtra(INTENT_UPDATE, update)
            }
    }

    // Lazy lookups; they resolve on first use, after setContentView below.
    private val mAnimationView: LottieAnimationView by bind(R.id.animation_view)
    private val mFinish: AppCompatButton by bind(R.id.finish)
    private val mDescription: AutofitTextView by bind(R.id.description)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_spinner)
        mFinish.setOnClickListener(this)
        mAnimationView.playAnimation()

        val update = intent.getBooleanExtra(INTENT_UPDATE, false)
        Log.d("UpdateSpinnerActivity", "onCreate update : $update")

        // Without a current gateway nothing is started or registered, so no callback arrives and
        // the animation keeps playing.
        GatewayManager.getInstance().currentGateWay?.let {
            if (update) {
                BoxUpdateManager.getInstance().startUpdateGateway(it, "Update box Android", false, this)
            } else {
                BoxUpdateManager.getInstance().registerListener(it.gateWayId, this)
            }
        }
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id

        if (id == R.id.finish) {
            // Calls the parent's back handling directly, since this class's own onBackPressed does
            // nothing.
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onUpdated(success: Boolean, error: String?) {
        Log.d("UpdateSpinnerActivity", "OnUpdated  success - $success : error - $error")
        if (success) {
            BoxUpdateManager.getInstance().unregisterListener()
            mDescription.setText(R.string.tahoma_view_popupupdate_popupupdate_js_updatefinish)
            mFinish.visible()
            mDescription.visible()
            mAnimationView.invisible()

        } else {
            // On failure the ConnexoonHouseActivity flag is cleared, the info screen is opened
            // again and this screen closes.
            ConnexoonHouseActivity.SHOW_MSG_FRAGMENT = false
            startActivity(Intent(this, UpdateInfoActivity::class.java))
            finish()
        }
    }

    override fun onStepsCompleted(stepsComplete: Int) {
        Log.d("UpdateSpinnerActivity", "onStepsCompleted  $stepsComplete")
    }

    override fun onBackPressed() {
        // Do nothing
    }
}

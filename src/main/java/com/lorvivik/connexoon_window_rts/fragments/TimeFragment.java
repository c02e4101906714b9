/*
 * Timer tile whose toggle shows and switches the gateway's automatic scenario launching, which is
 * sent as a week planning activation request. `onActivityCreated` registers the fragment as a
 * gateway listener, turns the toggle on if the current gateway has the "SCENARIO_AUTO_LAUNCHING"
 * function, and wires the toggle's click. A click sends the request and opens a modal spinner. The
 * next gateway event or sync failure, posted through `mHandler`, closes the spinner; a gateway
 * event also resets the toggle from the gateway's state. The listener registered in
 * `onActivityCreated` is removed in `onDestroyView`.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.dialog.HelpTimerDialog;
import com.lorvivik.connexoon.fragments.ConnexoonSensorFragment;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.timeprotection.TimeProtection;

public class TimeFragment extends ConnexoonSensorFragment implements GatewayManagerListener {

    /**
     * Spinner opened by `setActivated`; closed by the gateway callbacks. It is null until the
     * first request.
     */
    private Dialog progress;

    /**
     * A no-argument `Handler` binds to the looper of the thread that builds the fragment, so both
     * gateway callbacks run their UI work there.
     */
    private Handler mHandler = new Handler();

    private ToggleButton toggle;

    private ImageButton mHelp;
    private ImageButton mHelpContainer;

    public TimeFragment(){
        super();
    }

	/**
	 * The tile tag is always "tag_timer". The icon and background both depend on
	 * `Connexoon.APP_TYPE`, with dedicated drawables for the `WINDOW_RTS` app type.
	 */
	public TimeFragment(String name) {
        super(name,
                "tag_timer",
                Connexoon.APP_TYPE  == Connexoon.Type.WINDOW_RTS ? R.drawable.sl_icon_protection_timer_rts : R.drawable.sl_icon_proctection_time);

        if(Connexoon.APP_TYPE  == Connexoon.Type.WINDOW_RTS) {
            setSensorBackground(R.drawable.sl_icon_protection_time_default_rts);
        } else {
            setSensorBackground(R.drawable.sl_icon_protection_time_default);
        }
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHelp = (ImageButton) view.findViewById(R.id.help_button);
        // The help button is visible only when help is turned on in local preferences.
        mHelp.setVisibility(LocalPreferenceManager.getInstance().isHelpActivated() ? View.VISIBLE : View.GONE);
        if(mHelp != null) {
            mHelp.setOnClickListener(this);
        }

    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Registration here is paired with `unregisterListener` in `onDestroyView`.
        GatewayManager.getInstance().registerListener(this);
        toggle = getToggleButton();
        // The toggle is only switched on here, never off. Later gateway events set it both ways.
        if (isActivated()) {
            toggle.toggleOn();
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While the update popup state is `INFO`, a click only shows the box-not-migrated
                // message and leaves both the toggle and the gateway unchanged.
                if(BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO){
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.tahoma_view_securekit_securekit_js_boxnotmigrated))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    return;
                }
                // The toggle flips locally first. Its new state is what gets sent, so in demo mode
                // the change is visual only.
                toggle.toggle(true);
                if (!Connexoon.isInDemoMode()) {
                    setActivated(toggle.isToggleOn());
                }
            }
        });

        // In local mode the toggle is disabled and the image hidden, so the user cannot change the
        // setting.
        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
            toggle.setEnabled(false);
            mImage.setVisibility(View.GONE);
        }
        if(BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO){
            mImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean deviceIsInstance(Device device) {
        // Returning false means no device ever belongs to this tile.
        return false;
    }

    @Override
	protected void onHomeEditClicked() {
		replaceFragment(new TimeProtection(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.help_button:
                // The help dialog gets the top-left screen point of `mImage` and the centre of
                // `mToggle`. For example, a toggle at (100, 400) sized 60x30 gives (130, 415).
                int[] locationHelptbn = new int[2];
                int[] locationToggle = new int[2];
                mImage.getLocationOnScreen((locationHelptbn));
                mToggle.getLocationOnScreen((locationToggle));
                new HelpTimerDialog(getContext(),
                        new Point(locationHelptbn[0], locationHelptbn[1]),
                        new Point(locationToggle[0] + (mToggle.getWidth()/2),locationToggle[1]+ (mToggle.getHeight()/2)))
                        .show();

                break;
            default:
                break;
        }
    }

    private boolean isActivated() {
        Gateway currentGateWay = GatewayManager.getInstance().getCurrentGateWay();
        // A missing current gateway reads as not activated.
        return currentGateWay != null ? currentGateWay.haveFunction("SCENARIO_AUTO_LAUNCHING") : false;
    }

    /**
     * With no current gateway nothing is sent and no spinner is shown. Otherwise it
     * shows a modal spinner that cannot be cancelled and stays until a gateway event or sync
     * failure closes it.
     */
    private void setActivated(boolean on) {

        Gateway currentGateWay = GatewayManager.getInstance().getCurrentGateWay();
        if (currentGateWay == null) {
            return;
        }
        String gateWayId = currentGateWay.getGateWayId();
        // The request goes out before the spinner appears. Each call builds a new `Dialog` and
        // overwrites `progress`.
        EPGatewayRequest.updateWeekPlanningActivation(on, gateWayId);
        progress = new Dialog(getActivity());
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.setContentView(R.layout.dial_prog);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onGatewayEvent() {
        mHandler.post(new Runnable() {
            public void run() {
                // There may be no spinner, since gateway events also arrive without a pending
                // request.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }

                // `toggle` is null until `onActivityCreated` has run.
                if (toggle != null) {
                    if (isActivated()) {
                        toggle.toggleOn();
                    } else {
                        toggle.toggleOff();
                    }
                }
            }
        });

    }

    @Override
    public void onGatewaySyncFailedEvent() {
        mHandler.post(new Runnable() {
            public void run() {
                // On sync failure only the spinner closes; the toggle keeps the state the user
                // gave it.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops gateway callbacks from reaching a fragment whose views are gone.
        GatewayManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    protected void onDisableFence() {

    }
}

/*
 * Ambiance widget with four modes (home, away, sun protection, privacy), each with its icon and an
 * edit button that opens `ScenarioEditFragment` with a type from 1 to 4. Action groups are matched
 * to a mode by the position in their metadata and, depending on the method, by name tokens or by
 * this phone's id. Activating a mode first checks the box update state. It then shows a help
 * dialog if the mode has neither an ambiance effect nor action groups. Otherwise it applies the
 * effect: it switches week planning activation, updates the calendar rule's presence simulation,
 * and turns the if-then triggers for light, window and thermal sensors on or off, but only for
 * sensor types present among the devices.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ambiance.AmbianceEffect;
import com.lorvivik.connexoon.ambiance.AmbianceManager;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.dialog.HelpScenariosDialog;
import com.lorvivik.connexoon.dialog.HelpTextDialog;
import com.lorvivik.connexoon.fragments.ConnexoonAmbianceFragment;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetFragment extends ConnexoonAmbianceFragment {
    /**
     * Filled in `onActivityCreated` and compared with each action group's phone id in
     * `isScenarioPresent`; it is null before then.
     */
    private String imei;

    /**
     * Labels of the four modes
     */
    public static Integer[] mLabels = {
            R.string.connexoon_rts_window_mode_home,
            R.string.connexoon_rts_window_mode_away,
            R.string.connexoon_rts_window_mode_sunprotection,
            R.string.connexoon_rts_window_mode_privacy
    };

	public WidgetFragment(){
		super();
	}

	public WidgetFragment(AmbianceFragmentListener listener) {
        super(listener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imei = Connexoon.getImei();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.help_button:
                int[] locationHelptbn = new int[2];
                // The scenarios help dialog is anchored at the top-left screen point of
                // `mLeftTop`.
                mLeftTop.getLocationOnScreen((locationHelptbn));
                new HelpScenariosDialog(getContext(), "ambiances",
                        new Point(locationHelptbn[0], locationHelptbn[1]))
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Action groups of this app and user stored at the given position.
     */
    @Override
    protected List<ActionGroup> getActionGroupForPosition(int position) {
		// The method returns null when the manager has no action groups, and an empty list when
		// none match. `activateAmbianceEffect` treats both the same way.
		List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
		if(actionGroups == null || actionGroups.size() == 0){
			return null;
		}

		List<ActionGroup> actionGroupForPosition = new ArrayList<ActionGroup>();
		for(ActionGroup actionGroup : actionGroups){
			String metaData = actionGroup.getMetadata();
            ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(metaData);
            int metaDataPosition = ActionGroupMetaDataParser.getPositionFromMetaData(metaData);
			// A name such as "X - Y - Z" matches only if it splits into exactly three tokens, with
			// X equal to the app name and Z equal to the configured user name after trimming.
			String[] tokens = actionGroup.getActionGroupName().split(" - ");
			String userName = ConfigManager.getInstance().getUserName();

			// The position is compared as given, with no offset, unlike in `isScenarioPresent`.
			if(metaDataPosition == position){
				if(tokens.length == 3 && tokens[2].trim().equals(userName) && tokens[0].trim().equals(Connexoon.getAppName())){
					actionGroupForPosition.add(actionGroup);
				}
			}
		}

		return actionGroupForPosition;
	}

    @Override
    public void setImageForWidget() {
        // Clearing first keeps exactly four icons, in the same order as `mLabels`, however often
        // this runs.
        mResources.clear();
        mResources.add(R.drawable.sl_icon_window_home);
        mResources.add(R.drawable.sl_icon_window_out);
        mResources.add(R.drawable.icon_favorite_sunprotection);
        mResources.add(R.drawable.icon_favorite_eyeprotection);
    }

    @Override
    protected void onEditLeftTopClicked() {
        // Edit types 1 to 4 pair with label indexes 0 to 3 and with the help dialog positions used
        // in `activateAmbianceEffect`.
        replaceFragment(getStringFromRes(mLabels[0]), 1);
    }

    @Override
    protected void onEditRightTopClicked() {
        replaceFragment(getStringFromRes(mLabels[1]), 2);
    }

    @Override
    protected void onEditLeftBottomClicked() {
        replaceFragment(getStringFromRes(mLabels[2]), 3);
    }

    @Override
    protected void onEditRightBottomClicked() {
        replaceFragment(getStringFromRes(mLabels[3]), 4);
    }

    private void replaceFragment(String title, int type){
        // The one-argument `replaceFragment` belongs to the parent class; this overload only
        // builds the edit fragment with its title and type.
        replaceFragment(new ScenarioEditFragment(title, type));
    }

    @Override
    protected boolean isCorrectConnexoonSubType(ActionGroup actionGroup) {
        String connexoonSubType = ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(actionGroup.getMetadata());
        // Metadata without a sub-type does not match.
        return connexoonSubType != null && connexoonSubType.equals(ConnexoonW.ACTION_GROUP_MODES);
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode, Back leaves edit mode and consumes the event. Otherwise it returns false
        // so the caller handles Back.
        if(getEditMode()){
            setEditMode(false);
            toggleEditMode(false);
            return true;
        }
        return false;
    }
    
    @Override
    protected String isScenarioPresent(int position) {
        // The method returns the OID of the first action group with metadata position equal to
        // position+1, a type equal to `ConnexoonW.TAG` ignoring case, a phone id equal to `imei`,
        // and the modes sub-type. For example, position 0 looks for metadata position 1. It
        // returns null if nothing matches or the manager has no groups.
        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();

        if(actionGroups != null) {
            for (ActionGroup actionGroup : actionGroups) {
                String metaData = actionGroup.getMetadata();

                String connexoonType = ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(metaData);
                String connexoonSubType = ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(metaData);
                int metaDataPosition = ActionGroupMetaDataParser.getPositionFromMetaData(metaData);
                String phoneId = ActionGroupMetaDataParser.getPhoneId(metaData);

                if ((metaDataPosition == (position+1))
                        && ConnexoonW.TAG.equalsIgnoreCase(connexoonType)
                        && phoneId != null && phoneId.equals(imei)
                        && connexoonSubType != null
                        && connexoonSubType.equals(ConnexoonW.ACTION_GROUP_MODES)) {
                    return actionGroup.getActionGroupOID();
                }
            }
        }
        return null;
    }
    
    @Override
    protected void activateAmbianceEffect(int position) {
        // The position is shifted down by one, so 1 becomes 0 (home). The group and effect lookups
        // and the help branches below all use 0 to 3.
        position = position-1;
        final List<ActionGroup> actionGroups = getActionGroupForPosition(position);
        final AmbianceEffect ambianceEffect = AmbianceManager.getInstance().getAmbianceEffectForPosition(position);

        // While the update popup state is `INFO`, nothing is applied; only the not-migrated
        // message is shown.
        if(BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO){
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.tahoma_view_securekit_securekit_js_boxnotmigrated))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
        } else if (ambianceEffect == null && (actionGroups == null || actionGroups.size() == 0)) {
            // Dialog positions 1 to 4 call the matching edit handler, so the help dialog can take
            // the user straight to setting up the empty mode.
            HelpTextDialog.EditCallback editCallback = new HelpTextDialog.EditCallback() {
                @Override
                public void onEdit(int position) {
                    switch (position) {
                        case 1:
                            onEditLeftTopClicked();
                            break;
                        case 2:
                            onEditRightTopClicked();
                            break;
                        case 3:
                            onEditLeftBottomClicked();
                            break;
                        case 4:
                            onEditRightBottomClicked();
                            break;
                    }
                }
            };
            // Each help dialog gets position+1 together with the mode's icon and its text;
            // positions outside 0 to 3 show nothing.
            if (position == 0) {
                new HelpTextDialog(getContext(),
                        1,
                        R.drawable.sl_icon_window_home,
                        R.string.connexoon_help_favorite_title,
                        R.string.connexoon_help_favorite_item0,
                        R.string.connexoon_help_favoriteathome_desc, editCallback)
                        .show();
            } else if (position == 1) {
                new HelpTextDialog(getContext(),
                        2,
                        R.drawable.sl_icon_window_out,
                        R.string.connexoon_help_favorite_title,
                        R.string.connexoon_help_favorite_item1,
                        R.string.connexoon_help_favoriteaway_desc, editCallback)
                        .show();
            } else if (position == 2) {
                new HelpTextDialog(getContext(),
                        3,
                        R.drawable.icon_favorite_sunprotection,
                        R.string.connexoon_help_favorite_title,
                        R.string.connexoon_help_favorite_item2,
                        R.string.connexoon_help_favoritesunprotection_desc, editCallback)
                        .show();
            } else if (position == 3) {
                new HelpTextDialog(getContext(),
                        4,
                        R.drawable.icon_favorite_eyeprotection,
                        R.string.connexoon_help_favorite_title,
                        R.string.connexoon_help_favorite_item3,
                        R.string.connexoon_help_favoriteprivacy_desc, editCallback)
                        .show();
            }
            return;
        }

        // `timerActivated` stays null when there is no effect, which leaves week planning alone.
        // The sensor flags default to false, so present sensors get their triggers set inactive
        // when there is no effect.
        Boolean timerActivated = null;
        boolean temperatureActivated = false;
        boolean presenceActivated = false;
        boolean luminanceActivated = false;
        boolean contactActivated = false;

        if(ambianceEffect != null){
            timerActivated = ambianceEffect.isProgramHourActvated();
            temperatureActivated = ambianceEffect.isTemperatureProtectionActvated();
            luminanceActivated = ambianceEffect.isSunProtectionActvated();
            contactActivated = ambianceEffect.isWindowProtectionActvated();
            presenceActivated = ambianceEffect.isPresenceStimulationActvated();
        }

        List<Device> devices = DeviceManager.getInstance().getDevices();

        boolean isLuminancePresent = false;
        boolean isContactPresent = false;
        boolean isTemperaturePresent = false;
        // The `else if` chain lets one device count for only one type. The loop stops once all
        // three types have been found.
        if(devices != null){
            for(Device device : devices){
                if(!isLuminancePresent && device instanceof LuminanceSensor){
                    isLuminancePresent = true;
                } else if(!isTemperaturePresent && device instanceof TemperatureSensor){
                    isTemperaturePresent = true;
                }else if(!isContactPresent && device instanceof  ContactSensor){
                    isContactPresent = true;
                }
                if(isLuminancePresent && isTemperaturePresent && isContactPresent){
                    break;
                }
            }
        }


        if(Boolean.TRUE.equals(timerActivated)){
            // A request is sent only when the current time trigger state differs from the wanted
            // one.
            if (!isTimeTrigerActivated()) {
                // With no current gateway no activation request is sent.
                Gateway currentGateWay = GatewayManager.getInstance().getCurrentGateWay();
                if (currentGateWay != null) {
                    String gateWayId = currentGateWay.getGateWayId();
                    EPGatewayRequest.updateWeekPlanningActivation(true, gateWayId);
                }
            }

            // Presence simulation follows the effect only while the timer is on; turning the timer
            // off also forces it off.
            updateCalendarRuleWithPresenceSimulation(presenceActivated);
        } else if(Boolean.FALSE.equals(timerActivated)){
            if (isTimeTrigerActivated()) {
                String gateWayId = GatewayManager.getInstance().getCurrentGateWay().getGateWayId();
                EPGatewayRequest.updateWeekPlanningActivation(false, gateWayId);
            }
            updateCalendarRuleWithPresenceSimulation(false);
        }

        // Triggers are touched only for sensor types that exist, so no trigger is changed for a
        // missing sensor.
        if(isLuminancePresent){
            activateTriggers(luminanceActivated,getAssosiatedTriggers(WidgetTrigType.LIGHT));
        }
        if(isContactPresent){
            activateTriggers(contactActivated,getAssosiatedTriggers(WidgetTrigType.WINDOW));
        }
        if(isTemperaturePresent){
            activateTriggers(temperatureActivated,getAssosiatedTriggers(WidgetTrigType.THERMIC));
        }
        
    }

    protected void activateTriggers(boolean activate, List<SetupTrigger> triggers){
        // An empty list returns at once. The list itself must not be null, since `size()` is
        // called on it.
        if(triggers.size() == 0){
            return;
        }
        // One mode, active or inactive, is chosen once and applied to every trigger in the list.
        final SetupTrigger.TriggerMode mode = activate ? SetupTrigger.TriggerMode.active : SetupTrigger.TriggerMode.inactive;
        for(SetupTrigger trigger : triggers){
            SetupTriggerManager.getInstance().setIfThenTriggerActivationMode(trigger, mode);
        }
    }
}

/*
 * Provides an abstract scenario editor that lists devices alongside the actions chosen for them,
 * offers six toggles routed to overridable hooks, and has an OK button that saves the scenario.
 * onCreateView binds the shared views and then calls onCreateWithView. onActivityCreated runs
 * initAmbianceEffect, getSelectedDevice and getListSelectors before building the adapter, so
 * subclasses fill mName, mSelectedList and the bitmap resources in those hooks. Tapping a device
 * that already has an action removes that action; otherwise a detail dialog opens, and its onSave
 * callback appends the chosen action. handleOkbutton keeps the OK button's enabled state in step
 * with the list after each change.
 */
package com.lorvivik.connexoon.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.IfThenDeviceAdapter;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.sendable.IMetaData;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnexoonScenarioEditFragment extends ConnexoonScenarioFragment implements AdapterView.OnItemClickListener, IMetaData, View.OnClickListener, DeviceDetailDialog.DeviceDialogDissmissListener{

	/**
	 * Shown as the title; null shows an empty title.
	 */
	protected String mName;
	/**
	 * This list is handed to the adapter. Removals use clear and addAll, so this same instance
	 * keeps backing the displayed list.
	 */
	protected ArrayList<Action> mSelectedList = new ArrayList<>();

	protected ListView mList;
	protected IfThenDeviceAdapter mAdapter;

	protected TextView mTitle;
	protected TextView mOk;

	protected ToggleButton mToggleTime;
	protected ToggleButton mTogglePres;
	protected ToggleButton mToggleSun;
	protected ToggleButton mToggleWin;
	protected ToggleButton mToggleWeath;
	protected ToggleButton mToggleTherm;

	/**
	 * -1 means unset. The adapter gets the default icons only when both are -1; if either is set,
	 * both values are passed.
	 */
	protected int mSelectedBitmapResource = -1;
	protected int mNotSelectedBitmapResource = -1;

	protected RelativeLayout mLay1;
	protected RelativeLayout mLay2;
	protected RelativeLayout mLay3;
	protected RelativeLayout mLay4;
	protected RelativeLayout mLay5;
	protected RelativeLayout mLay6;
	private RelativeLayout mTitleLayout;

	protected LinearLayout mBottom;
	/**
	 * Loaded once per class from the static app context and shared by every instance; it plays
	 * when OK becomes enabled.
	 */
	private static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

	/**
	 * Set by update on each save: true when exactly 40 action groups exist, false otherwise.
	 */
	protected boolean isLimitReached = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scenario_edit, container, false);
		mList = (ListView) view.findViewById(R.id.list_scenario);
		mTitle = (TextView) view.findViewById(R.id.txt_title_fragment);
		mOk = (TextView) view.findViewById(R.id.txt_ok);
		mToggleTime = (ToggleButton) view.findViewById(R.id.toggleButtonTimeProt);
		mTogglePres = (ToggleButton) view.findViewById(R.id.toggleButtonPresProt);
		mToggleSun = (ToggleButton) view.findViewById(R.id.toggleButtonSunProt);
		mToggleWin = (ToggleButton) view.findViewById(R.id.toggleButtonWindProt);
		mToggleWeath = (ToggleButton) view.findViewById(R.id.toggleButtonWeathProt);
		mToggleTherm = (ToggleButton) view.findViewById(R.id.toggleButtonThermProt);
		mLay1 = (RelativeLayout) view.findViewById(R.id.lay1);
		mLay2 = (RelativeLayout) view.findViewById(R.id.lay2);
		mLay3 = (RelativeLayout) view.findViewById(R.id.lay3);
		mLay4 = (RelativeLayout) view.findViewById(R.id.lay4);
		mLay5 = (RelativeLayout) view.findViewById(R.id.lay5);
		mLay6 = (RelativeLayout) view.findViewById(R.id.lay6);
		mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		mBottom = (LinearLayout) view.findViewById(R.id.bottom);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

		// Runs after every shared view is bound, so subclasses can use them and add their own
		// views.
		onCreateWithView(view);
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		mTitleLayout.setBackgroundColor(Connexoon.APP_COLOR);
		lockMenu();
		initAmbianceEffect();
		// These hooks run before the adapter is created below, so any selection or icons they set
		// are shown from the start.
		getSelectedDevice();
		getListSelectors();
		// Sets the OK state from the initial selection before any click listeners are attached.
		handleOkbutton();
		mTitle.setText(mName == null ? "" : mName);
		if (mSelectedBitmapResource == -1 && mNotSelectedBitmapResource == -1) {
			mAdapter = new IfThenDeviceAdapter(mSelectedList);
		} else {
			mAdapter = new IfThenDeviceAdapter(mSelectedList, mSelectedBitmapResource, mNotSelectedBitmapResource);
		}
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mOk.setOnClickListener(this);
		mToggleTime.setOnClickListener(this);
		mTogglePres.setOnClickListener(this);
		mToggleSun.setOnClickListener(this);
		mToggleWin.setOnClickListener(this);
		mToggleWeath.setOnClickListener(this);
		mToggleTherm.setOnClickListener(this);

		mToggleTime.setOffColor(Color.GRAY);
		mTogglePres.setOffColor(Color.GRAY);
		mToggleSun.setOffColor(Color.GRAY);
		mToggleWin.setOffColor(Color.GRAY);
		mToggleWeath.setOffColor(Color.GRAY);
		mToggleTherm.setOffColor(Color.GRAY);
	}
	
	@Override
	public void onDestroy() {
		unlockMenu();
		super.onDestroy();
	}

	@Override
	protected String getMetaData() {
		return "";
	}

	@Override
	protected void parseMetaData(String metaData) {
		// empty
	}

	protected void showLimitProgress() {
		// empty
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_ok) {
			// Saving is only allowed with at least one action. An empty list deletes a stored group, else shows a warning.
			if (mSelectedList != null && mSelectedList.size() > 0) {
				update(mAdapter.getActions());
				showLimitProgress();
				// The order matters: update sets isLimitReached before showLimitProgress and
				// syncAmbianceEffects run.
				syncAmbianceEffects();
			} else if (!deleteIfPresent()) {
				new AlertDialog.Builder(getContext())
						.setMessage(getString(R.string.connexoon_common_ambiance_warning))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK btn does nothing;
							}
						}).show();
			}

		} else if (id == R.id.toggleButtonTimeProt) {
			// Each toggle flips before its hook runs, so the hook sees the new state.
			mToggleTime.toggle(true);
			onToggleOneClicked(mToggleTime);

		} else if (id == R.id.toggleButtonPresProt) {
			mTogglePres.toggle(true);
			onToggleTwoClicked(mTogglePres);

		} else if (id == R.id.toggleButtonSunProt) {
			mToggleSun.toggle(true);
			onToggleThreeClicked(mToggleSun);

		} else if (id == R.id.toggleButtonWindProt) {
			mToggleWin.toggle(true);
			onToggleFourClicked(mToggleWin);

		} else if (id == R.id.toggleButtonWeathProt) {
			mToggleWeath.toggle(true);
			onToggleFiveClicked(mToggleWeath);

		} else if (id == R.id.toggleButtonThermProt) {
			mToggleTherm.toggle(true);
			onToggleSixClicked(mToggleTherm);
		}
	}

	protected void onToggleOneClicked(ToggleButton b) {
		//empty
	}

	protected void initAmbianceEffect() {
		// empty;
	}

	protected void onToggleTwoClicked(ToggleButton b) {
		//empty
	}

	protected void onToggleThreeClicked(ToggleButton b) {
		//empty
	}

	protected void onToggleFourClicked(ToggleButton b) {
		//empty
	}

	protected void onToggleFiveClicked(ToggleButton b) {
		//empty
	}

	protected void onToggleSixClicked(ToggleButton b) {
		//empty
	}

	protected void getSelectedDevice() {}
	
	protected void getListSelectors() {}

	protected void onCreateWithView(View view) {}
	
	protected void syncAmbianceEffects() {
		// empty
	}
	
	/**
	 * INVISIBLE keeps the layout's space in place; the child views are also removed.
	 */
	public void hideBottomLayout() {
		mBottom.setVisibility(View.INVISIBLE);
		if (mBottom.getChildCount() != 0) {
			mBottom.removeAllViews();
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while any detail dialog is open, so a second dialog cannot stack on
		// top.
		if (ConnexoonDialogFragment.IS_SHOWING) return;

		Device d = mAdapter.getItem(position);
		if (d == null) {
			return;
		}
		// Items from the adapter must be CDevice instances for this cast.
		final CDevice device = (CDevice) d;
		// A null list is rebuilt here and seeded with the device's current action, if it has one.
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
			Action action = device.getCurrentAction();
			if (action != null) {
				mSelectedList.add(action);
			}
		}
		boolean isAlreadyInList = false;
		// Collects every non-null action whose device URL differs from the tapped one. For
		// example, [A(url1), B(url2)] with url1 tapped sets the flag and leaves [B].
		List<Action> actions = new ArrayList<>();
		for (Action a : mSelectedList) {
			if (a == null) {
				continue;
			}
			if (d.getDeviceUrl().equals(a.getDeviceUrl())) {
				isAlreadyInList = true;
			} else {
				actions.add(a);
			}
		}
		if (!isAlreadyInList) {
			// The device URL has no action yet, so the detail dialog opens to pick one; onSave or
			// onExit reports back.
			DeviceDetailDialogFragment dialog = new DeviceDetailDialogFragment(d.getDeviceUrl(), this, false, false);
			dialog.showOkButtonOnInit(true);
			dialog.show(getFragmentManager(), DeviceDetailDialogFragment.TAG);
		} else {
			// The device is deselected: the list is refilled without its actions, nulls included
			// are dropped, and the view and OK button are refreshed.
			mSelectedList.clear();
			mSelectedList.addAll(actions);
			mAdapter.notifyDataSetChanged();
			handleOkbutton();
		}
	}

	@Override
	public void onSave(String deviceUrl, Action action) {
		// Appends without any duplicate check; onItemClick opens the dialog only for URLs that
		// have no action yet.
		addAction(DeviceManager.getInstance().getDeviceByUrl(deviceUrl), action);
		handleOkbutton();
	}

	@Override
	public void onExit(String deviceUrl) {
		// Leaving the dialog without saving only refreshes the OK button.
		handleOkbutton();
	}

	private void addAction(Device d, Action action) {
		// A null action adds nothing; a null list is recreated before the action is appended.
		if (action == null) return;
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
		}
		mSelectedList.add(action);
		mAdapter.notifyDataSetChanged();
	}

	private void handleOkbutton() {
		// Both WINDOW app types always keep OK enabled, whatever is selected.
		if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
			mOk.setEnabled(true);
			return;
		}
		if (mSelectedList == null || mSelectedList.size() == 0) {
			// The early returns mean the scale animation plays only on the change from disabled to
			// enabled, not on every call.
			if (!mOk.isEnabled()) return;
			mOk.setEnabled(false);
		} else {
			if (mOk.isEnabled()) return;
			mOk.setEnabled(true);
			mOk.startAnimation(animScale);
		}
	}

	/**
	 * Default for subclasses: false, so saving an empty list shows the warning dialog.
	 */
	protected boolean deleteIfPresent() { return false; }

	protected void update(List<Action> actions) {
		List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
		// Maximum 40 action groups (total)
		if (actionGroups != null && actionGroups.size() == 40) {
			isLimitReached = true;
		} else {
			isLimitReached = false;
		}
	}

	/**
	 * Shows a one-button dialog with no title and a transparent background, which displays the
	 * maximum-reached warning; its button only closes it.
	 */
	protected void showMaxReachedDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_onebutton);
		TextView txtInfo = (TextView) dialog.findViewById(R.id.txt_dialog_device);
		Button btnOk = (Button) dialog.findViewById(R.id.button_register);
		txtInfo.setText(R.string.tahoma_view_scenario_scenario_js_maxnowarning);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}

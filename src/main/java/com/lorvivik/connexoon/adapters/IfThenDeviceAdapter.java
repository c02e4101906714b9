/*
 * Lists devices for an if-then editor and marks each device that has an Action in the selected
 * list, matched by device URL. A matched cell gets full opacity and a selector bitmap; an
 * unmatched one gets half opacity and no selector. The icon comes from the first matching action
 * when there is one. With showEffects set, two rows follow the devices: an alerts title, then
 * email and push checkboxes whose clicks toggle emailAlert or pushAlert and report to the optional
 * IfThenAdapterListener. The constructors differ in the device source, whether selector images are
 * decoded, and whether effects rows and a listener are used.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.fragments.ConnexoonWindowIfThenFragment;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class IfThenDeviceAdapter extends BaseAdapter {

	/**
	 * Both stay null when the adapter is built with the single-argument constructor.
	 */
	private Bitmap			mSelected 	= null;
	private Bitmap			mNotSelected = null;
	/**
	 * The caller's list itself is kept, not a copy, so actions the caller adds or removes show on
	 * the next bind and getActions returns that same list.
	 */
	private List<Action>	mSelectedList = new ArrayList<Action>();

	private List<Device>	mDevices 		= new ArrayList<Device>();
	
	private LayoutInflater mInflator 		= null;

	/**
	 * True for the constructors that decode selector images; it makes matched cells use mSelected
	 * instead of mNotSelected.
	 */
	private boolean			hasImage		= false;
	private boolean			showEffects		= false;
	/**
	 * Number of device rows, fixed at construction; it is also the position of the first extra
	 * row, so with 5 devices the title sits at 5 and the checkboxes at 6.
	 */
	private int 			size 			= 0;

	private IfThenAdapterListener mListener = null;
	
	
	/**
	 * If then manager with selections
	 * 
	 * @param selectedList
	 */
	public IfThenDeviceAdapter(List<Action> selectedList){
		

		mSelectedList = selectedList;

		mInflator = (LayoutInflater) Connexoon.CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Unlike the other constructors, this one takes devices from getAllDevices(true) and
		// tolerates a null result, which leaves the grid empty.
		List<Device> devices = LocalDeviceManager.getAllDevices(true);
		if (devices != null) {

			mDevices.clear();
			mDevices.addAll(devices);
			size = mDevices.size();
		}

		hasImage = false;
	}


	public IfThenDeviceAdapter(List<Action> selectedList, int selectedId, int notSelectedId) {

		mSelected = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), selectedId);
		mNotSelected = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), notSelectedId);

		mSelectedList = selectedList;
		hasImage = true;

		mInflator = (LayoutInflater) Connexoon.CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This constructor keeps the effects rows off and sets no listener, so the notify methods
		// do nothing.
		showEffects = false;
		mDevices.clear();
		mDevices.addAll(LocalDeviceManager.getDevices(false, false));
		size = mDevices.size();
	}

	public IfThenDeviceAdapter(List<Action> selectedList, int selectedId, int notSelectedId, boolean effects, IfThenAdapterListener listener) {
		
		mSelected = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), selectedId);
		mNotSelected = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), notSelectedId);
		
		mSelectedList = selectedList;
		hasImage = true;
		mListener = listener;

		mInflator = (LayoutInflater) Connexoon.CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		showEffects = effects;
		mDevices.clear();
		mDevices.addAll(LocalDeviceManager.getDevices(false, false));
		size = mDevices.size();

		// Resets both alerts to off and computes enableEmail, which the email click handler
		// checks; without this call enableEmail would stay false.
		setAlertEfects(false, false);
	}
	

	private boolean emailAlert = false;
	public boolean isAlertEmailSelected(){
		return emailAlert;
	}
	
	private boolean pushAlert = false;
	public boolean isPushAlertSelected(){
		return pushAlert;
	}
	

	/**
	 * Callers use this to preload the checkbox states; each call recomputes enableEmail from the
	 * account's emails, true only when at least one exists.
	 */
	public void setAlertEfects(final boolean emailAlert, final boolean pushAlert){
		
		this.emailAlert = emailAlert;
		this.pushAlert = pushAlert;

		enableEmail = AccountManager.getInstance().getEmails().size() > 0;

	}



	/** Call to the listener when test is clicked. **/
	private void notifyTestClicked(){
		// With a null listener, every notification is a no-op.
		if(mListener != null){
			mListener.onTestClicked();
		}
	}

	/** Call to the listener when the mail alert is clicked. **/
	private void notifyAlertClicked(boolean active){
		if(mListener != null){
			mListener.onAlertMailClicked(active);
		}
	}

	/** Call to the listener when the push alert is clicked. **/
	private void notifyPushClicked(boolean active){
		if(mListener != null){
			mListener.onPushClicked(active);
		}
	}
	
	@Override
	public int getCount() {

		// Example: 5 devices with effects gives 7 rows: 0 to 4 are devices, 5 is the title and 6
		// is the checkboxes.
		if (showEffects) {
			// devices + effect title + effect buttons
			return size + 1 + 1;
		} else {
			if (mDevices == null) {
				return 0;
			} else {
				return mDevices.size();
			}
		}
	}

	@Override
	public Device getItem(int position) {
		// Returns null for any position at or past the device rows, such as the effects rows.
		if (mDevices == null || mDevices.size() == 0 || position >= mDevices.size()) {
			return null;
		}
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get the view related to one cell.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TViewHolder holder = null;

		// Inflates a device cell only when no view was recycled and the position is a device row;
		// the extra rows are checked next.
		if (convertView == null && size != 0 && position < size) {

			convertView = mInflator.inflate(R.layout.cell_grid_ifthen, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);

		} else if(position == size ){ // title for effects

			// Extra rows are inflated fresh on each bind and returned at once, so they never carry
			// a holder tag.
			View effectsTitle = mInflator.inflate(R.layout.list_item_ifthen_effect_title, parent, false);
			TextView text = (TextView) effectsTitle.findViewById(R.id.ifthen_effect_title);
			text.setText(R.string.tahoma_view_program_program_js_alerts_title);
			return effectsTitle;
		} else if(position == size+1 ){ // effect buttons

			View effectsButtons = mInflator.inflate(R.layout.list_item_ifthen_effect_buttons, parent, false);
			final CheckBox email = (CheckBox) effectsButtons.findViewById(R.id.email);
			final CheckBox push = (CheckBox) effectsButtons.findViewById(R.id.push);

			if(Connexoon.APP_TYPE == Connexoon.Type.TERRACE){
				email.setButtonDrawable(R.drawable.checkbox_mail_green);
				push.setButtonDrawable(R.drawable.checkbox_push_green);
			}

			// Checkbox states are restored from the adapter fields, since the row is rebuilt on
			// every bind.
			email.setChecked(emailAlert);
			setActive(emailAlert, email);
			push.setChecked(pushAlert);
			setActive(pushAlert, push);

			// Push is enabled only when a registration id exists for the stored device UDID of the
			// configured user name.
			push.setEnabled(ConnexoonWindowIfThenFragment.getCurrentDeviceRegistrationId(LocalPreferenceManager.getInstance().getDeviceUDID(ConfigManager.getInstance().getUserName())) != null);
			// Email is disabled when the account has no email, the same condition enableEmail
			// checks in the click handler.
			email.setEnabled(AccountManager.getInstance().getEmails().size() == 0 ? false : true);

			email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clicks are ignored while enableEmail is false, and only setAlertEfects
					// updates that field.
					if(enableEmail == false){
						return;
					}
					
					// The field holds the state: it is flipped, recolored and reported, so a later
					// rebind shows the same choice.
					emailAlert = !emailAlert;
					setActive(emailAlert, email);
					notifyAlertClicked(emailAlert);
				}
			});

			push.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					pushAlert = !pushAlert;
					setActive(pushAlert, push);
					notifyPushClicked(pushAlert);
				}
			});
			return effectsButtons;
		} else if(position == size+2 ){ // title for Test

			// Position size+2 gets a title row with the test text, and size+3 gets a button that
			// calls the listener's onTestClicked.
			View testTitle = mInflator.inflate(R.layout.list_item_ifthen_effect_title, parent, false);
			TextView text = (TextView) testTitle.findViewById(R.id.ifthen_effect_title);
			text.setText(R.string.config_common_js_test);
			return testTitle;
		} else if(position == size+3 ){ // test button

			View testButton = mInflator.inflate(R.layout.list_item_ifthen_effect_testbutton, parent, false);
			Button button = (Button) testButton.findViewById(R.id.button_test);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyTestClicked();
				}
			});
			return testButton;
		} else {
			
			// With effects, a recycled view may be an extra row with no holder tag, so a device
			// cell is always inflated anew; without effects every recycled view is a device cell
			// and its holder is reused.
			if (showEffects) {
		
				convertView = mInflator.inflate(R.layout.cell_grid_ifthen, parent, false);
				holder = new TViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (TViewHolder) convertView.getTag();
			}
		}
		
		// Non-null here because only device positions reach this point.
		Device device = getItem(position);
		
		
		Bitmap deviceIcon = null;
		
		// The first action whose device URL equals this device's URL supplies the icon; null
		// actions are skipped.
		for (Action action : mSelectedList) {

			if (action == null || !action.getDeviceUrl().equals(device.getDeviceUrl())){
				continue;
			}
			deviceIcon = ((CDevice) device).creatImageToShowForAction(action);
			break;
		}
		
		// Falls back to the device's general image, then to the unknown-device drawable.
		if (deviceIcon == null){
			
			deviceIcon = ((CDevice) device).creatImageToShow();
		}
		if (deviceIcon == null) {

			holder.mIcon.setImageResource(R.drawable.device_unknown);
		}
		else {

			holder.mIcon.setImageBitmap(deviceIcon);
		}

		DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

		holder.mTitle.setText(device.getLabel());
		holder.mTitle.setTextColor(Color.BLACK);
		
		// Reset to the unselected look first, because the view may be recycled from a selected
		// device.
		holder.mSelector.setImageBitmap(null);
		holder.mMain.setAlpha(0.5f);
		
		for (Action action : mSelectedList) {

			if (action == null || !action.getDeviceUrl().equals(device.getDeviceUrl())){
				continue;
			}
			
			// Matched cells get mSelected when images were decoded; otherwise they get
			// mNotSelected, which is null after the single-argument constructor, so the selector
			// stays empty.
			if (hasImage) {
				holder.mSelector.setImageBitmap(mSelected);
			}
			else {
				holder.mSelector.setImageBitmap(mNotSelected);
			}
			holder.mMain.setAlpha(1f);
			break;
		}
		
		return convertView;
	}
	
	
	
	/**
	 * Mange views for one device.
	 * 
	 */
	private class TViewHolder {
	
		private ImageView	mIcon;
		private TextView	mTitle;
		private ImageView mSpecialImg;

		private RelativeLayout mMain;
		private ImageView mSelector;
		
		public TViewHolder(View view){
			
			mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
			mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
			mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);
			
			mMain = (RelativeLayout) view.findViewById(R.id.main);
			mSelector = (ImageView) view.findViewById(R.id.selector);
		}
		
		
	}
	

	/**
	 * Set the text color of an alert button according to its state.
	 * @param active
	 */
	private void setActive(boolean active, CheckBox cb){

		// Active boxes use the app color, inactive ones a fixed color parsed from the hex string.
		if(active){
			cb.setTextColor(Connexoon.APP_COLOR);
		}else{
			cb.setTextColor(Color.parseColor("#9998AA"));
		}
	}


	/**
	 * Get actions set.
	 */
	public List<Action> getActions(){
		// Returns the list passed at construction, not a copy, so edits through it change what
		// getView marks.
		return mSelectedList;
	}
	
	
	/**
	 * Check if position is valid
	 */
	public boolean isPositionValidForDevice(int position){
		// True for device rows only; with 5 devices, positions 5 and 6 are effects rows and give
		// false.
		return position < size;
	}
	
	
	/**
	 * Starts false and is set only by setAlertEfects, so it stays false for the first two
	 * constructors.
	 */
	private boolean enableEmail = false;
	
	/**
	 * Implemented by the host of the effects rows; the alert methods receive the new state after
	 * each toggle.
	 */
	public interface IfThenAdapterListener {
		
		public void onTestClicked();

		public void onAlertMailClicked(boolean active);

		public void onPushClicked(boolean active);

	}
}

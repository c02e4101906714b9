/*
 * Feeds a grid of devices, one cell per device, from a copy of the list given at construction.
 * Each bound cell shows the device icon (or an unknown-device fallback), an overlay bitmap chosen
 * by whether the device is a Sensor, the label, a failure icon and a progress bar. setFailure asks
 * DeviceHelper for a failure message and, when there is one, shows the icon and passes it to a
 * sensor or device handler together with the shared failure listener. Tapping a failure icon whose
 * tag is a String opens a QuickAction popup showing that string.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.quickaction.QuickAction;

import java.util.ArrayList;
import java.util.List;

public class FailedDeviceAdapter extends BaseAdapter {

	

	/**
	 * Holds its own copy of the constructor's list, so later adds or removes on the caller's list
	 * don't change the grid; stays empty for a null or empty list, giving a count of 0.
	 */
	private List<Device> mDevices 			= new ArrayList<Device>();
	private LayoutInflater mInflator 		= null;
	private OnClickListener mFailureListener = null;
	
	public FailedDeviceAdapter(List<Device> devices) {
		
		mInflator = (LayoutInflater) Connexoon.CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every constructor decodes these again into static fields, so all adapters share the
		// bitmaps from the latest construction.
		select_device = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(),  R.drawable.cache_selection);
		select_sensor = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(),  R.drawable.cache_selection_sensor);
		if (devices != null && devices.size() > 0) {
			
			mDevices.clear();
			mDevices.addAll(devices);
		}
		// Must run before any cell is bound, since setFailure passes mFailureListener to
		// DeviceHelper and would otherwise pass null.
		setFailureListener();
	}

	
	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Device getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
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

		// Inflates a cell only when no view is recycled; the holder goes into the view tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.cell_grid_defalut_failed, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TViewHolder) convertView.getTag();
		}
		
		// Reset because a recycled cell may still carry another device's state; setProgress at the
		// end sets the final visibility.
		holder.mProgress.setVisibility(View.INVISIBLE);
		
		Device device = getItem(position);
		
		// Every device in the list must implement CDevice, or this cast throws ClassCastException.
		CDevice cdevice = (CDevice) device;
		Bitmap deviceIcon = cdevice.creatImageToShow();
		if (deviceIcon == null) {
			
			holder.mIcon.setImageResource(R.drawable.device_unknown);
		}
		else {
			
			holder.mIcon.setImageBitmap(deviceIcon);
		}

		// The overlay bitmap is chosen here, but setProgress decides whether it is visible.
		if(device instanceof Sensor){
			holder.mImageAplha.setImageBitmap(select_sensor);
		}else{
			holder.mImageAplha.setImageBitmap(select_device);
		}

		DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

		holder.mTitle.setText(device.getWidget());
		holder.mTitle.setText(device.getLabel());
		holder.mTitle.setTextColor(Color.BLACK);
		// Hidden first so a recycled cell never keeps another device's failure icon; setFailure
		// shows it again only when a message exists.
		holder.mFailureIcon.setVisibility(View.GONE);
		
		setFailure(device, holder.mFailureIcon);
		holder.mFailureIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The tag is null when setFailure found no message, so the tap then opens nothing;
				// the log line runs on every tap.
				if (v.getTag() != null && v.getTag() instanceof String){
					
					final QuickAction quickAction = new QuickAction(Connexoon.CONTEXT);
					quickAction.animateTrack(false);
					quickAction.setAnimStyle(3);
					quickAction.addFailure((String) v.getTag());
					quickAction.show(v);
				}
				
				Log.d("DevicAdapter", "new");
			}
		});

		// Runs last so the executing state decides the overlay and progress visibility after
		// everything above.
		holder.setProgress(device);
		return convertView;
	}
	
	
	/**
	 * Mange views for one device.
	 *
	 */
	private class TViewHolder {

		private ImageView	mIcon;
		private TextView	mTitle;
		private ImageView   mFailureIcon;
		private ProgressBar mProgress;
		private ImageView mSpecialImg;
		private ImageView mImageAplha;

		
		public TViewHolder(View view){
			
			mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
			mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
			mFailureIcon = (ImageView) view.findViewById(R.id.img_grid_deleteicon);
			mProgress = (ProgressBar) view.findViewById(R.id.progress_device_thumb);
			mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);
			mImageAplha = (ImageView) view.findViewById(R.id.img_grid_aplha);
			
		}

		/**
		 * Show the overlay and progress while the device is executing.
		 */
		private void setProgress(final Device device){
			
			// Overlay and progress always change together: visible while the device is executing,
			// GONE otherwise.
			if(device.isExecuting()) {
				mImageAplha.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
			}else{
				mImageAplha.setVisibility(View.GONE);
				mProgress.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Set failure on one Device
	 * 
	 * @param device
	 * @param failureView
	 */
	private void setFailure(Device device, ImageView failureView){
		
		final String failureMessage = DeviceHelper.getFailureMessage(device, true);
		failureView.setVisibility(View.GONE);
		if(failureMessage == null){
			// Clearing the tag keeps a recycled icon from showing a stale message when tapped.
			failureView.setTag(null);
		}else{
			failureView.setVisibility(View.VISIBLE);
			// LocalDeviceManager.checkIfSensor picks the branch here, separately from the
			// instanceof Sensor test used for the overlay.
			if (LocalDeviceManager.checkIfSensor(device)) {
				DeviceHelper.handleSensorFailure(device, failureView, mFailureListener);
			} else {
				DeviceHelper.handleDeviceFailure(device, failureView, mFailureListener);
			}
		}
	}
	
	
	/**
	 * Set the listener to show failure message.
	 */
	private void setFailureListener(){
		
		mFailureListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null && v.getTag() instanceof String){
					
					final QuickAction quickAction = new QuickAction(Connexoon.CONTEXT);
					quickAction.animateTrack(false);
					quickAction.setAnimStyle(3);
					quickAction.addFailure((String) v.getTag());
					quickAction.show(v);
				}
			}
		};
	}
	/**
	 * Static, so shared by every adapter instance and overwritten whenever one is constructed.
	 */
	private static Bitmap select_device , select_sensor ;

}

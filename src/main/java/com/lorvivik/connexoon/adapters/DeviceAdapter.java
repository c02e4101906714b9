/*
 * Builds a grid of the locally known devices, sorted, and can put a TaHoma migration cell first.
 * The list is rebuilt by setUp at construction and again on every notifyDataSetChanged. Each cell
 * shows the device image or a default, a selection overlay chosen by sensor or device, a progress
 * spinner while the device is executing, and a failure icon. One shared click listener on failure
 * icons shows a QuickAction popup built from the String stored in the icon's tag.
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
import com.lorvivik.connexoon.migration.TaHomaMigrationDevice;
import com.lorvivik.connexoon.migration.TaHomaMigrationManager;
import com.lorvivik.connexoon.quickaction.QuickAction;
import com.lorvivik.connexoon.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of local devices sorted by SortDeviceByLorvivik, optionally led by a TaHoma migration cell.
 */
public class DeviceAdapter extends BaseAdapter {
	/**
	 * Position-indexed contents of the grid. setUp clears and refills it.
	 */
	private List<Device> mDevices = new ArrayList<Device>();
	private LayoutInflater mInflator;
	/**
	 * Only the boolean constructor sets this. It must be set before setUp runs for the migration
	 * cell to be added.
	 */
	private boolean addTahomMigrationButton = false;

	/**
	 * Static, so every new adapter decodes both bitmaps again and replaces the ones all instances
	 * draw.
	 */
	private static Bitmap select_device;
	private static Bitmap select_sensor;

	/**
	 * One listener shared by every failure icon. It tells cells apart only by the tag on the
	 * clicked view.
	 */
	private OnClickListener mFailureListener;

	public DeviceAdapter() {
		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		select_device = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), R.drawable.cache_selection);
		select_sensor = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(),
				R.drawable.cache_selection_sensor);
		// setUp needs the flag and inflater already in place; the failure listener is only used
		// later, from getView.
		setUp();
		setFailureListener();
	}

	public DeviceAdapter(final boolean addTahomAddDevice) {
		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The flag is set before setUp so the first fill can include the migration cell.
		addTahomMigrationButton = addTahomAddDevice;
		select_device = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), R.drawable.cache_selection);
		select_sensor = BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(),
				R.drawable.cache_selection_sensor);
		setUp();
		setFailureListener();
	}

	/**
	 * Fetches the devices, clears the list, adds the migration cell at index 0 if allowed, and
	 * then appends the devices sorted. For example, with migration supported and 3 devices,
	 * getCount is 4 and position 0 is the migration cell.
	 */
	private void setUp() {
		List<Device> sensorElements = LocalDeviceManager.getAllDevices(false);

		// Clearing is needed because notifyDataSetChanged calls this again on the same list.
		mDevices.clear();

		// The cell needs both the constructor flag and support reported by TaHomaMigrationManager.
		if (addTahomMigrationButton && TaHomaMigrationManager.INSTANCE.supportsMigration()) {
			mDevices.add(0, new TaHomaMigrationDevice());
		}

		// A null result leaves only the migration cell, or an empty grid.
		if (sensorElements != null) {
			Collections.sort(sensorElements, new SortUtils.SortDeviceByLorvivik());
			mDevices.addAll(sensorElements);
		}
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Device getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.cell_grid_defalut_complete, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TViewHolder) convertView.getTag();
		}

		// Hidden first on each bind; setProgress at the end decides the final visibility.
		holder.mProgress.setVisibility(View.INVISIBLE);

		final Device device = getItem(position);

		// Reset to the unknown icon so a recycled cell never keeps the previous device's image
		// when no image is produced.
		holder.mIcon.setImageResource(R.drawable.device_unknown);

		// RTSGeneric devices keep the unknown icon. Every other item is cast to CDevice, so it
		// must implement that type or the cast throws.
		if (!getItem(position).getWidget().equals("RTSGeneric")) {
			Bitmap getImage = ((CDevice) getItem(position)).creatImageToShow();
			if (getImage != null)
				holder.mIcon.setImageBitmap(getImage);
		}

		// The overlay bitmap depends on whether the device is a Sensor. setProgress decides
		// whether it is shown.
		if (device instanceof Sensor)
			holder.mImageAplha.setImageBitmap(select_sensor);
		else
			holder.mImageAplha.setImageBitmap(select_device);

		// Hue Exceptions
		DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

		holder.mTitle.setText(device.getWidget());
		holder.mTitle.setText(device.getLabel());
		holder.mTitle.setTextColor(Color.BLACK);
		// Hidden by default; setFailure shows it again only when a failure message exists.
		holder.mFailureIcon.setVisibility(View.GONE);
		setFailure(device, holder.mFailureIcon);

		holder.setProgress(device);

		return convertView;
	}

	private class TViewHolder {
		private ImageView mIcon;
		private ImageView mSpecialImg;
		private ImageView mFailureIcon;
		private ImageView mImageAplha;
		private TextView mTitle;
		private ProgressBar mProgress;

		public TViewHolder(final View view) {
			mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
			mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
			mFailureIcon = (ImageView) view.findViewById(R.id.img_grid_deleteicon);
			mProgress = (ProgressBar) view.findViewById(R.id.progress_device_thumb);
			mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);
			mImageAplha = (ImageView) view.findViewById(R.id.img_grid_aplha);
		}

		/**
		 * The overlay and spinner are visible only while the device is executing, and are GONE
		 * otherwise.
		 */
		private void setProgress(final Device device) {
			if (device.isExecuting()) {
				mImageAplha.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
			} else {
				mImageAplha.setVisibility(View.GONE);
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null failure message hides the icon and clears its tag, so the shared listener ignores
	 * clicks on it. Otherwise the icon is shown and passed, with the shared listener, to the
	 * sensor or device failure handler in DeviceHelper.
	 */
	private void setFailure(final Device device, ImageView deleteIcon) {
		final String failureMessage = DeviceHelper.getFailureMessage(device, true);

		deleteIcon.setVisibility(View.GONE);

		if (failureMessage == null) {
			deleteIcon.setTag(null);
		} else {
			deleteIcon.setVisibility(View.VISIBLE);

			if (LocalDeviceManager.checkIfSensor(device))
				DeviceHelper.handleSensorFailure(device, deleteIcon, mFailureListener);
			else
				DeviceHelper.handleDeviceFailure(device, deleteIcon, mFailureListener);
		}
	}

	private void setFailureListener() {
		mFailureListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only a String tag opens the popup, and that string becomes the failure text
				// shown.
				if (v.getTag() != null && v.getTag() instanceof String) {
					QuickAction quickAction = new QuickAction(Connexoon.CONTEXT);
					quickAction.animateTrack(false);
					quickAction.setAnimStyle(3);
					quickAction.addFailure((String) v.getTag());
					quickAction.show(v);
				}
			}
		};
	}

	/**
	 * Reloads the list before notifying, so the grid asks for counts and items from fresh data.
	 */
	@Override
	public void notifyDataSetChanged() {
		setUp();
		super.notifyDataSetChanged();
	}

}

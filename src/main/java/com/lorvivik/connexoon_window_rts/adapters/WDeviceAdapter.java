/*
 * Fills a grid with a snapshot of the devices from DeviceManager, taken once when the adapter is
 * built. Every cell shows the same unknown-device icon and the device's widget name in black, with
 * the progress bar and failure icon hidden. There is no refresh method, so the grid only changes
 * when a new adapter is created.
 */
package com.lorvivik.connexoon_window_rts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

public class WDeviceAdapter extends BaseAdapter{
	

	private List<Device> mDevices = new ArrayList<Device>();
	private LayoutInflater mInflator;
	/**
	 * Copies the manager's list, so later changes to it don't affect this grid. A null list gives
	 * an empty grid.
	 */
	public WDeviceAdapter() {
		this.mInflator = (LayoutInflater) ConnexoonW.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<Device>devices=DeviceManager.getInstance().getDevices();
		this.mDevices.clear();
		if(devices!=null)
			this.mDevices.addAll(devices);
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Device getItem(final int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {

			final TViewHolder holder;
			if (v == null) {
				v = mInflator.inflate(R.layout.cell_grid_defalut_complete, parent, false);
				holder = new TViewHolder(v);
				v.setTag(holder);
			} else {
				holder = (TViewHolder) v.getTag();
			}

			// Each bind sets the same fixed state, so a recycled cell differs from a new one only
			// by its title.
			holder.mProgress.setVisibility(View.INVISIBLE);
			final Device device = getItem(position);	
				holder.mIcon.setImageResource(R.drawable.device_unknown);
				// The title comes from getWidget, not from a device label.
				holder.mTitle.setText(device.getWidget());
				holder.mTitle.setTextColor(Color.BLACK);
				holder.mFailureIcon.setVisibility(View.INVISIBLE);
			return v;
	}

	/**
	 * Caches the cell's child views from cell_grid_defalut_complete so lookups run once per
	 * inflated cell.
	 */
	private class TViewHolder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageView mFailureIcon;
		private ProgressBar mProgress;
		private ImageView mSpecialImg;
		private ImageView mImageAplha;

		public TViewHolder(final View rootView) {
			this.mIcon = (ImageView) rootView.findViewById(R.id.img_grid_default);
			this.mTitle = (TextView) rootView.findViewById(R.id.txt_grid_default);
			this.mFailureIcon = (ImageView) rootView.findViewById(R.id.img_grid_deleteicon);
			this.mProgress = (ProgressBar) rootView.findViewById(R.id.progress_device_thumb);
			this.mSpecialImg = (ImageView) rootView.findViewById(R.id.img_grid_default_special);
			this.mImageAplha = (ImageView) rootView.findViewById(R.id.img_grid_aplha);
		}

	}

}

/*
 * Lists the device settings entries, sorted, keeping only CDevice instances, and always ends with
 * a null entry shown as an "add device" row. Device rows show an icon and label plus edit and
 * delete buttons. The buttons forward the row position and device to an OnSettingItemCLick. Hue
 * devices other than the bridge get no delete button. In demo mode the buttons are disabled and
 * the row is dimmed. notifyDataSetChanged rebuilds the list from LocalDeviceManager first.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceSettingsAdapter extends BaseAdapter {

	/**
	 * Receives the clicked row's position together with its device.
	 */
	public interface OnSettingItemCLick {
		public void onEditClick(final int position,final Device device);

		public void onDeleteClick(final int position,final Device device);

	}

	/**
	 * Its last element is always null, the add-device marker that getView checks by position.
	 */
	private List<Device> mDevices = new ArrayList<Device>();
	private OnSettingItemCLick mListener;
	private LayoutInflater mInflator;

	public DeviceSettingsAdapter(final OnSettingItemCLick listener) {
		mListener = listener;
		mInflator = (LayoutInflater) Connexoon.CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setUp();
	}

	/**
	 * Sorts first and then filters, so the order survives the filtering. For example, 3 devices of
	 * which one is not a CDevice give 2 devices plus null: getCount is 3 and the add row is at
	 * position 2. A null source still leaves the single null entry.
	 */
	private void setUp() {
		final List<Device> sensorElements = LocalDeviceManager
				.getAllDevicesSettings();
		mDevices.clear();
		if (sensorElements != null) {
			Collections.sort(sensorElements, new SortUtils.SortDeviceByLorvivik());

			for (final Device temp : sensorElements) {
				if (temp instanceof CDevice)
					mDevices.add(temp);
			}
		}

		// trailing placeholder for the "add device" cell
		mDevices.add(null);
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
		// The last position is freshly inflated every time. Its tag is null, so it is never
		// mistaken for a holder view.
		if (position == mDevices.size() - 1) {
			final View addView = mInflator.inflate(
					R.layout.list_item_add_device, parent, false);
			addView.setTag(null);
			return addView;
		}

		TViewHolder holder;
		// A recycled add-device view has a null tag and would fail the holder cast, so it is
		// replaced by a new settings row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflator.inflate(
					R.layout.list_item_grid_settings, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TViewHolder) convertView.getTag();
		}

		final Device device = getItem(position);
		holder.mIcon.setImageResource(R.drawable.device_unknown);

		// RTSGeneric devices keep the unknown icon, a HueBridge gets the fixed bridge icon, and
		// others show their own image when it is not null.
		if (!getItem(position).getWidget().equals("RTSGeneric")) {

			if (!(device instanceof HueBridge)) {
				Bitmap getImage = ((CDevice) getItem(position))
						.creatImageToShow();
				if (getImage != null)
					holder.mIcon.setImageBitmap(getImage);
			} else {
				holder.mIcon.setImageResource(R.drawable.icon_philips_hue_bridge);
			}
		}

		holder.mTitle.setText(device.getLabel());

		DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

		// The listeners are recreated on each bind so they capture this row's position and device,
		// not a recycled row's.
		holder.mEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				notifyEdit(position, device);
			}
		});

		holder.mDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				notifyDelete(position, device);
			}
		});

		holder.mEdit.setVisibility(View.VISIBLE);
		// Hue-protocol devices other than the bridge get no delete button here.
		if (device.isProtocol(Protocol.HUE)
				&& !(device instanceof HueBridge)) {
			holder.mDelete.setVisibility(View.GONE);
		} else {
			holder.mDelete.setVisibility(View.VISIBLE);
		}

		// Demo mode disables both buttons and dims the whole row to half opacity.
		if (Connexoon.isInDemoMode()) {
			holder.mDelete.setEnabled(false);
			holder.mEdit.setEnabled(false);
			convertView.setAlpha(0.5f);
		}

		return convertView;
	}

	private void notifyEdit(final int position, final Device device) {
		if (mListener != null) {
			mListener.onEditClick(position, device);
		}
	}

	private void notifyDelete(final int position, final Device device) {
		if (mListener != null) {
			mListener.onDeleteClick(position, device);
		}
	}

	private class TViewHolder {
		private ImageView mIcon;
		private ImageView mSpecialImg;
		private ImageView mImageAplha;
		private TextView mTitle;
		private ImageView mEdit;
		private ImageView mDelete;

		public TViewHolder(final View view) {
			mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
			mTitle = (TextView) view.findViewById(R.id.txt_devicetitle);
			mSpecialImg = (ImageView) view
					.findViewById(R.id.img_grid_default_special);
			mImageAplha = (ImageView) view.findViewById(R.id.img_grid_aplha);
			mEdit = (ImageView) view.findViewById(R.id.imgbtn_edit);
			mDelete = (ImageView) view.findViewById(R.id.imgbtn_delete);
			// The overlay is set fully opaque once, when the holder is created.
			mImageAplha.setAlpha(1f);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Reloads the list, including the trailing null, before notifying the view.
		setUp();
		super.notifyDataSetChanged();
	}
}

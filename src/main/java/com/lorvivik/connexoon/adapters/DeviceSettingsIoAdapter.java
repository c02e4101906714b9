/*
 * Shows a fixed list of three key actions, whose resource names say give, generate and receive.
 * Each row combines a title, a description and an image taken from three parallel arrays at the
 * row's position. Rows reuse views through a holder, and the position itself serves as both the
 * item and the id.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;

public class DeviceSettingsIoAdapter extends BaseAdapter {
	/**
	 * The three arrays are parallel: index i in each describes the same row, so their order and
	 * length must stay in step.
	 */
	private static final int[] titles = new int[] {
		R.string.config_view_iosystem_iosystem_js_action_give_title,
		R.string.config_view_iosystem_iosystem_js_action_generate_title,
		R.string.config_view_iosystem_iosystem_js_action_receive_title };

	private static final int[] descriptions = new int[] {
			R.string.config_view_iosystem_iosystem_js_action_give_description,
			R.string.config_view_iosystem_iosystem_js_action_generate_description,
			R.string.config_view_iosystem_iosystem_js_action_receive_description };

	private static final int[] images = new int[] {
			R.drawable.button_send_key, R.drawable.button_generate_key,
			R.drawable.button_receive_key };

	private final LayoutInflater mInflator;

	public DeviceSettingsIoAdapter() {
		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Fixed at 3 to match the array lengths. Changing the arrays means changing this count, or
		// getView indexes past their end.
		return 3;
	}

	@Override
	public Object getItem(final int position) {
		// The item is just its position; callers tell the actions apart by index.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.list_item_setting_io, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TViewHolder) convertView.getTag();
		}

		// String ids go through ConnexoonCompatabilityHelper instead of being set on the view
		// directly.
		holder.mTitle.setText(ConnexoonCompatabilityHelper.getCompatibleString(titles[position]));
		holder.mDiscription.setText(ConnexoonCompatabilityHelper.getCompatibleString(descriptions[position]));
		holder.mIcon.setImageResource(images[position]);

		return convertView;
	}

	private class TViewHolder {
		private final ImageView mIcon;
		private final TextView mTitle;
		private final TextView mDiscription;

		public TViewHolder(final View view) {
			mIcon = (ImageView) view.findViewById(R.id.image);
			mTitle = (TextView) view.findViewById(R.id.title);
			mDiscription = (TextView) view.findViewById(R.id.description);
		}
	}
}

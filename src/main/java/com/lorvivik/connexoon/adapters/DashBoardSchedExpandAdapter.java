/*
 * Lists scheduled action groups as plain rows, with no children. Each row shows the group's label
 * and its formatted UTC time, a grey status dot and the scheduled icon. Rows are built with the
 * usual view-holder reuse, and the holder reads the entry from mData by group position.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.models.ScheduledActionGroup;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DashBoardSchedExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Replaced by the constructor argument. getGroupCount treats a null list as empty.
	 */
	private List<ScheduledActionGroup> mData = new ArrayList<ScheduledActionGroup>();
	private LayoutInflater mInflator;

	public static String TAG = DashBoardSchedExpandAdapter.class.getName();

	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes to it show after the
	 * list view is notified.
	 */
	public DashBoardSchedExpandAdapter(final List<ScheduledActionGroup> data) {
		mData = data;
		// The inflater comes from the application-wide Connexoon.CONTEXT, not from the parent
		// view's context.
		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With zero children per group, the child methods only return placeholders.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups have no children, so expanding a row shows nothing below it.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates list_item_dash_main only when no view can be reused; otherwise it takes the holder
	 * from the view's tag.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.list_item_dash_main, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TViewHolder) convertView.getTag();
		}
		holder.build(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private class TViewHolder {
		private TextView mTitle;
		private ImageView mStatus;
		private ImageView mRightIcon;
		private ImageView mIft;

		public TViewHolder(final View view) {
			mTitle = (TextView) view.findViewById(R.id.textView_dash_title);
			mStatus = (ImageView) view.findViewById(R.id.imageView_dash_status);
			mRightIcon = (ImageView) view.findViewById(R.id.imageView_dash_righticon);
			mIft = (ImageView) view.findViewById(R.id.imageView_ift);
		}

		/**
		 * The ift image is hidden on every bind, and the status is always the grey dot. For
		 * example, a group labelled "Wake" gets a title of "Wake - " followed by the time from
		 * DateUtils.
		 */
		private void build(final int groupPosition) {

			mIft.setVisibility(View.INVISIBLE);

			final ScheduledActionGroup temp = mData.get(groupPosition);
			String formedTime = DateUtils.getFormattedTime(temp.getUtcTime());
			mTitle.setText(temp.getLabel() + " - " + formedTime);

			mStatus.setImageResource(R.drawable.puce_grise);

			// Either execution subtype ends up with the same scheduled icon.
			if (temp.getExecutionSubType().equals("TIME_TRIGGER")) {
				mRightIcon.setImageResource(R.drawable.ic_scheduled);
			} else {
				mRightIcon.setImageResource(R.drawable.ic_scheduled);
			}
		}
	}

}

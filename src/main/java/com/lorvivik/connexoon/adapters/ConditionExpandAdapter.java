/*
 * Shows an expandable list in which each group is an ElementCondition row with a title and an
 * on/off toggle, and each group has one child row holding two action texts. Group rows and the
 * child holder both read the same mData list by group index. A toggle click writes the new state
 * back into the element and then goes to the optional listener with the group's position. Clicking
 * either action text turns it green and the other red, and that choice is kept only in the text
 * colours.
 */
package com.lorvivik.connexoon.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.models.ElementCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionExpandAdapter extends BaseExpandableListAdapter {

	/**
	 * Callback for toggle clicks: it gets the toggle's new checked state and the index of the
	 * group it belongs to.
	 */
	public interface ConditionAdapterListener {
		public void onActiveClicked(boolean checked,int groupPosition);
	}

	/**
	 * Backing list for the groups. The group position is the index into it for getGroup,
	 * getGroupCount, getGroupView and the child holder's build.
	 */
	private final List<ElementCondition> mData = new ArrayList<ElementCondition>();

	/**
	 * Stays null until a listener is set, and then toggle clicks only update the element.
	 */
	private ConditionAdapterListener mListener = null;
	
	
	/**
	 * Forwards only when a listener exists, so a missing listener is not an error.
	 */
	private void notifyActiveClicked(final boolean checked,final int groupPosition){
		if(mListener != null){
			mListener.onActiveClicked(checked,groupPosition);
		}
	}

	/**
	 * Reuses the holder stored as the view's tag, or makes one and stores it, and then rebinds it
	 * to the requested group.
	 */
	@Override
	public View getChildView(final int groupPosition,final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TChildViewHolder holder;
		if (convertView == null) {
			holder = new TChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TChildViewHolder) convertView.getTag();
		}
		// Called on every request because a recycled child view may last have shown a different
		// group.
		holder.build(groupPosition, childPosition);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The element is final so the click listener below captures the element of this group, not
		// whichever group the view shows later.
		final ElementCondition element = mData.get(groupPosition);
		final TextView title = (TextView) convertView.findViewById(R.id.title);
		final ToggleButton toggle = (ToggleButton) convertView
				.findViewById(R.id.toggle);
		// Sets the toggle from the model on each bind, because a recycled group view still holds
		// the previous group's toggle state.
		if (element.isEnabled()) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
		title.setText(element.getTitle());
		// A new listener replaces the old one on each bind, so a click always refers to the group
		// this view was last bound to.
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final ToggleButton clicked = (ToggleButton) v;
				// The button has already flipped its state before this runs, and that flipped value
				// is what the element and the listener receive.
				final boolean checked = clicked.isChecked();
				element.setEnabled(checked);
				notifyActiveClicked(checked,groupPosition);
			}
		});
		return convertView;
	}

	/**
	 * No child object is exposed; the child holder reads the element straight from mData.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this id is always 0.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child row, the pair of action texts.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are the positions themselves, as getGroupId and getChildId return them.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; input on them goes only through the click listeners on
		// the action texts.
		return false;
	}

	/**
	 * Caches the two action TextViews of a child row so they are found only once per view.
	 */
	private class TChildViewHolder {
		private final TextView actionOne;
		private final TextView actionTwo;

		private TChildViewHolder(final View convertView) {
			actionOne = (TextView) convertView.findViewById(R.id.actionOne);
			actionTwo = (TextView) convertView.findViewById(R.id.actionTwo);
		}

		/**
		 * Binds the texts from the group's element and sets new click listeners. It does not reset
		 * the text colours, so a reused view keeps whatever colours it had.
		 */
		private void build(final int groupPosition,final int childPosition) {
			final ElementCondition element = mData.get(groupPosition);

			actionOne.setText(element.getActionOne());
			actionTwo.setText(element.getActionTwo());

			// The two listeners mirror each other: the clicked action becomes green and the other
			// red.
			actionOne.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionOne.setTextColor(Color.GREEN);
					actionTwo.setTextColor(Color.RED);
				}
			});

			actionTwo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionOne.setTextColor(Color.RED);
					actionTwo.setTextColor(Color.GREEN);
				}
			});
		}

	}
	
	

}

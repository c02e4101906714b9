/*
 * Shows notifications in an expandable list backed by MessageAdapter, marking a notification
 * complete when its group is expanded while unread and keeping at most one group open. After the
 * adapter refreshes, the host activity is asked to recheck interactive notifications. The menu is
 * locked in onActivityCreated and unlocked in onDestroyView.
 */
package com.lorvivik.connexoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.adapters.MessageAdapter;
import com.lorvivik.connexoon.manager.LocalInteractiveNotificationManager;

public class MessageFragment extends ConnexoonFragment {

	private ExpandableListView mList;
	private MessageAdapter mAdapter;
	private View mSandboxLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		mList = (ExpandableListView) view.findViewById(R.id.list);
		mSandboxLayout=view.findViewById(R.id.gateway_disable_block_view);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
		view.findViewById(R.id.txt_back).setOnClickListener(mBackClickListener);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setSandBoxLayout(mSandboxLayout);
		syncSandBox();
		mAdapter = new MessageAdapter(getContext());
		mList.setAdapter(mAdapter);

		mList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			// Starts at -1 so the first expansion has no real group to collapse; afterwards it
			// holds the last expanded position.
			int previousItem = -1;
			
			@Override
			public void onGroupExpand(int groupPosition) {
				if (mAdapter.isUnread(groupPosition)){
					LocalInteractiveNotificationManager.getInstance().setComplete(mAdapter.getNotification(groupPosition));
					mAdapter.notifyDataSetChanged();
					ConnexoonHouseActivity connexoonHouseActivity = (ConnexoonHouseActivity) getActivity();
					// getActivity() is null once the fragment is detached, so the recheck is
					// skipped then.
					if (connexoonHouseActivity != null){
						connexoonHouseActivity.checkInteractiveNotification();
					}
				}
				// keep only one group expanded at a time
				if(groupPosition != previousItem ) {
					// Expanding group 5 after group 2 collapses 2 and stores 5; expanding the same
					// position again collapses nothing.
					mList.collapseGroup(previousItem);
				}
				previousItem = groupPosition;
		}});
		lockMenu();
	}

	@Override
	public void onDestroyView() {
		unlockMenu();
		super.onDestroyView();
	}
}

/*
 * Shows an execution history list grouped under date header rows, plus, for window app types, a
 * second tab listing scheduled action groups, both in one ExpandableListView whose adapter is
 * swapped between the two. Each onResume starts doInit, which builds the history rows off the UI
 * thread and then refills the shared elements list on the UI thread. Manager callbacks refresh
 * whichever tab is shown. getAllHistory, setListToSchd and doInit each leave at most one of
 * mAllAdapter and mSchedAdapter non-null, and the callbacks check that to tell which tab is
 * displayed. The manager listener is registered in onActivityCreated and removed in onDestroyView.
 */
package com.lorvivik.connexoon.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.DashBoardSchedExpandAdapter;
import com.lorvivik.connexoon.adapters.TDashBoardAllExpandAdapter;
import com.lorvivik.connexoon.device.helper.DashboardHelper;
import com.lorvivik.connexoon.models.TDahsboardElement;
import com.lorvivik.connexoon.utils.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DashBoardFragment extends ConnexoonFragment implements DashboardManagerListener, View.OnClickListener {

	/**
	 * Tab states stored as view tags by setTags. onClick compares a tag with equals(ACTIVE), which
	 * matches because both sides box to Byte.
	 */
	private static final byte ACTIVE = 1;
	private static final byte INACTIVE = 0;

	/**
	 * Resolved once, when the class loads, from the application context rather than from any
	 * activity.
	 */
	private static final int COLOR_GREY = Connexoon.CONTEXT.getResources().getColor(R.color.material_grey_200);
	private static final int COLOR_DARK_GREY = Connexoon.CONTEXT.getResources().getColor(R.color.material_grey_500);

	/**
	 * Refilled on the UI thread with what the background task in doInit builds; the adapter
	 * holds this same list instance, so it must be refilled in place rather than reassigned.
	 */
	private List<TDahsboardElement> elements = new ArrayList<>();
	/**
	 * Shown by the scheduled tab. setListToSchd replaces it only when isActivated is true;
	 * otherwise the previous list, empty at first, is shown again.
	 */
	private List<ScheduledActionGroup> mSchData = new ArrayList<>();
	private TDashBoardAllExpandAdapter mAllAdapter;
	private DashBoardSchedExpandAdapter mSchedAdapter;
	private ExpandableListView mList;
	private TextView mAll;
	private TextView mSch;
	private boolean showScheduled = false;
	private View mSandboxLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
		mList = (ExpandableListView) view.findViewById(R.id.ExpandableListView_dash_all);
		mAll = (TextView) view.findViewById(R.id.txt_all);
		mSch = (TextView) view.findViewById(R.id.txt_sch);
		mSandboxLayout = view.findViewById(R.id.gateway_disable_block_view);
		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
		view.findViewById(R.id.txt_back).setOnClickListener(mBackClickListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setSandBoxLayout(mSandboxLayout);
		syncSandBox();

		mAll.setOnClickListener(this);
		// The menu stays locked while this view exists; unlockMenu runs in onDestroyView.
		lockMenu();

		// Only window app types can switch tabs. Every other type hides both tab labels and shows
		// history only.
		if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
			mSch.setOnClickListener(this);
		} else {
			showScheduled = false;
			mSch.setVisibility(View.GONE);
			mAll.setVisibility(View.GONE);
		}

		setTags(false);
		// Paired with unregisterListener in onDestroyView, so manager callbacks arrive only while
		// the view exists.
		DashboardManager.getInstance().registerListener(this);

		if (elements == null) {
			elements = new ArrayList<>();
		}

		// Starts on the still-empty list; doInit fills it and notifies this adapter.
		mAllAdapter = new TDashBoardAllExpandAdapter(elements);
		mList.setAdapter(mAllAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// An AsyncTask instance can execute only once, so each resume creates a new one.
		new doInit().execute();
	}

	/**
	 * Rebuilds elements in place from the manager's history. It runs on the UI thread from
	 * getAllHistory and onHistoryEvent.
	 */
	private void doAllHistory() {
		if (elements == null) {
			elements = new ArrayList<>();
		}

		elements.clear();
		elements.addAll(buildHistoryElements());
	}

	/**
	 * Builds the history rows without touching elements, so doInit can run it in the background.
	 */
	private List<TDahsboardElement> buildHistoryElements() {
		List<HistoryExecution> allHistoryExecutions = DashboardManager.getInstance().getAllHistoryExecutions();

		for (HistoryExecution execution : allHistoryExecutions) {

			// A one-command execution whose type is "Planning" or null takes its label from the
			// one-action planning helper; any other type keeps its label. The label is set on the
			// manager's own HistoryExecution objects.
			if (execution.getHistoryCommand().size() == 1) {

				if (execution.getType() != null) {

					if (execution.getType().equals("Planning")) {
						String label = DashboardHelper.getLabelForPlanningTaskWithOneAction(execution);
						execution.setLabel(label);
					}

				} else if (execution.getHistoryCommand().size() > 0) {

					String label = DashboardHelper.getLabelForPlanningTaskWithOneAction(execution);
					execution.setLabel(label);
				}
			}

		}
		// Executions without a label after this step produce no row.
		return getDataWithDateScetion(allHistoryExecutions);
	}

	/**
	 * The active tab gets a white background and black text. The inactive one gets light grey with
	 * dark grey text.
	 */
	private void setTags(boolean isSched) {
		mAll.setTag((isSched) ? INACTIVE : ACTIVE);
		mSch.setTag((isSched) ? ACTIVE : INACTIVE);

		mAll.setBackgroundColor((isSched) ? COLOR_GREY : Color.WHITE);
		mSch.setBackgroundColor((isSched) ? Color.WHITE : COLOR_GREY);

		mAll.setTextColor((isSched) ? COLOR_DARK_GREY : Color.BLACK);
		mSch.setTextColor((isSched) ? Color.BLACK : COLOR_DARK_GREY);
	}

	//  {  All Dashboard  }  //

	private List<TDahsboardElement> getDataWithDateScetion(List<HistoryExecution> allHistoryExecutions) {

		int index = 0;
		List<TDahsboardElement> elements = new ArrayList<>();
		String lastDate = null;

		for (HistoryExecution execution : allHistoryExecutions) {

			long time = execution.getTime();

			UserLocation location = EPSetupManager.getInstance().getCurrentUserLocation();
			Locale locale = new Locale(location.getTimeZone());
			SimpleDateFormat fo = new SimpleDateFormat("EEEE dd MMMM yyyy", locale);
			fo.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
			String currentDate = fo.format(new Date(time));

			// Only the first execution can take this branch, because index counts every execution,
			// skipped ones included. So only the first header can become the localized "today"
			// string.
			if (index == 0) {
				//first element, so we need to add the date separator for the first date.
				lastDate = DateUtils.getFormattedDate(time);

				String header = lastDate;
				if (android.text.format.DateUtils.isToday(time)) {
					header = getResources().getString(R.string.tahoma_view_account_account_js_twilight_today);
				}

				if (execution.getLabel() != null && !execution.getLabel().isEmpty()) {
					//only add if we have something to display

					elements.add(new TDahsboardElement(header, true));
					elements.add(getElementFor(execution));
				}

			} else {

				// A run of same-date executions shares one header. A date change starts a new
				// header titled with DateUtils.getFormattedDate, and lastDate advances even when
				// the execution itself is skipped for an empty label.
				if (lastDate.equals(currentDate)) {

					if (execution.getLabel() != null && !execution.getLabel().isEmpty()) {
						//we don t have to add a new date separator
						elements.add(getElementFor(execution));
					}

				} else {
					//date has changed, so we need to add a new separator.
					lastDate = DateUtils.getFormattedDate(time);

					if (execution.getLabel() != null && !execution.getLabel().isEmpty()) {
						elements.add(new TDahsboardElement(lastDate, true));
						elements.add(getElementFor(execution));
					}

				}

			}

			index++;
		}

		return elements;
	}

	private TDahsboardElement getElementFor(HistoryExecution execution) {
		String title = DashboardHelper.getLabelForExecution(execution);
		int drawble = DashboardHelper.getIconForState(execution);
		List<String> children = DashboardHelper.getChildren(execution);
		List<Integer> color = DashboardHelper.getColor(execution);
		boolean smart = DashboardHelper.getIsSmart(execution);
		boolean calendar = DashboardHelper.getIsCalendar(execution);

		// The final false marks a normal row, against true for the header rows built with (text,
		// true).
		TDahsboardElement element = new TDahsboardElement(title, drawble, smart, calendar, children, false);
		element.setColor(color);
		return element;
	}

	//  {  End  }  //

	//  {  Managers Listener  }  //

	@Override
	public void onDestroyView() {
		DashboardManager.getInstance().unregisterListener(this);
		unlockMenu();
		super.onDestroyView();
	}

	@Override
	public void onHistoryEvent() {
		// mAllAdapter is non-null only while the history tab is shown. The refresh is posted to
		// the UI thread because the list and its adapter must be touched there.
		if (mAllAdapter != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getAllHistory();
				}
			});
		}
	}

	@Override
	public void onScheduledEvent() {
		// Refreshes only while the scheduled tab is shown, and only for the app types that have
		// that tab.
		if (mSchedAdapter != null && (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS)) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setListToSchd();
				}
			});
		}
	}

	@Override
	public void currentExecutionChange() {
	}

	//  {  End  }  //

	//  {  Events managing  }  //

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.txt_all) {
			// Clicking the tab already marked ACTIVE does nothing.
			if (mAll.getTag().equals(ACTIVE)) {
				return;
			}

			setTags(false);
			getAllHistory();

		} else if (id == R.id.txt_sch) {
			if (mSch.getTag().equals(ACTIVE)) {
				return;
			}

			setTags(true);
			setListToSchd();
		}
	}

	/**
	 * Rebuilds history synchronously on the UI thread, unlike doInit. Clearing mSchedAdapter marks
	 * history as the shown tab, so onScheduledEvent stops refreshing.
	 */
	private void getAllHistory() {
		doAllHistory();

		if (mAllAdapter != null) {
			mAllAdapter.notifyDataSetChanged();
		} else {
			mAllAdapter = new TDashBoardAllExpandAdapter(elements);
			mList.setAdapter(mAllAdapter);
		}

		mSchedAdapter = null;
	}

	private void setListToSchd() {
		mList.setAlpha(1f);
		mList.setVisibility(View.VISIBLE);

		// Scheduled groups are fetched only when the gateway supports automatic scenario
		// launching.
		if (isActivated()) {
			mSchData = DashboardManager.getInstance().getScheduled();
		}

		mSchedAdapter = new DashBoardSchedExpandAdapter(mSchData);
		mList.setAdapter(mSchedAdapter);
		// A new adapter is made on every call. Clearing mAllAdapter stops onHistoryEvent and makes
		// the next doInit switch back to history.
		mAllAdapter = null;
	}

	/**
	 * @return whether the current gateway supports automatic scenario launching
	 */
	private boolean isActivated() {
		Gateway gateWay = GatewayManager.getInstance().getCurrentGateWay();
		// A missing gateway counts as unsupported.
		return (gateWay != null && gateWay.haveFunction("SCENARIO_AUTO_LAUNCHING"));
	}

	//  {  End  }   //



	class doInit extends AsyncTask<Void, Integer, String> {

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
		 * doInBackground has returned.
		 */
		private List<TDahsboardElement> mLoaded;

		@Override
		protected String doInBackground(Void... params) {
			mLoaded = buildHistoryElements();
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// The fragment may have been detached while the rows were built; then the result is
			// dropped.
			if (!isAdded()) {
				return;
			}

			// Refilled in place because the history adapter holds this same list.
			elements.clear();
			elements.addAll(mLoaded);

			// A null mAllAdapter means the scheduled tab was showing, so finishing the load
			// switches the screen back to history and resets the tab colours.
			if (mAllAdapter == null) {
				mAllAdapter = new TDashBoardAllExpandAdapter(elements);
				mList.setAdapter(mAllAdapter);
				setTags(false);
				mSchedAdapter = null;
			}

			mAllAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (elements == null) {
				elements = new ArrayList<>();
			}

			if (showScheduled) {
				setTags(false);
			}
		}
	}
}

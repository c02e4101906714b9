package com.lorvivik.connexoon.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.MenuAdapter;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener, GatewayManagerListener {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * This shared pref tracks whether the user has ever opened the drawer manually.
	 */
	public static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mList;
	/**
	 * A View containing the navigation drawer items.
	 */
	public View mFragmentContainerView;

	private int mCurrentSelectedPosition = -1;
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;

	private float lastTranslate = 0.0f;

	private ImageView mBoxStatus;

	private FrameLayout frame;

	private MenuAdapter mAdapter;

	private Handler mHandler = new Handler();

	public NavigationDrawerFragment() {
	}

	public int getCurrentSelectedPosition() {
		return mCurrentSelectedPosition;
	}

	public void setCurrentSelectedPosition(int position) {
		mCurrentSelectedPosition = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The flag is keyed per app name, so each app build sharing the default preferences file
		// tracks its own "learned" state. It defaults to false on a fresh install.
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER + Connexoon.APP_NAME, false);

		if (savedInstanceState != null) {
			// Restores the last selection after recreation. -1 means nothing has been chosen yet.
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		} else {
			mCurrentSelectedPosition = -1;
		}

		// Runs before onCreateView and before setUp, so mList and mDrawerLayout are still null
		// here. On a fresh start this forwards position -1 to the activity callback, which must
		// accept it.
		selectItem(mCurrentSelectedPosition, null, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);

		mAdapter = new MenuAdapter();
		// mList is only assigned in onCreateView, which runs before onActivityCreated, so it is
		// non-null here.
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}

	/**
	 * Requires onActivityCreated to have run first, because mAdapter is null until then.
	 */
	public void checkInteractiveNotification() {
		mAdapter.notifyDataSetChanged();
	}

	private void logout() {
		LocalPreferenceManager.getInstance().removeKey("Login_autoconnectConx");
		getActivity().finish();
		startActivity(new Intent(getActivity(), ConnexoonLoginActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mList = (ListView) view.findViewById(R.id.menu_list);
		mBoxStatus = (ImageView) view.findViewById(R.id.img_box_status);
		return view;
	}

	public void setBoxState(boolean alive) {
		// Requires onCreateView to have run first, because mBoxStatus is only assigned there.
		mBoxStatus.setImageResource(alive ? R.drawable.icon_box_status_alive : R.drawable.icon_box_status_disconnected);
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 * 
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int drawerId, DrawerLayout drawerLayout) {
		// Registers this fragment for gateway events from this point on. Calling setUp twice
		// registers it again.
		GatewayManager.getInstance().registerListener(this);
		setSandBox();

		mFragmentContainerView = getActivity().findViewById(drawerId);
		mDrawerLayout = drawerLayout;

		frame = (FrameLayout) getActivity().findViewById(R.id.content_frame);

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// ActionBarDrawerToggle ties together the the proper interactions between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.account, R.string.tablet_unknownequimentinscenario) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer callbacks can arrive after the fragment is detached, when getActivity()
				// would be null.
				if (!isAdded()) {
					return;
				}
				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// Refreshes the box status icon each time the drawer opens, so it shows the
				// current gateway state.
				setSandBox();

				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					// commit() writes synchronously. The flag is written only once, the first time
					// the drawer is opened.
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER + Connexoon.APP_NAME, true).commit();
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Shifts the content by the visible drawer width. For example, a 300 px drawer at
				// slideOffset 0.5 moves the content 150 px.
				float moveTo = drawerView.getWidth() * slideOffset;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					frame.setTranslationX(moveTo);
					// Tilts the content by up to 10 degrees around its left edge at mid-height as
					// the drawer opens.
					frame.setRotationY(10 * slideOffset);
					frame.setPivotY(frame.getMeasuredHeight() * 0.5f);
					frame.setPivotX(0.0f);
				} else {
					// Older platforms use a zero-duration animation from the previous offset.
					// fillAfter keeps the content at the new position, so lastTranslate must track
					// the last offset applied.
					TranslateAnimation slide = new TranslateAnimation(lastTranslate, moveTo, 0.0f, 0.0f);
					slide.setDuration(0);
					slide.setFillAfter(true);
					frame.startAnimation(slide);
					lastTranslate = moveTo;
				}
			}
		};

		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
			}
		});

		// The toggle receives drawer events, including the slide handling above, only once it is
		// set here as the listener.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	public void hideDrawer() {
		if (mDrawerLayout != null)
			mDrawerLayout.setVisibility(View.INVISIBLE);
	}

	public void showDrawer() {
		// Only an INVISIBLE layout is made visible again. A GONE layout is left unchanged.
		if (mDrawerLayout != null && mDrawerLayout.getVisibility() == View.INVISIBLE) {
			mDrawerLayout.setVisibility(View.VISIBLE);
		}
	}

	public void openDrawer() {
		if (mDrawerLayout != null) {
			showDrawer();
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}

	public void selectItem(int position, AdapterView<?> list, View view) {
		// While the update popup is in INFO mode, item 4 shows a message instead of navigating.
		// The position is still recorded, but the drawer stays open and the activity is not
		// notified.
		if (BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO && position == 4) {
			mCurrentSelectedPosition = position;
			new AlertDialog.Builder(getContext()).setMessage(getString(R.string.tahoma_view_securekit_securekit_js_boxnotmigrated))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} else {
			if (mDrawerLayout != null) {
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
			if (mCallbacks != null) {
				mCallbacks.onNavigationDrawerItemSelected(position, list, view);
			}
			// Updated after the callback, so during the callback getCurrentSelectedPosition()
			// still returns the previous item.
			mCurrentSelectedPosition = position;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement NavigationDrawerCallbacks. Otherwise attaching
			// fails with a clearer ClassCastException message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDestroy() {
		GatewayManager.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the callback so selections made after detach do not reach the old activity.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns the activity's action bar.
	 */
	private ActionBar getActionBar() {
		return getActivity().getActionBar();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The AdapterView is not passed on, so callbacks always receive a null list.
		selectItem(position, null, view);
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position, AdapterView<?> list, View view);
	}

	@Override
	public void onGatewaySyncFailedEvent() {
	}

	@Override
	public void onGatewayEvent() {
		// Gateway events may arrive off the main thread. The update is posted to the handler
		// created with the fragment, and isAdded guards against a detached fragment.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isAdded())
					setSandBox();
			}
		});
	}

	private void setSandBox() {
		Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
		// With no current gateway, the icon keeps whatever it last showed.
		if (gateway != null) {
			setBoxState(gateway.isAlive());
		}
	}
}

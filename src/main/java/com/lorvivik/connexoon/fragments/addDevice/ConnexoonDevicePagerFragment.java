/*
 * An add-device screen that shows a ViewPager of up to three images with titles, plus a row of
 * three dot indicators. Whoever creates it passes the images and titles through setDrawables and
 * setTexts. onActivityCreated then builds one ImageFragment per drawable, serves them through an
 * inner FragmentPagerAdapter and hides any indicators that are not needed. onPageSelected records
 * the page, moves the active dot and, in demo mode, disables OK on the second page. initialize()
 * runs last so subclasses can fill in texts once the pager is ready. showNumber chooses between
 * showing the step label and the back button.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

import java.util.ArrayList;
import java.util.List;

public class ConnexoonDevicePagerFragment extends ConnexoonAddDeviceFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private TextView mTitle, mText, mStep;
	private ImageView mImage;
	private ViewPager mPager;
	private FragmentPagerAdapter mPagerAdapter;
	private Button mOk, mCancel;
	private ImageView mIndicator1, mIndicator2, mIndicator3;
	private ImageButton mBack;

	/**
	 * When true the back button is hidden and the step label shows; when false the step label is
	 * hidden instead.
	 */
	private boolean showNumber = true;
	/**
	 * setDrawables and setTexts must be called before onActivityCreated, and titles must be at
	 * least as long as drawables, since both are read by index there. Both are kept in the saved
	 * state when the system recreates the screen.
	 */
	private int[] drawables = { -1, -1, -1 };
	private String[] titles = { null, null, null };
	/**
	 * The page last reported by onPageSelected. It is not saved, so a recreated screen marks page
	 * 0 as selected.
	 */
	private int pagerPosition = 0;

	/**
	 * Loaded once, when the class is first used, from Connexoon.CONTEXT; the same two Drawable
	 * objects are shared by every instance and indicator.
	 */
	private static final Drawable ACTIVE = Connexoon.CONTEXT.getResources()
			.getDrawable(R.drawable.round_blue_active);
	private static final Drawable INACTIVE = Connexoon.CONTEXT.getResources()
			.getDrawable(R.drawable.round_blue_inactive);

	/**
	 * Filled in onActivityCreated; the adapter hands these out by index.
	 */
	List<ImageFragment> fragments = new ArrayList<ImageFragment>();

	/**
	 * Only fragmentType is saved; deviceType comes only from its constructor.
	 */
	protected FragmentType fragmentType;
	protected DeviceType deviceType;

	public ConnexoonDevicePagerFragment() {
		showNumber = true;
	}

	public ConnexoonDevicePagerFragment(DeviceType deviceType) {
		super();
		showNumber = true;
		this.deviceType = deviceType;
	}

	public ConnexoonDevicePagerFragment(FragmentType fragmentType) {
		super();
		showNumber = true;
		this.fragmentType = fragmentType;
	}

	public ConnexoonDevicePagerFragment(boolean showNumber) {
		super();
		this.showNumber = showNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The four values are written together in onSaveInstanceState, so the drawables key alone
		// marks that all of them are present.
		if (savedInstanceState != null && savedInstanceState.containsKey("pager_drawables")) {
			drawables = savedInstanceState.getIntArray("pager_drawables");
			titles = savedInstanceState.getStringArray("pager_titles");
			showNumber = savedInstanceState.getBoolean("pager_show_number");
			fragmentType = (FragmentType) savedInstanceState.getSerializable("pager_fragment_type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("pager_drawables", drawables);
		outState.putStringArray("pager_titles", titles);
		outState.putBoolean("pager_show_number", showNumber);
		outState.putSerializable("pager_fragment_type", fragmentType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_adddevice_pager, container, false);
		mTitle = (TextView) view.findViewById(R.id.title);
		mText = (TextView) view.findViewById(R.id.text);
		mStep = (TextView) view.findViewById(R.id.stepnumber);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mImage = (ImageView) view.findViewById(R.id.image);
		mBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mOk = (Button) view.findViewById(R.id.ok);
		mCancel = (Button) view.findViewById(R.id.cancel);

		mIndicator1 = (ImageView) view.findViewById(R.id.indicator1);
		mIndicator2 = (ImageView) view.findViewById(R.id.indicator2);
		mIndicator3 = (ImageView) view.findViewById(R.id.indicator3);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A later setStep makes the step label visible again, even after this hid it.
		if (showNumber) {
			mBack.setVisibility(View.GONE);
		}
		else {
			mStep.setVisibility(View.GONE);
		}
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		// The first image is put into the standalone image view, which is then hidden, because the
		// pager shows the images. This index also needs drawables to hold at least one entry.
		mImage.setImageResource(drawables[0]);
		mImage.setVisibility(View.GONE);

		// The indicator count follows the number of images: one shows only the first dot, two show
		// the first two, and three or more show all three.
		if (drawables.length == 1) {
			mIndicator2.setVisibility(View.GONE);
			mIndicator3.setVisibility(View.GONE);
		}
		else if (drawables.length == 2) {
			mIndicator3.setVisibility(View.GONE);
		}

		// The current item is read before the adapter is attached and set back once it is.
		int position = mPager.getCurrentItem();

		// With pagerPosition 0 and three drawables, the pages are built with selected flags true,
		// false and false.
		for (int i = 0; i < drawables.length; i++) {
			fragments.add(new ImageFragment(drawables[i], titles[i], pagerPosition == i));
		}

		// The child fragment manager makes the pages children of this fragment.
		mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(position);

		// Runs last, so subclass code sees the views, listeners and pager already set up.
		initialize();
	}

	protected void initialize() {}

	protected void onOkClicked() {
	}

	protected void onCancelClicked() {
		getSupport().popBackStackImmediate();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	public void setDescription(String description) {
		mText.setText(description);
	}

	public void setDescription(int textId) {
		mText.setText(textId);
	}

	public void setImage(int drawableId) {
		mImage.setImageResource(drawableId);
	}

	/**
	 * Forces the label visible, so setStep(3) shows "3" even when showNumber was false. The ""
	 * concatenation keeps the int from being read as a resource id.
	 */
	public void setStep(int step) {
		if (mStep.getVisibility() != View.VISIBLE) {
			mStep.setVisibility(View.VISIBLE);
		}
		mStep.setText("" + step);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.ok:
				onOkClicked();
				break;
			case R.id.cancel:
				onCancelClicked();
				break;
		}
	}

	public void hideButtons() {
		mOk.setVisibility(View.INVISIBLE);
		mCancel.setVisibility(View.INVISIBLE);
	}

	public Button getOkButton() {
		return mOk;
	}

	public Button getCancelButton() {
		return mCancel;
	}

	/**
	 * The array is stored as given, not copied, and is read in onActivityCreated.
	 */
	public void setDrawables(int[] drawables) {
		this.drawables = drawables;
	}

	public void setTexts(String[] titles) {
		this.titles = titles;
	}

	public int getPagerPosition() {
		return pagerPosition;
	}

	private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Returns the prebuilt page, so the position must be below fragments.size().
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The page count follows drawables.length, not the size of the fragment list.
			return drawables.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as changed when the adapter is
			// notified, so it rebuilds them.
			return POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pagerPosition = position;

		setIndicator(position);

		// In demo mode OK is disabled on the second page (position 1) and enabled on pages 0 and
		// 2. Outside demo mode the button's state is left unchanged.
		if (Connexoon.isInDemoMode()) {
			if (pagerPosition == 1) {
				mOk.setEnabled(false);
			}
			else {
				mOk.setEnabled(true);
			}
		}
	}

	private void setIndicator(int position) {
		mIndicator1.setImageDrawable(position == 0 ? ACTIVE : INACTIVE);
		mIndicator2.setImageDrawable(position == 1 ? ACTIVE : INACTIVE);
		// The third dot is updated only while it is visible, which it is not for one or two
		// images.
		if (mIndicator3.getVisibility() == View.VISIBLE) {
			mIndicator3.setImageDrawable(position == 2 ? ACTIVE : INACTIVE);
		}
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}
}

/*
 * Runs a device-pairing wizard in which each step, numbered 0 to 5 in step, is a new instance of
 * this fragment created with step + 1 and swapped in through replaceFragment. Step 0 shows two
 * images in a pager with page indicators, and steps 1 to 3 show one image each. At step 2, OK does
 * not advance directly: it starts device creation through the RTDConfigurator singleton with this
 * fragment as listener, and the callbacks either advance or open AddDeviceFailed. Step 3 sends an
 * identify command to the created device, step 4 offers restart, and step 5 saves the name the
 * user typed. The item object is passed from step to step and carries the created device forward.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.configurator.RTDConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTDDeviceType;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.RTDConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.models.AddDeviceItem;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceAlarmStepFromListPagerFragment extends ConnexoonAddDeviceFragment implements RTDConfiguratorListener, ViewPager.OnPageChangeListener {

    /**
     * Loaded once, when the class loads, from Connexoon.CONTEXT, and shared by every instance for
     * the two pager indicators.
     */
    private static final Drawable ACTIVE = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_blue_active);
    private static final Drawable INACTIVE = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_blue_inactive);

    private static final String TAG = "AddDeviceStepListF";
    /**
     * Static, so the value is shared across instances: a step-2 constructor clears it and a step-2
     * onDestroyView sets it.
     */
    private static boolean isPop = false;
    /**
     * Static; set to true once the configurator reports that the device is ready to associate.
     */
    private static boolean alreadyAdded = false;


    /**
     * Page last reported by onPageSelected.
     */
    private int pagerPosition = 0;
    /**
     * Wizard position that selects the layout, the OK behaviour and the index into
     * item.getTexts().
     */
    private int step;
    private View mImageContainer;
    private ImageView mImage;
    private ImageView mIcon;
    private ImageView mIconNaming;
    private EditText mNameInput;
    private View mNamingContainer;
    private TextView mText;
    private TextView mTitle;
    private Button mOk;
    private Button mRestart;
    private Button mCancel;
    private AddDeviceItem item;
    private View mIndicators;
    private ImageView mIndicator1;
    private ImageView mIndicator2;
    private ViewPager mPager;
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * Filled only at step 0; the pager adapter reads it by position.
     */
    List<ImageFragment> imageFragments = new ArrayList<ImageFragment>();

    public AddDeviceAlarmStepFromListPagerFragment(AddDeviceItem item, int step) {
        this.item = item;
        this.step = step;
        if (step == 2) isPop = false;
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment; item stays unset and step stays 0.
     */
    public AddDeviceAlarmStepFromListPagerFragment() {
        super();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (step == 2) isPop = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_adddevice_list_pager, container, false);
        mImageContainer = v.findViewById(R.id.image_container);
        mImage = (ImageView) v.findViewById(R.id.image);
        mIcon = (ImageView) v.findViewById(R.id.icon);
        mIconNaming = (ImageView) v.findViewById(R.id.icon_naming);
        mNameInput = (EditText) v.findViewById(R.id.name_input);
        mNamingContainer = v.findViewById(R.id.naming_container);
        mTitle = (TextView) v.findViewById(R.id.title);
        mText = (TextView) v.findViewById(R.id.text);
        mOk = (Button) v.findViewById(R.id.ok);
        mRestart = (Button) v.findViewById(R.id.restart);
        mCancel = (Button) v.findViewById(R.id.cancel);

        mIndicators = v.findViewById(R.id.indicators);
        mIndicator1 = v.findViewById(R.id.indicator1);
        mIndicator2 = v.findViewById(R.id.indicator2);

        mPager = (ViewPager) v.findViewById(R.id.pager);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the ${class} placeholder of the pairing title with the item's title.
        mTitle.setText(getString(R.string.config_common_js_workflowtitle_pairing).replace("${class}", item.getTitle()));

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is saved only when it is non-blank after trimming, and the untrimmed
                // text is stored; blank input makes the click do nothing. At step 5 this calls
                // popAll(8).
                if (step == 5) {
                    if (!mNameInput.getText().toString().trim().equals("")) {
                        DeviceManager.getInstance().updateDeviceLabel(item.getDevice().getDeviceUrl(), mNameInput.getText().toString());
                        popAll(step + 3);
                    }
                } else if (step == 3) {
                    // Uses the device stored by onRTDDeviceCreated, then advances to step 4.
                    DeviceCommandExtKt.applyIdentify(item.getDevice(), null);
                    AddDeviceAlarmStepFromListPagerFragment fragment = new AddDeviceAlarmStepFromListPagerFragment(item, step + 1);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);

                } else if (step == 2) {
                    // Stays on step 2: the item type is cast to RTDDeviceType, its string form is
                    // passed along with it, and the progress dialog stays up until an RTD callback
                    // moves on.
                    Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
                    RTDConfigurator.getInstance().addRTDDevice(gw.getGateWayId(), (RTDDeviceType) item.getType(), item.getType().toString(), AddDeviceAlarmStepFromListPagerFragment.this);
                    showProgress(getActivity()).show();
                } else {
                    // Steps 0, 1 and 4 simply advance to the next step.
                    final AddDeviceAlarmStepFromListPagerFragment fragment = new AddDeviceAlarmStepFromListPagerFragment(item, step + 1);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop target depends on the step; for example, step 0 calls popAll(3).
                popAll(step + 3);
            }
        });

        mRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only the topmost back-stack entry, synchronously; the button is visible
                // only at step 4.
                getSupport().popBackStackImmediate();
            }
        });

        // Step 3 hides Cancel and relabels OK as a test action; step 4 also hides Cancel and shows
        // Restart.
        if (step == 3) {
            mCancel.setVisibility(View.GONE);
            mOk.setText(R.string.config_common_js_test);
        }

        mRestart.setVisibility(step == 4 ? View.VISIBLE : View.GONE);

        if (step == 4)
            mCancel.setVisibility(View.GONE);

        // Step 0 swaps the single image for the pager; steps 1 to 3 set one image, and later steps
        // hide the whole image area.
        switch (step) {
            case 0:
                imageFragments.add(new ImageFragment(R.drawable.pairing_alarm_step1, "", true));
                imageFragments.add(new ImageFragment(R.drawable.pairing_alarm_step1_2, "", false));


                // Uses the child fragment manager because the pages are nested inside this
                // fragment.
                mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
                mPager.setAdapter(mPagerAdapter);
                mIndicators.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
                mPager.setOnPageChangeListener(this);
                mPager.setVisibility(View.VISIBLE);

                break;
            case 1:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_alarm_step2));
                break;
            case 2:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_alarm_step3));
                break;
            case 3:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_c));
                break;
            default:
                mImageContainer.setVisibility(View.GONE);
        }

        // Pager only if first step
        if (step > 0)
            mPager.setAdapter(null);

        // Naming container only if step == 5
        mNamingContainer.setVisibility(step == 5 ? View.VISIBLE : View.GONE);

        // An icon value of 0 means none. The naming icon is set whenever an icon exists, the main
        // icon only from step 3.
        int iconRes = item.getActionIcon();
        if (iconRes != 0)
            mIconNaming.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));

        if (step >= 3) {
            if (iconRes != 0)
                mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
        }

        // The texts array is indexed by step, so it needs at least step + 1 entries (six at step
        // 5); 0 leaves the layout's text in place.
        int textRes = item.getTexts()[step];
        if (textRes != 0)
            mText.setText(getString(textRes));

    }

    @Override
    public void setTitle(int resId) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setStep(int currentStep) {

    }

    @Override
    public void setImage(int resId) {
    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public void hideButtons() {

    }

    @Override
    public void onPageSelected(int position) {
        pagerPosition = position;
        setIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Has a fixed count of 2, matching the two fragments added at step 0.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return imageFragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Exactly one indicator is active: position 0 lights the first, position 1 the second.
     */
    private void setIndicator(int position) {
        mIndicator1.setImageDrawable(position == 0 ? ACTIVE : INACTIVE);
        mIndicator2.setImageDrawable(position == 1 ? ACTIVE : INACTIVE);
    }

    @Override
    public Button getOkButton() {
        return mOk;
    }

    @Override
    public Button getCancelButton() {
        return mCancel;
    }

    /**
     * Called by the configurator after the step-2 request; it is ignored once the fragment is
     * detached. It stores the device on item for steps 3 and 5 and advances from 2 to 3.
     */
    @Override
    public void onRTDDeviceCreated(Device device) {

        if (!isAdded()) return;
        dismissProgressDialog();
        Log.d(TAG, "onRTDDeviceCreated: ");
        item.setDevice(device);
        final AddDeviceAlarmStepFromListPagerFragment fragment = new AddDeviceAlarmStepFromListPagerFragment(item, step + 1);
        replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }


    /**
     * Opens the failure screen with step + 1 (3 when sent from step 2), type NO_WAY and no URLs.
     */
    @Override
    public void onRTDError(String deviceLabel) {
        Log.d(TAG, "onRTDError: ");
        dismissProgressDialog();
        if (!isAdded()) return;
        replaceFragment(new AddDeviceFailed(step + 1, ConnexoonAddDeviceFragment.DeviceType.NO_WAY, null), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    /**
     * Only logs the event; nothing is deleted here.
     */
    @Override
    public void onRTDDeviceReadyToDelete(Device device) {
        if (!isAdded()) return;
        Log.d(TAG, "onRTDDeviceReadyToDelete: ");

    }

    /**
     * Asks the configurator singleton to associate the pending device and records this in the
     * static flag.
     */
    @Override
    public void onRTDDeviceReadyToAssociate(RTDConfigurator deviceConfigurator) {
        if (!isAdded()) return;
        Log.d(TAG, "onRTDDeviceReadyToAssociate: ");
        RTDConfigurator.getInstance().associate();
        alreadyAdded = true;
    }
}

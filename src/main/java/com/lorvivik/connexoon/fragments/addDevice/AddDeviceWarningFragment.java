/*
 * A confirmation step in the add-device flow that keeps the user from going on until a checkbox is
 * ticked. onCreateView binds the step label, the OK button, the checkbox and its caption, and
 * onActivityCreated then disables OK, registers the listeners and shows the step number. Ticking
 * the box recolours the caption and enables OK. Pressing OK with at least one device URL calls
 * PreferenceHelper.setAccessDoorGaragePreference and replaces this screen with NewDevicesFragment,
 * passing the same URLs, the next step number and the same type.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.helper.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceWarningFragment extends ConnexoonFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private CheckBox mCheck = null;
    private TextView mText = null;
    private TextView mStep = null;
    private Button mOk = null;
    private int step = 0;
    /**
     * Starts as an empty list so that size() in onClick never meets null; the constructor keeps
     * this default when it is given null.
     */
    private List<String> deviceURLs = new ArrayList<>();
    private ConnexoonAddDeviceFragment.FragmentType mType;


    public AddDeviceWarningFragment() {}

    /**
     * With null urls the list stays empty, and OK then does nothing even after the box is ticked.
     */
    public AddDeviceWarningFragment(List<String> urls, int step, ConnexoonAddDeviceFragment.FragmentType type) {
        super();

        if (urls != null) {
            deviceURLs = urls;
        }
        this.step = step;
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adddevice_warning, container, false);
        mStep = (TextView) view.findViewById(R.id.stepnumber);
        mOk = (Button) view.findViewById(R.id.ok);
        mCheck = (CheckBox) view.findViewById(R.id.checkBox_accept);
        mText = (TextView) view.findViewById(R.id.txt_checkbox);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // OK stays disabled until onCheckedChanged sees the box ticked.
        mOk.setEnabled(false);
        mCheck.setOnCheckedChangeListener(this);
        mOk.setOnClickListener(this);

        // Concatenating with "" turns the int into text; setText(int) would instead read the
        // number as a string resource id.
        mStep.setText("" + step);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
            case R.id.ok:
                // An empty URL list makes the tap a no-op, so the user stays on this screen.
                if (deviceURLs.size() > 0) {
                    PreferenceHelper.setAccessDoorGaragePreference();
                    // The step grows by one for the next screen, so step 2 here shows 3 there.
                    replaceFragment(new NewDevicesFragment(deviceURLs, step + 1, mType), true,
                            FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
            default:
                break;
            case R.id.checkBox_accept:
                mText.setTextColor(getColor(isChecked ? R.color.lorvivik_blue : R.color.material_grey_500));
                // Unticking the box disables OK again, so OK is enabled only while the box is
                // ticked.
                mOk.setEnabled(isChecked);
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }
}

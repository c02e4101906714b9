/*
 * Shows the outcome of a device-pairing workflow. The URLs passed in are filtered to those
 * DeviceManager can resolve, counted, and listed through NewDeviceAdapter under a title picked
 * from the workflow type. Tapping a row opens a rename dialog that writes the new label through
 * DeviceManager and redraws the list, and a lone sensor result opens that dialog by itself. OK
 * pops `step` back-stack entries. The list, step, type, warning flag and Hue bridge URL are saved
 * in onSaveInstanceState and read back in onActivityCreated, which also builds every text, so
 * setCurrentHueBridge must be called before that callback to change the title.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.NewDeviceAdapter;
import com.lorvivik.connexoon.dialogs.ConnexoonInputDialog;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.utils.TextValidator;

import java.util.ArrayList;
import java.util.List;

public class NewDevicesFragment extends ConnexoonFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * String resource ids for the four possible titles; onActivityCreated copies one into `title`
     * and passes it to setText.
     */
    private static final int titleActuator = R.string.config_protocol_io_workflow_js_workflowtitle_actuator;
    private static final int titleSensor = R.string.config_protocol_io_workflow_js_workflowtitle_sensor;
    private static final int titleHue = R.string.config_protocol_io_workflow_js_workflowtitle_huebridge;
    private static final int titleHueDevices = R.string.config_protocol_io_workflow_js_workflowtitle_huedevices;

    private TextView mTitle;
    private TextView mText;
    private TextView mStep;

    private Button mOk;
    private Button mFake;
    private Button mCancel;

    private ListView mList;
    private NewDeviceAdapter mAdapter;

    /**
     * Number of back-stack entries OK pops; it stays 5 unless the three-argument constructor or a
     * saved state sets it.
     */
    private int step = 5;
    /**
     * Count of resolvable URLs, set in the constructor or on restore; it drives the message, the
     * Hue text and the single-sensor shortcut, and nothing else recomputes it.
     */
    private int size = 0;
    /**
     * Handed to NewDeviceAdapter in onActivityCreated, which maps list positions to devices.
     */
    private List<String> deviceURL = new ArrayList<String>();
    private ConnexoonAddDeviceFragment.FragmentType fragmentType = ConnexoonAddDeviceFragment.FragmentType.ACTUATOR;
    private int title = -1;
    /**
     * When true and nothing was found, cancel pops two entries instead of one.
     */
    private boolean isFromWarning = false;

    /**
     * Set only through setCurrentHueBridge; when present, the HUE case uses the Hue-devices title
     * instead of the bridge title.
     */
    private HueBridge currentBridge = null;

    /**
     * Used when the fragment is recreated; the state then comes from the saved Bundle in
     * onActivityCreated.
     */
    public NewDevicesFragment()
    {
        // do nothing
    }

    /**
     * A null or empty urls leaves the list empty, so size is 0 and the screen shows the
     * no-new-devices text.
     */
    public NewDevicesFragment(List<String> urls, int step, ConnexoonAddDeviceFragment.FragmentType what)
    {
        if (urls != null && urls.size() > 0)
        {
            deviceURL.clear();
            deviceURL.addAll(getValidDevices(urls));
        }

        size = deviceURL.size();
        this.step = step;
        fragmentType = what;
    }

    /**
     * Ignores null and any Device that is not a HueBridge, keeping whatever bridge was set before.
     */
    public void setCurrentHueBridge(Device hue)
    {
        if (hue != null && hue instanceof HueBridge)
        {
            currentBridge = (HueBridge) hue;
        }
    }

    /**
     * Keeps, in order, each URL for which DeviceManager returns a device, and logs one debug line
     * per dropped URL; e.g. three URLs where the second is unknown give a two-element list. A null
     * list gives an empty one.
     */
    private List<String> getValidDevices(List<String> urls)
    {
        List<String> target = new ArrayList<String>();

        if (urls == null)
        {
            return target;
        }

        for (String url : urls)
        {
            Device d = DeviceManager.getInstance().getDeviceByUrl(url);

            if (d != null)
            {
                target.add(url);
            } else
            {
                Log.d("devices", "invalid device");
            }
        }

        return target;
    }

    /**
     * The flag is read only when a click is handled, so it may be set at any time before that.
     */
    public void isFromWarning(boolean is)
    {
        isFromWarning = is;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only looks up views here; content and listeners are set in onActivityCreated, after any
        // saved state has been restored.
        View rootView = inflater.inflate(R.layout.fragment_newdevice, container, false);

        mTitle = (TextView) rootView.findViewById(R.id.title);
        mText = (TextView) rootView.findViewById(R.id.text);
        mStep = (TextView) rootView.findViewById(R.id.stepnumber);

        mOk = (Button) rootView.findViewById(R.id.ok);

        mFake = (Button) rootView.findViewById(R.id.fakeB);

        mCancel = (Button) rootView.findViewById(R.id.cancel);

        mList = (ListView) rootView.findViewById(R.id.list);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Recreated through the no-arg constructor: take back the state saved below
        if (savedInstanceState != null && savedInstanceState.containsKey("deviceURL"))
        {
            // Replaces the list rather than merging into it, then recomputes size; a missing step
            // key keeps the field's current value and a missing warning flag reads false.
            ArrayList<String> urls = savedInstanceState.getStringArrayList("deviceURL");
            deviceURL.clear();
            if (urls != null)
            {
                deviceURL.addAll(urls);
            }
            size = deviceURL.size();
            step = savedInstanceState.getInt("step", step);
            fragmentType = (ConnexoonAddDeviceFragment.FragmentType) savedInstanceState.getSerializable("fragmentType");
            isFromWarning = savedInstanceState.getBoolean("isFromWarning", false);
            // The bridge is stored as its URL and resolved again through DeviceManager; if the
            // manager no longer returns a HueBridge for it, currentBridge stays null and the HUE
            // case falls back to the bridge title.
            String bridgeUrl = savedInstanceState.getString("currentBridge");
            if (bridgeUrl != null)
            {
                setCurrentHueBridge(DeviceManager.getInstance().getDeviceByUrl(bridgeUrl));
            }
        }

        // Text gen
        if (size < 1)
        {
            // With no devices, the cancel label becomes restart.
            mText.setText(R.string.config_protocol_io_workflow_js_steppairingresult_nonewdevices);
            mCancel.setText(R.string.config_common_js_restart);
        } else if (size > 0)
        {
            // The {num} placeholder is replaced by the count, e.g. size 3 puts "3" where {num}
            // stood.
            String text = Connexoon.CONTEXT.getString(R.string.connexoon_adddevice_devicesadded);
            text = text.replace("{num}", "" + size);
            mText.setText(text);
        }

        // Title
        switch (fragmentType)
        {
            case ACTUATOR:
                title = titleActuator;
                break;

            case HUE:
                // A known bridge means this screen lists devices found behind it; otherwise it
                // reports found bridges and overrides the message set above.
                if (currentBridge != null)
                {
                    title = titleHueDevices;
                } else
                {
                    title = titleHue;

                    if (size > 0)
                    {
                        // The plural string is used unless exactly one was found; either way
                        // ${LIGHT_NUMBER} is replaced by the count, e.g. size 2 gives the plural
                        // string with "2".
                        String huer = Connexoon.CONTEXT.getString(R.string.config_protocol_philipshue_workflow_js_steps_result_bridgen);
                        if (size == 1)
                        {
                            huer = Connexoon.CONTEXT.getString(R.string.config_protocol_philipshue_workflow_js_steps_result_bridge1);
                        }
                        huer = huer.replace("${LIGHT_NUMBER}", "" + size);
                        mText.setText(huer);
                    }
                }
                break;
            // Every type other than ACTUATOR and HUE gets the sensor title.
            default:
                title = titleSensor;
                break;

        }

        mTitle.setText(title);

        // Only OK gets a click listener here.
        mOk.setOnClickListener(this);

        mAdapter = new NewDeviceAdapter(deviceURL);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        // Both secondary buttons are hidden for every result.
        mCancel.setVisibility(View.INVISIBLE);
        mFake.setVisibility(View.INVISIBLE);

        // A single result that resolves to a Sensor opens the rename dialog at once, without
        // waiting for a tap.
        if (size == 1)
        {
            Device sensor = DeviceManager.getInstance().getDeviceByUrl(deviceURL.get(0));
            if (sensor != null && sensor instanceof Sensor )
            {
                // sensor
                showSaveDialog(0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList, the type the Bundle call takes; the bridge is kept
        // by URL and looked up again on restore.
        outState.putStringArrayList("deviceURL", new ArrayList<String>(deviceURL));
        outState.putInt("step", step);
        outState.putSerializable("fragmentType", fragmentType);
        outState.putBoolean("isFromWarning", isFromWarning);
        if (currentBridge != null)
        {
            outState.putString("currentBridge", currentBridge.getDeviceUrl());
        }
    }

    @Override
    public void onClick(View v)
    {
        // OK pops `step` entries. For cancel, an empty result pops two entries when coming from
        // the warning and one otherwise, and a non-empty result pops `step` like OK.
        int id = v.getId();
        if (id == R.id.ok)
        {
            popAll(step);
        } else if (id == R.id.cancel)
        {
            if (size < 1)
            {
                if (isFromWarning)
                {
                    popAll(2);
                } else
                {
                    popAll(1);
                }
            } else
            {
                popAll(step);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        showSaveDialog(position);
    }

    /**
     * Builds a ConnexoonInputDialog prefilled with the device label; a position whose adapter item
     * is null opens nothing.
     */
    private void showSaveDialog(int position)
    {
        final Device d = mAdapter.getItem(position);

        if (d == null)
        {
            return;
        }

        final ConnexoonInputDialog dialog = new ConnexoonInputDialog(getActivity());

        //dialog title
        final TextView txtDialog = (TextView) dialog.findViewById(R.id.txt_dialog);
        final EditText input = ((EditText) dialog.findViewById(R.id.editText));
        final Button saveBtn = ((Button) dialog.findViewById(R.id.button_yes));
        final Button noBtn = (Button) dialog.findViewById(R.id.button_no);

        // The label is appended before the watcher is attached, so it does not trigger validation
        // and save stays disabled until the user edits the text.
        input.append(d.getLabel());
        saveBtn.setEnabled(false);

        // enable save only for a valid label
        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // do nothings
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // do nothings
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // TextValidator checks the trimmed text, so leading or trailing spaces alone do
                // not change whether save is enabled.
                String textValue = s.toString().trim();
                boolean isValid = TextValidator.isValidString(textValue);
                saveBtn.setEnabled(isValid);
            }
        });
        txtDialog.setText(this.getString(R.string.tahoma_view_habitat_habitat_js_devices_renamedevice));
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // rename the device and dismiss the dialog
                String res = input.getText().toString();
                // The stored label is the untrimmed text; an empty field leaves the dialog open.
                if (res != null && res.length() > 0)
                {
                    DeviceManager.getInstance().updateDeviceLabel(d.getDeviceUrl(), res);
                    // Redraws the rows after the label change.
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always returns true, the same value SettingsStepThreeSendFragment returns where back is
     * disabled.
     */
    @Override
    public boolean onBackPressed()
    {
        return true;
    }
}

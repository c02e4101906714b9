/*
 * Drives one page of a five-step pairing wizard (steps 0 to 4) for a device chosen from a list.
 * Each page is a new instance of this fragment that carries the same item and the next step
 * number. onCreateView lays out the image, text, icons and buttons for its step, and the OK
 * handler moves forward. Step 1 adds the device: in demo mode it builds a local roller shutter,
 * otherwise it sends an asynchronous RTSConfigurator request whose listener callbacks land here.
 * Step 2 sends a test command, and step 4 saves the typed name and leaves the wizard. The static
 * isPop flag is shared by every instance and tracks whether the step-1 page has lost its view.
 */
package com.lorvivik.connexoon.fragments.addDevice;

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

import com.drarefen.epos.configurator.RTGenericConfigurator;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.uiclass.overkiz.RollerShutter;
import com.drarefen.epos.utils.JSONUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.models.AddDeviceItem;

import java.util.List;

public class AddDeviceStepFromListPagerFragment extends ConnexoonAddDeviceFragment implements RTConfiguratorListener {

    private static final String TAG = "AddDeviceStepListF";

    /**
     * Chosen device entry; supplies the title, icons, per-step texts, type and subtype, and holds
     * the Device once it has been added.
     */
    private AddDeviceItem item;
    private int step;

    private View mImageContainer;
    private ImageView mImage;
    private ImageView mIcon;
    private ImageView mIconNaming;
    private TextView mTitle;
    private TextView mText;
    private EditText mNameInput;
    private View mNamingContainer;

    private Button mOk;
    private Button mCancel;
    private Button mRestart;

    /**
     * Shared across instances: cleared when a step-1 page is constructed and set when that page's
     * view is destroyed, so a step-1 view rebuilt from the back stack keeps the layout's OK label
     * instead of "add".
     */
    private static boolean isPop;
    /**
     * Set once the configurator reports a device ready to associate; being static, it outlives the
     * page.
     */
    private static boolean alreadyAdded = false;

    /**
     * No-arg constructor for system recreation; item and step then come from the saved state in
     * onCreate.
     */
    public AddDeviceStepFromListPagerFragment() {
    }

    /**
     * Steps run from 0 to 4 here, and step also indexes item.getTexts(), so that array needs an
     * entry for every step shown. Both are kept in the saved state when the system recreates the
     * screen.
     */
    public AddDeviceStepFromListPagerFragment(AddDeviceItem item, int step) {
        this.item = item;
        this.step = step;

        if (step == 1)
            isPop = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pair only when the key exists, so a freshly constructed instance keeps the
        // values its constructor set.
        if (savedInstanceState != null && savedInstanceState.containsKey("list_pager_item")) {
            item = (AddDeviceItem) savedInstanceState.getSerializable("list_pager_item");
            step = savedInstanceState.getInt("list_pager_step");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list_pager_item", item);
        outState.putInt("list_pager_step", step);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (step == 1)
            isPop = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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

        // The title template holds a ${class} placeholder that is replaced with the item's title.
        mTitle.setText(getString(R.string.config_common_js_workflowtitle_pairing).replace("${class}", item.getTitle()));

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 4: a name that is blank after trimming leaves the page unchanged; otherwise
                // the label goes to DeviceManager (skipped in demo mode) and popAll gets step + 3,
                // here 7.
                if (step == 4) {
                    if (mNameInput.getText().toString().trim().equals("")) {
                    } else {
                        if (!Connexoon.isInDemoMode()) {
                            DeviceManager.getInstance().updateDeviceLabel(item.getDevice().getDeviceUrl(), mNameInput.getText().toString());
                        }
                        popAll(step + 3);
                    }
                } else if (step == 2) {
                    // Step 2 fires the test command on the added device and opens step 3 straight
                    // away, without waiting for any result.
                    DeviceCommandExtKt.applyTest(item.getDevice(), null);
                    replaceFragment(new AddDeviceStepFromListPagerFragment(item, step + 1), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                } else if (step == 1) { // add button
                    if (Connexoon.isInDemoMode()) {
                        // Demo mode builds a local roller shutter Device instead of contacting a
                        // gateway, then goes straight to step 2.
                        RollerShutter uiClass = new RollerShutter("Roller Shutter", com.drarefen.epos.enums.DeviceType.TYPE_ACTUATOR);
                        Device device = new Device() {
                            @Override
                            public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
                                return null;
                            }

                            public void shouldRefresh() {

                            }
                        };

                        device.setDeviceType(com.drarefen.epos.enums.DeviceType.TYPE_ACTUATOR);
                        device.setLabel("UpDownRollerSHutter");
                        device.setUiClassName("RollerShutter");
                        device.setUiClass(uiClass);
                        device.setWidget("UpDownRollerShutter");
                        device.setControllable("rts:RollerShutterRTSComponent");

                        DeviceAttribute deviceAttribute = new DeviceAttribute("rts:diy", "6", "true");

                        device.addAttribute(deviceAttribute);

                        item.setDevice(device);

                        // A subtype, when present, is stored as a one-field JSON object under
                        // rtsDeviceCode, the same as in onRTDeviceCreated.
                        if (item.getSubtype() != null) {
                            String metadata = "{";
                            metadata += JSONUtils.formatParam("rtsDeviceCode", item.getSubtype(), false);
                            metadata += "}";
                            DeviceManager.getInstance().setDeviceMetadata(device, metadata);
                        }

                        AddDeviceStepFromListPagerFragment successFragment = new AddDeviceStepFromListPagerFragment(item, step + 1);
                        replaceFragment(successFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                    } else {
                        // Real mode asks the current gateway for an RTS device and shows a
                        // progress dialog; the page changes only when onRTDeviceCreated or
                        // onRTError is called back. The cast requires the item type to be an
                        // RTSDeviceType.
                        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                        RTSConfigurator.getInstance().addRTSDevice(gateway.getGateWayId(), (RTSDeviceType) item.getType(), item.getType().toString(), AddDeviceStepFromListPagerFragment.this);
                        showProgress(getActivity()).show();
                    }
                } else {
                    // Steps 0 and 3 simply open the next step.
                    replaceFragment(new AddDeviceStepFromListPagerFragment(item, step + 1), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            }
        });

        // Cancel is hidden on steps 2, 3 and 4, so only steps 0 and 1 can leave early; from there
        // popAll gets 3 or 4.
        if (step >= 3)
            mCancel.setVisibility(View.GONE);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAll(step + 3);
            }
        });

        mRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart appears only on step 3 and pops one back-stack entry to return to the
                // previous page.
                getSupport().popBackStackImmediate();
            }
        });

        if (step == 2) {
            mCancel.setVisibility(View.GONE);
            mOk.setText(R.string.config_common_js_test);
        } else if (step == 1 && !isPop) {
            mOk.setText(R.string.config_common_js_add);
        }

        mRestart.setVisibility(step == 3 ? View.VISIBLE : View.GONE);

        // Setup images
        switch (step) {
            case 0:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_remotecontrol));
                break;
            case 1:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_btprog));
                break;
            case 2:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_c));
                break;
            default:
                mImageContainer.setVisibility(View.GONE);
                break;
        }

        mNamingContainer.setVisibility(step == 4 ? View.VISIBLE : View.GONE);

        // item icon
        int icon = item.getActionIcon();
        // A zero icon means there is none. The naming icon is set on every step, and the header
        // icon on every step except 1.
        if (icon != 0) {
            mIconNaming.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
        }

        if (step != 1 && icon != 0)
            mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));

        int res = item.getTexts()[step];
        // A zero entry leaves the layout's own text in place.
        if (res != 0)
            mText.setText(getString(res));

        if (res != 0)
            getString(res);

        return v;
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
     * These base-class hooks do nothing here, because onCreateView sets this page's title, text,
     * image and buttons itself.
     */
    @Override
    public void hideButtons() {

    }

    @Override
    public void setTitle(int res) {

    }

    @Override
    public void setTitle(String s) {

    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public void setStep(int step) {
    }

    @Override
    public void setImage(int id) {

    }

    @Override
    public void onRTDeviceCreated(Device device) {
        // The callback can arrive after the page has left the screen; in that case it is ignored,
        // dialog included.
        if (!isAdded())
            return;

        dismissProgressDialog();

        Log.d(TAG, "onRTSDeviceCreated: ");

        // Stores the created Device on the item that is passed forward, so steps 2 to 4 test and
        // label that device.
        item.setDevice(device);
        if (item.getSubtype() != null) {
            String metadata = "{";
            metadata += JSONUtils.formatParam("rtsDeviceCode", item.getSubtype(), false);
            metadata += "}";
            DeviceManager.getInstance().setDeviceMetadata(device, metadata);
        }
        replaceFragment(new AddDeviceStepFromListPagerFragment(item, step + 1), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    public void onRTError(String error) {
        // The dialog is dismissed even when the page is no longer added; only the move to the
        // failure page, one step on with DeviceType.NO_WAY, is skipped then.
        Log.d(TAG, "onRTSError: ");
        dismissProgressDialog();
        if (!isAdded())
            return;

        replaceFragment(new AddDeviceFailed(step + 1, ConnexoonAddDeviceFragment.DeviceType.NO_WAY, null), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    public void onRTDeviceReadyToAssociate(RTGenericConfigurator configurator) {
        if (!isAdded())
            return;

        Log.d(TAG, "onRTSDeviceReadyToAssociate: ");
        // Continues the pairing by calling associate on the RTSConfigurator singleton.
        RTSConfigurator.getInstance().associate();
        alreadyAdded = true;
    }

    @Override
    public void onRTDeviceReadyToDelete(Device device) {
        if (!isAdded())
            return;

        // Deletion needs nothing on this page beyond logging.
        Log.d(TAG, "onRTSDeviceReadyToDelete: ");
    }

}

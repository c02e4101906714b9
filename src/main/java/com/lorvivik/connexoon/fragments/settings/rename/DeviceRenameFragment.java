/*
 * Shows a device's current label, image and type, and lets the user edit the label and trigger or
 * stop identification. For gates and garage doors that DeviceRenamHelper pairs with an alternate
 * type, left and right arrows flip between the original and the alternate type. presentState and
 * initState track which side is shown. OK compares them to decide whether to request a
 * controllable change, and separately pushes a new label when it differs from the one captured at
 * construction. While a controllable change is pending, the fragment stays open as a DeviceManager
 * listener and closes on the next posted device callback; otherwise OK closes it right away.
 */
package com.lorvivik.connexoon.fragments.settings.rename;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CResourceName;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.List;

public class DeviceRenameFragment extends ConnexoonFragment implements CResourceName, View.OnClickListener, DeviceManagerListener {

    /**
     * Constant used to apply a "time out" on the "identify" action.
     */
    private final static long MIN_DELAY_MS = 1000;
    /**
     * Values for presentState and initState. onClick toggles between the literals 0 and 1, which
     * match these, and -1 means no alternate type is offered.
     */
    private final static int TAG_ORIGINAL = 0;
    private final static int TAG_NEW = 1;

    /**
     * Created with the Looper of the thread that constructs the fragment; notifyProgress posts
     * listener callbacks onto it before touching views.
     */
    private Handler mHandler = new Handler();

    // the device being checked
    private Device mDevice = null;

    private TextView mTitle;
    private EditText mInput;
    private ImageView mImage;
    private ImageView mImageSpecial;
    private ImageView mImageAlpha;
    private ProgressBar mProgress;
    private Button mIdentify;
    private Button mStop;
    private TextView mType;
    private Button mOk;
    private Button mCancel;
    private ImageView mLeft;
    private ImageView mRight;
    private TextView mText;

    /**
     * Variable used keep track of the time of the last custom click on "identify" in order to disable time-out.
     */
    private long mLastClickTime;
    /**
     * Null when the device has no alternate type; then initState and presentState stay -1 and the
     * arrows are never wired.
     */
    private RenameAlternative alternative;
    private int presentState = -1;
    private int initState = -1;
    /**
     * Set when OK requests a controllable change. It keeps the fragment open until notifyProgress
     * handles a device callback, which clears it.
     */
    private boolean changeControllableRequested = false;

    /**
     * Label captured at construction. OK only sends a rename when the input differs from it, and
     * the IO rename description quotes it.
     */
    private String oldName = "";

    /**
     * With this constructor mDevice stays null, so onActivityCreated pops the fragment at once.
     */
    public DeviceRenameFragment() {
        super();
    }

    public DeviceRenameFragment(Device device) {
        this.mDevice = device;
        this.oldName = device.getLabel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_rename, container, false);
        mTitle = (TextView) v.findViewById(R.id.title);
        mInput = (EditText) v.findViewById(R.id.rename_input);
        mImage = (ImageView) v.findViewById(R.id.rename_device_image);
        mImageSpecial = (ImageView) v.findViewById(R.id.rename_device_special);
        mImageAlpha = (ImageView) v.findViewById(R.id.rename_device_alpha);
        mProgress = (ProgressBar) v.findViewById(R.id.rename_thumbnail);
        mIdentify = (Button) v.findViewById(R.id.rename_identify);
        mStop = (Button) v.findViewById(R.id.rename_stop);
        mType = (TextView) v.findViewById(R.id.rename_type);
        mOk = (Button) v.findViewById(R.id.ok);
        mCancel = (Button) v.findViewById(R.id.cancel);
        mLeft = (ImageView) v.findViewById(R.id.rename_left);
        mRight = (ImageView) v.findViewById(R.id.rename_right);
        mText = (TextView) v.findViewById(R.id.rename_changetype_text);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Progress, stop, arrows and the change-type text start hidden; handleProgressBar and the
        // alternative check below reveal them.
        invisible(mImageAlpha);
        invisible(mProgress);
        invisible(mStop);
        invisible(mLeft);
        invisible(mRight);
        invisible(mText);
        if (mDevice == null) {
            onCancelClicked();
            return;
        }
        mInput.setText(mDevice.getLabel());

        alternative = DeviceRenamHelper.getAlternative(mDevice);

        // Without an alternative, the Hue bridge gets a fixed drawable and other devices draw
        // their own image. The type label is removed from the layout since there is nothing to
        // switch.
        if (alternative == null) {
            if (mDevice instanceof HueBridge) {
                mImage.setImageResource(R.drawable.icon_philips_hue_bridge);
            } else {
                mImage.setImageBitmap(((CDevice) mDevice).creatImageToShow());
            }
            mType.setVisibility(View.GONE);
        } else {
            mImage.setImageBitmap(alternative.getOriginalBitmap());
            mType.setText(alternative.getOriginalTypeName());
        }
        // Sensors get their own title, and the Hue-specific decoration is applied only to
        // non-sensor devices.
        if (mDevice instanceof Sensor) {
            mTitle.setText(R.string.config_common_js_workflowtitle_renamegenericsensor);
        } else {
            mTitle.setText(R.string.config_common_js_workflowtitle_renamegenericdevice);
            DeviceHelper.handleHueExceptions(mDevice, mImageSpecial);
        }
        // Identify and stop listeners are wired only when the device supports identification.
        if (!mDevice.isIdentificationAvailable()) {
            invisible(mIdentify);
        } else {
            mIdentify.setOnClickListener(this);
            mStop.setOnClickListener(this);
        }
        if (alternative != null) {
            initState = TAG_ORIGINAL;
        }
        // presentState starts equal to initState. Only when an alternative exists (initState 0) do
        // the arrows become active, and handleButtonForState then shows just the right arrow.
        presentState = initState;
        if (presentState != -1) {
            visible(mText);
            mLeft.setOnClickListener(this);
            mRight.setOnClickListener(this);
            handleButtonForState(presentState);
        }
    }

    /**
     * At the initial state only the right arrow, which goes to the alternate, is visible; at the
     * alternate state only the left arrow, which goes back, is visible.
     */
    private void handleButtonForState(int present) {
        if (initState == present) {
            invisible(mLeft);
            visible(mRight);
        } else {
            invisible(mRight);
            visible(mLeft);
        }
    }

    /**
     * Animates to the original image and type name when back at the initial state, otherwise to
     * the swap image and type name.
     */
    private void handleImageForState(int present) {
        if (initState == present) {
            ImageViewAnimatedChange(mImage, alternative.getOriginalBitmap(), mType, alternative.getOriginalTypeName());
        } else {
            ImageViewAnimatedChange(mImage, alternative.getSwapBitmap(), mType, alternative.getSwapTypeName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (mDevice == null) {
                    return;
                }
                // A differing state means the user chose the alternate type. The listener is
                // registered before the update so the resulting device callback reaches
                // notifyProgress, which closes the screen.
                if (initState != presentState) {
                    DeviceManager.getInstance().registerListener(this);
                    DeviceManager.getInstance().updateDeviceControllable(mDevice.getDeviceUrl(), alternative.getSwapControllable());
                    showProgress(getActivity()).show();
                    changeControllableRequested = true;
                }
                String newName = mInput.getText().toString();
                // Empty or unchanged input skips renaming. For IO devices a name command is also
                // sent to the device, described by a localized template whose ${oldName} and
                // ${newName} placeholders are replaced. The label is then updated in DeviceManager
                // whatever the protocol.
                if (newName != null && newName.length() > 0 && !newName.equals(oldName)) {
                    if (mDevice.isProtocol(Protocol.IO)) {
                        String stateValue = Connexoon.CONTEXT.getString(R.string.overkiz_overkiz_js_device_commandrename).replace("${oldName}", oldName).replace("${newName}", newName);
                        Command command = DeviceCommandUtils.getNameCommand(newName);
                        mDevice.applyWithCommand(command, stateValue, false);
                    }
                    DeviceManager.getInstance().updateDeviceLabel(mDevice.getDeviceUrl(), newName);
                }
                // Without a pending controllable change nothing waits for a callback, so the
                // screen closes now.
                if (!changeControllableRequested) {
                    onCancelClicked();
                }
                break;
            case R.id.cancel:
                onCancelClicked();
                break;
            case R.id.rename_identify:
                // Every click disables the button and records its time. mLastClickTime starts at
                // 0, so the first click always passes. A click at 5600 ms after one at 5000 ms
                // (600 < 1000) sends nothing. handleProgressBar re-enables the button once the
                // device stops executing.
                mIdentify.setEnabled(false);
                long clickTime = mLastClickTime;
                mLastClickTime = System.currentTimeMillis();
                if (mLastClickTime - clickTime < MIN_DELAY_MS) {
                    break;
                }
                DeviceManager.getInstance().registerListener(this);
                DeviceCommandExtKt.applyIdentify(mDevice, DeviceHelper.getLabelForIdentify(mDevice));
                break;
            case R.id.rename_stop:
                // Dimmed and disabled until handleProgressBar sees that the device is no longer
                // executing.
                mStop.setAlpha(0.5f);
                mStop.setEnabled(false);
                mDevice.stopCurrentExecution();
                break;
            case R.id.rename_left:
                // Left only acts while the alternate is shown; it toggles back and then updates
                // the arrows and the image. presentState changes before handleImageForState so
                // ImageViewAnimatedChange picks the slide direction for the new state.
                if (initState == presentState) {
                    return;
                }
                if (presentState == 0) {
                    presentState = 1;
                } else if (presentState == 1) {
                    presentState = 0;
                }
                handleButtonForState(presentState);
                handleImageForState(presentState);
                break;
            case R.id.rename_right:
                // Right only acts at the initial state, and toggles to the alternate.
                if (initState != presentState) {
                    return;
                }
                if (presentState == 0) {
                    presentState = 1;
                } else if (presentState == 1) {
                    presentState = 0;
                }
                handleButtonForState(presentState);
                handleImageForState(presentState);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Removes the listener registered by identify or OK so DeviceManager stops calling back
        // into a fragment whose views are gone.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * Clears SettingsFragment.fragmentAdded, then pops the back stack immediately. Used for
     * cancel, for a missing device and after saving.
     */
    protected void onCancelClicked() {
        SettingsFragment.fragmentAdded = false;
        getSupport().popBackStackImmediate();
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDeviceCreated(String deviceURL) {

    }

    @Override
    public void onDeviceUpdated(String deviceURL) {

    }

    @Override
    public void onDeviceEvent(List<String> updated) {
        notifyProgress();
    }

    @Override
    public void onDeviceAttributeChanged(String s, List<DeviceAttribute> deviceAttributes) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> liste) {
        notifyProgress();
    }

    @Override
    public void onDeviceRemoved(String deviceURL) {

    }

    /**
     * Posts a UI refresh when an update is notified.
     */
    private void notifyProgress() {
        if (mHandler == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If a controllable change is pending and its dialog exists, this callback
                // dismisses the dialog and ends the flow; otherwise it refreshes the identify and
                // stop controls.
                if (changeControllableRequested && getProgressDialog() != null) {
                    changeControllableRequested = false;
                    getProgressDialog().dismiss();
                    onCancelClicked();
                } else {
                    handleProgressBar();
                }
            }
        });
    }

    /**
     * We should hide things for execution and display it for other states.
     */
    private void handleProgressBar() {
        // While mDevice is executing, the progress bar, the dimming overlay and stop show and
        // identify hides. Once it stops, the reverse applies and both buttons are restored to full
        // opacity and enabled.
        boolean isExecuting = mDevice.isExecuting();
        if (!isExecuting) {
            mStop.setAlpha(1f);
            mIdentify.setAlpha(1f);
            mIdentify.setEnabled(true);
            mStop.setEnabled(true);
        }
        mProgress.setVisibility(isExecuting ? View.VISIBLE : View.INVISIBLE);
        mImageAlpha.setVisibility(isExecuting ? View.VISIBLE : View.INVISIBLE);
        mIdentify.setVisibility(isExecuting ? View.INVISIBLE : View.VISIBLE);
        mStop.setVisibility(isExecuting ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Slides the image and the type label out, then on the out animation's end sets the new bitmap
     * and string resource t and slides both back in. Moving to the alternate uses the app's
     * left-out and right-in animations; returning uses the platform's right-out and left-in. The
     * same Animation objects run on both views.
     */
    public void ImageViewAnimatedChange(final ImageView imageView, final Bitmap new_image, final TextView type, final int t) {
        int left;
        int right;
        if (initState != presentState) {
            left = R.anim.slide_out_left;
            right = R.anim.slide_in_right;
        } else {
            left = android.R.anim.slide_out_right;
            right = android.R.anim.slide_in_left;
        }
        final Animation out = AnimationUtils.loadAnimation(Connexoon.CONTEXT, left);
        final Animation in = AnimationUtils.loadAnimation(Connexoon.CONTEXT, right);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageBitmap(new_image);
                type.setText(t);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(in);
                type.startAnimation(in);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(out);
        type.startAnimation(out);
    }
}

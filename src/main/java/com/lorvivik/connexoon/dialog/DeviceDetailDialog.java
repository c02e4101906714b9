/*
 * Shows a full-screen dialog for controlling one device, looked up by URL in the shared
 * DeviceManager, through the control view that the device supplies. The constructor runs init,
 * which builds the layout, wires the buttons, inserts the control view and sets the apply button's
 * starting state. While attached, the dialog also receives DeviceManager events. RTS state changes
 * or intercepted touches enable the apply button. OK, or cancel once it has been relabelled OK,
 * can push the view into the device with update, then sends its commands to the listener as an
 * Action and dismisses. A plain cancel drops the next forced command and reports an exit instead.
 */
package com.lorvivik.connexoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableAndStretchablePergolaScreen;
import com.drarefen.epos.device.overkiz.PositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.device.overkiz.RTSDevice;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CStatelessAlarmController;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.alldevices.views.PositionableAndStretchablePergolaScreenView;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.RTSStateListener;
import com.lorvivik.connexoon.devices.popup.DevicePopupHelper;
import com.lorvivik.connexoon.devices.popup.IDevicePopupListener;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailDialog extends Dialog implements View.OnClickListener, RTSStateListener,
        TouchLinearLayout.OnInterceptTouchListener, DeviceManagerListener, IDevicePopupListener,
        PositionableAndStretchablePergolaScreenView.PergolaListener {
    public static final String TAG = DeviceDetailDialog.class.getName();

    /**
     * Reports the outcome: onExit when the user leaves without saving, and onSave with an Action
     * built from the control view's commands.
     */
    public interface DeviceDialogDissmissListener {
        void onExit(String deviceUrl);

        void onSave(String deviceUrl, Action action);
    }

    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    private DeviceDialogDissmissListener mListener;
    /**
     * The textview title
     */
    private TextView mTextTitle;
    /**
     * The button cancel
     */
    private Button mCancelButton;
    /**
     * The button ok
     */
    private Button mApplyButton;
    /**
     * The delete button
     */
    private Button mDeleteButton;
    /**
     * A dummy button
     * */
    private Button mDummyButton;
    /**
     * Warning line that handleExceptions shows for projection roller shutters and garage doors.
     */
    private TextView mTextWarning;
    /**
     * The layoutview which contains popup view
     */
    private TouchLinearLayout mLayoutView;
    /**
     * Container of the action buttons, hidden when the device supplies no control view.
     */
    private ViewGroup mActionViewGroup;
    /**
     * Looked up by URL in init; when the manager does not know the URL it stays null and init
     * stops before any further setup.
     */
    private Device mDevice;

    /**
     * The same object as mDevice, cast to CDevice, which supplies control views, the title colour,
     * warning text and update.
     */
    private CDevice mTDevice;

    private String mDeviceUrl;

    /**
     * When true, a state change from the control view saves and closes the dialog on its own; when
     * false, the cancel button turns into a green OK instead.
     */
    private boolean isDirectAction = true;

    private DeviceView mDeviceView = null;

    /**
     * When true, saving first calls update on the device with the control view; it is reset to
     * true after each save or cancel.
     */
    private boolean shouldUpdate = true;

    /**
     * Read by handleExceptions during init, which runs inside the constructor, so a later call to
     * showOkButtonOnstartup only changes the button directly.
     */
    private boolean showOkButtonOnStartUp = false;

    /**
     * Set by the first state change in non-direct mode; from then on the cancel button saves like
     * OK instead of discarding.
     */
    private boolean shouldUpdateAction = false;
    
    /**
     * Steer view type used when a control view is built for an existing action.
     */
    private CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeScenario;

    /**
     * Both constructors run init immediately, so the device lookup and view setup happen during
     * construction.
     */
    public DeviceDetailDialog(final Context context, final String url, final boolean shouldUpdate) {
        super(context);
        mDeviceUrl = url;
        this.shouldUpdate = shouldUpdate;
        init();
    }

    public DeviceDetailDialog(final Context context, final String url, final boolean shouldUpdate, final boolean isDirect) {
        super(context);
        mDeviceUrl = url;
        this.shouldUpdate = shouldUpdate;
        // isDirect is assigned before init so that the control view is built for the chosen mode.
        isDirectAction = isDirect;
        init();
    }

    public void showOkButtonOnstartup(final boolean shouldShow) {
        showOkButtonOnStartUp = shouldShow;
        // mApplyButton is found in init before any early return, so it is set by the time this
        // runs; this overrides the enabled state chosen by handleExceptions.
        mApplyButton.setEnabled(showOkButtonOnStartUp);
    }

    public boolean isDirectAction() {
        return isDirectAction;
    }

    public void setDirectAction(final boolean isDirect) {
        this.isDirectAction = isDirect;
    }

    public void registerDeviceDismissListener(final DeviceDialogDissmissListener listener) {
        mListener = listener;
    }

    private void notifyOnDismiss() {

        if (mListener != null) {
            mListener.onExit(mDeviceUrl);
        }
    }

    /**
     * Wraps the control view's commands in a new Action for this device URL. Nothing is sent when
     * there is no listener or the list is null or empty. For example, a view holding two commands
     * produces one Action that carries both.
     */
    private void notifyOnSave() {

        if (mListener != null) {
            final ArrayList<Command> commands = mDeviceView.getCommand();
            if (commands != null && commands.size() > 0) {
                final Action action = new Action(mDeviceUrl);
                action.setCommands(commands);
                mListener.onSave(mDeviceUrl, action);
            }
        }
    }

    private final Handler mHandler = new Handler();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first avoids a double registration, because init has already registered
        // and the window may be attached more than once.
        DeviceManager.getInstance().unregisterListener(this);
        DeviceManager.getInstance().registerListener(this);

        if (mDevice != null) {
            CDeviceDataSource ds = mTDevice.getDeviceDataSource(mDevice);


            // If the device's data source reports a steer alert message, a non-cancelable
            // lock-origin popup opens on top, with this dialog as its listener.
            if (ds.getSteerAlertMessage(mDevice) != null) {
                Dialog dialog = DevicePopupHelper.showLockOriginDialog(getContext(), mDevice,
                        ds.getSteerAlertMessage(mDevice), this);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onCancelPressed() {
        dismiss();
    }

    private void init() {
        // The title feature must be requested before setContentView; the transparent background
        // and match-parent size let the layout fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_device_details);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTextTitle = (TextView) findViewById(R.id.txt_title);

        mCancelButton = (Button) findViewById(R.id.btn_cancel);
        mApplyButton = (Button) findViewById(R.id.btn_ok);
        mDeleteButton = (Button) findViewById(R.id.btn_delete);
        mDummyButton= (Button)findViewById(R.id.btn_dummy);
        mTextWarning = (TextView)findViewById(R.id.txt_warning);
        mLayoutView = (TouchLinearLayout) findViewById(R.id.layout_view);
        mActionViewGroup = (ViewGroup)findViewById(R.id.layout_action);


        DeviceManager.getInstance().registerListener(this);
        mDevice = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);

        // From here on everything needs the device, so an unknown URL leaves the buttons without
        // click handlers and no control view.
        if (mDevice == null) {
            return;
        }

        mTDevice = (CDevice) mDevice;

        int dialogTitleColorId = mTDevice.getRessourceColorId();
        // The device provides a colour resource id, which is resolved through the application
        // context.
        mTextTitle.setTextColor(Connexoon.CONTEXT.getResources().getColor(dialogTitleColorId));

        if (mTDevice.getClass().getName() != null) {
            mTextTitle.setText(mDevice.getLabel().toUpperCase());
        }

        // Touches on the control area are intercepted until one of them produces commands; see
        // handleApplyButton.
        mLayoutView.setOnInterceptTouchListener(this);
        mCancelButton.setOnClickListener(this);
        mApplyButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);

        if (mTDevice == null) {
            return;
        }

        // Assumes every controll view implements DeviceView; the cast happens inside the null
        // check on controllView below.
        final View controllView = mTDevice.getControllView(getContext(), isDirectAction);

        // With no control view, the action buttons are hidden and the layout stays empty, so OK
        // and cancel-as-save do nothing.
        if (controllView != null) {
            mDeviceView = (DeviceView) controllView;
            // RTS views report their state changes back through onStateChange.
            if (mDeviceView instanceof NewRTSView) {
                ((NewRTSView) mDeviceView).registerListener(this);
            }
            mDeviceView.setDirectAction(isDirectAction);
            mActionViewGroup.setVisibility(View.VISIBLE);
            mLayoutView.addView(controllView);
        } else {
            mActionViewGroup.setVisibility(View.GONE);
            Log.e(TAG, "Error control view");
        }

        // Pergola screen views call back into showStretchDialog.
        if (mDevice instanceof PositionableAndStretchablePergolaScreen && mDeviceView != null) {
            ((PositionableAndStretchablePergolaScreenView) mDeviceView).registerListListener(this);
        }

        // The apply button is kept only for stateless alarm controllers and HUE-protocol devices;
        // for every other device it is hidden and cancel is labelled close.
        if (!(mDevice instanceof CStatelessAlarmController)
                && !mDevice.isProtocol(Protocol.HUE)) {
            mApplyButton.setVisibility(View.GONE);
            mCancelButton.setText(R.string.tahoma_common_js_close);
        }

        handleExceptions();
    }

    /**
     * Create the action view, the view must implements a Device View
     *
     * @param action
     * @return
     */
    private View getViewFromAction(final Action action) {
        // With an action, the view is built to show that action using mSteerType; without one, the
        // device's plain control view is returned.
        if (action != null) {
            return mTDevice.getControllViewForAction(Connexoon.CONTEXT, action, mSteerType);
        } else {
            return mTDevice.getControllView(Connexoon.CONTEXT);
        }
    }

    /**
     * @param v The view
     */
    @Override
    public void onClick(final View v) {
        final int resId = v.getId();
        DeviceView deviceView;
        switch (resId) {
            case R.id.btn_ok:
                // The control view is the first child of mLayoutView; when there is no child,
                // nothing happens and the dialog stays open.
                if (mLayoutView.getChildCount() > 0) {
                    deviceView = (DeviceView) mLayoutView.getChildAt(0);
                    if (shouldUpdate) {
                        mTDevice.update(deviceView);
                    }
                    notifyOnSave();
                    shouldUpdate = true;
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // After a non-direct state change, cancel is labelled OK and behaves exactly like
                // the OK button.
                if (shouldUpdateAction) {
                    if (mLayoutView.getChildCount() > 0) {
                        deviceView = (DeviceView) mLayoutView.getChildAt(0);
                        if (shouldUpdate) {
                            mTDevice.update(deviceView);
                        }
                        notifyOnSave();
                        shouldUpdate = true;
                        dismiss();
                    }

                }
                else {
                    // Otherwise the device's pending forced command is cancelled, the listener
                    // gets onExit and the dialog closes.
                    if (mDevice != null) {
                        mDevice.cancelNextForcedCommand();
                    }
                    notifyOnDismiss();
                    shouldUpdate = true;
                    dismiss();
                }
                break;
            case R.id.btn_delete:
                break;
            default:
                break;
        }

    }

    @Override
    public void onStateChange(final EPOSDevicesStates.RTSState state) {

        // Any pending commands enable apply and stop touch interception, as in handleApplyButton
        // but without its RTS exclusion.
        if (mDeviceView != null && mDeviceView.getCommand() != null && mDeviceView.getCommand().size() > 0) {
            mApplyButton.setEnabled(true);
            mLayoutView.removeOnInterceptTouchListener();
        }

        // Direct mode saves at once and then dismisses 1500 ms later through a Handler bound to
        // the calling thread's looper.
        if (isDirectAction) {
            if (mLayoutView.getChildCount() > 0) {

                DeviceView deviceView = (DeviceView) mLayoutView.getChildAt(0);
                if (shouldUpdate) {
                    mTDevice.update(deviceView);
                }
                notifyOnSave();
                shouldUpdate = true;
                // dismiss after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1500);
            }
        }
        else {
            // Non-direct mode instead relabels cancel as a green OK and sets shouldUpdateAction,
            // which onClick reads.
            mCancelButton.setText(R.string.tahoma_common_js_ok);
            mCancelButton.setBackgroundResource(R.drawable.button_green_selector);
            shouldUpdateAction = true;
        }

    }

    @Override
    public void onInterceptTouch() {
        handleApplyButton();
    }

    private void handleApplyButton() {
        // RTS devices are handled by onStateChange, so touches never change the apply button for
        // them.
        if (mTDevice instanceof RTSDevice) {
            return;
        }

        // Once commands exist, the intercept listener is removed, so later touches stop re-running
        // this check and the button stays enabled.
        if (mDeviceView != null && mDeviceView.getCommand() != null && mDeviceView.getCommand().size() > 0) {
            mApplyButton.setEnabled(true);
            mLayoutView.removeOnInterceptTouchListener();
        }
        else {
            mApplyButton.setEnabled(false);
        }
    }

    @Override
    public void onDeviceRemoved(final String url) {
        if (mDeviceUrl != null && mDeviceUrl.equals(url)) {
            // quit the window as the device is not in the server anymore.
            dismiss();
        }
    }

    /**
     * @param changedDeviceUrl The device url changed
     * @param attributes      The device attributes changed
     */
    
    @Override
    public void onDeviceAttributeChanged(String changedDeviceUrl, List<DeviceAttribute> attributes) {
        
    }

    /**
     * The remaining DeviceManager callbacks are ignored; only removal of this device affects the
     * dialog.
     */
    @Override
    public void onDeviceCreated(String url) {
        
    }

    /**
     * @param url    The url which has been updated
     * @param states The states of the devices update
     */
    @Override
    public void onDeviceStateChanged(String url, List<DeviceState> states) {
        
    }

    @Override
    public void onDeviceUpdated(String url) {
        
    }

    /**
     * @param devicesUrls Device events
     */
    @Override
    public void onDeviceEvent(List<String> devicesUrls) {

    }
    
    private void handleExceptions()
    {
        // Apply starts disabled and is re-evaluated from the control view's commands only when
        // showOkButtonOnStartUp is already set.
        mApplyButton.setEnabled(false);

        if (showOkButtonOnStartUp) {
            handleApplyButton();
        } else {
            mApplyButton.setEnabled(false);
        }
        mDeleteButton.setVisibility(View.GONE);
        
        
        
        if (mDevice instanceof PositionableProjectionRollerShutter)
        {
            // For projection roller shutters, the warning becomes visible only when the current
            // projection is not 100; the text is set in either case.
            if (((PositionableProjectionRollerShutter)mDevice).getCurrentProjection() != 100)
            {
                mTextWarning.setVisibility(View.VISIBLE);
            }
            
            String text = ConnexoonCompatabilityHelper.getCompatibleString(mTDevice.getWarningTextId());
            
            mTextWarning.setText(text);
        }
        else if (mDevice instanceof PositionableGarageDoor)
        {
            // Garage doors show the warning unconditionally.
            mTextWarning.setVisibility(View.VISIBLE);
            
            String text = ConnexoonCompatabilityHelper.getCompatibleString(mTDevice.getWarningTextId());
            
            mTextWarning.setText(text);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops manager events while detached and calls clear on the control view.
        DeviceManager.getInstance().unregisterListener(this);
        if (mDeviceView != null){
            mDeviceView.clear();
        }
    }

    @Override
    public void showStretchDialog() {
        // Requested by the pergola screen view; opens the pergola popup from DevicePopupHelper.
        DevicePopupHelper.getPergolaDialog(getContext()).show();
    }
}

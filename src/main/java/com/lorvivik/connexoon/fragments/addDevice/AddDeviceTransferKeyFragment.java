/*
 * Runs the key-transfer step of a pairing wizard. On start it asks IOConfigurator to propagate the
 * transfer key through the current gateway, blinks the image, and waits for one of the two
 * propagate callbacks. The result sets isSuccess, and setResult redraws the image, text and
 * buttons. OK then either opens AddDeviceIOConfigFragment at the next step or retries, and on
 * failure Cancel leaves the wizard. isDone is false only while a request is pending, and the
 * static isPop flag stops a view rebuilt from the back stack from starting another transfer.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorPairingListener;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.List;

public class AddDeviceTransferKeyFragment extends ConnexoonDeviceNormalFragment implements
        IOConfiguratorPairingListener {

    public static final String TAG = "AddDeviceTransferKeyFragment";
    /**
     * Wizard step shown through setStep; it is 3 unless the constructor passes another value.
     */
    private int mStep = 3;
    /**
     * True whenever no transfer is pending; callbacks that arrive then are ignored, so a second or
     * late result cannot redraw the page.
     */
    private boolean isDone = true;
    private boolean isSuccess = false;
    /**
     * Shared by all instances: the two-arg constructor clears it, onDestroyView sets it, and
     * onActivityCreated starts a transfer only while it is false.
     */
    private static boolean isPop = true;

    public AddDeviceTransferKeyFragment() {
    }

    public AddDeviceTransferKeyFragment(ConnexoonAddDeviceFragment.DeviceType deviceType, int step) {
        super(deviceType);
        mStep = step;

        isPop = false;
    }

    private final int discoverDrawable = R.drawable.icon_discover_io_no_key;
    private final int discoverDrawableWithoutKey = R.drawable.icon_discover_io_no_key;

    private final int successTwoway = R.drawable.icon_remote_transfert_key_ok;
    private final int failureTwoway = R.drawable.icon_remote_transfert_key_ko;

    private final int failureNoKey = R.drawable.icon_discover_io_ko;
    private final int failureNoKeyWithoutKey = R.drawable.icon_discover_io_no_key_ko;

    private int messageSuccess = R.string.config_protocol_io_workflow_js_stepkeytransfer_ok;
    private int messageFailure = R.string.config_protocol_io_workflow_js_stepkeytransfer_ko;
    private int messageTransfering = R.string.config_protocol_io_workflow_js_stepkeytransfer_working;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.config_protocol_io_workflow_js_workflowtitle_actuator);
        setStep(mStep);

        // A view rebuilt after returning from a later page keeps its title and step but starts no
        // new transfer.
        if (isPop)
            return;

        init();
    }

    private void init() {
        hideButtons();
        setDescription(messageTransfering);

        // HUE uses discoverDrawable, and every other type uses discoverDrawableWithoutKey.
        if (deviceType == ConnexoonAddDeviceFragment.DeviceType.HUE) {
            setImage(discoverDrawable);
        } else {
            setImage(discoverDrawableWithoutKey);
        }

        getImageView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));

        Gateway gateway = getGateway();

        // Without a gateway no request is made and isDone stays true, so the image keeps blinking
        // and any callback is ignored.
        if (gateway != null) {
            IOConfigurator.getInstance().startPropagateTransferKey(gateway.getGateWayId(), false,
                    true, this);
            isDone = false;
        }
    }

    @Override
    public void onDestroyView() {
        isPop = true;
        super.onDestroyView();
    }

    @Override
    protected void onOkClicked() {
        // After success OK opens the config page at mStep + 1, which is 4 with the default step;
        // after failure OK acts as Restart and runs init again.
        if (isSuccess) {
            AddDeviceIOConfigFragment successFragment = new AddDeviceIOConfigFragment(mStep + 1, deviceType);
            replaceFragment(successFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        } else {
            init();
        }
    }

    @Override
    protected void onCancelClicked() {
        // On failure this is the Abort button and leaves the wizard with popAll(mStep + 1);
        // otherwise the base handler runs.
        if (!isSuccess) {
            popAll(mStep + 1);
        } else {
            super.onCancelClicked();
        }
    }

    private void setResult() {
        getOkButton().setVisibility(View.VISIBLE);
        getImageView().clearAnimation();

        // -1 marks no image chosen, and types outside the four cases keep -1 for both. Only
        // TWO_WAY replaces the transferring text on success.
        int image = -1;
        int errorImage = -1;
        switch (deviceType) {
            case TWO_WAY:
                image = successTwoway;
                errorImage = failureTwoway;
                setDescription(messageSuccess);
                break;
            case ONE_WAY:
                image = successTwoway;
                errorImage = failureNoKeyWithoutKey;
                break;
            case NO_WAY:
                image = -1;
                errorImage = failureNoKey;
                break;
            case SENSOR:
                image = -1;
                errorImage = failureNoKeyWithoutKey;
                break;
        }

        if (isSuccess) {
            setImage(image);
            getCancelButton().setVisibility(View.GONE);
            getOkButton().setText(R.string.tahoma_common_js_continue);
        } else {
            // Failure turns OK into Restart and shows Cancel as an orange Abort button.
            setImage(errorImage);
            setDescription(R.string.config_protocol_io_workflow_js_error_keytransferfailed);
            getOkButton().setText(R.string.tahoma_common_js_restart);
            getCancelButton().setText(R.string.tahoma_common_js_abort);
            getCancelButton().setBackgroundResource(R.drawable.btn_orange);
            getCancelButton().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPropagateTransferKeySuccess() {
        if (isDone)
            return;

        Log.d(TAG, "transfer key success");

        // isSuccess must be set before setResult, which reads it.
        isSuccess = true;
        setResult();
        isDone = true;
    }

    @Override
    public void onPropagateTransferKeyFail(String message) {
        // This log line runs even when the result is then ignored.
        Log.d(TAG, "transfer key failed");
        if (isDone)
            return;

        isSuccess = false;
        setResult();
        isDone = true;
    }

    /**
     * The remaining listener callbacks have empty bodies; this step reacts only to the propagate
     * result.
     */
    @Override
    public void onDiscoverActuactorsFail(String message) {

    }

    @Override
    public void onDiscoverActuactorsSuccess(List<String> jsonData) {

    }

    @Override
    public void onRevertToKeyError(String errorMessage) {

    }

    @Override
    public void onRevertToKeySuccess() {

    }

    @Override
    public void onSendSystemKeyError(String message) {

    }

    @Override
    public void onSendSystemKeySuccess() {

    }
}

/*
 * Last step, shown as 4, of the SEND and RECEIVE key flows, reporting success or failure. The
 * constructor writes the ok or ko icon and text into the type's slot of the static arrays before
 * handing them to the base. onActivityCreated then reshapes the buttons, and OK and cancel pop a
 * number of back-stack entries chosen by type and outcome. The arrays are static, so every
 * instance shares them and the last construction for a type decides what a screen shows when its
 * views are filled.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.os.Bundle;
import android.view.View;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.enums.CEnums;

public class SettingsStepFourFragment extends SettingsAlphaFragment implements View.OnClickListener
{
    /**
     * Slot 1 (GENERATE) holds -1 and is never rewritten here.
     */
    private static final int[] images =
            {
                    R.drawable.icon_send_key_ok,
                    -1,
                    R.drawable.icon_remote_transfert_key_ok,
            };

    private static final int[] descriptions =
            {
                    R.string.config_protocol_io_workflow_js_stepkeytransfer_ok,
                    -1,
                    R.string.config_protocol_io_workflow_js_iocompliance_stepresult_receive_ok,
            };

    /**
     * Outcome passed from step three; isSeveralKey only changes the RECEIVE failure text and the
     * OK pop count.
     */
    private boolean isSuccess = true;
    private boolean isSeveralKey = false;

    public SettingsStepFourFragment(CEnums.SystemIoType mType, boolean success, boolean isMany)
    {
        super(mType, images, descriptions, 4);
        isSuccess = success;
        isSeveralKey = isMany;

        // change parameters
        if (mType == CEnums.SystemIoType.SEND)
        {
            if (success)
            {
                images[0] = R.drawable.icon_send_key_ok;
                descriptions[0] = R.string.config_protocol_io_workflow_js_stepkeytransfer_ok;
            } else
            {
                images[0] = R.drawable.icon_send_key_ko;
                descriptions[0] = R.string.connexoon_settings_send_stepfour_fail;
            }
        } else if (mType == CEnums.SystemIoType.RECEIVE)
        {
            if (success)
            {
                images[2] = R.drawable.icon_remote_transfert_key_ok;
                descriptions[2] = R.string.config_protocol_io_workflow_js_iocompliance_stepresult_receive_ok;
            } else
            {
                images[2] = R.drawable.icon_remote_transfert_key_ko;
                // RECEIVE failure picks the many-keys text when isMany is set, e.g. (RECEIVE,
                // false, true) shows the ko icon with the receive_ko_many text.
                if (isMany)
                {
                    descriptions[2] = R.string.config_protocol_io_workflow_js_iocompliance_stepresult_receive_ko_many;
                } else
                {
                    descriptions[2] = R.string.config_protocol_io_workflow_js_iocompliance_stepresult_receive_ko;

                }
            }
        }

        // Hands the same static arrays to the base again; the writes above changed them in place,
        // so the references given to super already show the chosen slot.
        setParameters(mType, images, descriptions, 4);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        initialize();
    }

    /**
     * GENERATE is not handled, so its buttons keep the base setup. On success cancel is removed;
     * on failure OK reads restart, and cancel turns orange and reads abort for SEND or cancel for
     * RECEIVE.
     */
    private void initialize()
    {
        switch (mType)
        {
            case SEND:
                if (isSuccess)
                {
                    getCancelButton().setVisibility(View.GONE);
                } else
                {
                    getOkButton().setText(R.string.tahoma_common_js_restart);
                    getCancelButton().setText(R.string.tahoma_common_js_abort);
                    getCancelButton().setBackgroundResource(R.drawable.btn_orange);
                }
                break;

            case RECEIVE:

                if (isSuccess)
                {
                    getCancelButton().setVisibility(View.GONE);
                } else
                {
                    getOkButton().setText(R.string.tahoma_common_js_restart);
                    getCancelButton().setText(R.string.tahoma_common_js_cancel);
                    getCancelButton().setBackgroundResource(R.drawable.btn_orange);
                }
                break;
        }
    }

    /**
     * Success pops four entries for both types and SEND failure pops two; RECEIVE failure pops two
     * with several keys and otherwise just this screen immediately. Other types do nothing.
     */
    @Override
    public void onOkPressed()
    {
        switch (mType)
        {
            case RECEIVE:
                if (isSuccess)
                {
                    popAll(4);
                } else
                {
                    if (isSeveralKey)
                    {
                        popAll(2);
                    } else
                    {
                        getSupport().popBackStackImmediate();
                    }
                }
                break;

            case SEND:
                if (isSuccess)
                {
                    popAll(4);
                } else
                {
                    popAll(2);
                }
                break;
        }
    }

    /**
     * Both handled types pop four entries; any other type leaves the screen in place.
     */
    @Override
    protected void onCancelPressed()
    {
        switch (mType)
        {
            case RECEIVE:
                popAll(4);
                break;

            case SEND:
                popAll(4);
                break;

            default:
                break;
        }
    }
}

/*
 * Second key-settings step: shows the type's image and confirmation text under step number 2. OK
 * replaces it with SettingsStepThreeSendFragment built with success true, whose constructor starts
 * the key operation for SEND and RECEIVE. Cancel keeps the base behavior of popping one entry
 * immediately.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.view.View;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;

public class SettingsStepTwoAlphaFragment extends SettingsAlphaFragment implements View.OnClickListener
{
    /**
     * Slot 1 (GENERATE) stays -1 here.
     */
    private static final int[] images =
            {
                    R.drawable.icon_remote_transfering_key,
                    -1,
                    R.drawable.icon_remote_key,
            };

    private static final int[] descriptions =
            {
                    R.string.config_protocol_io_workflow_js_iocompliance_stepconfirm_give,
                    -1,
                    R.string.config_protocol_io_workflow_js_stepprog_iocompliance_receive_generic,
            };

    public SettingsStepTwoAlphaFragment(CEnums.SystemIoType mType)
    {
        super(mType, images, descriptions, 2);

    }

    @Override
    public void onOkPressed()
    {
        replaceFragment(new SettingsStepThreeSendFragment(mType, true), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

}

/*
 * One settings step screen for an io remote. It hands its icon and text arrays to the shared step
 * base and, on OK, replaces itself with the next step, choosing that screen only by whether the
 * type is GENERATE.
 */
package com.lorvivik.connexoon.fragments.settings;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;

/**
 * Step one: asks for the io key of the remote (or confirms a new key for GENERATE), then OK opens
 * step two, the key generation for GENERATE and the transfer confirmation otherwise.
 */
public class SettingsStepOneFragment extends SettingsAlphaFragment
{
    /**
     * Parallel to descriptions: entry i of both arrays belongs together, so the two must keep the
     * same length and order.
     */
    private static final int[] images =
            {
                    R.drawable.icon_remote_one_way_prog,
                    R.drawable.icon_remote_key,
                    R.drawable.icon_remote_one_way_prog,
            };

    private static final int[] descriptions =
            {
                    R.string.config_protocol_io_workflow_js_stepprog_presskeyio,
                    R.string.config_protocol_io_workflow_js_iocompliance_stepconfirm_generate,
                    R.string.config_protocol_io_workflow_js_stepprog_presskeyio,
            };

    public SettingsStepOneFragment(CEnums.SystemIoType mType)
    {
        super(mType, images, descriptions, 1);
    }

    @Override
    public void onOkPressed()
    {
        // GENERATE goes to the beta step; every other type, null included, goes to the alpha step,
        // both with the same slide animation.
        if (mType == CEnums.SystemIoType.GENERATE)
        {
            replaceFragment(new SettingsStepTwoBetaFragment(mType), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        } else
        {
            replaceFragment(new SettingsStepTwoAlphaFragment(mType), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
    }

}

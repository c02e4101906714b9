/*
 * Third key-settings step. For GENERATE it only shows the generation result passed in. For RECEIVE
 * and SEND the constructor starts an IOConfigurator operation on the current gateway, propagate or
 * send transfer key, with this fragment as listener, and the screen shows a blinking image while
 * it waits. The RCM and propagate callbacks post to mHandler, which replaces this screen with
 * SettingsStepFourFragment carrying the outcome; the other listener methods are empty. onDestroy
 * clears mHandler, so results arriving afterwards are not posted.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorPairingListener;
import com.drarefen.epos.listeners.IOConfiguratorRCMListener;
import com.drarefen.epos.listeners.IOConfiguratorTransferKeyListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.List;

public class SettingsStepThreeSendFragment extends SettingsAlphaFragment implements View.OnClickListener, IOConfiguratorTransferKeyListener, IOConfiguratorRCMListener, IOConfiguratorPairingListener
{
    /**
     * Slot 1 (GENERATE) is filled by the constructor from the success flag.
     */
    private static final int[] images =
            {
                    R.drawable.icon_remote_key,
                    -1,
                    R.drawable.icon_remote_transfering_key,
            };

    private static final int[] descriptions =
            {
                    R.string.connexoon_settings_send_stepthree,
                    -1,
                    R.string.config_protocol_io_workflow_js_stepkeytransfer_working,
            };

    private boolean isSuccess = true;
    /**
     * Bound to the Looper of the thread that constructs the fragment; callbacks post through it so
     * the fragment replacement runs on that thread rather than on the one delivering the result.
     */
    private Handler mHandler = new Handler();

    public SettingsStepThreeSendFragment(CEnums.SystemIoType mType, boolean success)
    {
        super(mType, images, descriptions, 3);

        isSuccess = success;

        // GENERATE writes ok or ko into slot 1, e.g. success false shows icon_key_generation_ko
        // with the generate_ko text.
        if (mType == CEnums.SystemIoType.GENERATE)
        {
            if (success)
            {
                images[1] = R.drawable.icon_key_generation_ok;
                descriptions[1] = R.string.config_protocol_io_workflow_js_iocompliance_stepresult_generate_ok;
            } else
            {
                images[1] = R.drawable.icon_key_generation_ko;
                descriptions[1] = R.string.config_protocol_io_workflow_js_iocompliance_stepresult_generate_ko;
            }
        } else if (mType == CEnums.SystemIoType.RECEIVE)
        {
            // RECEIVE and SEND start their operation here, before any view exists; with no current
            // gateway nothing is started.
            Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();

            if (gateway != null)
            {
                IOConfigurator.getInstance().startPropagateTransferKey(gateway.getGateWayId(), false, true, this);
            }
        } else if (mType == CEnums.SystemIoType.SEND)
        {
            Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();

            if (gateway != null)
            {
                IOConfigurator.getInstance().startIOSendTransferKey(gateway.getGateWayId(), this);
            }
        }

        // Same array references as given to super, which already see the slot-1 write.
        setParameters(mType, images, descriptions, 3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        initialize();
    }

    /**
     * SEND blinks the image and keeps only cancel; RECEIVE blinks and hides both buttons; GENERATE
     * hides cancel on success, or turns OK into restart and cancel into an orange abort on
     * failure.
     */
    private void initialize()
    {
        switch (mType)
        {
            case SEND:
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
                getImageView().startAnimation(anim);
                getOkButton().setVisibility(View.GONE);
                break;

            case GENERATE:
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
                Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
                getImageView().startAnimation(anim2);
                getOkButton().setVisibility(View.GONE);
                getCancelButton().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only GENERATE acts: success pops three entries, failure pops just this screen immediately.
     * OK is hidden for SEND and RECEIVE.
     */
    @Override
    public void onOkPressed()
    {
        switch (mType)
        {
            case GENERATE:
                if (isSuccess)
                {
                    popAll(3);
                } else
                {
                    getSupport().popBackStackImmediate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCancelPressed()
    {
        // in generate or send mode cancel button is visible
        if (mType == CEnums.SystemIoType.GENERATE)
        {
            // Both handled cases pop three entries; RECEIVE takes no action.
            popAll(3);
        } else if (mType == CEnums.SystemIoType.SEND)
        {
            popAll(3);
        }
    }

    /**
     * Error result: step four is built with success false and isMany false, so its OK pops one
     * entry for RECEIVE and two for SEND.
     */
    @Override
    public void onOpenRCMError(String message)
    {
        // Show error fragment
        Handler handler = mHandler;
        // The field was read once into a local, so the null check and the post use the same value
        // even if onDestroy clears the field in between.
        if (null != handler)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    SettingsStepFourFragment fragment = new SettingsStepFourFragment(mType, false, false);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });
        }
    }

    /**
     * Same path as the error callback with success true, so step four's OK pops four entries.
     */
    @Override
    public void onOpenRCMSuccess()
    {
        // Show success fragment
        Handler handler = mHandler;
        if (null != handler)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    SettingsStepFourFragment fragment = new SettingsStepFourFragment(mType, true, false);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });
        }
    }


    /**
     * Clearing the handler before super.onDestroy makes later callbacks skip their post, so no
     * replacement is started for a destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        mHandler = null;
        super.onDestroy();
    }

    /**
     * The pairing and transfer-key callbacks are required by the implemented listeners but do
     * nothing here.
     */
    @Override
    public void onDiscoverActuactorsSuccess(List<String> actuatorsUrls)
    {
    }

    @Override
    public void onDiscoverActuactorsFail(String error)
    {
    }

    @Override
    public void onTransferKeySuccess()
    {
    }

    @Override
    public void onTransferKeyError(String error)
    {
    }

    /**
     * Propagate results follow the same posting path as the RCM ones: success true here, false in
     * the fail callback.
     */
    @Override
    public void onPropagateTransferKeySuccess()
    {
        // Show success fragment
        Handler handler = mHandler;
        if (null != handler)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    SettingsStepFourFragment fragment = new SettingsStepFourFragment(mType, true, false);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });
        }
    }

    @Override
    public void onPropagateTransferKeyFail(String error)
    {
        // Show error fragment
        Handler handler = mHandler;
        if (null != handler)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    SettingsStepFourFragment fragment = new SettingsStepFourFragment(mType, false, false);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });
        }
    }

    /**
     * Send-key and revert callbacks are ignored; the outcome screen comes only from the RCM and
     * propagate callbacks.
     */
    @Override
    public void onSendSystemKeySuccess()
    {
        // nothing to do
    }

    @Override
    public void onSendSystemKeyError(String error)
    {
        // nothing to do
    }

    @Override
    public void onRevertToKeySuccess()
    {
        // nothing to do
    }

    @Override
    public void onRevertToKeyError(String error)
    {
        // nothing to do
    }

    /**
     * Other types defer to the inherited behavior.
     */
    @Override
    public boolean onBackPressed()
    {
        // Back is disabled in generate mode
        if (mType == CEnums.SystemIoType.GENERATE)
        {
            return true;
        }

        return super.onBackPressed();
    }
}

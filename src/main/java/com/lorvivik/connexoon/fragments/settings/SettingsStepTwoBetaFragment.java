/*
 * Drives the confirm-and-generate step of an io setup flow: the view shows a title and two fixed
 * texts, and OK asks IOConfigurator to generate a key and propagate it on the current gateway,
 * with this fragment as the callback. A progress dialog stays up until one of the two callbacks
 * arrives. Either callback posts to the handler, closes the dialog and replaces this screen with
 * the step-three fragment, passing true on success and false on failure, so step three is reached
 * in both cases. Cancel is routed to the inherited back listener.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorGenerateKeyListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;

public class SettingsStepTwoBetaFragment extends ConnexoonSettingsFragment implements
        View.OnClickListener,
        IOConfiguratorGenerateKeyListener {


    private TextView mTitle, mTextOne, mTextTwo;
    private ImageView mImage;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; both
     * key callbacks use it to run their UI work there.
     */
    private Handler mHandler = new Handler();

    public SettingsStepTwoBetaFragment(CEnums.SystemIoType type){
        super(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_steptwo_beta, container, false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mImage = (ImageView) view.findViewById(R.id.image);
        mTextOne = (TextView) view.findViewById(R.id.textOne);
        mTextTwo = (TextView) view.findViewById(R.id.textTwo);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(mBackClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setSettingFragmentTitle(mTitle);
        mTextOne.setText(R.string.config_protocol_io_workflow_js_iocompliance_stepconfirm_generate);
        mTextTwo.setText(R.string.connexoon_config_protocol_io_workflow_js_iocompliance_stepconfirm);

    }

    @Override
    public void onClick(View v) {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // Without a current gateway the click does nothing: no dialog is shown and no key
        // generation starts.
        if(gateway != null){
            showProgress(getActivity()).show();
            IOConfigurator.getInstance().startGenerateKeyAndPropagate(gateway.getGateWayId(),this);
        }
    }

    @Override
    public void onGenerateKeySuccess() {
        if(mHandler == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The true flag tells step three the key was generated; the failure path below
                // builds the same fragment with false.
                SettingsStepThreeSendFragment mFragment = new SettingsStepThreeSendFragment(mType , true);
                replaceFragment(mFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        });

    }

    @Override
    public void onGenerateKeyFailed(String s) {

        if(mHandler == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                SettingsStepThreeSendFragment  mFragment = new SettingsStepThreeSendFragment(mType , false);
                replaceFragment(mFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        });
    }
}

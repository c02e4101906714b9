/*
 * Confirms deleting an unknown device. Pressing delete with a device asks RTSConfigurator to
 * prepare it, with this fragment as the listener, and shows a progress dialog.
 * onRTDeviceReadyToDelete dismisses the dialog and opens the result screen, while onRTError only
 * dismisses it and leaves the user on this screen. Without a device, delete goes straight to the
 * result screen. Cancel pops one back-stack entry.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarefen.epos.configurator.RTGenericConfigurator;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;

public class UnknownDeviceDeleteFragment extends ConnexoonFragment implements View.OnClickListener, RTConfiguratorListener
{
    private TextView mTitle;
    private TextView mText;
    private ImageView mDEviceImage;
    private Button mOk;
    private Button mCancel;

    private Device mDevice = null;
    private String mDeviceUrl = null;

    public UnknownDeviceDeleteFragment(){}

    public UnknownDeviceDeleteFragment(Device device){
        mDevice = device;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_unknown_device_delete, container, false);

        mTitle = root.findViewById(R.id.title);
        mText = root.findViewById(R.id.text);
        mDEviceImage = root.findViewById(R.id.image);
        mOk = root.findViewById(R.id.delete);
        mCancel = root.findViewById(R.id.cancel);

        root.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
        return root;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ok and cancel get their listeners here, once the activity exists; the header back image
        // got mBackClickListener in onCreateView.
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (id == R.id.delete)
        {

            if (mDevice!=null) {
                RTSConfigurator.getInstance().prepareDeviceToDelete(mDevice, this);
                // The dialog stays up until one of the RT callbacks dismisses it.
                showProgress(getActivity()).show();
            } else
                replaceFragment(new UnknownDeviceDeleteResultFragment(mDevice), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
        if (id == R.id.back)
        {
            getSupport().popBackStack();
        }
        if (id == R.id.cancel)
        {
            getSupport().popBackStack();
        }
    }
    /**
     * Pops at once and swallows any exception, printing only its stack trace.
     */
    protected View.OnClickListener mBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                getSupport().popBackStackImmediate();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onRTError(@Nullable String s) {
        // An error only logs and closes the dialog; the delete button was never disabled, so the
        // user can press it again.
        Log.e("unknown error", "onRTSError: "+s );
        dismissProgressDialog();
    }

    @Override
    public void onRTDeviceCreated(@NonNull Device device) {

    }

    @Override
    public void onRTDeviceReadyToDelete(@NonNull Device device) {
        dismissProgressDialog();
        // Passes this fragment's own mDevice on, not the device given to the callback.
        replaceFragment(new UnknownDeviceDeleteResultFragment(mDevice), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    public void onRTDeviceReadyToAssociate(@NonNull RTGenericConfigurator rtGenericConfigurator) {

    }

}

/*
 * Offers the choices for one unknown device: identify it, stop the identify, delete it by the
 * first route, delete it by the second route, or go back. Pressing identify registers this
 * fragment with the execution and device managers and applies the identify command, keeping the id
 * it returns in identifyID. The first execution-state callback whose first argument equals that id
 * copies it into executionID. While executionID is set, handleProgressBar hides identify and shows
 * stop. Completion, stop or cancel clears it again. Every button change from a manager callback is
 * posted to mHandler rather than done inline.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;

import java.util.List;

public class UnknownDeviceDeleteChoiceFragment extends ConnexoonFragment implements View.OnClickListener, DeviceManagerListener, ExecutionManagerListener
{
    /**
     * All five buttons are bound in onCreateView and share this fragment's onClick as their
     * listener.
     */
    private Button mButIdentify;
    private Button mStop;
    private Button mButDelete1;
    private Button mButDelete2;
    private Button mButBack;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructed
     * the fragment, and every handleProgressBar run is posted there.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only by the one-argument constructor; with the no-argument one it stays null, and every
     * click then just pops the back stack.
     */
    private Device mDevice = null;
    /**
     * Id of the tracked identify execution, or null when none is tracked; the stop button cancels
     * it, and handleProgressBar shows stop only while it is non-null.
     */
    private String executionID=null;
    /** Id the identify's execution is reported under, as its apply returned it. */
    private String identifyID=null;
    /**
     * Makes the two managers receive this listener only once, and lets onDestroy unregister only
     * when registration happened.
     */
    private boolean mListening = false;

    public UnknownDeviceDeleteChoiceFragment(){}

    public UnknownDeviceDeleteChoiceFragment(Device device){
        mDevice = device;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_unknown_device_delete_choice, container, false);

        mButIdentify = root.findViewById(R.id.identify);
        mStop = root.findViewById(R.id.identify_stop);
        mButDelete1 = root.findViewById(R.id.delete_1);
        mButDelete2 = root.findViewById(R.id.delete_2);
        mButBack = root.findViewById(R.id.back);

        mButIdentify.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mButDelete1.setOnClickListener(this);
        mButDelete2.setOnClickListener(this);
        mButBack.setOnClickListener(this);
        // The header back image pops immediately through mBackClickListener, while the back button
        // uses the queued popBackStack in onClick.
        root.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
        return root;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both delete buttons take the same localized text and differ only by the appended " 1" or
        // " 2".
        mButDelete1.setText(getString(R.string.tahoma_common_js_delete) + " 1");
        mButDelete2.setText(getString(R.string.tahoma_common_js_delete) + " 2");
    }
    @Override
    public void onDestroy()
    {
        // Unregisters only if identify was ever pressed, and clears the flag so a second call does
        // nothing.
        if (mListening) {
            ExecutionManager.getInstance().unregisterListener(this);
            DeviceManager.getInstance().unregisterListener(this);
            mListening = false;
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        // Without a device, every button, back included, pops one back-stack entry and nothing
        // else runs.
        if (mDevice == null)
        {
            getSupport().popBackStack();
            return;
        }

        if (id == R.id.identify)
        {
            // Listeners are registered once, when identify is first pressed, and unregistered
            // when the fragment is destroyed.
            if (!mListening) {
                ExecutionManager.getInstance().registerListener(this);
                DeviceManager.getInstance().registerListener(this);
                mListening = true;
            }

            // Identify stays disabled until handleProgressBar runs with executionID null, which
            // enables it again.
            mButIdentify.setEnabled(false);

            // The identify is tracked once the first onExecutionChangeState callback for its
            // execution arrives.
            identifyID = DeviceCommandExtKt.applyIdentify(mDevice,  DeviceHelper.getLabelForIdentify(mDevice));
        }
        else if (id == R.id.identify_stop)
        {
            // Cancels the tracked execution through the request manager and clears the id, then
            // posts a refresh that restores identify and hides stop.
            if (executionID!=null) {
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution(executionID);
                executionID = null;
                notifyProgress();
            }

            // Stop is dimmed and disabled even when no execution was tracked; only a later
            // handleProgressBar with executionID null restores its alpha and enabled state.
            mStop.setAlpha(0.5f);
            mStop.setEnabled(false);

            // Also asks the device itself to stop, separately from the cancel request above.
            mDevice.stopCurrentExecution();
        }

        // These are plain ifs rather than else-ifs, but each view has one id, so at most one
        // branch runs per click.
        if (id == R.id.delete_1)
        {
            replaceFragment(new UnknownDeviceDeleteFragment(mDevice), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);

        }
        if (id == R.id.delete_2)
        {
            // Deletes by URL, then requests two queued pops, so two back-stack entries are removed
            // once the manager runs them.
            DeviceManager.getInstance().deleteDeviceSimple(mDevice.getDeviceUrl());
            int nb = 2;
            FragmentManager fm = getSupport();

            for(int i=0; i<nb; i++)
                fm.popBackStack();
        }
        if (id == R.id.back)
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
    /***************************** progress bar **************************/

    private void notifyProgress()
    {
        if (mHandler == null)
            return;

        // Posting runs the button changes on mHandler's looper, whatever thread the callback
        // arrived on.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                handleProgressBar();
            }
        });
    }
    private void handleProgressBar()
    {
        // Example: identify returns id A and a state callback carries A, so executionID becomes A;
        // the next refresh hides identify and shows stop. A completion carrying A resets both
        // buttons.
        boolean shouldShow = executionID!=null;

        if (!shouldShow) {
            mStop.setAlpha(1f);

            mButIdentify.setAlpha(1f);
            mButIdentify.setEnabled(true);
            mStop.setEnabled(true);

        }

        mButIdentify.setVisibility(shouldShow ? View.INVISIBLE : View.VISIBLE);
        mStop.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
    }

    /******************************* DeviceManagerListener *************************************/

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states)
    {
        // Any state change triggers a refresh, whatever the URL. This is how the button swap
        // appears after onExecutionChangeState, which posts nothing itself.
        notifyProgress();

    }

    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> attributes)
    {
    }

    @Override
    public void onDeviceRemoved(String deviceUrl)
    {
    }

    @Override
    public void onDeviceCreated(String deviceUrl)
    {
    }

    @Override
    public void onDeviceUpdated(String deviceUrl)
    {
    }

    @Override
    public void onDeviceEvent(List<String> events)
    {
        notifyProgress();
    }

    /******************************* ExecutionManagerListener **********************************/

    @Override
    public void onExecutionCompleted(String deviceUrl, String executionId)
    {
        Log.e("","onExecutionCompleted: "+executionId+" "+deviceUrl);
        // The first argument is compared with executionID, so completions of other executions
        // leave the buttons unchanged.
        if ((executionID!=null)&&(executionID.equals(deviceUrl)))
        {
            executionID=null;
            notifyProgress();
        }
    }

    @Override
    public void onExecutionChangeState(String deviceUrl, String executionId, EPExecutionState state)
    {
        Log.e("","onExecutionChangeState: "+executionId+" "+deviceUrl);
        // The first argument is the execution id (see ExecutionManagerListener). Only the identify's
        // own execution is tracked; later ones are ignored until the id is cleared.
        if (executionID==null && deviceUrl.equals(identifyID))
            executionID=deviceUrl;
    }

    @Override
    public void onExecutionFailed(String deviceUrl, String executionId, String cause, List<FailedCommand> failedCommands, EPError error)
    {
    }

}

/*
 * Result screen shown after a device is prepared for deletion. It lets the user identify the
 * device, stop the identify, restart by going back one entry, or confirm with ok. Ok deletes the
 * device by URL and pops four back-stack entries at once. Identify registers the fragment with the
 * execution and device managers on each press and applies the identify command, keeping the id it
 * returns. The first state callback carrying that id sets executionID, which handleProgressBar
 * uses to swap identify for stop.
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
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;

import java.util.List;

public class UnknownDeviceDeleteResultFragment extends ConnexoonFragment implements View.OnClickListener, DeviceManagerListener, ExecutionManagerListener
{
    private Button mButOk;
    private Button mButRestart;
    private Button mButIdentify;
    private Button mStop;


    /**
     * handleProgressBar runs are posted here, and onDestroyView drops any still pending.
     */
    private Handler mHandler = new Handler();
    private Device mDevice = null;
    /**
     * Id of the tracked identify execution, or null; it decides whether stop or identify is
     * visible.
     */
    private String executionID=null;
    /** Id the identify's execution is reported under, as its apply returned it. */
    private String identifyID=null;

    public UnknownDeviceDeleteResultFragment(){}

    public UnknownDeviceDeleteResultFragment(Device device){
        mDevice = device;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_unknown_device_delete_result, container, false);

        mButOk = root.findViewById(R.id.ok);
        mButRestart = root.findViewById(R.id.restart);
        mButIdentify = root.findViewById(R.id.identify);
        mStop = root.findViewById(R.id.identify_stop);

        mButOk.setOnClickListener(this);
        mButIdentify.setOnClickListener(this);
        mButRestart.setOnClickListener(this);
        mButIdentify.setOnClickListener(this);
        mStop.setOnClickListener(this);
        root.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Listening is tied to the view's life here. removeCallbacksAndMessages(null) discards
        // every queued handleProgressBar, so none runs against buttons of a destroyed view.
        ExecutionManager.getInstance().unregisterListener(this);
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.back)
        {
            getSupport().popBackStack();
        }
        if (id == R.id.identify)
        {
            ExecutionManager.getInstance().registerListener(this);
            DeviceManager.getInstance().registerListener(this);
            // Disabled even with a null device; then no identify is applied, identifyID keeps its
            // earlier value, and the button stays disabled until some refresh runs with
            // executionID null.
            mButIdentify.setEnabled(false);
            if(mDevice != null)
                identifyID = DeviceCommandExtKt.applyIdentify(mDevice,  DeviceHelper.getLabelForIdentify(mDevice));
        }
        else if (id == R.id.identify_stop)
        {
            // Cancels the tracked execution and clears its id, then posts a refresh that shows
            // identify again.
            if (executionID!=null) {
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution(executionID);
                executionID = null;
                notifyProgress();
            }

            // Dimmed and disabled in every case; handleProgressBar restores it once executionID is
            // null.
            mStop.setAlpha(0.5f);
            mStop.setEnabled(false);

            // As with identify, the stop is skipped with a null device.
            if (mDevice != null)
                mDevice.stopCurrentExecution();
        }
        if (id == R.id.restart)
        {
            // Restart leaves only this screen, going back one entry.
            getSupport().popBackStack();
        }
        if (id == R.id.ok)
        {
            if (mDevice != null)
                DeviceManager.getInstance().deleteDeviceSimple(mDevice.getDeviceUrl());
            // Each immediate pop finishes before the next one starts, so four entries are unwound
            // in one click; if fewer exist, the extra calls return false and do nothing.
            int nb = 4;
            FragmentManager fm = getSupport();

            for(int i=0; i<nb; i++)
                fm.popBackStackImmediate();
        }
    }
    /**
     * Here the header back image uses the queued popBackStack, inside the same exception guard.
     */
    protected View.OnClickListener mBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                getSupport().popBackStack();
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
        // Example: while executionID holds the identify's id, identify is invisible and stop
        // visible. Once it is null, both buttons return to full alpha and are enabled, and only
        // identify is visible.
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
        // A refresh follows every state change, whatever the URL, which is when a newly tracked
        // executionID first shows.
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
        // Only a completion whose first argument equals executionID clears it; completions of
        // other executions change nothing.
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
        // own execution is tracked.
        if (executionID==null && deviceUrl.equals(identifyID))
            executionID=deviceUrl;
    }

    @Override
    public void onExecutionFailed(String deviceUrl, String executionId, String cause, List<FailedCommand> failedCommands, EPError error)
    {
    }
}

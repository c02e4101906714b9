/*
 * Lists the unknown devices through WUnknownDeviceAdapter and leaves as soon as that list is
 * empty. It listens to DeviceManager and refreshes the adapter on device events, state changes,
 * removals, creations and updates. refreshAdapter pops the back stack when the refreshed list has
 * no devices; when getSupport returns null it sets shouldLeave, and a later onActivityCreated pops
 * instead. Tapping an item's edit action opens the type selection screen for that device.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.adapters.WUnknownDeviceAdapter;

import java.util.List;

public class UnknownDeviceListFragment extends ConnexoonFragment implements WUnknownDeviceAdapter.OnUnknownDeviceItemClickListener,  DeviceManagerListener
{
    private ListView mList;
    private ImageButton mBack;

    private WUnknownDeviceAdapter mAdapter;

    private Handler mHandler = new Handler();
    /**
     * Set when refreshAdapter finds the list empty but has no fragment manager; onActivityCreated
     * then pops.
     */
    private boolean shouldLeave = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_unknown_devices, container, false);
        mList = root.findViewById(R.id.list_settings);
        mBack = root.findViewById(R.id.imgbtn_back);

        View title =  root.findViewById(R.id.settingd_subtitle_layout);
        // For the window RTS app type the subtitle is removed and the list's padding is zeroed.
        // The padding change is posted to the list, so it runs after the current pass rather than
        // during inflation.
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            title.setVisibility(View.GONE);
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.setPadding(0,0,0,0);
                }
            });
        }

        root.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and again in onResume; onDestroyView unregisters.
        DeviceManager.getInstance().registerListener(this);
        // refreshAdapter dereferences mAdapter, so refreshes only work once the adapter exists
        // here.
        mAdapter = new WUnknownDeviceAdapter(this);
        mBack.setVisibility(View.INVISIBLE);

        if (shouldLeave){
            getSupport().popBackStack();
        }
        lockMenu();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        DeviceManager.getInstance().registerListener(this);

        // The adapter is refreshed before it is attached, so an empty list triggers the pop on
        // every resume.
        refreshAdapter();
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView()
    {
        // Stops the refreshes once the view is gone, as refreshAdapter would otherwise keep
        // popping the back stack.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /******************************* OnUnknownDeviceItemClickListener **************************/

    @Override
    public void onEditClick(int position, Device device)
    {
        // Opens the type selection screen for the tapped device and adds it to the back stack.
        replaceFragment(new UnknownDeviceTypeSelectionFragment(device), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    /******************************* DeviceManagerListener *************************************/

    @Override
    public void onDeviceEvent(List<String> events)
    {
        // Every device change, whatever its URL, re-reads the whole list.
        refreshAdapter();
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states)
    {
        refreshAdapter();
    }

    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> attributes)
    {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl)
    {
        refreshAdapter();
    }

    @Override
    public void onDeviceCreated(String deviceUrl)
    {
        refreshAdapter();
    }

    @Override
    public void onDeviceUpdated(String deviceUrl)
    {
        refreshAdapter();
    }

    @Override
    public boolean onBackPressed()
    {
        // Forces the hosting activity into portrait orientation when back is pressed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    private void refreshAdapter()
    {
        Log.e("","refreshAdapter: refreshAdapter "+getActivity());
        mAdapter.refresh();

        // Example: a removal leaves refresh with zero devices, so this screen pops itself; with
        // one or more devices it stays. The braceless else belongs to the inner getSupport check,
        // not to the size check.
        if (mAdapter.getDevices().size()==0)
            if (getSupport() != null)
                getSupport().popBackStack();
            else
            {
                Log.e("","refreshAdapter:  support null");
                shouldLeave=true;

            }
    }

}

/*
 * Lists the device kinds given to the constructor as single-choice radio rows and, on OK, opens
 * the matching pairing wizard at step 0 for the selected kind. The inner adapter keeps the
 * selected index and writes the chosen entry back into the fragment's selectedItem field, which
 * the OK handler reads. The stateless alarm controller gets
 * AddDeviceAlarmStepFromListPagerFragment, and every other kind gets
 * AddDeviceStepFromListPagerFragment. Separately, the installed devices other than Hue are counted
 * to enable or disable OK.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTDDeviceType;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.models.AddDeviceItem;
import com.lorvivik.connexoon.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddDeviceStepListFragment extends ConnexoonAddDeviceFragment {

    private static final String TAG = "AddDeviceStepListF";

    private Button mOk;
    private Button mCancel;
    private ListView mList;
    /**
     * Shared by the adapter and the OK handler; as a field it survives while the view is destroyed
     * and rebuilt from the back stack.
     */
    private AddDeviceItem selectedItem;

    /**
     * Read only for its size, which decides whether OK is enabled.
     */
    private List<Device> mDevices = new ArrayList<Device>();

    /**
     * Set only by the constructor and not saved, so an instance recreated through the no-arg
     * constructor has null items and builds no adapter.
     */
    private List<AddDeviceItem> items;

    public AddDeviceStepListFragment() {
    }

    public AddDeviceStepListFragment(List<AddDeviceItem> items) {
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_adddevice_list, container, false);

        mOk = (Button) v.findViewById(R.id.ok);
        mCancel = (Button) v.findViewById(R.id.cancel);
        mList = (ListView) v.findViewById(R.id.list);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedItem is set when the adapter is built; without items OK does nothing.
                // The stateless alarm controller uses its own page class.
                if (selectedItem == null) {
                    return;
                }
                if(selectedItem.getType() == RTDDeviceType.RTDDeviceStatelessAlarmController){
                    AddDeviceAlarmStepFromListPagerFragment successFragment = new AddDeviceAlarmStepFromListPagerFragment(selectedItem, 0);
                    replaceFragment(successFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }else {
                    AddDeviceStepFromListPagerFragment successFragment = new AddDeviceStepFromListPagerFragment(selectedItem, 0);
                    replaceFragment(successFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the wizard; popAll gets 2 from this first page.
                popAll(2);
            }
        });


        if (items != null) {
            mList.setAdapter(new AddDeviceAdapater(getContext(), 0, items));
        }

        // Cleared first so that rebuilding the view does not count the devices twice.
        mDevices.clear();

        List<Device> deviceList = LocalDeviceManager.getDevicesWithoutHue();

        if (deviceList != null) {
            // Collections.sort reorders the returned list in place before it is copied; the order
            // has no effect on the count check below.
            Collections.sort(deviceList, new SortUtils.SortDeviceByLorvivik());
            mDevices.addAll(deviceList);
        }

        // disable ok when there are more than 29 devices
        if (mDevices.size() > 29) {
            // The check runs on every view creation: 30 devices grey out OK, while 29 leave it
            // enabled.
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1.0f);
            mOk.setEnabled(true);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves 0 under "index" every time, whichever row is selected.
        outState.putInt("index", 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Button getOkButton() {
        return mOk;
    }

    @Override
    public Button getCancelButton() {
        return mCancel;
    }

    /**
     * These base-class hooks do nothing here, because this page's layout supplies its own buttons
     * and text.
     */
    @Override
    public void hideButtons() {

    }

    @Override
    public void setTitle(int res) {

    }

    @Override
    public void setTitle(String s) {

    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public void setStep(int step) {
    }

    @Override
    public void setImage(int id) {

    }

    /**
     * Row views are cached in each row's tag so findViewById runs once per row; the radio button's
     * own tag holds the row's current position.
     */
    private static class ViewHolder {
        public RadioButton check;
        public ImageView icon;
        public TextView title;
    }

    private class AddDeviceAdapater extends ArrayAdapter<AddDeviceItem> {

        /**
         * Index of the checked row; starts at the first row.
         */
        private int selectedIndex = 0;

        /**
         * Resource 0 is passed because getView inflates its own row layout. If a selection
         * survives from an earlier view, its index is looked up again, giving -1 and no checked
         * row if it is absent. Otherwise the first item becomes the selection, which requires a
         * non-empty list.
         */
        public AddDeviceAdapater(Context context, int resource, List<AddDeviceItem> objects) {
            super(context, resource, objects);
            if(selectedItem != null)
                selectedIndex = objects.indexOf(selectedItem);
            else
                selectedItem = getItem(selectedIndex);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.list_item_add_device_choice, null);
                holder = new ViewHolder();

                holder.check = (RadioButton) convertView.findViewById(R.id.radio_button);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(holder);

                // The listener is attached once per new row and reads the position from the
                // radio's tag, which getView refreshes on every reuse, so a recycled row reports
                // its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = (Integer)holder.check.getTag();
                        // Redraws the list so that only the new row's radio stays checked.
                        notifyDataSetChanged();
                        selectedItem = getItem(selectedIndex);
                        Log.d(TAG, "onClick: " + selectedIndex);
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AddDeviceItem item = getItem(position);

            holder.check.setChecked(selectedIndex == position);
            holder.check.setTag(position);
            Log.d(TAG, "getView: " + position + " - " + selectedIndex);

            holder.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), item.getIcon()));
            holder.title.setText(item.getTitle());

            // In demo mode only the first kind can be picked; every other row is dimmed and
            // disabled.
            if (Connexoon.isInDemoMode()) {
                if (position != 0) {
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
            }

            return convertView;
        }
    }
}

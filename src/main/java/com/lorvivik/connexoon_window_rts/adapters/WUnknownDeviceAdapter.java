/*
 * Lists the unknown devices reported by LocalDeviceManager as rows, each with an edit button, and
 * passes edit taps to the listener. notifyDataSetChanged is overridden to reload and sort the list
 * through setUp before redrawing. So every notify, whether from refresh or from outside, reads the
 * manager again. Until the first notify, the rows keep the unsorted order from the constructor.
 */
package com.lorvivik.connexoon_window_rts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.utils.SortUtils;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WUnknownDeviceAdapter extends BaseAdapter{

	private List<Device> mDevices = new ArrayList<Device>();
    private LayoutInflater mInflator;
    private OnUnknownDeviceItemClickListener mListener;

    /**
     * Fills the list without sorting; the sorted order appears only after the first
     * notifyDataSetChanged.
     */
    public WUnknownDeviceAdapter(OnUnknownDeviceItemClickListener l) {
        this.mInflator = (LayoutInflater) ConnexoonW.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListener=l;
        List<Device>devices= LocalDeviceManager.getUnknownDevices();
        this.mDevices.clear();
        if(devices!=null)
            this.mDevices.addAll(devices);
    }

    /**
     * The list filled here is cleared and refilled, sorted, by setUp inside notifyDataSetChanged,
     * so the rows end up sorted.
     */
    public void refresh(){
        List<Device>devices= LocalDeviceManager.getUnknownDevices();
        this.mDevices.clear();
        if(devices!=null)
            this.mDevices.addAll(devices);
        this.notifyDataSetChanged();
    }

    /**
     * Collections.sort reorders the list returned by the manager in place, before its items are
     * copied into mDevices.
     */
    private void setUp() {
        List<Device> devices = LocalDeviceManager.getUnknownDevices();
        mDevices.clear();
        if (devices != null) {
            Collections.sort(devices, new SortUtils.SortDeviceByLorvivik());
            mDevices.addAll(devices);
        }
    }
    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Device getItem(final int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        final TViewHolder holder;
        // A recycled view is reused only if it carries a holder in its tag; otherwise a new row is
        // inflated and tagged.
        if (v == null || v.getTag() == null) {
            v = mInflator.inflate(R.layout.list_item_grid_settings, parent, false);
            holder = new TViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (TViewHolder) v.getTag();
        }

        final Device device = getItem(position);
        // For a null device the error is logged and the row keeps its recycled icon and title. The
        // null is still passed on to DeviceHelper and the edit listener.
        if(device!=null) {
            holder.mIcon.setImageResource(R.drawable.device_unknown);
            holder.mTitle.setText(device.getLabel());
        }else{
            Log.e("", "getView: Prob");
        }

        // mSpecialImg is handed to DeviceHelper.handleHueExceptions on every bind, even when the
        // device is null.
        DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

        // A new listener is made on each bind so it captures this row's position and device.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                notifyEdit(position, device);
            }
        });
        // The edit button is always shown. The delete button is INVISIBLE, not GONE, so it still
        // takes up its layout space.
        holder.mEdit.setVisibility(View.VISIBLE);
        holder.mDelete.setVisibility(View.INVISIBLE);
        return v;
    }

    private void notifyEdit(int position, Device device) {
        if (mListener!=null) {
            mListener.onEditClick(position, device);
        }
    }

    private class TViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private ImageView mSpecialImg;
        private ImageView mImageAplha;
        private ImageView mEdit;
        private ImageView mDelete;

        public TViewHolder(final View rootView) {
            this.mIcon = (ImageView) rootView.findViewById(R.id.img_grid_default);
            this.mTitle = (TextView) rootView.findViewById(R.id.txt_devicetitle);
            this.mSpecialImg = (ImageView) rootView.findViewById(R.id.img_grid_default_special);
            this.mImageAplha = (ImageView) rootView.findViewById(R.id.img_grid_aplha);
            this.mEdit = (ImageView) rootView.findViewById(R.id.imgbtn_edit);
            this.mDelete = (ImageView) rootView.findViewById(R.id.imgbtn_delete);
            // The overlay is made fully opaque once, when the holder is created, not on each bind.
            this.mImageAplha.setAlpha(1f);
        }

    }

    /**
     * Returns the adapter's own list, not a copy. Any change made to it is lost at the next
     * notifyDataSetChanged, which clears the list and reloads it from the manager.
     */
    public List<Device> getDevices() {
        return mDevices;
    }

    /**
     * Replaces the list reference without notifying. The next notifyDataSetChanged clears the
     * given list itself and refills it from the manager.
     */
    public void setmDevices(List<Device> mDevices) {
        this.mDevices = mDevices;
    }

    /**
     * setUp must run before super so the views are redrawn from the freshly loaded, sorted list.
     */
    @Override
    public void notifyDataSetChanged() {
        setUp();
        super.notifyDataSetChanged();
    }

    public interface OnUnknownDeviceItemClickListener {
        void onEditClick(int position, Device device);
    }
}

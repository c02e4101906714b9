/*
 * Shows a list of devices given by URL, each row with the device's image (or a generic unknown
 * icon) and its label. The URLs are copied at construction, and each row looks its device up in
 * DeviceManager when it is drawn, so a device that the manager lacks at that moment gets only the
 * unknown icon.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;

import java.util.ArrayList;
import java.util.List;

public class NewDeviceAdapter extends BaseAdapter {

    private List<String> deviceUrls = new ArrayList<String>();

    private LayoutInflater mInflator;

    public NewDeviceAdapter(List<String> deviceUrls) {
        // A null list leaves the adapter empty and the inflater unset, and getCount then returns
        // 0.
        if (deviceUrls == null)
            return;
        mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deviceUrls.addAll(deviceUrls);
    }

    @Override
    public int getCount() {
        if (deviceUrls == null)
            return 0;
        return deviceUrls.size();
    }

    @Override
    public Device getItem(int position) {
        // Looked up on every call, so the result reflects DeviceManager at that moment and can be
        // null.
        return DeviceManager.getInstance().getDeviceByUrl(deviceUrls.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // A recycled view without a holder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflator.inflate(R.layout.list_item_new_device, parent, false);

            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }

        Device dev = getItem(position);
        // With no device, only the icon is set and the method returns before touching the title.
        if (dev == null) {
            holder.mIcon.setImageResource(R.drawable.device_unknown);
            return convertView;
        }
        // Every device here is cast to CDevice; when it yields no bitmap, the unknown icon is
        // shown instead.
        Bitmap b = ((CDevice) dev).creatImageToShow();

        if (b == null) {
            holder.mIcon.setImageResource(R.drawable.device_unknown);
        } else {
            holder.mIcon.setImageBitmap(b);
        }

        holder.mTitle.setText(dev.getLabel());

        // DeviceHelper receives the device together with the row's special image view.
        DeviceHelper.handleHueExceptions(dev, holder.mSpecialImg);

        return convertView;
    }

    private class TViewHolder {

        private ImageView mIcon;
        private ImageView mSpecialImg;
        private TextView mTitle;

        private ImageView mImageAplha;

        public TViewHolder(View view) {
            this.mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
            this.mTitle = (TextView) view.findViewById(R.id.txt_devicetitle);
            this.mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);

            this.mImageAplha = (ImageView) view.findViewById(R.id.img_grid_aplha);
            // Alpha 1 makes this image fully opaque each time a holder is created.
            mImageAplha.setAlpha(1f);
        }

    }
}

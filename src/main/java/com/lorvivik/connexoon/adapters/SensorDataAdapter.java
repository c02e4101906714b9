/*
 * Lists a sensor's state history as text rows of the form "date - value". The adapter keeps the
 * caller's list and sensor, and each row's view holder formats its own entry when bound, turning
 * the value into localized text through the sensor, which must implement ISensorWithStates.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.ISensorWithStates;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SensorDataAdapter extends BaseAdapter {

    public static final String TAG = SensorDataAdapter.class.getName();

    private List<DeviceStateHistoryValue> mHistoryValues = new ArrayList<DeviceStateHistoryValue>();

    private Sensor mSensor;

    private LayoutInflater mInflator;


    public SensorDataAdapter(List<DeviceStateHistoryValue> values, Sensor sensor) {
        mSensor = sensor;
        // The caller's list is kept by reference, not copied, so later changes to it show up here;
        // a null list makes getCount return 0.
        mHistoryValues = values;
        mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        if (mHistoryValues == null)
            return 0;
        return mHistoryValues.size();
    }


    @Override
    public Object getItem(int position) {
        return mHistoryValues.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.list_item_sensorlist_text, parent, false);

            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }

        // Binding is left to the holder, which reads the entry for this position itself.
        holder.build(position);

        return convertView;
    }

    private class TViewHolder {

        private TextView text;

        private TViewHolder(View v) {
            this.text = (TextView) v.findViewById(R.id.text_list);
        }

        private void build(int position) {
            DeviceStateHistoryValue value = mHistoryValues.get(position);
            // The cast throws ClassCastException if the sensor does not implement
            // ISensorWithStates.
            ISensorWithStates sen = (ISensorWithStates) mSensor;
            // A null history entry leaves the row's text as it was.
            if (value != null) {
                String s = sen.getStringLocale(value);

                String date = DateUtils.getFormattedDateFull(value.getWhen());
                // The row text is the full formatted date, then " - ", then the sensor's localized
                // string for the value.
                text.setText(date + " - " + s);
            }
        }
    }
}

/*
 * Lists time conditions as rows, where a null entry stands for an "add" row. getView draws each
 * condition's label, its time (an offset from dusk or dawn, or a clock time), its weekdays as
 * short names, and a dimmed look when disabled. Clicks on delete, edit and the icon are only
 * passed to the listener through the notify methods. The adapter never changes a condition itself.
 * The list passed in is held by reference, so the caller's later edits show after
 * notifyDataSetChanged.
 */
package com.lorvivik.connexoon_window_rts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.DateUtils;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.model.ElementTimeCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ViewHolder")
public class TimerAdapter extends BaseAdapter {

    /**
     * Loaded once when the class is initialised and shared by every row, so Connexoon.CONTEXT must
     * be set before this class is first used.
     */
    private static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    private List<ElementTimeCondition> mConditions = new ArrayList<>();
    private LayoutInflater mInflator;
    private TimerAdapterClickListener mListener = null;

    /**
     * A null list becomes a list holding a single null, which shows one "add" row. A non-null list
     * is kept as given and not copied. The clear() call only empties the initial field list before
     * it is replaced, never the caller's list.
     */
    public TimerAdapter(List<ElementTimeCondition> conditions, TimerAdapterClickListener listener) {
        this.mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListener = listener;

        this.mConditions.clear();
        if (conditions != null)
            this.mConditions = conditions;
        else {
            this.mConditions = new ArrayList<>();
            this.mConditions.add(null);
        }
    }

    @Override
    public int getCount() {
        return mConditions.size();
    }

    @Override
    public ElementTimeCondition getItem(final int position) {
        return mConditions.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        // The "add" row is inflated fresh each time and tagged null, so it is never mistaken for a
        // recycled timer row.
        if (getItem(position) == null) {
            v = mInflator.inflate(R.layout.list_item_add, parent, false);
            v.setTag(null);
            return v;
        }

        final ViewHolder holder;
        // A recycled view is reused only when it carries a holder. An "add" row has a null tag, so
        // it is replaced by a newly inflated timer row.
        if (v == null || v.getTag() == null || v.getTag().equals(null)) {
            v = mInflator.inflate(R.layout.list_item_timer, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final ElementTimeCondition condition = getItem(position);

        holder.mTitle.setText(condition.getLabel());


        // The type is compared to the enum's string form. Dusk and dawn conditions show their
        // offset in minutes with a sunset or sunrise icon at the left.
        if (condition.getType().equals(CalendarDayActionTrigger.TriggerType.DUSK.toString())) {
            holder.mTime.setText(formatTimeForMinutes(condition.getOffset()));

            if (condition.isEnabled()) {
                holder.mTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Connexoon.CONTEXT, R.drawable.icon_sunset_small), null, null, null);
            } else {
                holder.mTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Connexoon.CONTEXT, R.drawable.icon_sunset_small), null, null, null);
            }
        }else if (condition.getType().equals(CalendarDayActionTrigger.TriggerType.DAWN.toString())) {
            holder.mTime.setText(formatTimeForMinutes(condition.getOffset()));
            if (condition.isEnabled()) {
                holder.mTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Connexoon.CONTEXT, R.drawable.icon_sunrise_small), null, null, null);
            } else {
                holder.mTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Connexoon.CONTEXT, R.drawable.icon_sunrise_small), null, null, null);
            }
        } else {
            // For a fixed time the value is minutes since midnight. Clearing the compound
            // drawables removes a sun icon left over from a recycled row.
            holder.mTime.setText(getTime(condition.getTime()));
            holder.mTime.setCompoundDrawables(null, null, null, null);
        }


        holder.mDayMask.setText(getDayMaskDays(condition.getDayMask()));

        // Disabled rows are drawn at half opacity with a different icon, and enabled rows are set
        // back to full opacity so recycled rows don't stay dimmed.
        if (condition.isEnabled()) {
            holder.mTitle.setAlpha(1f);
            holder.mTime.setAlpha(1f);
            holder.mDayMask.setAlpha(1f);
            holder.mIcon.setImageResource(R.drawable.sl_icon_pix_orange);
        } else {
            holder.mTitle.setAlpha(0.5f);
            holder.mTime.setAlpha(0.5f);
            holder.mDayMask.setAlpha(0.5f);
            holder.mIcon.setImageResource(R.drawable.sl_common_button);
        }

        // Listeners are replaced on every bind so they capture this row's position and condition,
        // not those of the row the view was recycled from.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                notifyDeleteClicked(position, condition);
            }

        });
        holder.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                notifyEditClicked(position, condition);
            }

        });
        // The scale animation plays only when a disabled condition is tapped. The listener gets
        // the requested new state, which is the inverse of the current one, and must apply it
        // itself.
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!condition.isEnabled()) {
                    v.startAnimation(animScale);
                }
                notifyEnableClicked(position, condition,!condition.isEnabled());
            }


        });

        return v;
    }


    /**
     * Each notify method ignores the click when no listener was given.
     */
    public void notifyEditClicked(int position, ElementTimeCondition condition) {
        if (mListener == null)
            return;

        mListener.onEditClicked(position, condition);
    }

    public void notifyDeleteClicked(int position, ElementTimeCondition condition) {
        if (mListener == null)
            return;

        mListener.onDeleteClicked(position, condition);
    }


    public void notifyEnableClicked(int position, ElementTimeCondition condition, boolean isEnabled) {
        if (mListener == null)
            return;

        mListener.onEnableClicked(position, condition, isEnabled);

    }

    /**
     * Splits minutes since midnight into hour and minute, e.g. 450 gives 7 and 30. It sets them on
     * today's Calendar, keeping the current seconds, and formats the result with DateUtils.
     */
    private String getTime(final int time) {
        final int[] timeSet = {time / 60, time % 60};
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeSet[0]);
        calendar.set(Calendar.MINUTE, timeSet[1]);
        return DateUtils.getFormattedTimeHourAndMin(calendar.getTimeInMillis());
    }

    /**
     * The sign picks " - " or " + ", then the absolute value is shown in minutes. Any value of 60
     * or more shows as one hour. For example -15 gives " - 15min", 0 gives " + 0min", and 90 gives
     * " + 1h".
     */
    public String formatTimeForMinutes(int minutesToFormat) {
        String formattedTime;
        boolean minutes = false;
        boolean illimited = false;
        if (minutesToFormat < 0) {
            minutesToFormat = minutesToFormat * -1;
            minutes = true;
        }
        if (minutesToFormat >= 60) {
            minutesToFormat = minutesToFormat - 60;
            illimited = true;
        }
        formattedTime = String.valueOf(minutesToFormat);
        if (formattedTime.trim().length() < 1) {
            formattedTime = "0" + formattedTime;
        }
        if (illimited) {
            return minutes ? " - " + 1 + "h" : " + " + 1 + "h";
        } else {
            return minutes ? " - " + formattedTime + "min" : " + " + formattedTime + "min";
        }
    }

    /**
     * A mask of 0 returns an empty string at once. Otherwise CalendarRuleWeekly decodes the mask
     * into day numbers. Days 1 to 7 map to the very short weekday strings 0 to 6, and any other
     * number is skipped. For days [1, 3] the result is the strings for 0 and 2 joined as "a-b".
     */
    private String getDayMaskDays(int dayMask) {
        String finalDays = "";
        if (dayMask == 0) {
            return finalDays;
        }
        final List<Integer> days = CalendarRuleWeekly.DayMask.getDaysListFromParsedMask(dayMask);
        List<String> daysString = new ArrayList<String>();
        for (int day : days) {
            switch (day) {
                case 1:
                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_0));
                    break;
                case 2:
                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_1));
                    break;
                case 3:

                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_2));
                    break;
                case 4:

                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_3));
                    break;
                case 5:

                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_4));
                    break;
                case 6:

                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_5));
                    break;
                case 7:

                    daysString.add(ConnexoonFragment.getStringFromRes(R.string.core_common_js_date_weekday_veryshort_6));
                    break;
            }

        }
        // Puts "-" between names; a single name is returned as it is.
        if (daysString.size() != 0) {
            if (daysString.size() > 1) {

                for (int i = 0; i < daysString.size(); i++) {
                    if (i != 0) {
                        finalDays = finalDays + "-" + daysString.get(i);
                    } else {
                        finalDays = finalDays + daysString.get(i);
                    }
                }
            } else
                finalDays = daysString.get(0);
        }
        return finalDays;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {

        private ImageView mIcon;
        private TextView mTitle;
        private TextView mTime;
        private TextView mDayMask;
        private ImageView mEdit;
        private ImageView mDelete;

        public ViewHolder(final View rootView) {
            mIcon = rootView.findViewById(R.id.image);
            mTitle = rootView.findViewById(R.id.txt_devicetitle);
            mTime = rootView.findViewById(R.id.time);
            mDayMask = rootView.findViewById(R.id.daymask);
            mEdit = (ImageView) rootView.findViewById(R.id.imgbtn_edit);
            mDelete = (ImageView) rootView.findViewById(R.id.imgbtn_delete);
        }

    }

    /**
     * Each callback gets the row position and its condition; onEnableClicked also gets the state
     * the user asked for.
     */
    public interface TimerAdapterClickListener {


        void onEditClicked(int position, ElementTimeCondition condition);

        void onDeleteClicked(int position, ElementTimeCondition condition);

        void onEnableClicked(int position, ElementTimeCondition condition, boolean isEnabled);

    }

}

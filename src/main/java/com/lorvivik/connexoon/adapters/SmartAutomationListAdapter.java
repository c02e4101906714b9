/*
 * Builds a list of if-then automation rules grouped under sticky headers, with one group per
 * device supplied by the delegate and each group ending in an "add" row for that device. setUp
 * filters the if-then triggers from SetupTriggerManager down to those tagged for this application
 * whose condition device exists and passes the delegate's isInstance check, then groups them by
 * device, filling headers in step with lis and recomputing the section arrays. Clicks on a row's
 * status icon, edit and delete buttons are forwarded to the SmartAutomationDelegate, and
 * notifyDataSetChanged reruns setUp before redrawing.
 */
package com.lorvivik.connexoon.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.SetupTrigger.TriggerMode;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.models.SmartAutomationItem;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SmartAutomationListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Loaded for each instance; the constructor picks one of the three colored drawables as
     * activeBackground based on the app type.
     */
    private final Drawable background_def = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_btn_grey_outlined_pouce);
    private final Drawable background_red = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.sl_icon_pix_red);
    private final Drawable background_gre = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.sl_icon_pix_green);
    private final Drawable background_ora = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.sl_icon_pix_orange);

    /**
     * Static, so it is loaded once when the class is initialized and shared by all instances.
     */
    private static final Drawable inactiveBackground = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.sl_common_button);

    /**
     * Stays null for app types that the constructor's switch does not list.
     */
    private Drawable activeBackground = null;

    /**
     * Distinct device URLs from matching triggers, compared ignoring case and accumulated across
     * setUp runs.
     */
    private List<String> ids = new ArrayList<String>();
    /**
     * Header label for each row, kept at the same positions as lis; getHeaderView reads it by row
     * position.
     */
    private List<String> headers = new ArrayList<String>();

    private List<Device> associatedDevice = new ArrayList<Device>();

    private List<SmartAutomationItem> lis = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Shared scale animation played when a rule is switched on.
     */
    public static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    /**
     * Callbacks from the list to its host, plus the device filter and device list that setUp
     * needs; setUp calls the delegate without a null check whenever a trigger list exists.
     */
    public interface SmartAutomationDelegate {

        void onEditClick(int position, SmartAutomationItem item);

        void onDeleteClick(int position, SmartAutomationItem item);

        void onActivationClick(int position, SmartAutomationItem item, boolean isActive);

        boolean isInstance(Device object);

        List<Device> getAssociatedDevices();

    }

    private SmartAutomationDelegate mDelegate = null;


    public SmartAutomationListAdapter(SmartAutomationDelegate delegate) {
        this.mDelegate = delegate;

        // Picks the drawable for active rules from the app type; for example, TERRACE uses the
        // green one.
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                activeBackground = background_red;
                break;
            case TERRACE:
                activeBackground = background_gre;
                break;
            case WINDOW:
            case WINDOW_RTS:
                activeBackground = background_ora;
                break;

            default:
                break;
        }

        mInflater = LayoutInflater.from(Connexoon.CONTEXT);

        setUp();
    }

    private void setUp() {
        List<SetupTrigger> results = new ArrayList<>();

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        // With no trigger list, the method returns before touching lis, headers or the section
        // arrays, which keep whatever they held.
        if (triggers == null)
            return;

        lis.clear();

        // Only triggers whose metadata equals this app's tag, ignoring case, are considered.
        String valueSearched = Connexoon.getApplicationTagForTrigger();
        for (SetupTrigger trigger : triggers) {
            if (trigger.getMetaData() != null && trigger.getMetaData().equalsIgnoreCase(valueSearched)) {
                // A trigger is dropped when its condition block is missing, has no device URL, or
                // names a URL that DeviceManager does not know.
                StaticDeviceStateCondition blockPossibilty = trigger.getConditionBlock();
                if (blockPossibilty == null)
                    continue;

                String deviceUrl = blockPossibilty.getDeviceUrl();
                if (deviceUrl == null)
                    continue;

                Device dev = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
                if (dev == null) {
                    continue;
                }

                // dont keep the trigger if the device does'nt have the correct instance
                if (!mDelegate.isInstance(dev))
                    continue;

                // Case-insensitive membership test before adding the URL to ids.
                boolean in = false;
                for (String s : ids) {
                    if (s.equalsIgnoreCase(deviceUrl)) {
                        in = true;
                    }
                }

                if (!in)
                    ids.add(deviceUrl);

                results.add(trigger);

            }
        }

        // The delegate decides which devices get groups; a null or empty result throws, because
        // the later steps assume at least one row.
        associatedDevice = mDelegate.getAssociatedDevices();

        if (associatedDevice == null || associatedDevice.size() == 0)
            throw new RuntimeException(" sensors cant be null \n  should prevent the fragment from opening");

        int index = 0;

        List<SmartAutomationItem> smartlis = new ArrayList<>();
        // clear old values
        headers.clear();
        // Each device gets its triggers in trigger order, followed by one add row, and index grows
        // by one per device, so all rows of a device share it. Example: device A with two triggers
        // and device B with none give lis = [A1, A2, addA, addB] and headers = [A, A, A, B].
        for (Device dev : associatedDevice) {
            smartlis.clear();
            for (SetupTrigger trigger : results) {

                StaticDeviceStateCondition block = trigger.getConditionBlock();
                if (block == null)
                    continue;
                // Device matching here is case-sensitive, unlike the ids check above.
                if (dev.getDeviceUrl().equals(block.getDeviceUrl())) {

                    SmartAutomationItem item = new SmartAutomationItem(block.getDeviceUrl(), trigger, index);

                    smartlis.add(item);
                    headers.add(dev.getLabel());
                }

            }
            if (smartlis.size() > 0)
                lis.addAll(smartlis);

            // add a generic "add" item for the device
            SmartAutomationItem add = new SmartAutomationItem(true, dev.getLabel(), index);
            // The add row carries the device URL so getSectionIndices counts it as part of that
            // device's section.
            add.setDeviceUrl(dev.getDeviceUrl());

            lis.add(add);
            headers.add(dev.getLabel());
            index++;
        }

        // Indices must be computed first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * Holds the position of the items where each section starts
     */
    private int[] mSectionIndices;

    /**
     * Holds the title of each section in the list
     */
    private String[] mSectionLetters;

    /**
     * Returns a section indices array where each entry is the position of the first item of a section.
     * A new section starts wherever the device url changes, so the list must be grouped by device first!
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();

        String lastSection = lis.get(0).getDeviceUrl();
        sectionIndices.add(0);
        for (int i = 1; i < lis.size(); i++) {
            // Trace for [A1, A2, addA, addB]: the URL stays A at positions 1 and 2 and changes at
            // 3, giving {0, 3}; once lastSection is null, no further section starts.
            if (lastSection != null && !lastSection.equals(lis.get(i).getDeviceUrl())) {
                lastSection = lis.get(i).getDeviceUrl();
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Returns an array each section name. In this case the method queries its title from the trigger name
     *
     * @return the arrays of section letters
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {

            // An item without a trigger leaves its section title null.
            if (lis.get(mSectionIndices[i]).getTrigger() != null) {
                letters[i] = lis.get(mSectionIndices[i]).getTrigger().getLabel();
            }
        }
        return letters;
    }

    @Override
    public int getCount() {
        return lis.size();
    }


    @Override
    public SmartAutomationItem getItem(int position) {
        return lis.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_smart_automation_child_test, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Add rows hide edit and delete and show the add icon. The status icon click listener is
        // cleared for add rows.
        if (lis.get(position).isAddButton()) {

            holder.mTitle.setText(R.string.config_common_js_add);
            holder.mEdit.setVisibility(View.INVISIBLE);
            holder.mDelete.setVisibility(View.INVISIBLE);
            holder.mIcon.setImageResource(R.drawable.connexoon_button_add);
            holder.mIcon.setOnClickListener(null);
            // Both the listener and the clickable flag are cleared, because this view may last
            // have shown a rule row.
            holder.mIcon.setClickable(false);
        } else {
            holder.mEdit.setVisibility(View.VISIBLE);
            holder.mDelete.setVisibility(View.VISIBLE);
            // Visibilities are restored explicitly, since a recycled view may last have been an
            // add row.
            holder.mIcon.setVisibility(View.VISIBLE);

            // set the custom status icon
            setMode(lis.get(position).getTrigger().getMode(), holder.mIcon);

            holder.mTitle.setText(lis.get(position).getTrigger().getLabel());

            // Listeners are set again on each bind so they capture this row's position, replacing
            // those of the recycled view.
            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (lis.get(position).isAddButton())
                        return;

                    TriggerMode newMode = TriggerMode.inactive;
                    boolean active = false;
                    // The icon's tag holds its current mode, as set by setMode; an inactive icon
                    // becomes active and plays the scale animation, and any other mode becomes
                    // inactive.
                    if (v.getTag() == TriggerMode.inactive) {
                        newMode = TriggerMode.active;
                        active = true;

                        ((ImageView) v).startAnimation(animScale);
                    }
                    setMode(newMode, (ImageView) v);

                    // The delegate receives the new state, which is true only when switching to
                    // active.
                    notifyActive(position, lis.get(position), active);
                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDelete(position, lis.get(position));
                }
            });

            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyEdit(position, lis.get(position));
                }
            });
        }


        return convertView;
    }

    /**
     * Sets the icon and stores the mode as the view tag, which the click handler reads back; any
     * mode other than active shows the inactive drawable.
     */
    private void setMode(TriggerMode newMode, ImageView v) {
        //using switch to encompass differente case and set the correct icon
        switch (newMode) {
            case active:
                v.setImageDrawable(activeBackground);
                v.setTag(newMode);
                break;
            case inactive:
            default:
                v.setImageDrawable(inactiveBackground);
                v.setTag(newMode);
                break;

        }
    }

    class ViewHolder {
        private TextView mTitle;
        private ImageView mIcon;
        private ImageView mEdit;
        private ImageView mDelete;

        public ViewHolder(View v) {
            this.mTitle = (TextView) v.findViewById(R.id.txt_devicetitle);
            this.mIcon = (ImageView) v.findViewById(R.id.selector);

            this.mEdit = (ImageView) v.findViewById(R.id.imgbtn_edit);
            this.mDelete = (ImageView) v.findViewById(R.id.imgbtn_delete);
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_smart_automation_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.header_layout);

            // The header background colour is set only when the view is created, and recycled
            // headers keep it.
            holder.titleLayout.setBackgroundColor(Connexoon.APP_COLOR_LIGHT);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // header text is the device label
        String headerText = headers.get(position);
        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky header library shows one header over consecutive rows with equal ids, so the
        // items' ids decide where headers change.
        return lis.get(position).getId();
    }


    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped; with indices {0, 3}, section 5 maps to position 3 and
        // section -1 to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section starting at or before the position; with {0, 3}, position 2
        // gives 0 and position 3 gives 1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * This method and the other two notify methods do nothing when there is no delegate.
     */
    private void notifyEdit(int position, SmartAutomationItem trigger) {
        if (mDelegate != null) {
            mDelegate.onEditClick(position, trigger);
        }

    }

    private void notifyDelete(int position, SmartAutomationItem smartAutomationItem) {
        if (mDelegate != null) {
            mDelegate.onDeleteClick(position, smartAutomationItem);
        }
    }

    private void notifyActive(int position, SmartAutomationItem smartAutomationItem, boolean activated) {
        if (mDelegate != null) {
            mDelegate.onActivationClick(position, smartAutomationItem, activated);
        }
    }

    /**
     * Rebuilds lis, headers and the section arrays from the managers before the list redraws.
     */
    @Override
    public void notifyDataSetChanged() {
        setUp();
        super.notifyDataSetChanged();
    }


    class HeaderViewHolder {
        TextView text;
        RelativeLayout titleLayout;
    }

    public R.string getDEviceUrlForAddPosition(int i) {
        return null;
    }

}

/*
 * Backs an expandable message list with local interactive notifications: each group row shows a
 * notification's subject and date, and its single child row shows the body rendered from HTML.
 * setUp rebuilds the list from LocalInteractiveNotificationManager and puts unread notifications
 * first, so the first unreadCount positions are the unread ones, which both getGroupView and
 * isUnread rely on. In demo mode the list instead holds one notification built from string
 * resources. Calling notifyDataSetChanged reloads the data before the list redraws.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.models.InteractiveNotification;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.LocalInteractiveNotificationManager;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflator;
    private Context mContext;
    private List<InteractiveNotification> mData;

    /**
     * Number of leading entries in mData that are unread; for example, with 2 unread and 3 other
     * notifications, positions 0 and 1 count as unread and positions 2 to 4 do not.
     */
    private int unreadCount;

    public MessageAdapter(Context context) {
        this.mData = new ArrayList<InteractiveNotification>();
        this.unreadCount = 0;

        this.mContext = context;
        // The inflater comes from the app-wide context, while mContext is used only for the string
        // lookups in setUp.
        this.inflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setUp();
    }

    private void setUp() {
        // Clearing first lets setUp run again on each notifyDataSetChanged without duplicating
        // entries or carrying over the old count.
        mData.clear();
        unreadCount = 0;

        List<InteractiveNotification> old = LocalInteractiveNotificationManager.getInstance().getAllNotifications();
        List<InteractiveNotification> unread = LocalInteractiveNotificationManager.getInstance().getUnreadNotifications();

        // Demo mode ignores the manager's lists and shows one notification dated now, counted as
        // unread so it gets the unread marker.
        if (Connexoon.isInDemoMode()) {
            InteractiveNotification in = new InteractiveNotification(null);
            in.setDate(System.currentTimeMillis());
            in.setSubject(mContext.getResources().getString(R.string.connexoon_rts_window_demo_mode_message_title));
            in.setText(mContext.getResources().getString(R.string.connexoon_rts_window_demo_mode_message_content));
            mData.add(in);
            this.unreadCount = 1;
        } else {
            // Unread entries go in before the others, and this order is what makes the position <
            // unreadCount test work; a null list is treated as empty.
            if (unread != null) {
                unreadCount = unread.size();
                mData.addAll(unread);
            }
            if (old != null) {
                mData.addAll(old);
            }
        }
    }

    // section header //

    @Override
    public InteractiveNotification getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id comes from the hash of the notification's oid rather than its position.
        return mData.get(groupPosition).getOid().hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TViewHolder holder = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_message_title, parent, false);
            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }

        InteractiveNotification p = getGroup(groupPosition);
        // Both branches are needed because row views are recycled, so a reused view may still show
        // the marker from an unread row; GONE also frees the marker's space in the layout.
        if (groupPosition < unreadCount) {
            holder.imageUnread.setVisibility(View.VISIBLE);
        } else {
            holder.imageUnread.setVisibility(View.GONE);
        }

        holder.title.setText(p.getSubject());
        holder.date.setText(DateUtils.getFormattedDateWithYearShortened(p.getDate()));
        // The arrow icon follows the expansion state passed in by the list.
        holder.image.setImageResource(isExpanded ? R.drawable.test_arrow_down : R.drawable.test_arrow_right);
        return convertView;
    }

    private class TViewHolder {

        private TextView title, date;
        private ImageView image;
        private ImageView imageUnread;

        private TViewHolder(View v) {
            date = (TextView) v.findViewById(R.id.date);
            title = (TextView) v.findViewById(R.id.title);
            image = (ImageView) v.findViewById(R.id.image);
            imageUnread = (ImageView) v.findViewById(R.id.image_unread);
        }

    }

    /**
     * Reloads from the manager before the list is told to redraw, so callers only need this one
     * call after notifications change.
     */
    @Override
    public void notifyDataSetChanged() {
        setUp();
        super.notifyDataSetChanged();
    }

    public boolean isUnread(int position) {
        return position < unreadCount;
    }

    public InteractiveNotification getNotification(int position) {
        return mData.get(position);
    }

    /**
     * Ids come from the notifications' own ids, so an expanded row follows its notification when
     * setUp reorders or reloads the data.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    // child //

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // The single child of a group is that notification's text.
        return mData.get(groupPosition).getText();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount gives each group exactly one child.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_message_child, parent, false);
            holder = new TChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TChildViewHolder) convertView.getTag();
        }

        String p = getChild(groupPosition, childPosition);


        // The text is parsed as HTML, so markup in it is rendered rather than shown literally.
        holder.text.setText(Html.fromHtml(p));
        return convertView;
    }

    private class TChildViewHolder {

        private TextView text;

        private TChildViewHolder(View v) {
            text = (TextView) v.findViewById(R.id.text);
        }

    }

    /**
     * Child rows ignore selection; only the group rows react, by expanding and collapsing.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}

/*
 * Feeds an expandable list with dashboard elements, where each element in the shared list is one
 * group and its string children are the child rows. A group is drawn either as a section header
 * showing its uppercased label, or as a main row with an HTML title, an optional left status
 * bitmap and a plus/minus icon that reflects the expanded state. Child rows are recycled through a
 * TChildViewHolder kept in the row's tag. The holder reads the enclosing adapter's list, so group
 * and child views always come from the same data.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DashboardHelper;
import com.lorvivik.connexoon.models.TDahsboardElement;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class TDashBoardAllExpandAdapter extends BaseExpandableListAdapter {

    public static final String TAG = TDashBoardAllExpandAdapter.class.getName();

    private LayoutInflater inflator;
    /**
     * Replaced by the constructor's argument, so the adapter holds the caller's list itself rather
     * than a copy, and edits to that list show up in these views.
     */
    private List<TDahsboardElement> mData = new ArrayList<TDahsboardElement>();

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public TDashBoardAllExpandAdapter(List<TDahsboardElement> data) {
        super();
        this.mData = data;
        // The inflater comes from the application-wide Connexoon.CONTEXT rather than a passed-in
        // context, so that static must be set before an adapter is built.
        inflator = ((LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private Boolean checkIfLastChild(Object child, Object nextChild) {
        boolean isFirstChildAnHistoryExecution = DashboardHelper.isInstanceOfHistoryExecution(child);
        boolean isNextChildAnHistoryExecution = DashboardHelper.isInstanceOfHistoryExecution(nextChild);
        if (isFirstChildAnHistoryExecution && isNextChildAnHistoryExecution) {
            return false;
        } else if (isFirstChildAnHistoryExecution && !isNextChildAnHistoryExecution) {
            return true;
        }
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An out-of-range groupPosition throws from List.get, while an element without children
        // yields null instead of a child.
        TDahsboardElement object = mData.get(groupPosition);
        if (object.getChildren() != null) {
            return object.getChildren().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside the group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a stale position after the list shrank, reporting no children instead of
        // throwing.
        if (groupPosition >= mData.size()) {
            return 0;
        }
        TDahsboardElement object = mData.get(groupPosition);
        int result = 0;
        if (object.getChildren() != null) {
            result = object.getChildren().size();
        }
        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TChildViewHolder holder;

        // Only a newly inflated row needs its holder created; a recycled row already carries one
        // in its tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_dash_child, parent, false);
            holder = new TChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TChildViewHolder) convertView.getTag();
        }
        // Rebinding happens on every call because a recycled row may still show another child's
        // text and divider.
        holder.build(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // An out-of-range position yields no view at all rather than an exception.
        if (groupPosition >= mData.size()) {
            return null;
        }

        TDahsboardElement object = mData.get(groupPosition);
        View mainView = null;
        // A fresh view is inflated on every call and convertView is ignored, so a header row never
        // inherits the main-row layout or the reverse.
        if (object.isHeader()) {
            mainView = inflator.inflate(R.layout.list_item_dash_header, parent, false);
        } else {
            mainView = inflator.inflate(R.layout.list_item_dash_main, parent, false);
        }

        if (object.isHeader()) {
            TextView sectionHeaderTextView = (TextView)mainView.findViewById(R.id.textView_sectionheader);
            sectionHeaderTextView.setText(object.getLabel().toUpperCase());
            return mainView;
        }

        TextView title = (TextView) mainView.findViewById(R.id.textView_dash_title);
        ImageView statusImage = (ImageView) mainView.findViewById(R.id.imageView_dash_status);
        ImageView rightOpenClose = (ImageView) mainView.findViewById(R.id.imageView_dash_righticon);
        ImageView ift = (ImageView) mainView.findViewById(R.id.imageView_ift);

        View divider = mainView.findViewById(R.id.divider);
        // The divider under an expanded group is hidden because the group's last child row shows
        // its own divider instead.
        divider.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

        title.setText(Html.fromHtml("<![CDATA[" + object.getLabel() + "]]>"));
        int resId = object.getLeftResource();

        // A left resource of -1 means no status image, and the view is cleared so a stale bitmap
        // is not shown.
        if (resId != -1) {
            Bitmap currentBitmap = ImageCacheHelper.getBitmap(resId);
            statusImage.setImageBitmap(currentBitmap);
        } else {
            statusImage.setImageDrawable(null);
        }

        if (isExpanded) {
            resId = R.drawable.button_less;
        } else {
            resId = R.drawable.button_plus;
        }

        // Elements without children override the chosen plus/minus resource with -1, which hides
        // the icon entirely (GONE) instead of offering an expansion that shows nothing.
        if (object.getChildren() == null || object.getChildren().size() == 0) {
            resId = -1;
        }

        if (resId != -1) {
            Bitmap currentBitmap = ImageCacheHelper.getBitmap(resId);
            rightOpenClose.setImageBitmap(currentBitmap);
            rightOpenClose.setVisibility(View.VISIBLE);
        } else {
            rightOpenClose.setImageDrawable(null);
            rightOpenClose.setVisibility(View.GONE);
        }
        return mainView;
    }

    private class TChildViewHolder {
        private TextView mTitle;
        private View mDivider;

        private TChildViewHolder(View view) {
            this.mTitle = (TextView) view.findViewById(R.id.textView_dash_child_title);
            this.mDivider = view.findViewById(R.id.divider);
        }

        private void build(int groupPosition, int childPosition) {
            TDahsboardElement object = mData.get(groupPosition);
            // Header groups leave the child row untouched; non-header groups must have a non-null
            // children list here, or the get call throws.
            if (!object.isHeader()) {
                mTitle.setText(Html.fromHtml(object.getChildren().get(childPosition)));
                mDivider.setVisibility(View.GONE);
                // Only the last child shows its divider: with 3 children, childPosition 2 gives
                // 2+1 == 3, so the divider turns visible.
                if(getChildrenCount(groupPosition) == childPosition+1){
                    mDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

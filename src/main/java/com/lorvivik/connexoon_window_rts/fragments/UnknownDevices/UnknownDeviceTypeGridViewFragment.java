/*
 * Shows up to six selectable device-type tiles in a fixed grid and reports which one was tapped.
 * The constructor takes parallel arrays of icons, titles, types and subtypes, where index i in
 * each describes tile i. onCreateView collects the six tile views from the layout in order.
 * onActivityCreated fills the first icons.length tiles and tags each one with its index. A tap
 * reads that tag, passes the matching type and subtype to the listener, and highlights the tile by
 * showing its selection mark and removing the dimming filter.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

public class UnknownDeviceTypeGridViewFragment extends ConnexoonFragment implements View.OnClickListener {

    private  GridLayout mGridLayout;
    private Device mDevice = null;
    UnknownDeviceTypeSelectionFragment mParent;

    List<ImageView> mListImg = new ArrayList<>();
    List<ImageView> mListImgSelect = new ArrayList<>();
    List<TextView> mListTxt = new ArrayList<>();
    List<RelativeLayout> mListRelativeLayout = new ArrayList<>();

    /**
     * Parallel arrays: mListIcons.length sets how many tiles are filled, so the other arrays must
     * be at least that long and no array may exceed six, the number of tile views.
     */
    int [] mListIcons;
    String [] mListTitles;
    String [] mListSubtypes;
    Object [] mListTypes;

    boolean alreadyLoaded = false;

    private OnGridSelected mListener;

    String id;

    /**
     * Receives the type and subtype at the tapped tile's index.
     */
    public interface OnGridSelected {
        void onTypeSelected(Object type, String subtype);
    }

    public UnknownDeviceTypeGridViewFragment() {
        super();
    }

    public UnknownDeviceTypeGridViewFragment(Device device, int[] icons, String[] titles, Object[] types, OnGridSelected listener, UnknownDeviceTypeSelectionFragment p, String [] subtypes) {
        mDevice = device;
        mListIcons = icons;
        mListTitles = titles;
        mListSubtypes = subtypes;
        mListTypes = types;
        mListener = listener;
        id = StringUtils.randomString(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unknown_device_grid, container, false);

        mGridLayout = (GridLayout) view.findViewById(R.id.grid);

        // The lists are rebuilt so that a second view creation does not add duplicate views; entry
        // i in each list belongs to tile i.
        mListImg = new ArrayList<ImageView>();
        mListImgSelect = new ArrayList<ImageView>();
        mListTxt = new ArrayList<TextView>();
        mListRelativeLayout = new ArrayList<RelativeLayout>();

        mListImg.add((ImageView) view.findViewById(R.id.img1));
        mListImg.add((ImageView) view.findViewById(R.id.img2));
        mListImg.add((ImageView) view.findViewById(R.id.img3));
        mListImg.add((ImageView) view.findViewById(R.id.img4));
        mListImg.add((ImageView) view.findViewById(R.id.img5));
        mListImg.add((ImageView) view.findViewById(R.id.img6));

        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect1));
        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect2));
        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect3));
        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect4));
        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect5));
        mListImgSelect.add((ImageView) view.findViewById(R.id.imgSelect6));

        mListTxt.add((TextView) view.findViewById(R.id.txt1));
        mListTxt.add((TextView) view.findViewById(R.id.txt2));
        mListTxt.add((TextView) view.findViewById(R.id.txt3));
        mListTxt.add((TextView) view.findViewById(R.id.txt4));
        mListTxt.add((TextView) view.findViewById(R.id.txt5));
        mListTxt.add((TextView) view.findViewById(R.id.txt6));

        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative1));
        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative2));
        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative3));
        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative4));
        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative5));
        mListRelativeLayout.add((RelativeLayout) view.findViewById(R.id.relative6));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView img;
        TextView txt;
        RelativeLayout relative;
        // More than six icons would make get(i) throw IndexOutOfBoundsException; tiles past the
        // icon count keep the layout's default state.
        for (int i = 0; i < mListIcons.length; i++) {
            relative = mListRelativeLayout.get(i);
            // The tag holds the tile index, which onClick casts back to an int to index the
            // arrays.
            relative.setTag(i);
            relative.setOnClickListener(this);
            img = mListImg.get(i);
            img.setImageResource(mListIcons[i]);
            img.setVisibility(View.VISIBLE);
            // A half-opaque white SRC_ATOP overlay dims each icon; handleSelectedIndex removes it
            // from the selected one.
            img.getDrawable().setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
            img.invalidate();

            txt = mListTxt.get(i);
            txt.setText(mListTitles[i]);
            txt.setVisibility(View.VISIBLE);

        }
    }


    public void clearSelection() {
        // Resets all six tiles to unselected and dimmed before a new selection is shown.
        for (int i = 0; i < mListImgSelect.size(); i++) {
            mListImgSelect.get(i).setVisibility(View.GONE);
            ImageView img = mListImg.get(i);
            img.getDrawable().setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
            img.invalidate();
        }
    }

    /**
     * Clears every tile and then marks only the tile at index; an index outside 0 to 5 leaves no
     * tile selected.
     */
    public void handleSelectedIndex(int index) {
        clearSelection();
        for (int i = 0; i < mListImgSelect.size(); i++) {
            if (i == index){
                mListImgSelect.get(i).setVisibility(View.VISIBLE);
                ImageView img = mListImg.get(i);
                img.getDrawable().clearColorFilter();
                img.invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The tag is the Integer set in onActivityCreated, unboxed here.
        int tag = (int) v.getTag();
        if (tag <= mListTypes.length){
            // The listener is told first, then the tapped tile is highlighted.
            mListener.onTypeSelected(mListTypes[tag], mListSubtypes[tag]);
            handleSelectedIndex(tag);
        }
    }
}

/*
 * Shows a grid of image cells from one of two lists: drawable resource ids, or content Uris loaded
 * as photos. The flag mPhotoMode decides which list getCount, getItem and getView read. It starts
 * false, so an adapter built from Uris shows nothing until setPhotoMode is called. In resource
 * mode the cell at mSelectedPosition gets a green background and every other cell a white one.
 */
package com.lorvivik.connexoon_window_rts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon_window_rts.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class PhotoIconAdapter extends BaseAdapter{

	private List<Integer> mBitmaps = new ArrayList<Integer>();
	private List<Uri> mUris = new ArrayList<Uri>();
	private LayoutInflater mInflator;
	/**
	 * -1 matches no position, so no cell is highlighted until setSelectedPosition is called.
	 */
	private int mSelectedPosition=-1;
	private boolean mPhotoMode=false;

	public PhotoIconAdapter(List<Integer> bitmaps) {
		if(bitmaps!=null)
			mBitmaps.addAll(bitmaps);
		else
			mBitmaps = new ArrayList<Integer>();
		this.mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps a copy of the Uris; a null list leaves an empty list. mPhotoMode stays false here, so
	 * the caller must call setPhotoMode before this list is shown.
	 */
	public PhotoIconAdapter(List<Uri> uris, Bitmap bitmap) {
		if(uris!=null)
			mUris.addAll(uris);
		else
			mUris = new ArrayList<Uri>();

		this.mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mPhotoMode?mUris.size():mBitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotoMode?mUris.get(position):mBitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A new cell is inflated and its holder stored as the tag, and a recycled cell reuses the
		// holder from its tag. This is why the code sets every displayed property again on each
		// bind.
		if (v == null) {
			v = mInflator.inflate(R.layout.cell_grid_image, parent, false);
			holder=new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder=(ViewHolder) v.getTag();
		}
		if(mPhotoMode){
			// Loads the Uri scaled to fit the view and center cropped. The placeholder shows while
			// loading and the warning icon on failure. Tagging with the context groups these
			// requests so they can be paused or cancelled together.
			Picasso.with(Connexoon.CONTEXT)
			.load(mUris.get(position))
			.placeholder(R.drawable.ic_launcher)
			.error(R.drawable.ic_warning)
			.fit()
			.centerCrop()
			.tag(Connexoon.CONTEXT)
			.into(holder.mIcon);
			holder.mIcon.setScaleType(ScaleType.CENTER_CROP);
			holder.mLayoutColor.setBackgroundColor(Color.WHITE);

			holder.mIcon.setPadding(0, 0, 0, 0);

		}else{
			Picasso.with(Connexoon.CONTEXT)
			.load(mBitmaps.get(position))
			.tag(Connexoon.CONTEXT)
			.into(holder.mIcon);
			// The background is set in both branches, so a recycled cell never keeps a stale green
			// highlight.
			if(mSelectedPosition==position){
				holder.mLayout.setBackgroundColor(Color.GREEN);
			}else{
				holder.mLayout.setBackgroundColor(Color.WHITE);
			}
		}

		return v;
	}

	private class ViewHolder {

		private ImageView mIcon;
		private RelativeLayout mLayout;
		private RelativeLayout mLayoutColor;

		public ViewHolder(View rootView) {
			this.mIcon = (ImageView) rootView.findViewById(R.id.image);
			this.mLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
			this.mLayoutColor = (RelativeLayout) rootView.findViewById(R.id.layout_color);
		}

	}


	/**
	 * A one-way switch that does not call notifyDataSetChanged; call it before the adapter is
	 * attached, or notify afterwards.
	 */
	public void setPhotoMode(){
		this.mPhotoMode=true;
	}
	/**
	 * The refresh redraws all cells, so the old selection turns white and the new one green.
	 */
	public void setSelectedPosition(int selectedPosition) {
		mSelectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
}

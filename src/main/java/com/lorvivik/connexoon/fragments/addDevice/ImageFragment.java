/*
 * One page of the add-device pager, showing an image with an optional caption. The image, title
 * and selected flag come from the constructor or, after recreation, from the saved state under the
 * "image_*" keys. onActivityCreated applies them once onCreateView has bound the views. The
 * caption is removed from the layout when the title is empty.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.utils.AnimationUtils;

public class ImageFragment extends ConnexoonFragment {

	private ImageView mImage;
	private TextView mText;
	/**
	 * Defaults used when the fragment is built with the no-argument constructor and has no saved
	 * state.
	 */
	private int imageRes = -1;
	private String title = "";
	/**
	 * Set by the constructor and carried through the saved state along with the image and title.
	 */
	private boolean isSelected = false;

	private static final int ACTIVE = 2;
	private static final int INACTIVE = 4;
	private static final int RES_ACTIVE = R.drawable.sl_common_button_selected;
	private static final int RES_INACTIVE = R.drawable.sl_common_button;

	/**
	 * Loaded once, when the class is first used, from Connexoon.CONTEXT, and shared as a public
	 * static by every instance.
	 */
	public static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT,
			R.anim.anim_scale_ifthen);

	public ImageFragment() {
		super();
	}

	/**
	 * The pager builds one of these per image and sets isSelected true only for the page matching
	 * its recorded position.
	 */
	public ImageFragment(int imageRes, String title, boolean isSelected) {
		super();
		this.imageRes = imageRes;
		this.isSelected = isSelected;
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three values are saved together, so the "image_res" key marks that all of them are
		// present. Without it the constructor's values, or the defaults, are kept.
		if (savedInstanceState != null && savedInstanceState.containsKey("image_res")) {
			imageRes = savedInstanceState.getInt("image_res");
			title = savedInstanceState.getString("image_title");
			isSelected = savedInstanceState.getBoolean("image_selected");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("image_res", imageRes);
		outState.putString("image_title", title);
		outState.putBoolean("image_selected", isSelected);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image, container, false);
		mImage = (ImageView) view.findViewById(R.id.image);
		mText = (TextView) view.findViewById(R.id.text);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mImage.setImageResource(imageRes);
		mText.setText(title);
		// GONE removes the caption row from the layout when StringUtils.isEmpty reports the title
		// empty, rather than leaving a blank space.
		mText.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
}

/*
 * Inflates the fixed disclaimer layout and wires its back button to the inherited
 * mBackClickListener; it holds no state of its own.
 */
package com.lorvivik.connexoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.connexoon.R;

public class DisclaimerFragment extends ConnexoonFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_disclaimer, container, false);
		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
		return view;
	}

}

/*
 * Lets the user edit the four installer contact fields shown on the help screen and store them in
 * LocalPreferenceManager. onActivityCreated loads them under the stored user key, and the save
 * button writes all four back under that key and then calls popAll(1).
 */
package com.lorvivik.connexoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

public class HelpInstallerDetailFragment extends ConnexoonFragment implements View.OnClickListener{

	private Button mSave;
	private EditText mCompanyName, mCompanyDetail, mCompanyTelephone, mCompanyEmail;
	/**
	 * Replaced in onActivityCreated by the stored key; onClick saves under whatever value it holds
	 * then, null included.
	 */
	String userName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help_installer_detail, container, false);
		mCompanyName = (EditText)view.findViewById(R.id.help_detail_companyname);
		mCompanyDetail = (EditText)view.findViewById(R.id.help_detail_companydetail);
		mCompanyTelephone = (EditText)view.findViewById(R.id.help_detail_telephone);
		mCompanyEmail = (EditText)view.findViewById(R.id.help_detail_email);
		mSave = (Button)view.findViewById(R.id.help_detail_save);
		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSave.setOnClickListener(this);

		String crypto = "lqdoqsginConx";
		userName = LocalPreferenceManager.getInstance().getCrypte(crypto);
		
 	
		// Without a stored key the fields stay empty, and saving still passes the null userName to
		// the setters.
		if (userName == null)
			return;
		
		mCompanyName.setText(LocalPreferenceManager.getInstance().getInstallerName(userName));
		mCompanyDetail.setText(LocalPreferenceManager.getInstance().getInstallerDetail(userName));
		mCompanyTelephone.setText(LocalPreferenceManager.getInstance().getInstallerTelephone(userName));
		mCompanyEmail.setText(LocalPreferenceManager.getInstance().getInstallerEmail(userName));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_detail_save){
			// All four fields are written, blank ones included, before popAll(1), so the help
			// screen reads the new values when it is shown again.
			LocalPreferenceManager.getInstance().setInstallerName(mCompanyName.getText().toString(), userName);
			LocalPreferenceManager.getInstance().setInstallerDetail(mCompanyDetail.getText().toString(), userName);
			LocalPreferenceManager.getInstance().setInstallerTelephone(mCompanyTelephone.getText().toString(), userName);
			LocalPreferenceManager.getInstance().setInstallerEmail(mCompanyEmail.getText().toString(), userName);
			popAll(1);
		}
	}
}

/*
 * Shows a help screen with installer contact details and one partner support contact, and turns
 * taps on them into email, phone or browser intents. onCreateView binds the views;
 * onActivityCreated then fills the installer fields from LocalPreferenceManager under a stored
 * user key, builds the partner-to-contact map and picks the entry for the current gateway's
 * partner. onClick reads back those values: installer email and phone go through sendEmail and
 * callTelephone, and the partner entry is routed by its text. The menu is locked in
 * onActivityCreated and unlocked in onDestroy.
 */
package com.lorvivik.connexoon.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.EPPartner;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class HelpFragment extends ConnexoonFragment implements View.OnClickListener{

	private ImageView mEdit, mTelephone, mMail, mManual;
	private RelativeLayout mRelativeManual;
	private TextView mCompanyName, mCompanyDetail, mCompanyTelephone, mCompanyEmail, mForumLink;
	private View mSandboxLayout;
	private String userName = null;
	/**
	 * Installer details read in onActivityCreated; they stay null when no user key is stored, and
	 * onClick passes email and telphone straight to sendEmail and callTelephone.
	 */
	private String name = null, detail = null, telphone = null, email = null;
	/**
	 * Maps a lowercased partner id to one contact string, which may be a web address, an email
	 * address or a phone number; onClick decides what to launch from that text.
	 */
	private Map<String, String> mServices;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		mEdit = (ImageView)view.findViewById(R.id.help_companyname_icon);
		mTelephone = (ImageView)view.findViewById(R.id.help_telephone);
		mMail = (ImageView)view.findViewById(R.id.help_mail);
		mManual = (ImageView)view.findViewById(R.id.help_manual);
		mRelativeManual = (RelativeLayout) view.findViewById(R.id.manual_layout);
		mCompanyName = (TextView)view.findViewById(R.id.help_company_name);
		mCompanyDetail = (TextView)view.findViewById(R.id.help_company_detail);
		mCompanyTelephone = (TextView)view.findViewById(R.id.help_company_telephone);
		mCompanyEmail = (TextView)view.findViewById(R.id.help_company_email);
		mForumLink = (TextView) view.findViewById(R.id.help_forum_link);
		mSandboxLayout=view.findViewById(R.id.gateway_disable_block_view);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

		// Gateways are initialised here and again in onActivityCreated, just before the current
		// gateway's partners are read.
		GatewayManager.getInstance().initGateways();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The block view is handed to the base class before syncSandBox runs; this class's own
		// syncSandBox does nothing and returns false.
		setSandBoxLayout(mSandboxLayout);
		syncSandBox();
		mEdit.setOnClickListener(this);
		mMail.setOnClickListener(this);
		mTelephone.setOnClickListener(this);
		mManual.setOnClickListener(this);

		mForumLink.setOnClickListener(this);
		// Paired with unlockMenu in onDestroy.
		lockMenu();

		String crypto = "lqdoqsginConx";
		// Key under which the installer details below are stored; when it is null all four fields
		// stay null and the text views keep their layout text.
		userName = LocalPreferenceManager.getInstance().getCrypte(crypto);

		if (userName != null){
			name = LocalPreferenceManager.getInstance().getInstallerName(userName);
			detail = LocalPreferenceManager.getInstance().getInstallerDetail(userName);
			telphone = LocalPreferenceManager.getInstance().getInstallerTelephone(userName);
			email = LocalPreferenceManager.getInstance().getInstallerEmail(userName);
		}
		// Each field is applied only when present, so a missing one leaves the layout default
		// rather than a blank.
		if (name != null)
			mCompanyName.setText(name);
		if (detail != null)
			mCompanyDetail.setText(detail);
		if (telphone != null)
			mCompanyTelephone.setText(telphone);
		if (email != null)
			mCompanyEmail.setText(email);

		mServices = new HashMap<String, String>();

		// Keys must be lowercase because the lookup below lowercases the partner id; several
		// partners share the same contact.
		mServices.put("lorvivik-homeautomation", "http://forum.vendor.example");
		mServices.put("lorvivik-france", "http://forum.vendor.example");
		mServices.put("lorvivik-uk", "support.uk@vendor.example");
		mServices.put("lorvivik-gmbh", "+49 555 000 001");
		mServices.put("lorvivik-at", "0555 000002");
		mServices.put("lorvivik-ch", "0555 000 003");
		mServices.put("lorvivik-be", "0555 000-004");
		mServices.put("lorvivik-nl", "0555 000-005");
		mServices.put("lorvivik-dk", "support.nordic@vendor.example");
		mServices.put("lorvivik-no", "support.nordic@vendor.example");
		mServices.put("lorvivik-fi", "support.nordic@vendor.example");
		mServices.put("lorvivik-se", "support.nordic@vendor.example");
		mServices.put("lorvivik-it", "0555 000006");
		mServices.put("lorvivik-gr", "0555 000007");
		mServices.put("lorvivik-pl", "0555000008");
		mServices.put("lorvivik-cz", "+420 555 000 009");
		mServices.put("lorvivik-hu", "0555 000 010");
		mServices.put("lorvivik-lb", "http://forum.vendor.example");
		mServices.put("lorvivik-tr", "+90 555 000011");
		mServices.put("lorvivik-bb", "http://forum.vendor.example");
		mServices.put("lorvivik-bg", "+359 555 000012");
		mServices.put("lorvivik-es", "0555 00 00 13");
		mServices.put("lorvivik-il", "http://forum.vendor.example");
		mServices.put("lorvivik-in", "+91 555 000 014");
		mServices.put("lorvivik-li", "http://forum.vendor.example");
		mServices.put("lorvivik-ma", "http://forum.vendor.example");
		mServices.put("lorvivik-me", "http://forum.vendor.example");
		mServices.put("lorvivik-pt", "http://forum.vendor.example");
		mServices.put("lorvivik-ro", "http://forum.vendor.example");
		mServices.put("lorvivik-ru", "http://forum.vendor.example");
		mServices.put("lorvivik-test", "http://forum.vendor.example");
		mServices.put("lorvivik-china", "http://forum.vendor.example");
		mServices.put("lorvivik-hongkong", "support.hk@vendor.example");
		mServices.put("lorvivik-ihome", "http://forum.vendor.example");
		mServices.put("lorvivik-japan", "support.jp@vendor.example");
		mServices.put("lorvivik-oceania", "support.au@vendor.example ");
		mServices.put("lorvivik-singapore", "support.sg@vendor.example");
		mServices.put("lorvivik-thailand", "support.th@vendor.example");
		mServices.put("lorvivik-india", "support.india@vendor.example");

		GatewayManager.getInstance().initGateways();

		// Stays empty when the gateway has no partners, and then no map entry matches.
		String partnerId = "";

		// Each pass overwrites partnerId, so with several partners the last one in list order
		// decides the contact.
		for (EPPartner partner : GatewayManager.getInstance().getCurrentGateWay().getPartners()) {
			partnerId = partner.getPartnerId().toLowerCase();
		}

		// With no match the forum link keeps its layout text, which onClick then routes by the
		// same rules as a map entry.
		if(mServices.get(partnerId)!= null){
			mForumLink.setText(mServices.get(partnerId));
		}

		if (partnerId.equals("lorvivik-uk")){
			mRelativeManual.setVisibility(View.VISIBLE);
		} else {
			mRelativeManual.setVisibility(View.GONE);
		}
		
		mRelativeManual.setVisibility(View.GONE);

	}

	@Override
	public void onDestroy() {
		unlockMenu();
		// Releases the map entries along with the menu lock taken in onActivityCreated.
		mServices.clear();
		super.onDestroy();
	}

	@Override
	public void onGatewayEvent() {}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.help_companyname_icon){
			// The installer editor writes the same preference keys, so when this screen's view is
			// created again onActivityCreated reloads the edited values.
			replaceFragment(new HelpInstallerDetailFragment(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
		}else if(id==R.id.help_mail){
			sendEmail(email);
		}else if(id==R.id.help_telephone){
			callTelephone(telphone);
		}else if (id==R.id.help_manual){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.vendor.example/dl/manual"));
			startActivity(browserIntent);
		} else if (id == R.id.help_forum_link ) {
			// Routing goes by content: text with "@" becomes a mailto, text with "http" opens a
			// browser, anything else is dialled, so a phone entry from the map reaches
			// callTelephone. The "@" check comes first, so a link containing "@" is treated as an
			// email address.
			String partnerLink = (String)mForumLink.getText();
			if (partnerLink.contains("@"))
				sendEmail(partnerLink);
			else if (partnerLink.contains("http")){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(partnerLink));
				startActivity(browserIntent);
			} else
				callTelephone(partnerLink);
		}
	}
	
	private void sendEmail(String email)
	{
		// An empty address still opens the mail app, just with a blank recipient.
		email = StringUtils.isEmpty(email) ? "" : email;
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			// Empty subject and body parameters give a message with no prefilled text.
			intent.setData(Uri.parse("mailto:" + email + "?subject=&body="));
			startActivity(intent);
		} catch (Exception e) {
			Log.e("", "sendEmail: mayday");
		}
	}
	
	@Override
	public boolean syncSandBox() {
		return false;
	}

	private void callTelephone(String phoneNumber)
	{
		// Each guard returns silently: no number, a device without telephony, or a fragment no
		// longer attached to an activity.
		if(StringUtils.isEmpty(phoneNumber))
			return;
		if(!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			return;
		if(getActivity() == null)
			return;
			// The host must be ConnexoonHouseActivity, which holds both the call-permission check
			// and the permission request.
			ConnexoonHouseActivity connexoonHouseActivity = (ConnexoonHouseActivity) getActivity();
			// ACTION_CALL dials directly and needs the call permission; without it only the
			// request is made and this tap places no call.
			if (connexoonHouseActivity.isCallPermission()){
				Intent callIntent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNumber)
				);
				connexoonHouseActivity.startActivity(callIntent);
			} else {
				connexoonHouseActivity.requestCallPermission();
			}
	}
}

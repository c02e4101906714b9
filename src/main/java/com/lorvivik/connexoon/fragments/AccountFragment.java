/*
 * Shows the signed-in user's account screen: a name and address block, the current gateway id as a
 * PIN, and an update entry that appears only when BoxUpdateManager asks for an info popup. Views
 * are bound in onCreateView and filled in onActivityCreated. onActivityCreated also locks the
 * navigation drawer, which onDestroy unlocks, and hands the sandbox overlay to the base class.
 * Tapping the user name opens UserNameFragment; tapping the update entry starts
 * UpdateSpinnerActivity with the "update" extra set to true.
 */
package com.lorvivik.connexoon.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.UpdateSpinnerActivity;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.manager.BoxUpdateManager;

/**
 * This class is Account Fragment.
 */
public class AccountFragment extends ConnexoonFragment  implements View.OnClickListener {
    /**
     * Bound in onCreateView and read later by onActivityCreated and onClick, so they are only
     * valid once the view exists.
     */
    private TextView mUserName, mAccName, mPin, mUpdateBox;
    private View mUpdateBoxView, mSandboxLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account, container, false);

        mAccName = (TextView) view.findViewById(R.id.accountName);
        mPin = (TextView) view.findViewById(R.id.account_txt_pin);
        mSandboxLayout = view.findViewById(R.id.gateway_disable_block_view);
        mUserName = (TextView) view.findViewById(R.id.username);
        mUpdateBox = (TextView) view.findViewById(R.id.update_box);
        mUpdateBoxView = view.findViewById(R.id.update_box_separator);


        view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer stays locked for this fragment's life; onDestroy calls unlockMenu, so the two
        // calls must stay paired.
        lockMenu();


        // The overlay has to be registered before syncSandBox, which returns early without
        // changing any visibility when no overlay is set.
        setSandBoxLayout(mSandboxLayout);
        syncSandBox();

        setNameAndAddress();
        setPin();
        setUpdateBox();
        mUserName.setOnClickListener(this);
        mUpdateBox.setOnClickListener(this);
    }

    private void setNameAndAddress() {
        final EndUser endUser = AccountManager.getInstance().getEndUser();
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();

        if (endUser == null) {
            mAccName.setText("");
            return;
        }

        // The title string is found by resource name at run time: a title value of "mr" looks up a
        // string named tahoma_view_account_account_js_titles_mr in the app package.
        String titleId = "tahoma_view_account_account_js_titles_" + endUser.getTitle();
        String userName = getStringFromRes(Connexoon.CONTEXT.getResources().getIdentifier(titleId, "string",
                Connexoon.CONTEXT.getPackageName())) + " ";

        userName += endUser.getFirstName() + " ";
        // The finished text reads "<title> <first> <last>", a blank line, the street address, a
        // blank line, then "<postal code> <city>".
        userName += endUser.getLastName() + "\n \n";

        String address = userName;

        address += userLocation.getAddress() + "\n \n";
        address += userLocation.getPostalCode() + " " + userLocation.getCity();


        
        String demoAddress = " Demo User \n Demo User address \n Demo User location";
        // In demo mode the whole block, user name included, is replaced by the fixed demo text.
        address = Connexoon.isInDemoMode() ? demoAddress : address;

        mAccName.setText(address);
    }

    @Override
    public void onDestroy() {
        unlockMenu();

        super.onDestroy();
    }

    private void setPin() {
        // The bare label is set first so that "PIN : " still shows when there is no current
        // gateway.
        mPin.setText("PIN : ");
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();

        if (gateway == null) {
            return;
        }

        String gatewayId = gateway.getGateWayId();
        mPin.setText("PIN : " + gatewayId);
    }

    private void setUpdateBox() {
        String updateTxt = getStringFromRes(R.string.tahoma_view_popupupdate_popupupdate_js_title);

        // Only the first character is upper-cased, so "update box" becomes "Update box".
        updateTxt = updateTxt.substring(0, 1).toUpperCase() + updateTxt.substring(1);

        mUpdateBox.setText(updateTxt);

        // Only the INFO result makes the entry and its separator visible; for any other result
        // their visibility stays as the layout defines it.
        if (BoxUpdateManager.getInstance().showUpdatePopup()
                == BoxUpdateManager.UpdatePopup.INFO) {
            mUpdateBox.setVisibility(View.VISIBLE);
            mUpdateBoxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Each tapped id matches at most one of these two checks.
        if (id == R.id.username) {
            replaceFragment(new UserNameFragment(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
        if (id == R.id.update_box) {
            Intent intent = new Intent(getActivity(), UpdateSpinnerActivity.class);
            intent.putExtra("update", true);
            startActivity(intent);
        }

    }
}

/*
 * Intro slide about checking the home, built on the toggle layout that CommercialPilotageFragment
 * provides. Depending on Connexoon.APP_TYPE, it picks an image, title and content, and takes two
 * SLCheck conditions from ConditionGroupConditionHelper. It then labels two toggles with each
 * check's label and option labels. The view fields it fills (logo, device, title, content, toggles
 * and their titles) belong to the parent class.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;
import android.view.View;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.conditionGroups.ConditionGroupConditionHelper;
import com.lorvivik.connexoon.conditionGroups.SLCheck;

public class CommercialCheckhomeFragment extends CommercialPilotageFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The toggle area is shown before it is filled.
        showToggleLayout(true);
        int title = -1;
        int content = -1;
        int deviceRes = -1;
        SLCheck toggle1 = null;
        SLCheck toggle2 = null;
        // Controls both whether the second toggle shows its option subtitle and whether it starts
        // checked; ACCESS is the only branch that leaves it true.
        boolean showToggle2 = true;

        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                deviceRes = R.drawable.commercial_access_checkhome;
                title = R.string.connexoon_access_starter_page7_title;
                content = R.string.connexoon_access_starter_page7_content;
                toggle1 = ConditionGroupConditionHelper.getSLCheckGarage(null);
                toggle2 = ConditionGroupConditionHelper.getSLCheckGate(null);
                // The OK control is shown only for ACCESS.
                showOk();
                break;
            case TERRACE:
                deviceRes = R.drawable.commercial_terrace_checkhome;
                title = R.string.connexoon_terrace_starter_page7_title;
                content = R.string.connexoon_terrace_starter_page7_content;
                toggle1 = ConditionGroupConditionHelper.getSLCheckAwning(null);
                toggle2 = ConditionGroupConditionHelper.getSLCheckLight(null);
                showToggle2 = false;
                break;
            case WINDOW:
            case WINDOW_RTS:
                deviceRes = R.drawable.commercial_window_checkhome;
                title = R.string.connexoon_window_starter_page7_title;
                content = R.string.connexoon_window_starter_page7_content;
                toggle1 = ConditionGroupConditionHelper.getSLCheckShutter(null);
                toggle2 = ConditionGroupConditionHelper.getSLCheckLight(null);
                showToggle2 = false;
                break;
            // For other app types toggle1 and toggle2 stay null, and getLabelRes is called on both
            // below without a check.
            default:
                break;
        }

        // Set images
        mLogo.setImageResource(CommercialFragment.logoRes);
        mDevice.setImageResource(deviceRes);

        // Set Title
        mTitle.setTextColor(Connexoon.APP_COLOR);
        mTitle.setAllCaps(true);

        // Unlike the ambiance slide, there is no -1 check, so each type handled here must set a
        // title.
        mTitle.setText(title);

        // Set content text
        mContent.setText(content);

        // Set first toggle text
        mToggle1Title.setText(toggle1.getLabelRes());
        // The option labels must hold at least two entries; the subtitle joins the first two, so
        // {"Open", "Closed"} becomes "Open/Closed?".
        String[] toggle1Options = toggle1.getOptionLabel();
        mToggle1SubTitle.setText(toggle1Options[0] + "/" + toggle1Options[1] + "?");

        // Set second toggle text
        mToggle2Title.setText(toggle2.getLabelRes());

        if (showToggle2) {
            String[] toggle2Options = toggle2.getOptionLabel();
            mToggle2SubTitle.setText(toggle2Options[0] + "/" + toggle2Options[1] + "?");
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, so the toggle rows stay aligned.
            mToggle2SubTitle.setVisibility(View.INVISIBLE);
        }

        // The first toggle always starts checked; the second starts checked only when its subtitle
        // is shown, which happens for ACCESS alone.
        mToggle1.setChecked(true);
        mToggle2.setChecked(showToggle2);
    }
}

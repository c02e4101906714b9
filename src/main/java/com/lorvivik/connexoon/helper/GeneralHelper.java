/*
 * Static utilities: a readable device name built from the Build fields, a yes/no dialog that opens
 * the system location settings, and a filter that keeps widget configurations whose metadata marks
 * them as type "ConnexoonT" for this phone's id.
 */
package com.lorvivik.connexoon.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.widgets.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

public class GeneralHelper
{


    /**
     * @return device model
     */
    public static String getDeviceModelName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Keeps the manufacturer from appearing twice (case-sensitive): manufacturer "acme" and
        // model "acme x1" give "Acme X1", while model "Phone 5" gives "Acme Phone 5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Return a GPS setting dialog
     *
     * @return the dialog, or null if there is no activity
     */
    public static AlertDialog getEnableGPSDialog(int message, final Activity activity)
    {
        if (activity == null)
        {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Connexoon");
        builder.setMessage(message);

        // Yes
        builder.setPositiveButton(R.string.config_common_js_yes, new DialogInterface.OnClickListener() {
            // Yes opens the system location source settings from the given activity; No has a null
            // listener, so it only closes the dialog.
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });

        // No
        builder.setNegativeButton(R.string.config_common_js_no, null);

        return builder.create();
    }


    /**
     *  Get the terrace group for the WidgetConfig
     *
     * @param configurations
     * @return a sublist return null if passed in configuration is null
     */
    public static List<WidgetConfig> getGroup(List<WidgetConfig> configurations)
    {
        if(configurations == null)
        {
            return null;
        }

        List<WidgetConfig> actionGroups = new ArrayList<>();

        /**
         * We retrieve Connexoon metadata
         */
        for (WidgetConfig config : configurations)
        {
            String metaData = config.getMetaData();

            String connexoonType = ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(metaData);
            String imei = ActionGroupMetaDataParser.getPhoneId(metaData);

            // A configuration is kept only when its type is exactly "ConnexoonT" and its phone id
            // is present and equals Connexoon.getImei(); an empty input gives an empty list, and
            // only a null input gives null.
            if(connexoonType != null
                    && connexoonType.equals("ConnexoonT")
                    && imei != null && Connexoon.getImei().equals(imei))
            {
                actionGroups.add(config);
            }
        }
        return actionGroups;
    }



    /**
     * Upper-cases the first letter at the start and after each whitespace; characters that are not
     * letters do not clear the flag, so "3d phone" becomes "3D Phone". Null or empty input is
     * returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }
}

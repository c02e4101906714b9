/*
 * Stores and checks one user preference flag through the shared preferences manager: the setter
 * saves the text "true" under a fixed name, and the check reports whether that value is there.
 */
package com.lorvivik.connexoon.helper;

import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;

public class PreferenceHelper {

    private final static String PREF_NAME = "com.42pix.connexoon.access.engine.disclaimer";

    public static boolean isAccessDoorGaragePreferencePresent() {
        UserPreference userPreference = UserPreferencesManager.getInstance().getFirstUserPreferenceByName(PREF_NAME);
        if (userPreference == null)
            return  false;
        // Case is ignored, so a stored "TRUE" also counts, and any other value reads as not
        // present.
        return userPreference.getValue().equalsIgnoreCase("true");
    }

    public static void setAccessDoorGaragePreference() {
        UserPreferencesManager.getInstance().createUserPreference(PREF_NAME, "true");
    }
}

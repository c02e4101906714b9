package com.lorvivik.connexoon;

/**
 * Strings of the shared code, read through the app's context so every Connexoon app gets its own
 * resources.
 */
public class ConnexoonCompatabilityHelper {

    public static String getCompatibleString(int resId) {
        return Connexoon.CONTEXT.getResources().getString(resId);
    }

    /**
     * Text that is already resolved (a device's failure message, a lock popup text) is used as given.
     */
    public static String getCompatibleString(String text) {
        return text;
    }
}

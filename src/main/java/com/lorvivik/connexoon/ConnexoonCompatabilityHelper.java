package com.lorvivik.connexoon;

/**
 * Strings of the shared code, read through the app's context so every Connexoon app gets its own
 * resources.
 */
public class ConnexoonCompatabilityHelper {

    public static String getCompatibleString(int resId) {
        return Connexoon.CONTEXT.getResources().getString(resId);
    }
}

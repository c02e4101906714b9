/*
 * Holds the fixed list of web-service base URLs and maps between a selection index, its URL, a
 * backup URL and a ping URL. An index is a position in the SERVER array, and getServerForPosition
 * stores the chosen index in the shared static SELECTED_SERVER. The first three servers and the
 * three Singapore servers back each other up in pairs, both by URL and by position. The remaining
 * helpers classify a URL as production or pre-production, or check whether the URL currently held
 * by the EPOS request manager is a Singapore one.
 */
package com.lorvivik.connexoon;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;

public class ConnexoonServer {

    public static final String TAHOMA = "https://ha101-1.server.example";
    public static final String PREPROD = "https://ha102-1.server.example";
    public static final String RECETTE = "https://std5-1.server.example";
    public static final String DEV = "https://dev.server.example";
    public static final String SHOWROOM = "https://showroom.server.example";
    public static final String PRELAUNCH = "https://ha106-1.server.example";
    public static final String COMETE = "https://std6-1.server.example";
    public static final String SINGAPOUR_PROD = "https://ha201-1.server.example";
    public static final String SINGAPOUR_RECETTE = "https://std101-1.server.example";
    public static final String SINGAPOUR_PRE_PROD = "https://ha202-1.server.example";

    //Global Var to record which server we use for the current session.
    public static int SELECTED_SERVER = 0;

    /**
     * The order here sets the meaning of every position: 0 to 6 are TAHOMA through COMETE, 7 is
     * SINGAPOUR_PROD, 8 is SINGAPOUR_PRE_PROD and 9 is SINGAPOUR_RECETTE, which is the order
     * getBackUpServersForPosition relies on.
     */
    private static final String[] SERVER = {TAHOMA, PREPROD, RECETTE, DEV, SHOWROOM,
            PRELAUNCH, COMETE, SINGAPOUR_PROD, SINGAPOUR_PRE_PROD, SINGAPOUR_RECETTE};

    public static String getServerForPosition(int position) {
        // The index is recorded before the lookup, and a position outside 0 to 9 makes the array
        // access throw.
        SELECTED_SERVER = position;
        return SERVER[position];
    }

    public static String getBackUpServerForRegularServer(String webServiceUrl) {

        String result;
        // Matching is exact and case-sensitive, and a null url throws; any URL outside the six
        // paired ones, such as DEV, falls back to PREPROD.
        if (webServiceUrl.equals(TAHOMA)) {
            result = SINGAPOUR_PROD;
        } else if (webServiceUrl.equals(PREPROD)) {
            result = SINGAPOUR_PRE_PROD;
        } else if (webServiceUrl.equals(RECETTE)) {
            result = SINGAPOUR_RECETTE;
        } else if (webServiceUrl.equals(SINGAPOUR_PROD)) {
            result = TAHOMA;
        } else if (webServiceUrl.equals(SINGAPOUR_PRE_PROD)) {
            result = PREPROD;
        } else if (webServiceUrl.equals(SINGAPOUR_RECETTE)) {
            result = RECETTE;
        } else {
            result = PREPROD;
        }
        return result;
    }

    public static String[] getAllServer() {
        // Returns a new array in the same order as SERVER on each call, so an index into it is a
        // valid position for getServerForPosition and callers may change it freely.
        return new String[]{TAHOMA, PREPROD, RECETTE, DEV, SHOWROOM, PRELAUNCH, COMETE, SINGAPOUR_PROD, SINGAPOUR_PRE_PROD, SINGAPOUR_RECETTE};
    }

    public static boolean isProdServer(String server) {
        return (server != null && (server.equalsIgnoreCase(TAHOMA) || server.equalsIgnoreCase(SINGAPOUR_PROD)));
    }

    public static boolean isPreProdServer(String server) {
        return (server != null && (server.equalsIgnoreCase(PREPROD) || server.equalsIgnoreCase(SINGAPOUR_PRE_PROD)));
    }

    public static boolean isValidVersion2URL(String url) {

        // TextUtils.isEmpty treats null as empty, so a null url returns false without throwing.
        return !TextUtils.isEmpty(url) && !url.contains("enduser-mobile-web/externalAPI/json");
    }

    public static boolean isAsianServerFromPreference() {

        String webServiceUrl = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().getWebServiceUrl();

        if (TextUtils.isEmpty(webServiceUrl)) {
            return false;
        }

        return (webServiceUrl.equalsIgnoreCase(SINGAPOUR_PRE_PROD)
                || webServiceUrl.equalsIgnoreCase(SINGAPOUR_PROD)
                || webServiceUrl.equalsIgnoreCase(SINGAPOUR_RECETTE));
    }

    //Function to get the backup server for a specific position
    public static String getBackUpServersForPosition(int position) {
        // Mirrors getBackUpServerForRegularServer by index: position 0 (TAHOMA) gives
        // SINGAPOUR_PROD, and position 7 (SINGAPOUR_PROD) gives TAHOMA.
        if (position == 0) {
            return SINGAPOUR_PROD;
        } else if (position == 1) {
            return SINGAPOUR_PRE_PROD;
        } else if (position == 2) {
            return SINGAPOUR_RECETTE;
        } else if (position == 7) {
            return TAHOMA;
        } else if (position == 8) {
            return PREPROD;
        } else if (position == 9) {
            return RECETTE;
        } else {
            return PREPROD;
        }
    }

    //This function is used to get the right ping server for EPOS
    public static String getPingServersForPosition(int position) {
        // Every position other than 0 and 1 pings RECETTE, including the Singapore positions 7 to
        // 9.
        if (position == 0) {
            return TAHOMA;
        } else if (position == 1) {
            return PREPROD;
        } else {
            return RECETTE;
        }
    }
}

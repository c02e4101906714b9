/*
 * Constant keys shared by the push code: a local broadcast action, a preferences flag name and an
 * app identifier.
 */
package com.lorvivik.connexoon_window_rts.push;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationCompleteConnexoonWindowRts";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServerConnexoonWindowRts";

    public static final String APP_ID = "ConnexoonWindowRts";


}

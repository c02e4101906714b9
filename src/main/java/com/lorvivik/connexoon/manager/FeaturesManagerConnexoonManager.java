/*
 * Answers feature questions about the current gateway: which Connexoon box type it supports and
 * how critical its pending update is. Both read GatewayManager's current gateway on each call and
 * fall back to false or UNKNOWN when there is none.
 */
package com.lorvivik.connexoon.manager;

import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;

import java.util.ArrayList;
import java.util.List;

public class FeaturesManagerConnexoonManager {

    private static FeaturesManagerConnexoonManager sInstance;

    public enum ConnexoonBoxType {
        ConnexoonBoxTypeAccess, ConnexoonBoxTypeTerrace, ConnexoonBoxTypeWindow, ConnexoonBoxTypeWindowRts
    }
    /**
     * Gateway type codes that count as an RTS window box.
     */
    public static final int CONNEXOON_RTS_TYPE = 53;
    public static final int CONNEXOON_RTS_ASIA_TYPE = 56;
    public static final int CONNEXOON_RTS_AUSTRALIA_TYPE = 62;
    public static final String CONNEXOON_ACCESS = "connexoon-access";
    public static final String CONNEXOON_TERRACE = "connexoon-terrace";
    public static final String CONNEXOON_WINDOW = "connexoon-window";
    public static final String CONNEXOON_WINDOW_RTS = "connexoon-rts-window";

    public static FeaturesManagerConnexoonManager getInstance() {
        if (sInstance == null)
            sInstance = new FeaturesManagerConnexoonManager();

        return sInstance;
    }

    /**
     * Returns null when there is no current gateway and an empty list when its type matches none
     * of the RTS codes; otherwise the list holds only ConnexoonBoxTypeWindowRts.
     */
    private List<ConnexoonBoxType> getCompatibleApps() {
        List<ConnexoonBoxType> apps = new ArrayList<>();

        Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
        if (currentGateway == null)
            return null;

        if(currentGateway.getType() == CONNEXOON_RTS_TYPE ||
                currentGateway.getType() == CONNEXOON_RTS_ASIA_TYPE ||
                currentGateway.getType() == CONNEXOON_RTS_AUSTRALIA_TYPE)
            apps.add(ConnexoonBoxType.ConnexoonBoxTypeWindowRts);

        return apps;
    }

    /**
     * Example: a gateway of type 56 gives true for ConnexoonBoxTypeWindowRts and false for every
     * other box type.
     */
    public boolean isGatewayCompatibleWithApp(ConnexoonBoxType type) {
        List<ConnexoonBoxType> apps = getCompatibleApps();
        // No current gateway
        if (apps == null)
            return false;
        for (ConnexoonBoxType box : apps) {

            if (box.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * UNKNOWN when no gateway is selected, otherwise the gateway's own level.
     */
    public Gateway.UpdateCriticityLevel getGatewayCriticityLevel() {
        Gateway.UpdateCriticityLevel criticityLevel = Gateway.UpdateCriticityLevel.UNKNOWN;
        Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
        if (currentGateway != null) {
            criticityLevel = currentGateway.getUpdateCriticityLevel();
        }
        return criticityLevel;
    }
}

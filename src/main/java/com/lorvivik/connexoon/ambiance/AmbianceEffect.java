/*
 * Holds the settings of one ambiance effect: app type, position, action group OID and six
 * protection flags. An instance is built either from an app type and position with every flag off,
 * or from a JSONObject whose keys it reads. toJSON writes the same keys back as a hand-built JSON
 * string. The time-protection flag is the only one with three states (true, false or null), and it
 * is carried in JSON as the text "true" or "null".
 */
package com.lorvivik.connexoon.ambiance;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONUtils;
import com.lorvivik.connexoon.sendable.IMetaData;

import org.json.JSONObject;

public class AmbianceEffect implements Sendable, IMetaData {

    /**
     * Boxed so it can hold null, which stands for a TimeProtection value of the text "null";
     * objects made with the type-and-position constructor start at false.
     */
    private Boolean isProgramHourActvated = false;
    private boolean isPresenceStimulationActvated = false;
    private boolean isLightProtectionActvated = false;
    private boolean isWindowProtectionActvated = false;
    private boolean isTemperatureProtectionActvated = false;
    private boolean isWeatherAlertActvated = false;
    private String appType;
    private int position;
    private String actionGroupOid;

    public AmbianceEffect(String appType, int position) {

        this.appType = appType;
        this.position = position;
    }

    /**
     * On a null argument this returns at once, so appType and actionGroupOid stay null, position
     * stays 0 and every flag keeps its field default.
     */
    public AmbianceEffect(JSONObject ambiance) {

        if (ambiance == null) {
            return;
        }

        this.appType = ambiance.optString("ConnexoonType");
        // The null fallback keeps the OID null when the key is missing, instead of the empty
        // string optString returns without a fallback.
        this.actionGroupOid = ambiance.optString("ActionGroupOID", null);
        // A missing or non-numeric PositionID gives -1, not the 0 left by the null-argument path.
        this.position = ambiance.optInt("PositionID", -1);
        // Three-way mapping of the TimeProtection text: "null" gives null, "true" gives TRUE, and
        // anything else gives FALSE, including a missing key, which reads as the empty string. For
        // example, "false" gives FALSE and "yes" gives FALSE too.
        this.isProgramHourActvated = !ambiance.optString("TimeProtection")
                .equals("null") ? (ambiance.optString("TimeProtection")
                .equals("true") ? Boolean.TRUE : Boolean.FALSE) : null;
        // Missing keys default to false for all five plain flags.
        this.isPresenceStimulationActvated = ambiance.optBoolean(
                "PresenceProtection", false);
        this.isLightProtectionActvated = ambiance.optBoolean("LightProtection",
                false);
        this.isWindowProtectionActvated = ambiance.optBoolean(
                "WindowProtection", false);
        this.isTemperatureProtectionActvated = ambiance.optBoolean(
                "ThermicProtection", false);
        this.isWeatherAlertActvated = ambiance.optBoolean("WeatherAlert", false);
    }

    public Boolean isProgramHourActvated() {

        return isProgramHourActvated;
    }

    public void setProgramHourActvated(Boolean isProgramHourActvated) {

        this.isProgramHourActvated = isProgramHourActvated;
    }

    public boolean isPresenceStimulationActvated() {

        return isPresenceStimulationActvated;
    }

    public void setPresenceStimulationActvated(
            boolean isPresenceStimulationActvated) {

        this.isPresenceStimulationActvated = isPresenceStimulationActvated;
    }

    /**
     * The sun-protection accessors read and write the light-protection field, which is serialized
     * under the LightProtection key.
     */
    public boolean isSunProtectionActvated() {

        return isLightProtectionActvated;
    }

    public void setSunProtectionActvated(boolean isLightProtectionActvated) {

        this.isLightProtectionActvated = isLightProtectionActvated;
    }

    public boolean isWindowProtectionActvated() {

        return isWindowProtectionActvated;
    }

    public void setWindowProtectionActvated(
            boolean isWindowProtectionActvated) {

        this.isWindowProtectionActvated = isWindowProtectionActvated;
    }

    public boolean isTemperatureProtectionActvated() {

        return isTemperatureProtectionActvated;
    }

    public void setTemperatureProtectionActvated(
            boolean isTemperatureProtectionActvated) {

        this.isTemperatureProtectionActvated = isTemperatureProtectionActvated;
    }

    public boolean isWeatherAlertActvated() {

        return isWeatherAlertActvated;
    }

    public void setWeatherAlertActvated(boolean isWeatherAlertActvated) {

        this.isWeatherAlertActvated = isWeatherAlertActvated;
    }

    public String getAppType() {

        return appType;
    }

    public void setAppType(String appType) {

        this.appType = appType;
    }

    public String getActionGroupOid() {

        return actionGroupOid;
    }

    public void setActionGroupOid(String actionGroupOid) {

        this.actionGroupOid = actionGroupOid;
    }

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {

        this.position = position;
    }

    @Override
    public String toJSON() {

        // Built by string concatenation. Every formatParam call passes true as its third argument
        // except the final ThermicProtection one, so the position of that false call matters when
        // keys are added or reordered.
        String json = "{";

        json += JSONUtils.formatParam("ConnexoonType", appType, true);
        json += JSONUtils.formatParam("PositionID", position, true);
        json += JSONUtils.formatParam("ActionGroupOID", actionGroupOid, true);
        // A null flag is written as the text "null", which is the value the JSON constructor turns
        // back into null.
        json += JSONUtils
                .formatParam(
                        "TimeProtection",
                        (isProgramHourActvated == null ? "null"
                                : isProgramHourActvated.toString()), true);
        json += JSONUtils.formatParam("PresenceProtection",
                isPresenceStimulationActvated, true);
        json += JSONUtils.formatParam("LightProtection",
                isLightProtectionActvated, true);
        json += JSONUtils.formatParam("WindowProtection",
                isWindowProtectionActvated, true);
        json += JSONUtils.formatParam("WeatherAlert", isWeatherAlertActvated,
                true);
        json += JSONUtils.formatParam("ThermicProtection",
                isTemperatureProtectionActvated, false);

        json += "}";

        return json;
    }

    public String toXML() {

        return null;
    }

}

/*
 * Holds the app's saved configuration (a user name, an app type and a list of ambiance effects)
 * and converts it to and from JSON. The JSONObject constructor reads the keys "ConnexoonType",
 * "UserName" and "AmbianceEffects", and toJSON writes those same three keys, so a saved string can
 * be parsed back into the same fields. All effects live in one list: addAmbinaceEffect replaces an
 * equal entry, and lookup or removal by position goes through getAmbianceEffectForPosition.
 */
package com.lorvivik.connexoon.config;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONUtils;
import com.lorvivik.connexoon.ambiance.AmbianceEffect;
import com.lorvivik.connexoon.sendable.IMetaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config implements Sendable, IMetaData {

    private String userName = null;
    private String appType = null;

    private List<AmbianceEffect> mEffects = new ArrayList<>();

    public Config(String type){
        appType = type;
    }

    public Config (JSONObject object){
        // optString without a default gives an empty string for a missing key, so appType is not
        // null after parsing, while userName stays null through its explicit null default.
        appType = object.optString("ConnexoonType");
        userName = object.optString("UserName", null);

        JSONArray ambiances = object.optJSONArray("AmbianceEffects");
        // A missing or empty array leaves mEffects as the empty list from the field initializer.
        if(ambiances ==null || ambiances.length()==0){
            return;
        }
        for(int i = 0 ;i <ambiances.length(); i++){
            AmbianceEffect effect = new AmbianceEffect(ambiances.optJSONObject(i));
            addAmbinaceEffect(effect);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String username) {
        userName = username;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String type) {
        appType = type;
    }

    public String toXML() {
        return null;
    }

    @Override
    public String toJSON() {
        // isFirst puts the separator before every effect except the first, so two effects give "[
        // e1, \n e2 ]" with no comma after the last one.
        boolean isFirst = true;


        String json = "{";
        json += JSONUtils.formatParam("UserName" , userName, true);
        json +="\n";

        // Ambiance effect
        if(mEffects != null && mEffects.size() != 0){
            json += " \"AmbianceEffects\""+ " : [  \n";
            for(AmbianceEffect effect :mEffects){
                if(!isFirst){
                    json+=", \n";
                }
                isFirst = false;
                json += effect.toJSON();
            }
            json+=" ], \n";
        }
        json +="\n";
        json += JSONUtils.formatParam("ConnexoonType" , appType , false);

        json += "}";
        return json;
    }

    /**
     * Returns the first effect whose position matches, or null when the list is null, empty or has
     * no match.
     */
    public AmbianceEffect getAmbianceEffectForPosition(int position){
        if(mEffects == null || mEffects.size() ==0){
            return null;
        }
        for(AmbianceEffect effect : mEffects){
            if(effect.getPosition() == position){
                return effect;
            }
        }
        return null;
    }

    public void setAmbianceEffects(List<AmbianceEffect> effects){
        mEffects = effects;
    }

    public void addAmbinaceEffect(AmbianceEffect effect){
        if(effect==null){
            return;
        }
        if(mEffects == null){
            mEffects = new ArrayList<>();
        }

        // Removing an equal entry first, as judged by AmbianceEffect.equals, means that re-adding
        // an effect already present moves it to the end instead of storing it twice.
        removeAmbiance(effect);

        mEffects.add(effect);
    }

    public void removeAmbiance(AmbianceEffect effect){
        if(effect==null){
            return;
        }
        if(mEffects.contains(effect)){
            mEffects.remove(effect);
        }
    }

    /**
     * Removes only the first effect at that position, and does nothing when no effect has it.
     */
    public void removeAmbiance(int position){
        AmbianceEffect effect = getAmbianceEffectForPosition(position);
        if(effect == null){
            return;
        }
        removeAmbiance(effect);
    }
}

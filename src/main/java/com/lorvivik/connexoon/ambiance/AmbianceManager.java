/*
 * Lazily created singleton that passes ambiance effect lookups, saves and removals on to the
 * ConfigManager singleton. Apart from its own instance it holds no state, so every result comes
 * from ConfigManager. Calling clear drops the instance, and the next getInstance builds a new one.
 */
package com.lorvivik.connexoon.ambiance;

import com.drarefen.epos.manager.EPOSManager;
import com.lorvivik.connexoon.config.Config;
import com.lorvivik.connexoon.config.ConfigManager;

public class AmbianceManager implements EPOSManager {

    private static AmbianceManager sInstance = null;

    public static AmbianceManager getInstance() {

        if (sInstance == null) {
            sInstance = new AmbianceManager();
        }

        return sInstance;
    }

    public void initialize() {

    }

    public void clear() {

        sInstance = null;
    }

    /**
     * Returns null while ConfigManager has no config loaded; otherwise the lookup by position is
     * left to the config.
     */
    public AmbianceEffect getAmbianceEffectForPosition(int position) {

        Config config = ConfigManager.getInstance().getConfig();
        return config != null ? config.getAmbianceEffectForPosition(position)
                : null;
    }

    /**
     * Makes the same saveAmbianceToMemory call as saveAmbiance, so adding and updating go through
     * one path.
     */
    public void addAmbinaceEffect(AmbianceEffect effect) {

        ConfigManager.getInstance().saveAmbianceToMemory(effect);
    }

    public void removeAmbiance(AmbianceEffect effect) {

        ConfigManager.getInstance().removeAmbianceFromMemory(effect);
    }

    public void removeAmbiance(int position) {

        ConfigManager.getInstance().removeAmbianceFromMemory(position);
    }

    /**
     * Update a certain Ambiance Effect for a Position
     *
     * @param effect
     */
    public void saveAmbiance(AmbianceEffect effect) {

        ConfigManager.getInstance().saveAmbianceToMemory(effect);
    }
}

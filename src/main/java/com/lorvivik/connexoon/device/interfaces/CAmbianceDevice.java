package com.lorvivik.connexoon.device.interfaces;

import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.enums.CEnums;

/**
 * Implemented by heating and energy devices so a scene or smart trigger can ask each device for
 * its own action matching an ambiance.
 */
public interface CAmbianceDevice {

    /**
     * get the action, which fit best with the ambianceType
     * @param ambianceType the ambiance to get the action for
     * @param smartTrigger whether the action is used for a smart trigger
     * @return a action from a heating/energy device
     * */
    Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean smartTrigger);
}

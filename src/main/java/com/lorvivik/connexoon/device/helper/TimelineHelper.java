/*
 * Each getter reads the current dawn or dusk from the EPSetupManager singleton on every call, and
 * toHoursMinutes returns a fresh array each time.
 */
package com.lorvivik.connexoon.device.helper;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.DawnDuskTime;

/**
 * Dawn and dusk of the setup as {hours, minutes}; {0, 0} while none is known.
 */
public class TimelineHelper {

    public static int[] getDawnTime() {
        return toHoursMinutes(EPSetupManager.getInstance().getDawnTime());
    }

    public static int[] getDuskTime() {
        return toHoursMinutes(EPSetupManager.getInstance().getDuskTime());
    }

    private static int[] toHoursMinutes(DawnDuskTime time) {
        if (time == null) {
            // Callers cannot tell this result from a real time of midnight.
            return new int[]{0, 0};
        }
        return new int[]{time.getHours(), time.getMinutes()};
    }
}

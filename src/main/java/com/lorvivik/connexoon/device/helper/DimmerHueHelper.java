/*
 * getImageColorForHueLamp chooses by colour state. In HS mode it builds an HSV colour at full
 * value. In CT mode it places the Kelvin temperature linearly between a warm and a cool RGB end,
 * and mix rounds each channel of that blend.
 */
package com.lorvivik.connexoon.device.helper;

import android.graphics.Color;

import com.drarefen.epos.device.EPOSDevicesStates;

/**
 * Colour shown on the image of a Hue lamp.
 */
public class DimmerHueHelper {

    private static final int WARMEST_KELVIN = 2000;
    private static final int COOLEST_KELVIN = 6500;
    private static final int WARM_COLOR = Color.rgb(255, 147, 41);
    private static final int COOL_COLOR = Color.rgb(235, 242, 255);

    /**
     * @param hue         0 to 360, used in HS mode
     * @param saturation  0 to 100, used in HS mode
     * @param temperature in Kelvin (2000 to 6500), used in CT mode
     * @return the colour of the lamp; white in any other mode
     */
    public static int getImageColorForHueLamp(EPOSDevicesStates.HueColorState state, int hue, int saturation, int temperature) {
        if (state == EPOSDevicesStates.HueColorState.HS) {
            return Color.HSVToColor(new float[]{hue, saturation / 100f, 1f});
        } else if (state == EPOSDevicesStates.HueColorState.CT) {
            // Example: 4250 K gives (4250 - 2000) / 4500 = 0.5; red 245, green 194.5 rounded to
            // 195, blue 148.
            float ratio = (temperature - WARMEST_KELVIN) / (float) (COOLEST_KELVIN - WARMEST_KELVIN);
            // Clamped, so temperatures below 2000 K give the warm colour and those above 6500 K
            // the cool one.
            ratio = Math.max(0f, Math.min(1f, ratio));
            return Color.rgb(
                    mix(Color.red(WARM_COLOR), Color.red(COOL_COLOR), ratio),
                    mix(Color.green(WARM_COLOR), Color.green(COOL_COLOR), ratio),
                    mix(Color.blue(WARM_COLOR), Color.blue(COOL_COLOR), ratio));
        }
        return Color.WHITE;
    }

    private static int mix(int from, int to, float ratio) {
        return Math.round(from + (to - from) * ratio);
    }
}

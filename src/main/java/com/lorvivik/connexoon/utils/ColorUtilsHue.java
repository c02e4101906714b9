/*
 * Names the palette color nearest to an RGB value, measuring closeness as the mean of the squared
 * channel differences. Both int-color entry points split the value into channels and go through
 * getColorNameFromRgb, which scans a palette rebuilt on each call. A palette entry answers with
 * its localized string when it has a string resource, otherwise with its built-in English name.
 * The single instance is created on the first getInstance call.
 */
package com.lorvivik.connexoon.utils;

import android.graphics.Color;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

import java.util.ArrayList;

public class ColorUtilsHue {

    private static ColorUtilsHue sInstance = null;

    public static ColorUtilsHue getInstance() {
        if (sInstance == null) {
            sInstance = new ColorUtilsHue();
        }
        return sInstance;
    }

    /**
     * Entries without a resource keep -1 and answer with the English name; several entries share
     * one localized name, e.g. BlueViolet reads as blue and Gold as yellow.
     */
    private ArrayList<ColorName> initColorList() {
        ArrayList<ColorName> colorArray = new ArrayList<>();
        colorArray.add(new ColorName("Black", 0, 0, 0));
        colorArray.add(new ColorName("Blue", 0, 0, 255, R.string.vendor_common_common_js_color_blue));
        colorArray.add(new ColorName("BlueViolet", 138, 43, 226, R.string.vendor_common_common_js_color_blue));
        colorArray.add(new ColorName("Cyan", 0, 255, 255, R.string.vendor_common_common_js_color_cyan));
        colorArray.add(new ColorName("DeepPink", 255, 20, 147, R.string.vendor_common_common_js_color_pink));
        colorArray.add(new ColorName("Fuchsia", 255, 0, 255, R.string.vendor_common_common_js_color_pink));
        colorArray.add(new ColorName("Gold", 255, 215, 0, R.string.vendor_common_common_js_color_yellow));
        colorArray.add(new ColorName("Gray", 128, 128, 128));
        colorArray.add(new ColorName("Green", 0, 128, 0, R.string.vendor_common_common_js_color_green));
        colorArray.add(new ColorName("HotPink", 255, 105, 180, R.string.vendor_common_common_js_color_pink));
        colorArray.add(new ColorName("LightPink", 255, 182, 193, R.string.vendor_common_common_js_color_pink));
        colorArray.add(new ColorName("Orange", 255, 165, 0));
        colorArray.add(new ColorName("Pink", 255, 192, 203, R.string.vendor_common_common_js_color_pink));
        colorArray.add(new ColorName("Purple", 128, 0, 128, R.string.vendor_common_common_js_color_purple));
        colorArray.add(new ColorName("Red", 255, 0, 0, R.string.vendor_common_common_js_color_red));
        colorArray.add(new ColorName("Violet", 238, 130, 238));
        colorArray.add(new ColorName("White", 255, 255, 255));
        colorArray.add(new ColorName("Yellow", 255, 255, 0, R.string.vendor_common_common_js_color_yellow));

        return colorArray;
    }

    public String getColorNameFromRgb(int r, int g, int b) {
        ColorName closestMatch = null;
        int minMSE = Integer.MAX_VALUE;
        int mse;
        // The strict less-than keeps the earlier entry on a tie, so list order decides ties. The
        // largest possible error is 65025, below Integer.MAX_VALUE, so the first entry is always
        // taken and the empty-string fallback is not reached with this list.
        for (ColorName c : initColorList()) {
            mse = c.computeMSE(r, g, b);
            if (mse < minMSE) {
                minMSE = mse;
                closestMatch = c;
            }
        }

        if (closestMatch != null) {
            return closestMatch.getName();
        } else {
            return "";
        }
    }

    public String getColorNameFromHex(int colorInt) {
        // Masks drop the alpha byte; 0xFF8000 gives r 255, g 128, b 0, the same channels
        // Color.red, green and blue return.
        int r = (colorInt & 0xFF0000) >> 16;
        int g = (colorInt & 0xFF00) >> 8;
        int b = (colorInt & 0xFF);
        return getColorNameFromRgb(r, g, b);
    }

    public String getColorNameFromColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return getColorNameFromRgb(r, g, b);
    }

    public class ColorName {
        public int r;
        public int g;
        public int b;
        public String name;
        public int res;

        public ColorName(String name, int r, int g, int b, int res) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.name = name;
            this.res = res;
        }

        public ColorName(String name, int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.name = name;
            // -1 marks that there is no string resource, which getName checks.
            this.res = -1;
        }

        public int computeMSE(int pixR, int pixG, int pixB) {
            // Truncated integer mean: input (250, 10, 10) against Red (255, 0, 0) gives (25 + 100
            // + 100) / 3 = 75, and against Orange (255, 165, 0) gives 24150 / 3 = 8050, so Red
            // wins. The sum is at most 195075, so it cannot overflow.
            return (((pixR - r) * (pixR - r) + (pixG - g) * (pixG - g)
                    + (pixB - b) * (pixB - b)) / 3);
        }

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }

        public String getName() {
            if (res == -1) {
                return name;
            } else {
                // Localized names come from the application context, so they follow its current
                // locale.
                return Connexoon.CONTEXT.getString(res);
            }
        }
    }
}

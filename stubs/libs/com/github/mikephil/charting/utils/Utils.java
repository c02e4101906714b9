// Stand-in for the chart library's utils.Utils (library not served by this registry): number formatting.
package com.github.mikephil.charting.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public final class Utils {

    private Utils() {
    }

    /**
     * @param digitCount        decimals shown (rounded half up)
     * @param separateThousands group the thousands with the locale's separator
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        // Separators follow the default locale here. The library's formatNumber writes a fixed
        // comma and point itself.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(Math.max(0, digitCount));
        format.setMaximumFractionDigits(Math.max(0, digitCount));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}

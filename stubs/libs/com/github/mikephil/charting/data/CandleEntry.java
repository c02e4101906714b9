// Stand-in for the chart library's data.CandleEntry (library not served by this registry). The code only reads the
// high of a candle; this stand-in keeps that high as the entry's value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    /**
     * The value is the high itself. The library's CandleEntry takes the x index first, then high,
     * low, open and close.
     */
    public CandleEntry(float high, int xIndex) {
        super(high, xIndex);
    }

    public float getHigh() {
        return getVal();
    }
}

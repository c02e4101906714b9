// Stand-in for the chart library's components.XAxis (library not served by this registry): the x labels under the
// chart, which of them are drawn, and the vertical grid lines at them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * This stub starts at the bottom, the only value its enum has. The library's XAxis defaults to
     * TOP and offers other positions as well.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping = false;
    private int mLabelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** least room between two drawn labels, in characters; used when no labels-to-skip count is set */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** keep the first and last labels inside the chart instead of centring them on their entry */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** draw one label, then skip this many; replaces the automatic spacing */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    /** -1 while the spacing is automatic */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}

// Stand-in for the chart library's components.MarkerView (library not served by this registry): a view, inflated
// from a layout, that the chart fills for the highlighted entry (refreshContent) and draws at that entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    /** Inflates layoutResource into this view, so a subclass can look up its children in its constructor. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        // This stub only inflates the layout. The library's MarkerView also gives the inflated
        // view wrap-content layout params and measures and lays it out here, while this stub
        // leaves it unmeasured.
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Called before each drawing with the highlighted entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift in pixels from the entry's position to the marker's left edge. */
    public abstract int getXOffset(float xpos);

    /** Vertical shift in pixels from the entry's position to the marker's top edge. */
    public abstract int getYOffset(float ypos);

    /** Draws this (measured and laid out) view on the chart's canvas at the entry's position. */
    public void draw(Canvas canvas, float posx, float posy) {
        float dx = posx + getXOffset(posx);
        float dy = posy + getYOffset(posy);
        canvas.translate(dx, dy);
        draw(canvas);
        canvas.translate(-dx, -dy);
    }
}

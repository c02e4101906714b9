/*
 * Extends AndroidX's ViewPager only to keep, per position, the page object its adapter reports.
 */
package com.lorvivik.connexoon.ui.external.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens' ViewPager. Its adapters hand it each page object as they instantiate it
 * (setObjectForPosition); the paging itself is AndroidX's, with the standard slide.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Keyed by page position; entries are only added or replaced here, never removed.
     */
    private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the page object the adapter made for that position; a later object for the same
     * position replaces it.
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }
}

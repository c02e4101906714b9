/*
 * Turns on uniform auto-sizing for a text view inflated from a layout, so the library picks the
 * largest text size that fits; only the layout constructor exists.
 */
package com.lorvivik.connexoon.ui.external.autofittextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A TextView whose text shrinks to fit its bounds; the sizing is AndroidX's uniform auto-size.
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}

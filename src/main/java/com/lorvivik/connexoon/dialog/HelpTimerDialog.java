/*
 * The constructor keeps two screen points. onCreate runs after HelpDialog's onCreate, reads the
 * margin container's left margin, and moves each help text to its point, shifted back by that
 * margin and up by the status bar height.
 */
package com.lorvivik.connexoon.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

/**
 * Help overlay of the timer screen: one text under the edit image and one under the toggle, both
 * points given in screen coordinates.
 */
public class HelpTimerDialog extends HelpDialog {

    private Point editPoint;
    private Point togglePoint;

    public HelpTimerDialog(Context context, Point edit, Point toggle) {
        super(context, R.string.connexoon_help_timer_title);

        this.editPoint = edit;
        this.togglePoint = toggle;
    }

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.dialog_help_timer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the left margin is read, and the same value also shifts the y position.
        final int margin = ((ViewGroup.MarginLayoutParams) findViewById(R.id.margin_container).getLayoutParams()).leftMargin;

        // As in HelpScenariosDialog, the points are on the screen and the dialog draws below the
        // status bar.
        int statusBarHeight = getStatusBarHeight();

        TextView editText = (TextView) findViewById(R.id.edit_text);
        editText.setX(editPoint.x - margin);
        // Example: edit point (300, 500), margin 16 and status bar 60 put the text at (284, 424).
        editText.setY(editPoint.y - margin - statusBarHeight);

        TextView toggleText = (TextView) findViewById(R.id.toggle_text);
        toggleText.setX(togglePoint.x - margin);
        toggleText.setY(togglePoint.y - margin - statusBarHeight);
    }
}

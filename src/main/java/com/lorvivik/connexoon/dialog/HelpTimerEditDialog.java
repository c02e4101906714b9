/*
 * The constructor keeps the editor's four target views. onCreate places each help text below its
 * target through placeUnder, which reads the target's screen position and height. The targets must
 * therefore already be laid out; otherwise they report zeros and the texts land near the top left.
 */
package com.lorvivik.connexoon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

/**
 * Help overlay of the timer editor: a text under the name input, the time choice, the days and the
 * device list, each placed at its view's place on the screen.
 */
public class HelpTimerEditDialog extends HelpDialog {

    private EditText nameInput;
    private View programming;
    private LinearLayout days;
    private ListView list;

    public HelpTimerEditDialog(Context context, EditText nameInput, View programming, LinearLayout days, ListView list) {
        super(context, R.string.connexoon_help_timer_title);

        this.nameInput = nameInput;
        this.programming = programming;
        this.days = days;
        this.list = list;
    }

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.dialog_help_timer_edit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The left margin is used for both axes, as in HelpTimerDialog.
        final int margin = ((ViewGroup.MarginLayoutParams) findViewById(R.id.margin_container).getLayoutParams()).leftMargin;

        int statusBarHeight = getStatusBarHeight();

        placeUnder((TextView) findViewById(R.id.name_text), nameInput, margin, statusBarHeight);
        placeUnder((TextView) findViewById(R.id.time_text), programming, margin, statusBarHeight);
        placeUnder((TextView) findViewById(R.id.days_text), days, margin, statusBarHeight);
        placeUnder((TextView) findViewById(R.id.list_text), list, margin, statusBarHeight);
    }

    /**
     * Puts the text just below the target view; a missing target leaves the text where the layout
     * has it.
     */
    private void placeUnder(TextView text, View target, int margin, int statusBarHeight) {
        if (target == null) {
            return;
        }
        int[] location = new int[2];
        // Fills location with the x and then the y of the target's top left corner, in screen
        // pixels.
        target.getLocationOnScreen(location);
        text.setX(location[0] - margin);
        // Example: a target at (40, 300) with height 80, margin 16 and status bar 60 gives x 24, y
        // 300 + 80 - 16 - 60 = 304.
        text.setY(location[1] + target.getHeight() - margin - statusBarHeight);
    }
}

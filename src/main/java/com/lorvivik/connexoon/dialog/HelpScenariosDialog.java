/*
 * Help overlay for the moods or ambiances screen. The type picks the title and text strings, and
 * the point passed in anchors an image with four item labels arranged around it. Screen
 * coordinates are mapped into the dialog by subtracting the container's left margin and the status
 * bar height, plus a fixed 26dp for the image. Label placement runs in a posted Runnable so that
 * measured sizes are available. Any click that reaches onClick hides the dialog; close also
 * dismisses it.
 */
package com.lorvivik.connexoon.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

public class HelpScenariosDialog extends HelpDialog {
    private static final String TAG = "HelpScenariosDialog";

    public static final String MOODS = "moods";
    /**
     * Any type other than AMBIANCES is treated as moods throughout.
     */
    public static final String AMBIANCES = "ambiances";

    private String type;

    private TextView editText;
    private TextView equipementText;
    private ImageView foreground;
    private View marginContainer;
    private Point foregroundPoint;

    public HelpScenariosDialog(Context context, String type, Point foreground) {
        // The title is chosen inside the super call because HelpDialog's constructor needs the
        // string id.
        super(context, type.equals(AMBIANCES) ? R.string.connexoon_help_favorite_title : R.string.connexoon_help_mood_title);

        this.type = type;
        this.foregroundPoint = foreground;
    }

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.dialog_help_scenarios);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        marginContainer = findViewById(R.id.margin_container);
        // The container's left margin, used as the offset on both axes.
        final int margin = ((ViewGroup.MarginLayoutParams)marginContainer.getLayoutParams()).leftMargin;

        int statusBarHeight = getStatusBarHeight();

        // 26dp converted to pixels for the current density; at density 2.0 this gives 52 px.
        int errorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getContext().getResources().getDisplayMetrics());

        foreground = (ImageView) findViewById(R.id.foreground);
        // Example: point (300, 800), margin 20, status bar 48 and errorMargin 52 place the image
        // at x 280 and y 680.
        foreground.setX(foregroundPoint.x - margin);
        foreground.setY(foregroundPoint.y - margin - statusBarHeight - errorMargin);

        editText = (TextView) findViewById(R.id.edit_text);
        if (type.equals(AMBIANCES)) {
            editText.setText(R.string.connexoon_help_favorite_edit);
        } else {
            editText.setText(R.string.connexoon_help_mood_edit);
        }

        final TextView topLeft = (TextView) findViewById(R.id.top_left);
        final TextView topRight = (TextView) findViewById(R.id.top_right);
        final TextView bottomLeft = (TextView) findViewById(R.id.bottom_left);
        final TextView bottomRight = (TextView) findViewById(R.id.bottom_right);

        final int sHeight = statusBarHeight;

        // Runs after layout, so getHeight and getWidth return real sizes; editText is lifted by
        // its own height to sit just above the image.
        editText.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + foreground.getY() + "--" + foreground.getTop() + "--" + foreground.getTranslationY() + "__" + editText.getHeight());
                editText.setTranslationY(foreground.getTranslationY() - editText.getHeight());

                // The labels form a 2x2 grid whose top-left corner is the point minus the margin
                // and status bar, without the 26dp shift.
                topLeft.setX(foregroundPoint.x - margin);
                topLeft.setY(foregroundPoint.y - sHeight -margin);

                // The right column starts 5dp after the left label's width, and the bottom row
                // starts 5dp below the top label's height.
                topRight.setX(foregroundPoint.x - margin + topLeft.getWidth() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));
                topRight.setY(foregroundPoint.y - sHeight -margin);

                bottomLeft.setX(foregroundPoint.x - margin);
                bottomLeft.setY(foregroundPoint.y - sHeight - margin + topLeft.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));

                bottomRight.setX(foregroundPoint.x - margin + bottomLeft.getWidth() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));
                bottomRight.setY(foregroundPoint.y - sHeight - margin + topLeft.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));
            }
        });


        equipementText = (TextView) findViewById(R.id.equipement_text);
        // Both types use the same products text.
        equipementText.setText(R.string.connexoon_help_favorite_products);

        if (type.equals(AMBIANCES)) {
            topLeft.setText(R.string.connexoon_help_favorite_item0);
            topRight.setText(R.string.connexoon_help_favorite_item1);
            bottomLeft.setText(R.string.connexoon_help_favorite_item2);
            bottomRight.setText(R.string.connexoon_help_favorite_item3);
        } else {
            topLeft.setText(R.string.connexoon_help_mood_item0);
            topRight.setText(R.string.connexoon_help_mood_item1);
            bottomLeft.setText(R.string.connexoon_help_mood_item2);
            bottomRight.setText(R.string.connexoon_help_mood_item3);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the close button is registered as a listener, so this hides the dialog after the
        // base class has dismissed it.
        hide();
    }
}

/*
 * Base for full-screen help overlays. onCreate removes the title and the dim, makes the
 * transparent window fill the screen, and asks the subclass for its layout through
 * setContentViewLayout. It then binds the close button and title, which every subclass layout must
 * contain. The title comes either from a plain string or from a resource id resolved in the
 * constructor.
 */
package com.lorvivik.connexoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

public abstract class HelpDialog extends Dialog implements View.OnClickListener {
    private String mTitleText;

    private ImageButton mCloseButton;
    private TextView mTitle;

    public HelpDialog(Context context, String titleText) {
        super(context, R.style.help_dialog);

        mTitleText = titleText;
    }

    public HelpDialog(Context context, int titleId) {
        super(context, R.style.help_dialog);

        mTitleText = getContext().getString(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Subclass content must be set here, because the close button and title lookups below
        // search this layout.
        setContentViewLayout();

        mCloseButton = (ImageButton) findViewById(R.id.close_button);
        mCloseButton.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(mTitleText);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }

    public abstract void setContentViewLayout();

    /** The status bar's height, 0 when the resource is absent. */
    protected int getStatusBarHeight() {
        // Looks up the platform's own status_bar_height dimension by name and returns its size in
        // pixels.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

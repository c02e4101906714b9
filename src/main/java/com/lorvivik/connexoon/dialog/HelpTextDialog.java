/*
 * Help overlay showing a logo, an optional subtitle and body text taken from resource ids, plus a
 * pen button. Pressing the pen dismisses the dialog and passes the position given at construction
 * to the callback.
 */
package com.lorvivik.connexoon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvivik.connexoon.R;

public class HelpTextDialog extends HelpDialog {
    private static final String TAG = "HelpTextDialog";

    private int mLogo;
    private int mSubtitle;
    private int mText;
    private int position;

    private EditCallback editCallback;

    public HelpTextDialog(Context context, int position, int logo, int titleId, int subtitleId, int textId, EditCallback callback) {
        // titleId goes to HelpDialog; the other ids are used in onCreate.
        super(context, titleId);

        mLogo = logo;
        mSubtitle = subtitleId;
        mText = textId;
        editCallback = callback;
        this.position = position;
    }

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.dialog_help_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView logo = (ImageView) findViewById(R.id.logo);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        TextView text = (TextView) findViewById(R.id.text);
        ImageButton pen = (ImageButton) findViewById(R.id.pen_button);

        logo.setImageDrawable(ContextCompat.getDrawable(getContext(), mLogo));

        // A subtitle id of 0 leaves the layout's own subtitle text unchanged.
        if (mSubtitle != 0) {
            subtitle.setText(mSubtitle);
        }
        text.setText(mText);

        pen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This replaces the base handler entirely so that the pen button, registered here, is
        // handled as well; the dialog is dismissed before the callback runs.
        if (v.getId() == R.id.close_button) {
            dismiss();
        } else if (v.getId() == R.id.pen_button) {
            dismiss();
            editCallback.onEdit(position);
        }
    }

    public interface EditCallback {
        void onEdit(int position);
    }
}

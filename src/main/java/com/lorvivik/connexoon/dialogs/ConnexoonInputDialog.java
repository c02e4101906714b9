/*
 * The constructor requests the no-title feature before setting dialog_input, the order Android
 * requires, so every view can be looked up as soon as the dialog is built.
 */
package com.lorvivik.connexoon.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lorvivik.connexoon.R;

/**
 * A dialog with a title, one text input and yes / no buttons. The content is set here, so callers
 * can look up txt_dialog, editText, button_yes and button_no before show().
 */
public class ConnexoonInputDialog extends Dialog {

    public ConnexoonInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
    }
}

/*
 * Keeps one static flag recording whether a dialog fragment of this type is on screen: the flag is
 * raised when the fragment builds its view and lowered once it is dismissed.
 */
package com.lorvivik.connexoon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Retain static info about whether the dialog is showing
 * */
public class ConnexoonDialogFragment extends DialogFragment {

    /**
     * Shared by every instance, so it reflects whichever instance was created or dismissed last.
     */
    public static boolean IS_SHOWING = false;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        IS_SHOWING = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);

        IS_SHOWING = false;
    }

}

package com.lorvivik.connexoon.ui.custom.datePicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Shows a time picker set to a time given in minutes past midnight (450 opens at 07:30); the
 * picked time goes to the listener. When the system recreates the picker, the time comes back from
 * the saved state and the listener is the fragment that opened it (its target).
 */
public class DialogHandler extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;
    private int timeInMinutes;

    public DialogHandler() {
    }

    public DialogHandler(TimePickerDialog.OnTimeSetListener listener, int timeInMinutes) {
        this.listener = listener;
        this.timeInMinutes = timeInMinutes;
        if (listener instanceof Fragment) {
            setTargetFragment((Fragment) listener, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("time_in_minutes")) {
            timeInMinutes = savedInstanceState.getInt("time_in_minutes");
            listener = (TimePickerDialog.OnTimeSetListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("time_in_minutes", timeInMinutes);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), listener, timeInMinutes / 60, timeInMinutes % 60,
                DateFormat.is24HourFormat(getActivity()));
    }
}

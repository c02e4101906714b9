/*
 * Wraps a TimePickerDialog in a DialogFragment, passing on the listener and splitting the stored
 * minutes into hours and minutes.
 */
package com.lorvivik.connexoon.ui.custom.datePicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

/**
 * Shows a time picker set to a time given in minutes past midnight (450 opens at 07:30); the
 * picked time goes to the listener.
 */
public class DialogHandler extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;
    private int timeInMinutes;

    /**
     * With this constructor the listener stays null and the time stays 0, so the picker opens at
     * 00:00.
     */
    public DialogHandler() {
    }

    public DialogHandler(TimePickerDialog.OnTimeSetListener listener, int timeInMinutes) {
        this.listener = listener;
        this.timeInMinutes = timeInMinutes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1439 minutes gives hour 23 and minute 59; the clock style follows the device's 24-hour
        // setting.
        return new TimePickerDialog(getActivity(), listener, timeInMinutes / 60, timeInMinutes % 60,
                DateFormat.is24HourFormat(getActivity()));
    }
}

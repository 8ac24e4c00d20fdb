/*
 * Handles the end date picked for a subscription halt. It writes the date into toText as "Halt
 * Till: " plus the fragment's display format, then parses both date labels back into dates to
 * compare them.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.Date;

class HaltDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final HaltSubscriptionFragment fragment;

    HaltDateSetListener(HaltSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based like DatePicker's monthOfYear, so the picker's values
        // pass straight through.
        date.set(year, monthOfYear, dayOfMonth);
        fragment.toText.setText("Halt Till: " + fragment.displayFormat.format(date.getTime()));
        try {
            // substring(11) drops the 11-character "Halt Till: " label, and fromText is read the
            // same way. A parse failure is logged and the picked end date stays.
            Date from = fragment.displayFormat.parse(fragment.fromText.getText().toString().substring(11));
            Date to = fragment.displayFormat.parse(fragment.toText.getText().toString().substring(11));
            // If the end comes before the start, the end is set to the start date.
            if (from.compareTo(to) > 0) {
                fragment.toText.setText("Halt Till: " + fragment.fromText.getText().toString().substring(11));
            }
        } catch (Exception formatError) {
            Crashlytics.logException(formatError);
        }
    }
}

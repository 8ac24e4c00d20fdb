/*
 * Handles the from-date picker of HaltSubscriptionFragment by writing the chosen date into its
 * from text. It raises the date to today when it lies in the past, and pushes the till date
 * forward when it would end before the new start.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class HaltFromDateListener implements DatePickerDialog.OnDateSetListener {

	final HaltSubscriptionFragment fragment;

	HaltFromDateListener(HaltSubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear,int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		
		fragment.fromText.setText("Halt From: "+fragment.displayFormat.format(newDate.getTime()));
		
		try{
			Calendar todayDate = Calendar.getInstance();
			if(newDate.compareTo(todayDate)<0) {
				fragment.fromText.setText("Halt From: "+fragment.displayFormat.format(todayDate.getTime()));
			}
			// substring(11) drops the 11-character "Halt Till: " prefix; todayDate is reused to
			// hold the parsed till date.
			todayDate.setTime(fragment.displayFormat.parse(fragment.toText.getText().toString().substring(11)));
			if(newDate.compareTo(todayDate)>0) {
				fragment.toText.setText("Halt Till: "+fragment.displayFormat.format(newDate.getTime()));
			}
		} catch(Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
		}
	}
}

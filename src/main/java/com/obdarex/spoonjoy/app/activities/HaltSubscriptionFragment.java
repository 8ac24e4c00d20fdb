/*
 * Lets the user pause a subscription between two dates or with an open end, and submits the
 * request. Both date texts start at today and are changed through date pickers whose listeners
 * write back into fromText and toText. The shared displayFormat both prints and parses these
 * texts. On submit the texts are parsed back, reformatted with storageFormat, and passed with the
 * feedback and open-end flag to HaltSubscriptionRequest on a new thread.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HaltSubscriptionFragment extends Fragment implements android.view.View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	Button submitButton;
	EditText fromText,toText,feedbackText;
	String subscriptionId = "";
	/**
	 * Prints and parses the date part of the from and till texts. Both sides must use this same
	 * pattern for the round trip in onClick to work.
	 */
	SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, d-MMM-yyyy");
	/**
	 * The form the dates take when passed to HaltSubscriptionRequest: four-digit year, two-digit
	 * month and unpadded day.
	 */
	SimpleDateFormat storageFormat = new SimpleDateFormat("yyyy-MM-d");
	/**
	 * Captured when the fragment is created and used only for the starting texts.
	 */
	Date today = new Date();
	CheckBox unknownEndCheckBox;
	RelativeLayout toButtonHolder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_manage_subscriptions_halt, container, false);
		
		
		Button fromButton = (Button) v.findViewById(R.id.manage_subscription_halt_from_button);
		Button toButton = (Button) v.findViewById(R.id.manage_subscription_halt_to_button);
		fromText = (EditText) v.findViewById(R.id.manage_subscription_halt_from_text);
		toText = (EditText) v.findViewById(R.id.manage_subscription_halt_to_text);
		feedbackText = (EditText) v.findViewById(R.id.manage_subscription_halt_feedback);
		unknownEndCheckBox = (CheckBox) v.findViewById(R.id.manage_subscription_halt_unknown_end);
		toButtonHolder = (RelativeLayout) v.findViewById(R.id.manage_subscription_halt_to_button_holder);
		submitButton = (Button) v.findViewById(R.id.manage_subscription_halt_submit);
		
		fromButton.setVisibility(View.VISIBLE);
		toButton.setVisibility(View.VISIBLE);
		
		// A single character from a hex code point, used as the label of both date buttons.
		int calendarIcon = Integer.parseInt("f073", 16);
		
		fromButton.setText(String.valueOf((char) calendarIcon));
		toButton.setText(String.valueOf((char) calendarIcon));
		
		fromText.setText("Halt From: "+displayFormat.format(today.getTime()));
		toText.setText("Halt Till: "+displayFormat.format(today.getTime()));
		
		Bundle data = getArguments();
		
		// Without an "id" argument the id stays empty and Submit does nothing.
		if(data!=null && data.containsKey("id")){
			this.subscriptionId = data.getString("id");
		} else {
			this.subscriptionId = "";
		}
		
		fromButton.setOnClickListener(this);
		toButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		unknownEndCheckBox.setOnCheckedChangeListener(this);
		this.getActivity().getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		this.getActivity().getActionBar().setTitle("Halt Order");
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		// Each picker opens on the current date, not on the date already shown in the text.
		Calendar selectedDate = Calendar.getInstance();
		
		switch(v.getId()) {
		
			case R.id.manage_subscription_halt_from_button:
				DatePickerDialog fromPicker = new DatePickerDialog(this.getActivity(), new HaltFromDateListener(this), 
						selectedDate.get(Calendar.YEAR), 
						selectedDate.get(Calendar.MONTH), 
						selectedDate.get(Calendar.DAY_OF_MONTH));
				fromPicker.show();
				break;
				
			case R.id.manage_subscription_halt_to_button:
				// The till picker gets its own listener class; the from picker's listener also
				// adjusts the till text.
				DatePickerDialog toPicker = new DatePickerDialog(this.getActivity(), new HaltDateSetListener(this), 
						selectedDate.get(Calendar.YEAR), 
						selectedDate.get(Calendar.MONTH), 
						selectedDate.get(Calendar.DAY_OF_MONTH));
				toPicker.show();
				break;
			
			case R.id.manage_subscription_halt_submit:
				// With no subscription id the press is ignored.
				if(!this.subscriptionId.equals("")) {
					if(NetworkUtils.isNetworkAvailable(this.getActivity())){
						try {
							String subscriptionId = this.subscriptionId;
							String feedback = feedbackText.getText().toString();
							String endUnknown = "0";
							if(unknownEndCheckBox.isChecked()){
								endUnknown = "1";
							}
							// substring(11) drops the "Halt From: " or "Halt Till: " prefix, both
							// 11 characters. Parsing runs before the button is disabled, so a text
							// that fails to parse is logged, nothing is sent and the button stays
							// usable.
							String fromDate = storageFormat.format(displayFormat.parse(fromText.getText().toString().substring(11)));
							// tillDate is sent even when the open-end box is checked; only
							// endUnknown tells the two cases apart.
							String tillDate = storageFormat.format(displayFormat.parse(toText.getText().toString().substring(11)));
							
							submitButton.setEnabled(false);
							submitButton.setText("Halting...");
							
							Thread thread = new Thread(new HaltSubscriptionRequest(this, feedback, subscriptionId, endUnknown, fromDate, tillDate));
							thread.start();
							
							// The keyboard opened for the feedback field is hidden once the
							// request has started.
							InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    		inputManager.hideSoftInputFromWindow(feedbackText.getWindowToken(), 0);
						} catch(Exception e){
							com.crashlytics.android.Crashlytics.logException(e);
						}
					}else{
						Toast.makeText(this.getActivity(), "No network connection available", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Checking the open-end box hides the till-date button holder, and unchecking shows it
		// again; the till text itself is unchanged.
		if(v.getId()==R.id.manage_subscription_halt_unknown_end) {
			if(isChecked){
				toButtonHolder.setVisibility(View.GONE);
			} else {
				toButtonHolder.setVisibility(View.VISIBLE);
			}
		}
	}
}

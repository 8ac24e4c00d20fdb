/*
 * Shows one stored subscription for editing and sends the changes to the server. onCreateView
 * reads the subscription row, its type's time slots, the products of that type and each product's
 * like level from the content provider, and uses them to fill five weekday toggles, a time spinner
 * and a preference list. The fields set there (toggles, spinner, deliveryDays, productLikes,
 * subscriptionId) are read again by onClick when Save is pressed. onClick builds the day string
 * and like lists and hands them to SubmitSubscriptionEditTask on a new thread.
 * SubscriptionEditResultHandler later reads this fragment's subscriptionId and saveButton to
 * finish the edit.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obdarex.spoonjoy.app.ExpandedListView;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.adapters.ManageSubscriptionAdapter;
import com.obdarex.spoonjoy.app.utils.AppDataStore;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Acts as its own click listener for Save and its own checked-change listener for the five day
 * toggles.
 */
public class EditSubscriptionFragment extends Fragment implements android.view.View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	Button saveButton;
	ToggleButton mondayToggle,tuesdayToggle,wednesdayToggle,thursdayToggle,fridayToggle;
	/**
	 * Empty means no subscription was loaded, and onClick then sends nothing. It is set to the
	 * argument id only after the toggles and spinner are filled.
	 */
	String subscriptionId = "";
	Spinner timeSpinner;
	/**
	 * The stored delivery time; it picks which spinner entry starts selected.
	 */
	String deliveryTime = "";
	/**
	 * Seven '0'/'1' characters. After loading, positions 5 and 6 hold the stored Saturday and
	 * Sunday values, which onClick copies into the day string it sends.
	 */
	String deliveryDays = "0000000";
	RelativeLayout preferenceTitleHolder;
	/**
	 * Maps product id to its like level as a string: "1" goes out as a like and "0" as a dislike
	 * on Save, and "-1" (no like row) as neither. ManageSubscriptionAdapter receives this fragment
	 * along with the rows.
	 */
	public Hashtable productLikes = new Hashtable();
	ExpandedListView preferenceList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_manage_subscriptions_edit, container, false);
		
		// The arguments carry the subscription id under "id"; without it the form is left as
		// inflated.
		Bundle data = getArguments();
		
		saveButton = (Button) v.findViewById(R.id.manage_subscription_edit_save);
		preferenceList = (ExpandedListView) v.findViewById(android.R.id.list);
		preferenceTitleHolder = (RelativeLayout) v.findViewById(R.id.manage_subscription_edit_preference_title_holder);
		
		// Any failure in the lookups below, such as an empty cursor or a short days string, goes
		// to the catch and leaves the form partly filled; before the time spinner is set, also
		// without the id, so Save only pops the back stack.
		if(data!=null && data.containsKey("id")){
			try{
				// Column order matters: the code reads days at index 1, delivery time at 2 and
				// subscription type at 5.
				String[] projection = { 
						"id", 
						"subscribed_days", 
						"delivery_time",
						"status",
						"start_date",
						"subscription_type"};
				
				Cursor cursor =  this.getActivity().getContentResolver().query(SpoonJoyContentProvider.USER_SUBSCRIPTIONS_URI, projection, 
						"id=?", new String[] {data.getString("id")}, "id ASC");
				
				// Only the first matching row is read.
				cursor.moveToFirst();
				String days = cursor.getString(1);
				this.deliveryTime = cursor.getString(2);
				String subscriptionType = cursor.getString(5);
				cursor.close();
				
				mondayToggle = (ToggleButton) v.findViewById(R.id.manage_subscription_edit_monday);
				tuesdayToggle = (ToggleButton) v.findViewById(R.id.manage_subscription_edit_tuesday);
				wednesdayToggle = (ToggleButton) v.findViewById(R.id.manage_subscription_edit_wednesday);
				thursdayToggle = (ToggleButton) v.findViewById(R.id.manage_subscription_edit_thursday);
				fridayToggle = (ToggleButton) v.findViewById(R.id.manage_subscription_edit_friday);
				
				TextView deliveryDaysIcon = (TextView) v.findViewById(R.id.manage_subscription_edit_delivery_days_icon);
				TextView deliveryDaysLabel = (TextView) v.findViewById(R.id.manage_subscription_edit_delivery_days_label);
				TextView deliveryTimeIcon = (TextView) v.findViewById(R.id.manage_subscription_edit_delivery_time_icon);
				TextView deliveryTimeLabel = (TextView) v.findViewById(R.id.manage_subscription_edit_delivery_time_label);
				TextView preferenceIcon = (TextView) v.findViewById(R.id.manage_subscription_edit_preference_icon);
				TextView preferenceLabel = (TextView) v.findViewById(R.id.manage_subscription_edit_preference_label);
				
				// These are cleared before the listeners are attached, so these calls do not reach
				// onCheckedChanged. The later setChecked(true) calls do reach it, which only
				// recolors the toggles.
				mondayToggle.setChecked(false);
				tuesdayToggle.setChecked(false);
				wednesdayToggle.setChecked(false);
				thursdayToggle.setChecked(false);
				fridayToggle.setChecked(false);
				
				mondayToggle.setOnCheckedChangeListener(this);
				tuesdayToggle.setOnCheckedChangeListener(this);
				wednesdayToggle.setOnCheckedChangeListener(this);
				thursdayToggle.setOnCheckedChangeListener(this);
				fridayToggle.setOnCheckedChangeListener(this);
				
				// Unchecked days use this text color and checked days the one set below;
				// onCheckedChanged keeps the same pairing.
				mondayToggle.setTextColor(Color.parseColor("#BFBFBF"));
				tuesdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
				wednesdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
				thursdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
				fridayToggle.setTextColor(Color.parseColor("#BFBFBF"));
				
				mondayToggle.setHeight(mondayToggle.getWidth());
				tuesdayToggle.setHeight(tuesdayToggle.getWidth());
				wednesdayToggle.setHeight(wednesdayToggle.getWidth());
				thursdayToggle.setHeight(thursdayToggle.getWidth());
				fridayToggle.setHeight(fridayToggle.getWidth());
				
				// The icon views use the typeface from FontUtils, and each one gets a single
				// character built from a hex code point.
				deliveryDaysIcon.setTypeface(FontUtils.getTypeface(this.getActivity()));
				deliveryTimeIcon.setTypeface(FontUtils.getTypeface(this.getActivity()));
				preferenceIcon.setTypeface(FontUtils.getTypeface(this.getActivity()));
				
				deliveryDaysIcon.setText(String.valueOf((char) Integer.parseInt("f3f3", 16)));
				deliveryTimeIcon.setText(String.valueOf((char) Integer.parseInt("f402", 16)));
				preferenceIcon.setText(String.valueOf((char) Integer.parseInt("f2f7", 16)));
				
				// Each day string is seven characters of '0' and '1', with Monday first. Only the
				// first five are shown here; Saturday and Sunday are kept as stored.
				this.deliveryDays = "0000000";

				// Each checked day rewrites the tail with zeros and keeps the earlier positions.
				// For a stored "1010111": Monday gives "1000000", Wednesday "1010000", Friday
				// "1010100", and the weekend copy after the Friday test makes it "1010111".
				if(days.charAt(0)=='1'){
					mondayToggle.setChecked(true);
					mondayToggle.setTextColor(Color.parseColor("#ffffff"));
					deliveryDays = "1000000";
				}
				if(days.charAt(1)=='1'){
					tuesdayToggle.setChecked(true);
					tuesdayToggle.setTextColor(Color.parseColor("#ffffff"));
					deliveryDays = deliveryDays.substring(0, 1)+"100000";
				}
				if(days.charAt(2)=='1') {
					wednesdayToggle.setChecked(true);
					wednesdayToggle.setTextColor(Color.parseColor("#ffffff"));
					deliveryDays = deliveryDays.substring(0, 2)+"10000";
				}
				if(days.charAt(3)=='1') {
					thursdayToggle.setChecked(true);
					thursdayToggle.setTextColor(Color.parseColor("#ffffff"));
					deliveryDays = deliveryDays.substring(0, 3)+"1000";
				}
				if(days.charAt(4)=='1') {
					fridayToggle.setChecked(true);
					fridayToggle.setTextColor(Color.parseColor("#ffffff"));
					deliveryDays = deliveryDays.substring(0, 4)+"100";
				}
				deliveryDays = deliveryDays.substring(0, 5)+days.substring(5);
				
				projection = new String[] { 
						"id", 
						"time_slot"};
				// The subscription type id from the first query selects which time slots are
				// offered.
				cursor =  this.getActivity().getContentResolver().query(SpoonJoyContentProvider.SUBSCRIPTION_TYPES_URI, projection, 
						"id=?", new String[] {subscriptionType}, "id ASC");
				cursor.moveToFirst();
				// time_slot holds the slots comma-joined (SubscriptionSync), one spinner entry each.
				ArrayList<String> timeSlots = AppDataStore.splitCsv(cursor.getString(1));
				cursor.close();
				
				List<String> list = new ArrayList<String>();
				
				int selectedPosition = 0;
				
				// Copies the slots and remembers the index of the one equal to the stored time.
				// With no match the spinner starts at the first slot, and with duplicates the last
				// match wins.
				for(int i=0;i<timeSlots.size();i++){
					list.add(timeSlots.get(i));
					if(this.deliveryTime.equals(timeSlots.get(i))){
						selectedPosition = i;
					}
				}
				
				timeSpinner = (Spinner) v.findViewById(R.id.manage_subscription_edit_time_choice);
				TimeSlotAdapter adapter = new TimeSlotAdapter(this.getActivity(), android.R.layout.simple_spinner_item, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				timeSpinner.setAdapter(adapter);
				timeSpinner.setSelection(selectedPosition);
				// Assigned only after the toggles and spinner exist, since onClick uses them
				// whenever this id is non-empty.
				this.subscriptionId = data.getString("id");
			
				projection = new String[] { 
						"id", 
						"product"};
				
				// Lists the products of this subscription type. Column 1 is the product id and
				// column 0 the product subscription row id; the pair is kept in
				// productSubscriptionIds for the like lookup below.
				cursor =  this.getActivity().getContentResolver().query(SpoonJoyContentProvider.PRODUCT_SUBSCRIPTIONS_URI, projection, 
						"subscription_type = ?", new String[] {subscriptionType}, "id ASC");
				
				cursor.moveToFirst();
				
				String[] subscribedProductIds = new String[cursor.getCount()];
				Hashtable productSubscriptionIds = new Hashtable();
				
				for(int i=0; i<cursor.getCount(); i++) {
					subscribedProductIds[i] = cursor.getString(1);
					productSubscriptionIds.put(cursor.getString(1), cursor.getString(0));
					cursor.moveToNext();
				}
				cursor.close();
				
				projection = new String[] { 
						"id", 
						"name",
						"description",
						"image",
						"price",
						"quantity"};
				
				// Builds one placeholder per product id so the ids bind as arguments. For three
				// ids this gives "?,?,?", which fits within the reserved 2 * 3 = 6 characters.
				StringBuilder questionMarks = new StringBuilder(2*subscribedProductIds.length);
				for (int i = 0; i < subscribedProductIds.length; i++) {
				    if (i > 0) {
				        questionMarks.append(",");
				    }
				    questionMarks.append("?");
				}
				
				cursor =  this.getActivity().getContentResolver().query(SpoonJoyContentProvider.PRODUCTS_URI, projection, 
						"id in ("+questionMarks.toString()+")", subscribedProductIds, "id ASC");

				String[] productIds = new String[cursor.getCount()];
				// Each row holds, in order: id, name, description, image, price prefixed with "Rs.
				// ", quantity and like level, for ManageSubscriptionAdapter.
				String[][] arrays = new String[cursor.getCount()][7];
				
				cursor.moveToFirst();
				
				// Refilled from scratch each time the view is built, so levels from an earlier
				// view do not carry over.
				productLikes.clear();
				
				for(int i=0; i<cursor.getCount(); i++) {
					
					productIds[i] = cursor.getString(0);				
					
					arrays[i][0] = cursor.getString(0);
					arrays[i][1] = cursor.getString(1);
					arrays[i][2] = cursor.getString(2);
					arrays[i][3] = cursor.getString(3);
					arrays[i][4] = "Rs. "+cursor.getString(4);
					arrays[i][5] = cursor.getString(5);
					
					projection = new String[] { 
							"like_level", 
							"id"};
					
					// Looks up the like row by this user subscription and the product's product
					// subscription id. Only the first row's like_level is used, and "-1" stays
					// when no row exists.
					Cursor likeCursor =  this.getActivity().getContentResolver().query(SpoonJoyContentProvider.SUBSCRIPTION_LIKES_URI, projection, 
							"user_subscription = ? and product_subscription = ?", 
							new String[]{data.getString("id"),productSubscriptionIds.get(cursor.getString(0)).toString()}, "id ASC");
					
					arrays[i][6] = "-1";
					
					if(likeCursor.getCount()>0){
						likeCursor.moveToFirst();
						arrays[i][6] = likeCursor.getString(0);
					}
					
					productLikes.put(arrays[i][0], arrays[i][6]);
					
					likeCursor.close();
					
					cursor.moveToNext();
				}
				
				cursor.close();
				
				// The preference section is shown only for two or more products. With one or none
				// it is hidden, though the adapter is still set.
				if(productIds.length>1) {
					preferenceTitleHolder.setVisibility(View.VISIBLE);
					preferenceList.setVisibility(View.VISIBLE);
				} else {
					preferenceTitleHolder.setVisibility(View.GONE);
					preferenceList.setVisibility(View.GONE);
				}
				
				ManageSubscriptionAdapter manageSubscriptionAdapter = new ManageSubscriptionAdapter(this.getActivity(), productIds,this,arrays);
				preferenceList.setAdapter(manageSubscriptionAdapter);
				
			} catch(Exception e){
				Log.e("info",e.toString());
				com.crashlytics.android.Crashlytics.logException(e);
			}
		} else {
			this.subscriptionId = "";
		}
		// Attached in every case, so Save responds even when loading failed.
		saveButton.setOnClickListener(this);
		
		// Clears the action bar icon with a transparent drawable, turns off the up arrow and sets
		// the title.
		this.getActivity().getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		this.getActivity().getActionBar().setTitle("Edit Order");
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.manage_subscription_edit_save:
				if(this.subscriptionId.equals("")) {
					this.getFragmentManager().popBackStack();
				} else {
					// Without a network a toast is shown, and the form stays as it is.
					if(NetworkUtils.isNetworkAvailable(this.getActivity())){
						// Rebuilt from the toggles the same way onCreateView builds deliveryDays.
						// For example, Tuesday and Thursday checked gives "0101000" before the
						// weekend is appended.
						String days = "0000000";
						if(mondayToggle.isChecked()) {
							days = "1000000";
						}
						if(tuesdayToggle.isChecked()) {
							days = days.substring(0, 1)+"100000";
						}
						if(wednesdayToggle.isChecked()) {
							days = days.substring(0, 2)+"10000";
						}
						if(thursdayToggle.isChecked()) {
							days = days.substring(0, 3)+"1000";	
						}
						if(fridayToggle.isChecked()) {
							days = days.substring(0, 4)+"100";
						}
						// Saturday and Sunday, which have no toggles, are sent as stored.
						days = days.substring(0, 5)+deliveryDays.substring(5);
						
						String likes = "";
						String dislikes = "";
						
						// Each entry is removed as it is read, so productLikes is empty after this
						// loop until onCreateView runs again. Levels other than "0" and "1" fall
						// into neither list, and the id order follows the Hashtable's iteration.
						Iterator it = productLikes.entrySet().iterator();
					    while (it.hasNext()) {
					    	Map.Entry pairs = (Map.Entry)it.next();
					    	if(pairs.getValue().equals("0")){
					    		dislikes += ","+pairs.getKey();
					    	} else if(pairs.getValue().equals("1")){
					    		likes += ","+pairs.getKey();
					    	}
					        it.remove();
					    }
					    
						String time = this.timeSpinner.getSelectedItem().toString();
						String id = this.subscriptionId;
						// Strips the leading comma that each append adds: ",12,18" becomes
						// "12,18". An empty list stays empty.
						if(likes.length()>0) {
							likes = likes.substring(1);
						}
						if(dislikes.length()>0){
							dislikes = dislikes.substring(1);
						}
						
						// The button is turned back on by SubscriptionEditResultHandler, which
						// runs after every reply or failure.
						this.saveButton.setText("saving...");
						this.saveButton.setEnabled(false);
						
						// The network call runs off the UI thread. The task carries the values
						// that the result handler writes locally on success.
						Thread thread = new Thread(new SubmitSubscriptionEditTask(this, days, time, id, likes, dislikes));
						thread.start();
					}else{
						Toast.makeText(this.getActivity(), "No network connection available", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Recolors all five on any change: every toggle first gets the unchecked color, then each
		// checked one gets the checked color. This keeps colors matching states however many
		// toggles changed.
		mondayToggle.setTextColor(Color.parseColor("#BFBFBF"));
		tuesdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
		wednesdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
		thursdayToggle.setTextColor(Color.parseColor("#BFBFBF"));
		fridayToggle.setTextColor(Color.parseColor("#BFBFBF"));

		if(mondayToggle.isChecked()) {
			mondayToggle.setTextColor(Color.parseColor("#ffffff"));
		}
		if(tuesdayToggle.isChecked()) {
			tuesdayToggle.setTextColor(Color.parseColor("#ffffff"));
		}
		if(wednesdayToggle.isChecked()) {
			wednesdayToggle.setTextColor(Color.parseColor("#ffffff"));
		}
		if(thursdayToggle.isChecked()) {
			thursdayToggle.setTextColor(Color.parseColor("#ffffff"));
		}
		if(fridayToggle.isChecked()) {
			fridayToggle.setTextColor(Color.parseColor("#ffffff"));
		}
	}
}

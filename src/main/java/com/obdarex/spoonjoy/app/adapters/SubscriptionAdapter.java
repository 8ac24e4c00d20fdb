/*
 * Builds one row per subscription id from the local content provider. For each row it reads the
 * newest status-1 cancel-order row, then the subscription's days, time, status and start date,
 * then its type's display name. The status code picks the status text and decides which of
 * halt/resume and discontinue/resume-discontinued buttons show. The action buttons get listeners
 * that either open an edit, halt or discontinue fragment in the host, passing the id in a bundle,
 * or send a resume request in the background.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.activities.ManageSubscriptionsFragment;
import com.obdarex.spoonjoy.app.utils.FontUtils;

import java.text.SimpleDateFormat;

public class SubscriptionAdapter extends ArrayAdapter<String> {

    /**
     * Used for queries and inflation here, and by the listeners for network checks, toasts and
     * runOnUiThread.
     */
    final Activity activity;
    /**
     * The same array is handed to super, so list positions index it directly; the resume requests
     * read it by position.
     */
    final String[] subscriptionIds;
    /**
     * Matches the subscribed_days flags, which start with Monday.
     */
    final private String[] weekdays = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Receives the fragment transactions from the open listeners and the loadSubscriptions call
     * after a resume.
     */
    ManageSubscriptionsFragment host;
    public SubscriptionAdapter(Activity activity, String[] subscriptionIds, ManageSubscriptionsFragment host) {

        super(activity, R.layout.manage_subscription_item, subscriptionIds);
        this.subscriptionIds = subscriptionIds;
        this.host = host;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and view is ignored, so each call also runs up to
        // three provider queries on the calling thread.
        android.view.View rowView = inflater.inflate(R.layout.manage_subscription_item, parent, false);
        TextView subscriptionTypeView = (TextView) rowView.findViewById(R.id.manage_subscription_subscription_type);
        TextView calendarIcon = (TextView) rowView.findViewById(R.id.manage_subscription_subscription_calendar);
        TextView deliveryDaysText = (TextView) rowView.findViewById(R.id.manage_subscription_item_delivery_days);
        TextView clockIcon = (TextView) rowView.findViewById(R.id.manage_subscription_subscription_clock);
        TextView deliveryTimeText = (TextView) rowView.findViewById(R.id.manage_subscription_subscription_time);
        TextView statusIcon = (TextView) rowView.findViewById(R.id.manage_subscription_subscription_status_icon);
        TextView statusText = (TextView) rowView.findViewById(R.id.manage_subscription_item_status);
        ImageButton editOrder = (ImageButton) rowView.findViewById(R.id.manage_subscription_item_edit_order);
        Button discontinueOrder = (Button) rowView.findViewById(R.id.manage_subscription_item_discontinue);
        Button haltOrder = (Button) rowView.findViewById(R.id.manage_subscription_item_halt_order);
        Button resumeOrder = (Button) rowView.findViewById(R.id.manage_subscription_item_resume_order);
        Button resumeDiscontinuedOrder = (Button) rowView.findViewById(R.id.manage_subscription_item_resume_discontinued_order);

        boolean toResume = false;
        String toDateDb = "";
        String[] columnsToDate = new String[] { "id", "to_date" };
        // Sorted by id ascending, so moveToLast below picks the newest status-1 row, whose to_date
        // becomes the hold end.
        Cursor c = activity.getContentResolver().query(SpoonJoyContentProvider.cancelOrderUri, columnsToDate, "user_subscription=? and status=1", new String[]{subscriptionIds[position]}, "id ASC");
        if (c.getCount() > 0) {
            c.moveToLast();
            toDateDb = c.getString(1);
            toResume = true;
        }
        c.close();
        String[] columns = new String[] { "id", "subscribed_days", "delivery_time", "status", "start_date", "subscription_type"};
        // Column indices follow this array: 1 is days, 2 is time, 3 is status, 4 is start date and
        // 5 is type id.
        Cursor cursor = activity.getContentResolver().query(SpoonJoyContentProvider.userSubscriptionUri, columns, "id=?", new String[]{subscriptionIds[position]}, "id ASC");
        // On an empty cursor moveToFirst just returns false; the count check below then sends it
        // to the close in the else branch.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // One '1'/'0' flag per weekday, starting with Monday
            String days = cursor.getString(1);
            String daysString = "";
            // For "1010100" the loop builds "Mon   Wed   Fri   ". days must have at least seven
            // characters, or charAt throws.
            for(int i=0 ;i<weekdays.length; i++){
                if(days.charAt(i)=='1'){
                    daysString += weekdays[i] + "   ";
                }
            }
            // Drops the trailing three-space separator. With no '1' flag the text stays empty.
            deliveryDaysText.setText(daysString.trim());
            deliveryTimeText.setText(cursor.getString(2));
            String statusString = "";
            // Codes 1 and 4 mean under review; 5, 7 and 9 mean active or on hold; 2 means not
            // started; 8 means discontinued; anything else is shown as Rejected.
            if(cursor.getString(3).equals("1") || cursor.getString(3).equals("4")){
                statusString = "Under review";
            } else if(cursor.getString(3).equals("5") || cursor.getString(3).equals("7") || cursor.getString(3).equals("9")){
                // With no hold row found, halt is offered; with one, resume replaces it.
                if(!toResume){
                    statusString = "Active";
                    haltOrder.setVisibility(View.VISIBLE);
                    resumeOrder.setVisibility(View.GONE);
                } else {
                    statusString = "On hold";
                    // Turns the stored yyyy-MM-dd date into day, abbreviated month and year, using
                    // the default locale's month names.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        statusString = "On hold till " + fmtOut.format(fmt.parse(toDateDb));
                    } catch (Exception e) {
                        // keep the plain "On hold" text
                    }
                    haltOrder.setVisibility(View.GONE);
                    resumeOrder.setVisibility(View.VISIBLE);
                }
            } else if(cursor.getString(3).equals("2")){
                statusString = "Delivery will start from " + cursor.getString(4);
            } else if(cursor.getString(3).equals("8")){
                statusString = "Discontinued";
                // Only the discontinued state swaps the discontinue button for the
                // resume-discontinued one here.
                discontinueOrder.setVisibility(View.GONE);
                resumeDiscontinuedOrder.setVisibility(View.VISIBLE);
            } else {
                statusString = "Rejected";
            }
            statusText.setText(statusString);

            String subscriptionTypeId = cursor.getString(5);
            // Closed as soon as the type id is read; the else branch below closes it when no row
            // matched.
            cursor.close();

            String[] typeColumns = new String[] { "id", "name", "display_name"};
            Cursor typeCursor = activity.getContentResolver().query(SpoonJoyContentProvider.subscriptionTypeUri, typeColumns, "id=?", new String[]{subscriptionTypeId}, "id ASC");
            typeCursor.moveToFirst();
            if (typeCursor.getCount() > 0) {

                // Column 2 is display_name, so the type's display name is shown rather than its
                // name.
                subscriptionTypeView.setText(typeCursor.getString(2));
                typeCursor.close();

                // Each icon is one character built from a hex code point and drawn with the
                // typeface from FontUtils.
                calendarIcon.setText(String.valueOf((char) Integer.parseInt("f3f3", 16)));
                clockIcon.setText(String.valueOf((char) Integer.parseInt("f402", 16)));
                statusIcon.setText(String.valueOf((char) Integer.parseInt("f396", 16)));
                calendarIcon.setTypeface(FontUtils.getTypeface(getContext()));
                clockIcon.setTypeface(FontUtils.getTypeface(getContext()));
                statusIcon.setTypeface(FontUtils.getTypeface(getContext()));

                // One bundle is shared by the edit, discontinue and halt listeners of this row.
                final Bundle bundle = new Bundle();
                bundle.putString("id", subscriptionIds[position]);

                editOrder.setOnClickListener(new OpenEditOrderListener(this, bundle));
                discontinueOrder.setOnClickListener(new OpenDiscontinueListener(this, bundle));
                haltOrder.setOnClickListener(new OpenHaltListener(this, bundle));
                // Both resume listeners get all five buttons so they can disable them while their
                // request runs; position lets the request find the id.
                resumeOrder.setOnClickListener(new ResumeOrderListener(this, resumeOrder, editOrder, discontinueOrder, haltOrder, resumeDiscontinuedOrder, position));
                resumeDiscontinuedOrder.setOnClickListener(new ResumeDiscontinuedListener(this, resumeDiscontinuedOrder, editOrder, discontinueOrder, haltOrder, resumeOrder, position));
            } else {
                // Without a type row, the labels, icons and click listeners are left unset for
                // this row.
                typeCursor.close();
            }
        } else {
            cursor.close();
        }
        return rowView;
    }
}

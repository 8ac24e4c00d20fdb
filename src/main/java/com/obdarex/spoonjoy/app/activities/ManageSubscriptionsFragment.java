/*
 * Lists the user's subscriptions as ids handed to SubscriptionAdapter. onCreateView shows what the
 * content provider already holds, then runs a sync on a worker thread and posts loadSubscriptions
 * back to the list view so the refreshed rows appear. loadSubscriptions reads every subscription
 * type id, selects user subscriptions of those types, places rows with status "8" after all others
 * and orders each group by the hour its delivery time starts.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.adapters.SubscriptionAdapter;

import java.text.SimpleDateFormat;

public class ManageSubscriptionsFragment extends ListFragment {

    ListView listView;
    TextView noSubscriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_manage_subscriptions, container, false);
        listView = (ListView) layout.findViewById(android.R.id.list);
        noSubscriptionView = (TextView) layout.findViewById(R.id.manage_subscription_no_subscription);
        // Stored rows are shown before the sync starts, so the list is filled while the sync runs.
        loadSubscriptions();
        // The activity is captured on the UI thread for the worker, and the reload goes back
        // through listView.post so it runs on the UI thread.
        final Activity activity = getActivity();
        // Fetches the user's subscriptions (DataSyncTask mode 2) and lists them again once stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DataSyncTask(activity, 2).run();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSubscriptions();
                    }
                });
            }
        }, "thread").start();
        // The action bar gets the launcher icon, an up arrow and this screen's title.
        getActivity().getActionBar().setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setTitle(getResources().getString(R.string.title_activity_manage_subscriptions));
        return layout;
    }

    public void loadSubscriptions() {
        String[] projection = new String[]{
                "id",
        };
        String sortOrder = "id ASC";
        Cursor subscriptionTypeCursor = getActivity().getContentResolver().query(SpoonJoyContentProvider.subscriptionTypeUri, projection, null, null, sortOrder);
        // With no subscription types the cursor is closed, and the list and the empty message are
        // left as they were.
        if (subscriptionTypeCursor.getCount() <= 0) {
            subscriptionTypeCursor.close();
        } else {
            String subscriptionString = "";
            subscriptionTypeCursor.moveToFirst();
            // Ids 3 and 5 build "3, 5, ", which is trimmed to "3, 5", so the selection becomes
            // subscription_type in (3, 5).
            for (int i = 0; i < subscriptionTypeCursor.getCount(); i++) {
                subscriptionString += subscriptionTypeCursor.getString(0) + ", ";
                subscriptionTypeCursor.moveToNext();
            }
            subscriptionTypeCursor.close();
            subscriptionString = subscriptionString.substring(0, subscriptionString.length() - 2);
            String selection = "subscription_type" + " in (" + subscriptionString + ")";
            projection = new String[]{
                    "id",
                    "status",
                    "delivery_time"
            };
            Cursor userSubscriptionCursor = getActivity().getContentResolver().query(SpoonJoyContentProvider.userSubscriptionUri,
                    projection,
                    selection,
                    null,
                    "id" + " ASC");
            userSubscriptionCursor.moveToFirst();
            // Both arrays have one slot per row. frontIndex counts up from 0 and backIndex counts
            // down from the last slot as rows are placed.
            String[] subscriptionArray = new String[userSubscriptionCursor.getCount()];
            String[][] subscriptionSortArray = new String[userSubscriptionCursor.getCount()][2];
            int frontIndex = 0;
            int backIndex = subscriptionSortArray.length - 1;
            String[] temp;
            String timeString;
            int hourInt;
            // parseFormat reads a 12-hour time with an AM/PM marker, and hourFormat writes it back
            // as an hour from 0 to 23.
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat hourFormat = new SimpleDateFormat("H");
            // When no rows match, the list is hidden and the no-subscription message is shown.
            if (userSubscriptionCursor.getCount() <= 0) {
                userSubscriptionCursor.close();
                listView.setVisibility(View.GONE);
                noSubscriptionView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noSubscriptionView.setVisibility(View.GONE);
                // rows with status "8" are filled in from the end, all others from the start
                for (int i = 0; i < userSubscriptionCursor.getCount(); i++) {
                    if (userSubscriptionCursor.getString(1).equals("8")) {
                        subscriptionSortArray[backIndex][0] = userSubscriptionCursor.getString(0);
                        try {
                            // Only the part before the first "-" counts: "07:30 PM - 08:30 PM"
                            // becomes "07:30 PM", whose hour is 19. An unparsable time gets hour 0
                            // and sorts first in its group.
                            timeString = userSubscriptionCursor.getString(2).split("-")[0].trim();
                            hourInt = Integer.parseInt(hourFormat.format(parseFormat.parse(timeString)));
                            subscriptionSortArray[backIndex][1] = hourInt + "";
                        } catch (Exception parseError) {
                            Crashlytics.logException(parseError);
                            subscriptionSortArray[backIndex][1] = "0";
                        }
                        // After the loop, slots 0 up to frontIndex hold the other rows in cursor
                        // order. The rest hold status "8" rows in reverse cursor order.
                        backIndex--;
                    } else {
                        subscriptionSortArray[frontIndex][0] = userSubscriptionCursor.getString(0);
                        try {
                            // Same hour extraction as for status "8" rows.
                            timeString = userSubscriptionCursor.getString(2).split("-")[0].trim();
                            hourInt = Integer.parseInt(hourFormat.format(parseFormat.parse(timeString)));
                            subscriptionSortArray[frontIndex][1] = hourInt + "";
                        } catch (Exception parseError) {
                            Crashlytics.logException(parseError);
                            subscriptionSortArray[frontIndex][1] = "0";
                        }
                        frontIndex++;
                    }
                    userSubscriptionCursor.moveToNext();
                }
                userSubscriptionCursor.close();
                int key;
                if (subscriptionSortArray.length > 0) {
                    // Each part is sorted by start hour: first the other rows, then the status "8"
                    // tail after backIndex.
                    for (int k = 0; k < frontIndex; k++) {
                        // Selection sort by swapping: each smaller hour found in k to the end is
                        // swapped into slot k and becomes the new key, so slot k ends with the
                        // minimum. Hours 19, 8, 12 become 8, 19, 12 on the first pass and 8, 12,
                        // 19 on the second. Equal hours are never swapped directly, but a swap can
                        // still move one of two equal rows past the other.
                        key = Integer.parseInt(subscriptionSortArray[k][1]);
                        for (int m = k; m < frontIndex; m++) {
                            if (Integer.parseInt(subscriptionSortArray[m][1]) < key) {
                                temp = subscriptionSortArray[k];
                                subscriptionSortArray[k] = subscriptionSortArray[m];
                                subscriptionSortArray[m] = temp;
                                key = Integer.parseInt(subscriptionSortArray[k][1]);
                            }
                        }
                    }
                    // Each row goes to exactly one side, so backIndex + 1 equals frontIndex here
                    // and this pass covers exactly the status "8" rows.
                    for (int k = backIndex + 1; k < subscriptionSortArray.length; k++) {
                        key = Integer.parseInt(subscriptionSortArray[k][1]);
                        for (int m = k; m < subscriptionSortArray.length; m++) {
                            if (Integer.parseInt(subscriptionSortArray[m][1]) < key) {
                                temp = subscriptionSortArray[k];
                                subscriptionSortArray[k] = subscriptionSortArray[m];
                                subscriptionSortArray[m] = temp;
                                key = Integer.parseInt(subscriptionSortArray[k][1]);
                            }
                        }
                    }
                }
                // copy to index array
                for (int i = 0; i < subscriptionSortArray.length; i++) {
                    // Only the ids reach the adapter; the hours served only for ordering.
                    subscriptionArray[i] = subscriptionSortArray[i][0];
                }
                SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(getActivity(), subscriptionArray, this);
                listView.setAdapter(subscriptionAdapter);
            }
        }
    }
}

/*
 * Lists today's deliveries whose delivered status is 1 or 3 and whose start hour has not passed,
 * earliest first. onCreateView loads from the content provider immediately. A background thread
 * then runs DataSyncTask and posts a second load onto the list view's UI thread.
 * loadUpcomingOrders copies each cursor row into an eleven-column string row and works out the
 * start hour and flags from the delivery time text. It then selection-sorts the upcoming rows by
 * hour and passes ids and rows to UpcomingOrderAdapter.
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

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.adapters.UpcomingOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UpcomingOrdersFragment extends ListFragment {
    ListView listView;
    TextView noOrdersText;

    public UpcomingOrdersFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View upcomingOrderView = inflater.inflate(R.layout.fragment_upcoming_orders, container, false);
        listView = (ListView) upcomingOrderView.findViewById(android.R.id.list);
        noOrdersText = (TextView) upcomingOrderView.findViewById(R.id.upcoming_orders_no_orders);
        loadUpcomingOrders();
        final Activity activity = getActivity();
        // Fetches today's deliveries (DataSyncTask mode 3) and lists them again once stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DataSyncTask(activity, 3).run();
                // The reload is posted through listView, so the cursor query and view changes run
                // on the main thread after the sync ends.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUpcomingOrders();
                    }
                });
            }
        }, "thread").start();
        return upcomingOrderView;
    }


    public void loadUpcomingOrders() {
        Calendar now = Calendar.getInstance();
        // Both the date filter and the hour checks below use the device's current time in its
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = format.format(now.getTime());
        String[] projection = new String[]{"id", "delivery_time", "item_name", "item_description", "image", "price", "user_subscription", "delivered"};
        // Rows arrive in id order. Only rows for today's date with delivered values '1' or '3' are
        // returned.
        Cursor orderCursor = getActivity().getContentResolver().query(SpoonJoyContentProvider.upcomingOrdersUri, projection, "delivered in ('1', '3') and "
                + "delivery_date = ?", new String[]{todayDate}, "id ASC");

        // An empty cursor shows the no-orders text in place of the list.
        if (orderCursor.getCount() <= 0) {
            orderCursor.close();
            listView.setVisibility(View.GONE);
            noOrdersText.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noOrdersText.setVisibility(View.GONE);
            orderCursor.moveToFirst();
            String idList[] = new String[orderCursor.getCount()];


            String[][] orderList = null;
            orderList = new String[orderCursor.getCount()][11];
            // The part of delivery_time before the first dash is parsed as a 12-hour time and
            // reformatted as a 0-23 hour. For example, "07:30 PM - 08:30 PM" gives "19".
            SimpleDateFormat timeFormatSource = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat timeFormat = new SimpleDateFormat("H");
            int upcomingCount = 0;
            for (int i = 0; i < orderCursor.getCount(); i++) {
                // 0   id
                // 1   item name
                // 2   delivery time text
                // 3   description
                // 4   image
                // 5   price
                // 6   user subscription
                // 7   delivery start hour
                // 8   "1" if the delivery hour has not passed yet
                // 9   "1" if the delivery hour is at least three hours away
                // 10  "1" if the delivered status is 3
                idList[i] = orderCursor.getString(0);
                orderList[i][0] = orderCursor.getString(0);
                orderList[i][1] = orderCursor.getString(2);
                orderList[i][2] = "Order will be delivered between\n" + orderCursor.getString(1);
                orderList[i][3] = orderCursor.getString(3);
                orderList[i][4] = orderCursor.getString(4);
                orderList[i][5] = "Rs. " + orderCursor.getString(5);

                orderList[i][6] = orderCursor.getString(6);
                try {
                    orderList[i][7] = timeFormat.format(timeFormatSource.parse(orderCursor.getString(1).split("-")[0].trim()));
                } catch (Exception e) {
                    // Unparseable text gets hour 0, which counts as upcoming only during hour 0.
                    orderList[i][7] = "0";
                }
                orderList[i][8] = "0";
                // An order is upcoming while the current hour is at most its start hour, so a 19
                // o'clock order is still listed at 19:45. Flag 9 needs three hours of margin: at
                // 15, an order at 19 gets it (18 <= 19) but one at 17 does not.
                if (Integer.parseInt(timeFormat.format(now.getTime())) <= Integer.parseInt(orderList[i][7])) {
                    orderList[i][8] = "1";
                    upcomingCount++;
                }
                orderList[i][9] = "0";
                if (Integer.parseInt(timeFormat.format(now.getTime())) + 3 <= Integer.parseInt(orderList[i][7])) {
                    orderList[i][9] = "1";
                }
                orderList[i][10] = "0";
                if (orderCursor.getString(7).equals("3")) {
                    orderList[i][10] = "1";
                }
                orderCursor.moveToNext();
            }
            orderCursor.close();

            // If rows exist but none is upcoming, the list is hidden just as for an empty cursor.
            if (upcomingCount == 0) {
                listView.setVisibility(View.GONE);
                noOrdersText.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noOrdersText.setVisibility(View.GONE);
                String orderedListId[] = new String[upcomingCount];
                String[][] sortedOrders = null;
                // Each row allocated here is replaced below by a reference to an orderList row.
                sortedOrders = new String[upcomingCount][idList[0].length()];

                int next = 0;
                // This is a selection sort over the upcoming rows only. Each upcoming position
                // takes the smallest remaining start hour, so sortedOrders and orderedListId run from the
                // earliest hour to the latest.
                for (int i = 0; i < orderList.length; i++) {
                    // Non-upcoming positions are skipped, but a displaced upcoming row only moves
                    // to a later index, so every upcoming row is picked exactly once. For example,
                    // hours 19, not-upcoming, 13 become 13 then 19. On ties the lower index wins
                    // because the comparison is strict.
                    if (!orderList[i][8].equals("0")) {
                        int min = Integer.parseInt(orderList[i][7]);
                        int index = i;
                        for (int j = i + 1; j < orderList.length; j++) {
                            if (!orderList[j][8].equals("0") && min > Integer.parseInt(orderList[j][7])) {
                                min = Integer.parseInt(orderList[j][7]);
                                index = j;
                            }
                        }
                        orderedListId[next] = idList[index];
                        sortedOrders[next] = orderList[index];
                        next++;
                        // move the picked order out of the remaining range so it is not picked again
                        String[] pickedRow = orderList[index];
                        orderList[index] = orderList[i];
                        orderList[i] = pickedRow;
                        String pickedId = idList[index];
                        idList[index] = idList[i];
                        idList[i] = pickedId;
                    }
                }

                // The adapter receives the ids and rows in the same sorted order, along with this
                // fragment.
                UpcomingOrderAdapter adapter = new UpcomingOrderAdapter(getActivity(), orderedListId, this, sortedOrders);
                listView.setAdapter(adapter);

            }
        }
    }
}

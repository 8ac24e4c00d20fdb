/*
 * Shows the confirmation screen after an order is placed. It fills in the date, time, amount and
 * payment mode from string arguments and reports the button tap to the host activity through
 * OrderSuccessListener. A missing argument bundle, or a missing key, leaves the layout's own text
 * in that view.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

public class OrderSuccessFragment extends Fragment {
    OrderSuccessListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_success_layout, container, false);
        TextView orderDate = (TextView) view.findViewById(R.id.order_date);
        TextView orderTime = (TextView) view.findViewById(R.id.order_time);
        TextView orderAmount = (TextView) view.findViewById(R.id.cart_total_amount);
        TextView paymentMode = (TextView) view.findViewById(R.id.payment_mode);
        Button orderPlacedButton = (Button) view.findViewById(R.id.order_placed);
        Bundle args = getArguments();
        // Each key is read and applied on its own, so a caller may pass any subset of dateString,
        // timeString, amount and paymentModeText.
        if(args != null) {
            String dateString = args.getString("dateString");
            if (dateString != null) {
                orderDate.setText(dateString);
            }
            String timeString = args.getString("timeString");
            if (timeString != null) {
                orderTime.setText(timeString);
            }
            String amount =args.getString("amount");
            if (amount != null) {
                orderAmount.setText(amount);
            }
            String paytext = args.getString("paymentModeText");
            if (paytext != null) {
                paymentMode.setText(paytext);
            }
        }
        orderPlacedButton.setOnClickListener(new OrderPlacedClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OrderSuccessListener, or this cast throws when the
        // fragment is attached.
        listener = (OrderSuccessListener) activity;
    }
}

/*
 * Shows an orders-closed message with one action, both texts supplied through arguments, while
 * greying the title and subtitle of the activity's custom action bar. OrdersClosedButtonListener
 * later restores those colors and removes the fragment.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

public class OrdersClosedFragment extends Fragment {

    TextView actionBarTitle, actionBarSubtitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the action bar, its custom view or a title view is missing, the NullPointerException
        // is caught and printed, and the fragment is still created.
        try {

            if (getActivity() != null) {
                View customBar = getActivity().getActionBar().getCustomView();
                actionBarTitle = (TextView) customBar.findViewById(R.id.action_bar_title);
                actionBarSubtitle = (TextView) customBar.findViewById(R.id.action_bar_subtitle);
                actionBarTitle.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                actionBarSubtitle.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders_closed, container, false);


        TextView action = (TextView) view.findViewById(R.id.view_menu_button);
        TextView message = (TextView) view.findViewById(R.id.tvTitle);

        // Arguments with both keys must be set, because getArguments() returns null when none were
        // given. A missing key yields null, which shows as empty text.
        action.setText(getArguments().getString("orders_closed_action"));
        message.setText(getArguments().getString("orders_closed_message"));
        action.setOnClickListener(new OrdersClosedButtonListener(this));

        return view;
    }

}

/*
 * Dismisses the orders-closed notice. It clears the show flag through AppUtils, restores the
 * action bar title and subtitle colors that OrdersClosedFragment greyed out, and removes that
 * fragment.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.AppUtils;

class OrdersClosedButtonListener implements View.OnClickListener {
    final OrdersClosedFragment fragment;

    OrdersClosedButtonListener(OrdersClosedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View view) {

        AppUtils.setShowOrdersClosed(fragment.getActivity().getApplicationContext(), false);

        // Colors are restored here because OrdersClosedFragment changed them in onCreate and
        // nothing in it reverts them.
        fragment.actionBarTitle.setTextColor(fragment.getActivity().getResources().getColor(R.color.spoonjoy_orange_header));
        fragment.actionBarSubtitle.setTextColor(fragment.getActivity().getResources().getColor(R.color.contact_verification_title));
        fragment.getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();

    }
}

/*
 * Handles the confirm button of the service-unavailable dialog opened by
 * SubscriptionOrderingFragment. It starts SubscriptionTypeSelect and finishes the fragment's
 * hosting activity, so Back from the type list does not return to the empty ordering screen.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

class ServiceUnavailableListener implements DialogInterface.OnClickListener{
    final SubscriptionOrderingFragment subscriptionOrderingFragment;

    ServiceUnavailableListener(SubscriptionOrderingFragment subscriptionOrderingFragment) {
        this.subscriptionOrderingFragment = subscriptionOrderingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(subscriptionOrderingFragment.getActivity(), SubscriptionTypeSelect.class);
        subscriptionOrderingFragment.startActivity(intent);
        subscriptionOrderingFragment.getActivity().finish();
    }
}

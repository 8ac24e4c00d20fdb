/*
 * Stores the two lists carried by an Offering response. The on-demand types go through
 * OnDemandDataHelper and the subscription types through SubscriptionSync, with the activity as
 * context. run casts the response data to Offering without a check, so any other payload type
 * throws ClassCastException. The raw ArrayList casts drop element typing.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import java.util.ArrayList;

class SaveOfferingsRunnable implements Runnable {
    final SubscriptionTypeSelect activity;
    final RetrofitResponse response;

    SaveOfferingsRunnable(SubscriptionTypeSelect activity, RetrofitResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        OnDemandDataHelper.storeOnDemandTypes(activity, (ArrayList) ((Offering) this.response
                .getData()).getOnDemandType());
        SubscriptionSync.saveSubscriptionTypes(activity, (ArrayList) ((Offering) this.response
                .getData()).getSubscriptionType());
    }
}

/*
 * Persists the on-demand and subscription types from an offerings response, in that order, through
 * their helper stores. The response's data must be an Offering, or the casts throw.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import java.util.ArrayList;

class OfferingsUpdater implements Runnable {

    final Home home;
    final RetrofitResponse response;

    OfferingsUpdater(Home home, RetrofitResponse response) {
        this.home = home;
        this.response = response;
    }

    @Override
    public void run() {
        OnDemandDataHelper.storeOnDemandTypes(
                home,
                (ArrayList)((Offering)response.getData()).getOnDemandType());
        SubscriptionSync.saveSubscriptionTypes(
                home,
                (ArrayList)((Offering)response.getData()).getSubscriptionType());
    }
}

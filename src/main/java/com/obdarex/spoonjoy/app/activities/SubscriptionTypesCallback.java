/*
 * Receives the offerings response for SubscriptionTypeSelect and drives that screen through its
 * package-private fields: it hides progressBar, hands over the response, fills subscriptions and
 * then either shows the list fragment or finishes the activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the offerings request for SubscriptionTypeSelect. The progress bar is hidden on every
 * outcome.
 */
class SubscriptionTypesCallback implements Callback {
    /**
     * The screen whose fields and methods every outcome uses.
     */
    final SubscriptionTypeSelect activity;

    SubscriptionTypesCallback(SubscriptionTypeSelect activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object result, Response response) {
        // The raw result is cast without a check, so a body of another type fails here with
        // ClassCastException.
        handleOfferings((RetrofitResponse<Offering>) result, response);
    }

    public void handleOfferings(RetrofitResponse<Offering> offeringRetrofitResponse, Response response){
        // Logs the whole response's toString before the status is checked.
        Log.d("Object", offeringRetrofitResponse.toString());
        // Status 1 means success. Any other status shows a message and closes the activity.
        if(offeringRetrofitResponse.getStatus() == 1) {
            activity.progressBar.setVisibility(View.GONE);
            // Called before subscriptions is filled below, so it cannot yet see this response's
            // list in activity.subscriptions.
            activity.onOfferingsLoaded(offeringRetrofitResponse);
            // Raw cast: the list from getSubscriptionType must be an ArrayList at run time, or
            // this line throws ClassCastException.
            activity.subscriptions = (ArrayList) offeringRetrofitResponse.getData().getSubscriptionType();
            // An empty subscription type list closes the activity instead of showing the list.
            if (activity.subscriptions.size() > 0) {
                activity.showListFragment();
            } else {
                activity.finish();
            }
        }else{
            activity.progressBar.setVisibility(View.GONE);
            // The toast shows the fixed text "status 0" for every status other than 1.
            Toast.makeText(activity, "status 0", Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        // A network or parse failure closes the activity after the message.
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Some Error Occured .Please Try again Later", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}

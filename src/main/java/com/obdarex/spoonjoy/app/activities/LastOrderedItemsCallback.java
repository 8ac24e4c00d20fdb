/*
 * Takes the answer to the last-ordered-items request for OrderSuccess and either shows the order
 * confirmation or sends the user back. Both callbacks hide the loading fragment before anything
 * else, and a finishing owner gets no further changes. When data arrives, the list and the
 * hasLoaded flag are stored on the owner before the confirmation fragment replaces whatever the
 * container holds.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.OrderSuccessFragment;
import com.obdarex.spoonjoy.app.objects.LastOrderdItems;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * OrderSuccess's twin of LastOrderCallback. Keeps the meals awaiting feedback and shows the order
 * confirmation with the extras PlaceOrderCallback put; its button then leads on through
 * onOrderPlaced.
 */
class LastOrderedItemsCallback implements Callback {

    final OrderSuccess owner;

    LastOrderedItemsCallback(OrderSuccess owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object response, Response rawResponse) {
        // The raw Callback delivers an Object, so this cast assumes the request was declared with
        // RetrofitResponse<LastOrderdItems>; any other payload type throws ClassCastException
        // here.
        showOrderSuccess((RetrofitResponse<LastOrderdItems>) response, rawResponse);
    }

    /**
     * Without the list the confirmation cannot lead on, so the user goes Home.
     */
    @Override
    public void failure(RetrofitError retrofitError) {
        owner.hideLoadingFragment();
        if (!owner.isFinishing()) {
            owner.onBackPressed();
        }
    }

    public void showOrderSuccess(RetrofitResponse<LastOrderdItems> result, Response response) {
        owner.hideLoadingFragment();
        // A finishing activity is given no fragment transaction, so the method stops here.
        if (owner.isFinishing()) {
            return;
        }
        // A response without data is handled like a failure, and the user is sent back.
        if (result.getData() == null) {
            owner.onBackPressed();
            return;
        }
        owner.lastOrderedItems = result.getData();
        owner.hasLoaded = true;
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        // The fragment takes the activity's own intent extras, unchanged, as its arguments.
        fragment.setArguments(owner.getIntent().getExtras());
        owner.getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, OrderSuccessFragment.class.getSimpleName())
                .commit();
    }
}

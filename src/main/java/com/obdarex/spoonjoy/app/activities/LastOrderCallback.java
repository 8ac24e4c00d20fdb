/*
 * Retrofit callback for the Feedback screen's last-order request. Either outcome hides the loading
 * fragment. On success, if the activity is not finishing and data is present, a
 * MealFeedbackFragment with the last ordered items is added to the container, or an
 * EmptyOrdersFragment when that list is empty.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.EmptyOrdersFragment;
import com.obdarex.spoonjoy.app.checkout.MealFeedbackFragment;
import com.obdarex.spoonjoy.app.objects.LastOrderdItems;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LastOrderCallback implements Callback {

    final Feedback feedback;

    LastOrderCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void success(Object response, Response rawResponse) {
        // The raw body is cast to RetrofitResponse<LastOrderdItems>, so this callback fits only a
        // request returning that type.
        showLastOrderedItems((RetrofitResponse<LastOrderdItems>) response, rawResponse);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        feedback.hideLoadingFragment();
    }

    public void showLastOrderedItems(RetrofitResponse<LastOrderdItems> feedbackResponse, Response response) {
        feedback.hideLoadingFragment();
        // A finishing activity gets no fragment transaction; a null data payload also adds
        // nothing, leaving the container empty.
        if (!feedback.isFinishing()) {
            if (feedbackResponse.getData() != null) {
                LastOrderdItems feedbackResponseObject = feedbackResponse.getData();
                if (feedbackResponseObject.getLastOrderItem().size() > 0) {
                    MealFeedbackFragment mealFeedbackFragment = MealFeedbackFragment.newInstance((ArrayList) feedbackResponseObject.getLastOrderItem());
                    // Each fragment is tagged with its class's simple name, so it can be found by
                    // that tag later.
                    feedback.getFragmentManager().beginTransaction()
                            .add(R.id.container, mealFeedbackFragment, MealFeedbackFragment.class.getSimpleName())
                            .commit();
                } else {
                    EmptyOrdersFragment emptyOrdersFragment = new EmptyOrdersFragment();
                    feedback.getFragmentManager().beginTransaction()
                            .add(R.id.container, emptyOrdersFragment, EmptyOrdersFragment.class.getSimpleName())
                            .commit();
                }
            }
        }
    }
}

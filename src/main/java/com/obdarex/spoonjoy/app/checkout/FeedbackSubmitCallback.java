/*
 * Completes any meal-feedback submission by leaving the screen, whether the send came from the
 * submit button or from submitPendingFeedback.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedbackSubmitCallback implements Callback {
    final MealFeedbackFragment fragment;

    FeedbackSubmitCallback(MealFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result, Response response) {
        handleFeedbackResponse((RetrofitResponse) result, response);
    }

    public void handleFeedbackResponse(RetrofitResponse<com.google.gson.JsonElement> retrofitResponse, Response response) {
        if (fragment.getActivity() == null) return;

        // feedbackPending is still true only for the automatic send from submitPendingFeedback, so
        // that path leaves silently while a button send shows the toast. The HTTP status is not
        // checked here, unlike in FeedbackCallback.
        if (!fragment.feedbackPending) {
            Toast.makeText(fragment.getActivity(), "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
        }
        fragment.getActivity().onBackPressed();
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}

package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives the server reply for feedback sent from EmptyOrdersFragment; on HTTP 200 it thanks the
 * user and leaves the screen as if Back were pressed.
 */
class FeedbackCallback implements Callback {
    final EmptyOrdersFragment fragment;

    FeedbackCallback(EmptyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result, Response response) {
        handleFeedbackResponse((RetrofitResponse) result, response);
    }

    public void handleFeedbackResponse(RetrofitResponse<com.google.gson.JsonElement> retrofitResponse, Response response) {
        // Only status 200 counts; another code or a null response leaves the screen as it is. The
        // activity check covers a fragment detached while the request was running.
        if (response != null && response.getStatus() == 200) {
            if (fragment.getActivity() == null) return;
            Toast.makeText(fragment.getActivity(), "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
            fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}

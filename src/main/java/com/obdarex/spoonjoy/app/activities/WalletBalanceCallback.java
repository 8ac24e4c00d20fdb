/*
 * Handles the balance request for an InitializePaymentFragment, swapping the given progress bar
 * for the given text view on either outcome, as long as the fragment still has an activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Puts the fetched balance into the screen's text view in place of the progress bar.
 */
class WalletBalanceCallback implements Callback{
    final InitializePaymentFragment fragment;
    final ProgressBar progressBar;
    final TextView balanceText;

    WalletBalanceCallback(InitializePaymentFragment fragment, ProgressBar progressBar, TextView balanceText) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.balanceText = balanceText;
    }

    @Override
    public void success(Object result, Response response) {
        // Unchecked cast of the raw callback result.
        handleBalance((RetrofitResponse<com.google.gson.JsonElement>) result, response);
    }

    public void handleBalance(RetrofitResponse<com.google.gson.JsonElement> retrofitResponse, Response response) {
        // The fragment may be detached by the time the response arrives. Without an activity,
        // neither the views nor getString are touched.
        if (this.fragment.getActivity() != null) {
            // JsonElement.toString gives the JSON form, so a numeric balance 250.5 becomes "250.5"
            // while a string balance keeps its quotes. A response without a balance key makes get
            // return null, and this line then throws.
            String currentBalance = retrofitResponse.getData().getAsJsonObject().get("balance").toString();
            this.progressBar.setVisibility(View.GONE);
            this.balanceText.setVisibility(View.VISIBLE);
            // The Rs string resource goes in front, e.g. the resource text followed by 250.5.
            this.balanceText.setText(fragment.getString(R.string.Rs) + currentBalance);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure the stored balance shown earlier becomes visible again, unchanged.
        if (this.fragment.getActivity() != null) {
            this.progressBar.setVisibility(View.GONE);
            this.balanceText.setVisibility(View.VISIBLE);
        }
    }
}

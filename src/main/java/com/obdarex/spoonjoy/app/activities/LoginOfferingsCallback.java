/*
 * Handles the offerings answer that follows login on MainActivity. A status of 1 gives the result
 * to the activity, starts Home with the offerings and the coordinates supplied at construction,
 * and finishes the login screen. Any other status, or a network failure, hides both progress
 * views, shows the login form again and displays a toast. The coordinates are captured when the
 * request is built, so Home receives the location the offerings were requested for.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the offerings request. Retrofit delivers these callbacks on the main thread, so views
 * are changed directly.
 */
class LoginOfferingsCallback
        implements Callback<RetrofitResponse<Offering>>
{
    final MainActivity activity;

    /**
     * These coordinates are only passed on to Home as the Latitude and Longitude extras.
     */
    final double latitude;
    final double longitude;

    LoginOfferingsCallback(MainActivity activity, double latitude, double longitude)
    {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void success(RetrofitResponse<Offering> returnedObject, Response response) {
        handleSuccess(returnedObject, response);
    }

    public void handleSuccess(RetrofitResponse<Offering> returnedObject, Response response)
    {
        Log.d("Object", returnedObject.toString());
        // Only status 1 counts as success. Any other value shows the server's error message and
        // brings back the login screen.
        if (returnedObject.getStatus().intValue() == 1)
        {
            // The activity is told about the result before Home is started.
            this.activity.onOfferingsLoaded(returnedObject);
            Intent intent = new Intent(this.activity, Home.class);
            // Home gets the offering data as Gson JSON plus the coordinates this callback was
            // built with.
            intent.putExtra("Offering", new Gson().toJson(returnedObject.getData()));
            intent.putExtra("Latitude", latitude);
            intent.putExtra("Longitude", longitude);
            activity.startActivity(intent);

            // Closing this activity keeps Back from returning to the login screen.
            activity.finish();

        }
        else
        {
            // These three views are reset the same way as in failure, so the user can try again
            // from the form.
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.progressBarHolder.setVisibility(View.GONE);
            this.activity.loginLayout.setVisibility(View.VISIBLE);


            Toast.makeText(this.activity, returnedObject.getErrorMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        // A transport or parse error gets the same reset as a rejected status, but shows a fixed
        // message instead of the server's.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBarHolder.setVisibility(View.GONE);
        activity.loginLayout.setVisibility(View.VISIBLE);
        // The toast uses the static application context rather than the activity.
        Toast.makeText(MainActivity.appContext, "Some Error Occured .Please Try again Later", Toast.LENGTH_SHORT).show();
    }
}

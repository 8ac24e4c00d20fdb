package com.obdarex.spoonjoy.app.activities;

import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.json.JSONObject;

/**
 * Runs on the UI thread with the server reply.
 */
class DiscontinueResponseHandler
        implements Runnable
{

    final JSONObject response;
    final DiscontinueSubscriptionRequest request;

    DiscontinueResponseHandler(DiscontinueSubscriptionRequest request, JSONObject response)
    {
        this.request = request;
        this.response = response;
    }

    public void run()
    {
        try
        {
            // On status "1" the local subscription row is deleted, a mode-2 sync is started, and
            // the screen is popped. Any other status leaves the screen open; a failed request
            // (an empty reply) also shows an error.
            if (this.response.optString("status").equals("1")) {
                this.request.fragment.getActivity().getContentResolver().delete(SpoonJoyContentProvider.userSubscriptionUri, "id=" + this.request.subscriptionId, null);
                DataSyncTask dataSync = new DataSyncTask(this.request.fragment.getActivity(), 2);
                Thread thread = new Thread(dataSync, "thread");
                thread.start();
                Toast.makeText(this.request.fragment.getActivity(), "Subscription Discontinued", Toast.LENGTH_SHORT).show();
                this.request.fragment.getFragmentManager().popBackStack();
            } else if (!this.response.has("status")) {
                Toast.makeText(this.request.fragment.getActivity(), "Some error occurred! Please try again later!", Toast.LENGTH_SHORT).show();
            }
            // The button is restored on every status. An error above skips this, because the
            // catch only logs.
            this.request.fragment.submitButton.setEnabled(true);
            this.request.fragment.submitButton.setText(R.string.discontinue);
        }
        catch (Exception e)
        {
            Log.e("info", e.toString());
        }
    }
}

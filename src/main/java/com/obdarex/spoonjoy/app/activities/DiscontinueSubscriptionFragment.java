/*
 * Shows a form for ending one subscription and sends the user's feedback to the server away from
 * the main thread. onCreateView inflates the layout, reads the subscription id from the arguments
 * and sets up the action bar. A click on submit checks the id, the feedback and the network,
 * disables the button, and starts a thread running a DiscontinueSubscriptionRequest that holds
 * this fragment. That request posts a DiscontinueResponseHandler, which reaches submitButton and
 * subscriptionId back through the fragment and turns the button on again.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

public class DiscontinueSubscriptionFragment extends Fragment implements View.OnClickListener {

    EditText feedbackInput;
    /**
     * An empty id means no id was passed; onClick then ignores the submit click without any
     * message.
     */
    String subscriptionId = "";
    Button submitButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_manage_subscriptions_discontinue, container, false);

        this.submitButton = (Button)rootView.findViewById(R.id.manage_subscription_discontinue_submit);
        this.feedbackInput = (EditText)rootView.findViewById(R.id.manage_subscription_discontinue_feedback);

        Bundle bundle = getArguments();
        // Missing arguments and a missing "id" key both leave the id empty, which blocks
        // submitting in onClick.
        if (bundle != null && bundle.containsKey("id")) {

            subscriptionId = bundle.getString("id");
        } else {

            subscriptionId = "";
        }
        this.submitButton.setOnClickListener(this);
        this.getActivity().getActionBar().setIcon(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));

        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        this.getActivity().getActionBar().setTitle("Discontinue Order");

        return rootView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_subscription_discontinue_submit:

                if (!subscriptionId.equals("")) {

                    String feedbackInputString = feedbackInput.getText().toString().trim();
                    // The feedback is trimmed first, so input made only of spaces counts as empty
                    // and shows the prompt instead.
                    if (feedbackInputString.length() > 0) {

                        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {

                            String mSubscriptionId = subscriptionId;
                            // The button is disabled before the thread starts, so a second tap
                            // cannot send a second request; DiscontinueResponseHandler enables it
                            // again.
                            submitButton.setEnabled(false);
                            submitButton.setText("Discontinuing...");
                            // The request gets the trimmed feedback and the id as they are now, so
                            // later edits to the field do not change what is sent.
                            Thread newThread = new Thread(new DiscontinueSubscriptionRequest(this, feedbackInputString, mSubscriptionId));
                            newThread.start();

                            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
                        } else {

                            Toast.makeText(getActivity(), "No network connection available", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(getActivity(), "Enter some feedback", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows an error message and a retry button. The message comes from the optional error_text
 * argument, and the retry action is a SimpleCallback kept in LoadingDisplayFragment's static
 * retryCallback. newInstance must be used so that the callback is set before RetryClickListener
 * runs it.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SimpleCallback;

public class ErrorFragment extends LoadingDisplayFragment {
    Button retryButton;

    public static ErrorFragment newInstance(SimpleCallback retryCallback) {
        ErrorFragment errorFragment = new ErrorFragment();
        // The field is static, so it is shared by every instance. Creating another ErrorFragment
        // replaces the retry action of one that is already showing.
        LoadingDisplayFragment.retryCallback = retryCallback;
        return errorFragment;
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_error_msgs, container, false);
        // With no arguments, or with no error_text among them, the message view is hidden and only
        // the retry button is shown.
        if (getArguments() != null && getArguments().containsKey("error_text")) {
            TextView tv = (TextView) root.findViewById(R.id.error_txt);
            tv.setText(getArguments().getString("error_text"));
            root.findViewById(R.id.error_txt).setVisibility(View.VISIBLE);
        }
        else {
            root.findViewById(R.id.error_txt).setVisibility(View.GONE);
        }
        retryButton = (Button) root.findViewById(R.id.error_try_again);
        retryButton.setOnClickListener(new RetryClickListener(this));
        return root;
    }
}

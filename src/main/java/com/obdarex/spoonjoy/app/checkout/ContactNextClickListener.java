/*
 * Handles the Next button. When online it hides the keyboard, then reports the number through the
 * callback if the field holds exactly 10 characters, or sets an error on the field if not. When
 * offline it only shows a toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class ContactNextClickListener implements View.OnClickListener {
    final ContactNumberEntryFragment fragment;

    ContactNextClickListener(ContactNumberEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            AppUtils.hideKeyboard(fragment.getActivity(), fragment.phoneEditText);
            // Length counts characters, not digits: 9 characters gives the error, and 10 are
            // reported as typed.
            if(fragment.phoneEditText.getText().length() != 10){
                fragment.phoneEditText.setError("Please enter valid mobile number.");
            }else
                fragment.callback.onNumberEntered(fragment.phoneEditText.getText().toString());
        } else {
            Toast.makeText(fragment.getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }
}

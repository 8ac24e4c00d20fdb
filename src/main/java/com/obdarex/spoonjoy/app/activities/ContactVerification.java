/*
 * Holds the two verification steps in one container: ContactNumberEntryFragment first, then,
 * through onNumberEntered, ContactVerificationFragment for that number.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.ContactNumberCallback;
import com.obdarex.spoonjoy.app.checkout.ContactNumberEntryFragment;
import com.obdarex.spoonjoy.app.checkout.ContactVerificationFragment;

/**
 * Verifies the user's mobile number: the number first, then the code sent to it. Started for its
 * result, it answers RESULT_OK once the number is verified.
 */
public class ContactVerification extends BaseActivity implements ContactNumberCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_verification);
        setTitle("Verify Mobile Number");
        // After recreation the fragment manager restores whichever step was showing, so the first
        // step is added only on a fresh start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new ContactNumberEntryFragment())
                    .commit();
        }
    }

    /**
     * Back from the code step returns to the number.
     */
    @Override
    public void onNumberEntered(String phoneNumber) {
        // replace rather than add takes the number form out of the container while the code step
        // shows.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, ContactVerificationFragment.newInstance(phoneNumber))
                .addToBackStack(null)
                .commit();
    }
}

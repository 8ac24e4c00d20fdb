/*
 * Loads MyAccountEditFragment into the container of the reused my-account layout.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;

/**
 * Hosts the profile edit form, started from My Account. A successful save finishes it.
 */
public class UpdateProfile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Added only on first creation; after a recreation the restored fragment is kept instead
        // of a second one being added.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new MyAccountEditFragment())
                    .commit();
        }
    }
}

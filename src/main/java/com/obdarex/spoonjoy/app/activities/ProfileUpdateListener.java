/*
 * Receives the outcome of the profile sync. Each callback dismisses the progress dialog first and
 * shows a toast only while the fragment is still attached to an activity. On success the activity
 * finishes when MyAccount.hasBackStack is false; otherwise the flag is reset and the back stack is
 * popped.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.api.SyncCallback;

class ProfileUpdateListener implements SyncCallback {

    final MyAccountEditFragment fragment;
    final ProgressDialog dialog;

    ProfileUpdateListener(MyAccountEditFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        // A detached fragment has no activity, so the toast and the navigation are skipped.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "Profile updated successfully.", Toast.LENGTH_SHORT).show();
            if (!MyAccount.hasBackStack) {
                fragment.getActivity().finish();
            } else {
                MyAccount.hasBackStack = false;
                try {
                    fragment.getActivity().getFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    // The fragment's onResume then performs the pop that failed here.
                    fragment.submitClicked = true; //if onSaveInstanceState already called when try to pop back
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure() {
        dialog.dismiss();
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "Some error occurred. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoNetwork() {
        dialog.dismiss();
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
    }
}

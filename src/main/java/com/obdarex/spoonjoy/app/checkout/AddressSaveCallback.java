/*
 * Receives the reply to an add or update address request made by AddressEditFragment, and closes
 * that fragment's progress dialog on both success and failure. On success, status 1 sends the host
 * SelectAddress activity back to its address list, and any other status shows the server's
 * message. On failure, a generic toast is shown.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.SelectAddress;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AddressSaveCallback implements Callback {
    final AddressEditFragment fragment;

    AddressSaveCallback(AddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result, Response response) {
        // Callback is used raw, so the result arrives as Object and is cast unchecked to
        // RetrofitResponse<Address>.
        handleSaveResponse((RetrofitResponse<Address>) result, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // The dialog is dismissed only if it exists and is still showing, so a reply arriving
        // after it has closed does no harm.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // getActivity returns null once the fragment is detached; in that case the reply is
        // ignored apart from the dialog.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "Some Error Occurred .Please Try again Later", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleSaveResponse(RetrofitResponse<Address> retrofitResponse, Response response) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getActivity() != null) {
            // Status 1 tells the host activity to show the address list. Any other status
            // shows the server's error message.
            if (retrofitResponse.getStatus() == 1) {
                ((SelectAddress) fragment.getActivity()).showAddressList();
            } else {
                Toast.makeText(fragment.getActivity(), retrofitResponse.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }
}

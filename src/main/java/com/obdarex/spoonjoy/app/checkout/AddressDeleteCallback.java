/*
 * Handles the server's reply to an address delete started by
 * MultipleAddressFragment.deleteAddressOnServer. A status of 1 removes the address from the local
 * database and reloads the list from the server. Any other status, or a network failure, hides the
 * loading layout, shows the unchanged list again and explains the problem in a toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AddressDeleteCallback implements Callback {
    final MultipleAddressFragment owner;
    final Address address;

    AddressDeleteCallback(MultipleAddressFragment owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void success(Object result, Response response) {
        // Retrofit hands over the parsed body as Object, so it is cast before going to the typed
        // handler.
        handleDeleteResponse((RetrofitResponse) result, response);
    }

    public void handleDeleteResponse(RetrofitResponse<com.google.gson.JsonElement> retrofitResponse, Response response) {
        Log.d("Object", retrofitResponse.toString());
        if (retrofitResponse.getStatus().intValue() == 1) {
            address.deleteFromDB(owner.getActivity());
            owner.loadAddresses();
            return;
        }
        // No reload happens on rejection, so the loading layout shown by deleteAddressOnServer is
        // replaced by the existing content here.
        owner.setLoadingVisible(false);
        owner.setErrorVisible(false);
        owner.setContentVisible(true);
        Toast.makeText(owner.getActivity(), retrofitResponse.getErrorMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.setLoadingVisible(false);
        owner.setErrorVisible(false);
        owner.setContentVisible(true);
        Toast.makeText(owner.getActivity(), "Couldn't delete your address. Please try again.", Toast.LENGTH_LONG).show();
    }
}

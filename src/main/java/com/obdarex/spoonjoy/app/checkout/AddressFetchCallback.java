/*
 * Receives the address list for MultipleAddressFragment. On status 1, with the fragment still
 * attached, it saves each address to the local database, rebuilds the fragment's list with default
 * addresses first, gives the adapter a copy and logs an analytics event. Any other outcome, or a
 * network failure, shows the error layout in place of the content. The error layout's refresh
 * button can then retry.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.SelectAddress;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AddressData;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AddressFetchCallback implements Callback {
    final MultipleAddressFragment owner;

    AddressFetchCallback(MultipleAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object result, Response response) {
        handleAddresses((RetrofitResponse) result, response);
    }

    public void handleAddresses(RetrofitResponse<AddressData> retrofitResponse, Response response) {
        int homeAddresses = 0;
        owner.setLoadingVisible(false);
        // getActivity() is null once the fragment is detached, and the database saves and activity
        // cast below need it, so a detached fragment falls through to the error state.
        if (retrofitResponse.getStatus().intValue() == 1 && owner.getActivity() != null) {
            owner.setErrorVisible(false);
            owner.setContentVisible(true);
            // A fresh list replaces the old one, so a reload never appends duplicates.
            owner.addresses = new ArrayList();
            ArrayList<Address> defaultAddresses = retrofitResponse.getData().getDefaultAddresses();
            ArrayList<Address> otherAddress = retrofitResponse.getData().getOtherAddresses();
            for (Address address : defaultAddresses) {
                // Each default address is saved with true and each other address with false, so
                // the database keeps the same split.
                address.saveToDB(owner.getActivity(), true);
            }
            for (Address address : otherAddress) {
                address.saveToDB(owner.getActivity(), false);
            }
            owner.addresses.addAll(defaultAddresses);
            owner.addresses.addAll(otherAddress);
            // The adapter gets a copy plus the count of defaults. For example, 2 defaults and 3
            // others give 5 rows, the first 2 being defaults. Click listeners index
            // owner.addresses by row position, so both lists must keep this order.
            owner.addressAdapter.setAddresses(new ArrayList(owner.addresses), defaultAddresses.size());
            if (owner.addresses.size() == 0) {
                // With no addresses the activity is told.
                owner.listener.onNoAddresses();
            }
            int officeAddresses = 0;
            for (Address address : owner.addresses) {
                // Type id 1 counts as an office address and any other id as home.
                if (address.getTypeId().intValue() == 1) {
                    officeAddresses++;
                } else {
                    homeAddresses++;
                }
            }
            // The activity is cast to SelectAddress, so this path needs the fragment to be hosted
            // there.
            try {
                ((SelectAddress) owner.getActivity()).trackEvent("Visit Address Screen",
                        new JSONObject()
                                .put("address_count", owner.addresses.size()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        owner.setErrorVisible(true);
        owner.setContentVisible(false);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.setLoadingVisible(false);
        owner.setErrorVisible(true);
        owner.setContentVisible(false);
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), "Some Error Occurred .Please Try again Later", Toast.LENGTH_SHORT).show();
        }
    }
}

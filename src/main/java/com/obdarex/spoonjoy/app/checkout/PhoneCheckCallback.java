/*
 * Handles the server's reply after a verification code is requested for fragment.contactNumber.
 * When the data is non-null and the fragment is attached, the number is stored on the
 * UserDetailObject singleton as unverified. If the reply's verified flag is true, the number is
 * marked verified and the fragment finishes with its result. A failed request does nothing.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.activities.ContactVerification;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhoneCheckCallback implements Callback {
    final ContactVerificationFragment fragment;
    final boolean isResend;

    /**
     * Events are tracked only when isResend is false.
     */
    PhoneCheckCallback(ContactVerificationFragment fragment, boolean isResend) {
        this.fragment = fragment;
        this.isResend = isResend;
    }

    @Override
    public void success(Object result, Response response) {
        // Callback is used raw, so the result is cast unchecked to RetrofitResponse<JsonElement>.
        handleResponse((RetrofitResponse<JsonElement>) result, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void handleResponse(RetrofitResponse<JsonElement> result, Response response) {
        try {
            // With null data or a detached fragment, nothing is stored and nothing is tracked.
            if (result.getData() != null && fragment.getActivity() != null) {
                UserDetailObject user = UserDetailObject.getInstance(fragment.getActivity());
                user.setPhone(fragment.contactNumber);
                // The flag is reset before the reply is read, so it stays false unless the server
                // reports verified as true.
                user.setMobileNoVerified(false);
                if (isResend == false) {
                    ((ContactVerification) fragment.getActivity()).trackEvent("Action Send Verification Code", new JSONObject().put("phone", fragment.contactNumber));
                }
                // The Gson element is parsed again as org.json; for example {"verified":true}. A
                // missing or non-boolean verified key throws JSONException after the phone is
                // already stored, and the catch only logs it.
                JSONObject responseObj = new JSONObject(result.getData().toString());
                boolean verified = responseObj.getBoolean("verified");
                if (verified) {
                    user.setMobileNoVerified(true);
                    fragment.finishWithResult();
                    if (isResend == false) {
                        ((ContactVerification) fragment.getActivity()).trackEvent("Case Phone Verified", new JSONObject().put("type", "already-verified"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

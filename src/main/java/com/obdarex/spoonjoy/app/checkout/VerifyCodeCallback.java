/*
 * Handles the server's reply to a verification code check. The progress dialog is dismissed on
 * both success and failure, and failure also shows a generic toast. A reply with verified true
 * stores the phone as verified, finishes the fragment and tracks how the code was entered. A reply
 * with verified false shows an error, clears the input and tracks the failure, but only when the
 * input still holds the code that was checked.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.ContactVerification;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VerifyCodeCallback implements Callback {
    final ContactVerificationFragment fragment;
    /**
     * Compared with "0": "0" is tracked as manual, and any other value is tracked as auto-detect.
     */
    final String type;
    /**
     * The code that was sent for checking; it is compared against the input field when the reply
     * says the code is not verified.
     */
    final String code;

    VerifyCodeCallback(ContactVerificationFragment fragment, String type, String code) {
        this.fragment = fragment;
        this.type = type;
        this.code = code;
    }

    @Override
    public void success(Object result, Response response) {
        handleVerifyResponse((RetrofitResponse<JsonElement>) result, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Only the dialog and a toast are touched on failure; the code input and the stored user
        // are left as they were.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "Some Error Occurred .Please Try again Later", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleVerifyResponse(RetrofitResponse<JsonElement> result, Response response) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            // With null data or a detached fragment, only the dialog is dismissed.
            if (result.getData() != null && fragment.getActivity() != null) {
                JSONObject responseObj = new JSONObject(result.getData().toString());
                // getBoolean throws JSONException when the key is missing or not a boolean. The
                // catch only logs it, leaving the screen as it was.
                boolean verified = responseObj.getBoolean("verified");
                if (verified) {
                    UserDetailObject user = UserDetailObject.getInstance(fragment.getActivity());
                    user.setPhone(fragment.contactNumber);
                    user.setMobileNoVerified(true);
                    fragment.finishWithResult();

                    JSONObject extras = new JSONObject();
                    // For example, type "1" or any value other than "0" is recorded as
                    // auto-detect.
                    if (type.equalsIgnoreCase("0")) {
                        extras.put("type", "manual");
                    }
                    else {
                        extras.put("type", "auto-detect");
                    }
                    ((ContactVerification) fragment.getActivity()).trackEvent("Case Phone Verified", extras);
                }
                else {
                    // The failure is acted on only when the field still equals the checked code.
                    // For example, if "1234" was checked but the field now reads "12345", no toast
                    // appears and the new input is kept.
                    if (code.equalsIgnoreCase(fragment.codeEditText.getText().toString())) {
                        Toast.makeText(fragment.getActivity(), "It seems you have entered a incorrect verification code", Toast.LENGTH_SHORT).show();
                        fragment.codeEditText.setText("");

                        JSONObject extras = new JSONObject();
                        extras.put("phone", fragment.contactNumber);
                        if (type.equalsIgnoreCase("0")) {
                            extras.put("type", "manual");
                        }
                        else {
                            extras.put("type", "auto-detect");
                        }
                        // The hour of day from AppUtils.getCurrentHour is added only to the
                        // failure event, not to the success event.
                        extras.put("hour_of_day", AppUtils.getCurrentHour());
                        ((ContactVerification) fragment.getActivity()).trackEvent("Case Phone Verification Failed", extras);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

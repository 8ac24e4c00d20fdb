/*
 * Loads the user's referral details for SharePromoCode, showing a loading fragment during the
 * request. The request is a POST with an empty form. On success the code, share body, subject,
 * share info and HTML terms are copied onto the activity and its views. Status "0", a null reply
 * or unreadable JSON hide the loading view, show a toast and finish the activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LoadReferralDetailsTask extends AsyncTask<Void,Void,String> {

    final SharePromoCode activity;

    LoadReferralDetailsTask(SharePromoCode activity){
        this.activity = activity;
    }

    protected void onPreExecute(){
        activity.showLoadingFragment();
    }

    protected String doInBackground(Void... voids) {
        // The empty form map still sends a POST; the server identifies the user from the request
        // itself.
        return NetworkUtils.postForm(activity, "https://www.shop.example/mobile/referral-code-details", new HashMap<String, String>());
    }

    protected void onPostExecute(String result){
        applyReferralDetails(result);
    }

    protected void applyReferralDetails(String data){
        try {
            if(data != null){
                JSONObject response = new JSONObject(data);
                // A rejected reply closes the screen, since it cannot work without a referral
                // code.
                if(response.getString("status").equals("0")){
                    activity.hideLoadingFragment();

                    Toast.makeText(activity.getBaseContext(), "There seems to be a Problem. Try some other Time",Toast.LENGTH_LONG).show();
                    activity.finish();
                }else{
                    // All five keys are required; a missing one jumps to the catch, which finishes
                    // the activity even if some fields were already set.
                    JSONObject info = response.getJSONObject("data");
                    // promoCodeView shows the referral code below.
                    activity.referralCode = info.getString("referral_code");
                    // body and subject are read later by the share picker as the message text and
                    // email subject.
                    activity.body = info.getString("promotion_msg");
                    activity.subject = info.getString("promotion_subject");
                    activity.shareTextView.setText(info.getString("share_info"));
                    activity.termsView.setText(Html.fromHtml(info.getString("terms_conditions")));
                    // LinkMovementMethod makes links in the HTML terms respond to taps.
                    activity.termsView.setMovementMethod(LinkMovementMethod.getInstance());
                    activity.promoCodeView.setText(activity.referralCode);
                    // The loading view is hidden only after every field is filled, so the user
                    // never sees a half-filled screen.
                    activity.hideLoadingFragment();
                }
            }else{
                activity.hideLoadingFragment();

                Toast.makeText(activity.getBaseContext(), "There seems to be a Problem. Try some other Time",Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } catch (JSONException e) {
            activity.hideLoadingFragment();

            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

            activity.finish();
        }

    }
}

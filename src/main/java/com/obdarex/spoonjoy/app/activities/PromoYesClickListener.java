/*
 * Handles the promotion's "Yes" button. It tracks an event with the promotion id and the button's
 * action URI. If that action is not empty, it opens it as an ACTION_VIEW intent. It then finishes
 * the activity in every case.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

class PromoYesClickListener implements View.OnClickListener {
	final PromoDisplayActivity activity;

	PromoYesClickListener(PromoDisplayActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {

        try {
            activity.trackEvent("Action Promotion Action Yes",new JSONObject().put("promotion_id", activity.promotion.getId()).put("promo_redirect_screen_uri", activity.promotion.getActions().getYesButton().getAction()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or empty action skips navigation, and the button only closes the promotion.
        if(activity.promotion.getActions().getYesButton().getAction() != null && !activity.promotion.getActions().getYesButton().getAction().isEmpty()){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.promotion.getActions().getYesButton().getAction()));
                activity.startActivity(i);
            }catch (Exception e){
                Crashlytics.logException(e);
            }
        }

        // The activity finishes whether or not an intent was started.
        activity.finish();
    }
}

/*
 * Handles a tap in the share picker. It tracks the chosen app's label, then builds an intent aimed
 * at that exact activity. For the Facebook package it calls showPromoDialog with the body instead
 * of sending an intent. Activities whose name appears in apps get a mailto: ACTION_SENDTO with
 * subject and body. Every other target gets a plain-text ACTION_SEND carrying only the body.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the referral text through the app picked from activity.shareApps, so position must index that
 * list in the adapter's order.
 */
class SharePickerItemClickListener implements AdapterView.OnItemClickListener {
    final SharePromoCode activity;
    /**
     * Raw list of activity names that are sent a mailto: intent instead of a plain-text share; it
     * is compared through containsIgnoreCase.
     */
    final ArrayList apps;

    SharePickerItemClickListener(SharePromoCode activity, ArrayList apps)
    {
        this.activity = activity;
        this.apps = apps;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The app's user-visible label, not its package name, is recorded as the sharing medium.
        String appName = activity.getPackageManager().getApplicationLabel(activity.shareApps.get(position).activityInfo.applicationInfo).toString();

        try {
            activity.trackEvent("Action Share Promo Code", new JSONObject().put("sharing_medium",appName));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (activity.shareApps.get(position).activityInfo.packageName.equalsIgnoreCase("com.facebook.katana")) {
            activity.showPromoDialog(activity.body, activity.shareApps.get(position).activityInfo.packageName, activity.shareApps.get(position).activityInfo.name);
        } else if (activity.containsIgnoreCase(apps, activity.shareApps.get(position).activityInfo.name.toLowerCase())) {
            // Uri.encode percent-encodes subject and body, so "Hi & bye" becomes Hi%20%26%20bye
            // and cannot break the query string.
            String uriText = "mailto:"
                    + "?subject=" + Uri.encode(activity.subject)
                    + "&body=" + Uri.encode(activity.body);
            Uri uri = Uri.parse(uriText);

            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
            // Setting the component sends the intent straight to the picked activity, with no
            // system chooser.
            intent.setComponent(new ComponentName(activity.shareApps
                    .get(position).activityInfo.packageName, activity.shareApps.get(position).activityInfo.name));

            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(
                    activity.shareApps.get(position).activityInfo.packageName, activity.shareApps.get(position).activityInfo.name));
            // The subject is not attached here; only the body goes in as EXTRA_TEXT.
            intent.putExtra(Intent.EXTRA_TEXT, activity.body);
            intent.setType("text/plain");
            activity.startActivity(intent);
        }
    }
}

/*
 * Holds the share message and the package and class names of one target activity. A tap on the
 * dialog copies the referral code and sends the message to that exact activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * For apps that take no shared text: copies the referral code, then opens the picked app with the
 * message so the user can paste the code.
 */
class PromoDialogCallback implements DialogInterface.OnClickListener {
    final SharePromoCode activity;
    final String message;
    final String packageName;
    final String className;

    PromoDialogCallback(SharePromoCode activity, String message, String packageName, String className) {
        this.activity = activity;
        this.message = message;
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set here so that onResume copies the code again on return.
        activity.promoCode = activity.referralCode;
        activity.copyToClipboard(activity.promoCode);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The explicit component skips the chooser and opens only the named activity; if that
        // activity is not installed, startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The text/plain type matches the plain message placed in EXTRA_TEXT.
        intent.setType("text/plain");
        activity.startActivity(intent);
    }
}

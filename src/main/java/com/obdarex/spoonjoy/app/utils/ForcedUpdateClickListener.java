/*
 * Handles the update button of a blocking update dialog by sending the user to the app's store
 * listing.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Update" button of the forced update dialog. It opens the app's store page and leaves the
 * dialog up, so the app stays blocked until it is updated.
 */
class ForcedUpdateClickListener implements View.OnClickListener {

	final UpdateCallback callback;
	ForcedUpdateClickListener(UpdateCallback callback){
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The store Uri is built from the running package name, so it always targets the installed
		// app's own listing.
		callback.checker.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + callback.checker.activity.getPackageName())));
	}

}

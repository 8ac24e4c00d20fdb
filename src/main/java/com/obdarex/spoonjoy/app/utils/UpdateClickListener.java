/*
 * Handles the update button of a dismissable update dialog by closing it and sending the user to
 * the app's store listing.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Update" button of the optional update dialog. It dismisses the dialog and opens the app's
 * store page.
 */
class UpdateClickListener implements View.OnClickListener {

	final UpdateCallback callback;
	UpdateClickListener(UpdateCallback callback){
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the dialog is already gone when the user comes back from the
		// store.
		callback.checker.updateDialog.dismiss();
		callback.checker.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + callback.checker.activity.getPackageName())));
	}

}

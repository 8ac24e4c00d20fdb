/*
 * Cancel-button listener that cancels the update dialog currently held by the callback's
 * UpdateChecker.
 */
package com.obdarex.spoonjoy.app.utils;

import android.view.View;

class DialogCancelListener implements View.OnClickListener{

	final UpdateCallback callback;
	DialogCancelListener(UpdateCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		callback.checker.updateDialog.cancel();
	}
	
}

/*
 * Handles the server's reply to the version check started by UpdateChecker. It stamps the check
 * time first. Then, if the server's version code is higher than AppUtils.getAppVersionCode and the
 * activity is still running, it shows either a forced update dialog or, at most once a day, an
 * optional one. A failed request is ignored and leaves the check time unchanged.
 */
package com.obdarex.spoonjoy.app.utils;

import com.obdarex.spoonjoy.app.objects.AppUpdateInfo;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateCallback implements Callback<RetrofitResponse<AppUpdateInfo>>{

	final UpdateChecker checker;
	
	UpdateCallback(UpdateChecker checker){
		this.checker = checker;
	}
	
	@Override
	public void failure(RetrofitError error) {
		
	}
	
    @Override
    public void success(RetrofitResponse<AppUpdateInfo> result, Response response) {
        onUpdateInfo(result, response);
    }

	
	public void onUpdateInfo(RetrofitResponse<AppUpdateInfo> response,
			Response rawResponse) {
		// Stamped before the reply is examined, so even an empty or status-0 reply counts toward
		// the two-hour throttle.
		checker.saveUpdateCheckTime();

		if (response == null || response.getStatus() == 0
				|| response.getData() == null)
			return;

		boolean updateAvailable = response.getData().getVersionCode() > AppUtils
				.getAppVersionCode() ? true : false;
		boolean forceUpdate = response.getData().getForced();

		if (updateAvailable && !checker.activity.isFinishing()) {
			// While this flag is true, UpdateChecker skips the throttle, so a forced update is
			// offered again on every check.
			checker.setForcedDialogShown(forceUpdate);

			if (forceUpdate) {
				checker.updateDialog = Dialogs.createCustomDialog(checker.activity,
						response.getData().getTitle(), response.getData().getDescription(),
						"Update",
						new ForcedUpdateClickListener(this), null, null, false, null);
				checker.updateDialog.show();
			} else if (checker.isDialogDue()) {
				checker.saveDialogShownTime();
				checker.updateDialog = Dialogs.createCustomDialog(checker.activity,
						response.getData().getTitle(), response.getData().getDescription(), "Update",
						new UpdateClickListener(this), "Cancel",
						new DialogCancelListener(this), true, null);
				checker.updateDialog.show();
			}
		}
	}
     

}

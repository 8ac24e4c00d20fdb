/*
 * Handles the result of a calendar-store request for OnDemandOrdering. A successful result
 * attaches the JSON to the calendar summary of the menu fragment and shows the menu. An
 * unsuccessful one logs a tracking event, clears and hides the menu, and offers a Change Area
 * dialog. A failed request shows a toast and finishes the activity. onResult always hides the
 * loading fragment; onFailure hides it only while the activity is not finishing.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.api.CalendarStoreCallback;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;

import org.json.JSONException;
import org.json.JSONObject;

class OnDemandServiceCallback implements CalendarStoreCallback {
    final OnDemandOrdering ordering;

    OnDemandServiceCallback(OnDemandOrdering ordering) {
        this.ordering = ordering;
    }

    @Override
    public void onResult(boolean success, JSONObject json) {
        ordering.hideLoadingFragment();
        if (success) {
            final OnDemandCalendarSummary calendarSummary = OnDemandMenuFragment.getCalendarSummary(ordering);
            // A null summary leaves the menu as it was; only the loading fragment has been hidden.
            if (calendarSummary != null) {
                calendarSummary.json = json;
                ordering.menuFragment.setCalendarSummary(calendarSummary);
                // getView() is null before the fragment's view exists or after it is destroyed,
                // hence the check.
                if (ordering.menuFragment.getView() != null) {
                    ordering.menuFragment.getView().setVisibility(View.VISIBLE);
                }
                ordering.serviceDialogShown = true;
            }
        } else {
            try {
                // The event data comes from selectedArea and onDemandType. A JSONException from
                // put is only printed, and the steps below still run.
                ordering.trackEvent("Case OnDemand Service Unavailable", new JSONObject().put("latitude", ordering.selectedArea.location.latitude).put("longitude", ordering.selectedArea.location.longitude).put("area_name", ordering.selectedArea.address).put("on_demand_type_name", ordering.onDemandType.getDisplayName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ordering.menuFragment.clear();
            if (ordering.menuFragment.getView() != null) {
                ordering.menuFragment.getView().setVisibility(View.INVISIBLE);
            }
            ordering.serviceDialogShown = false;
            // The unavailableDialog check stops repeated results from stacking dialogs, and
            // isFinishing skips the dialog on an activity that is closing.
            if (!ordering.isFinishing() && (ordering.unavailableDialog == null || !ordering.unavailableDialog.isShowing())) {
                Log.d("OnDemandOrdering", "Asking to change location");
                String title = "Service Unavailable";
                String message = "Sorry, On Demand " + ordering.getOnDemandType().getDisplayName() + " is not available near " + ordering.selectedArea.address + " currently.";
                String btnText = "Change Area";
                ordering.unavailableDialog = (AlertDialog) Dialogs.createConfirmDialog(ordering,
                        title,
                        message,
                        btnText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This is the same request code 101 that RetryClickListener uses.
                                ordering.openLocationSearch(101);
                            }
                        });
                // Cancelling the dialog, for example with Back, calls the activity's
                // onBackPressed.
                ordering.unavailableDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ordering.onBackPressed();
                    }
                });
                ordering.unavailableDialog.show();
            }
        }
    }

    @Override
    public void onFailure() {
        // The toast shows even when the activity is already finishing; only the hide and finish
        // are skipped then.
        Toast.makeText(ordering, "Some error occurred! Please check your internet connection or try again later.", Toast.LENGTH_SHORT).show();
        if (!ordering.isFinishing()) {
            ordering.hideLoadingFragment();
            ordering.finish();
        }
    }
}

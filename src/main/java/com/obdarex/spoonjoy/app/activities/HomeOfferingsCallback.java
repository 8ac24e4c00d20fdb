/*
 * Applies one offerings response to Home's views and flags: with on-demand types it fills the
 * adapter, shows the menu and may animate it; with none, or a status other than 1, it shows the
 * service-unavailable marker; on a network failure it shows the server error. Successful replies
 * also send a tracking event with this request's coordinates and area name. markStale makes a
 * later success change nothing, and isFinished tells whether any reply, stale or not, has come in.
 */
package com.obdarex.spoonjoy.app.activities;

import android.util.Log;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.google.android.gms.maps.MapFragment;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for one offerings request at a fixed coordinate. It records whether it went stale and
 * finished, and the area name used for tracking.
 */
class HomeOfferingsCallback implements TrackedCallback {

    final Home home;
    /**
     * Fixed when the request is made and used only in tracking attributes, so they describe where
     * this request was sent, not where the map is now.
     */
    final double latitude, longitude;
    /**
     * These Booleans are set in the constructor, so the unboxing getters never see null.
     */
    Boolean stale;
    Boolean finished;
    /**
     * Set apart from the constructor, possibly after the request went out; read only when a
     * success is handled.
     */
    String areaName;


    HomeOfferingsCallback(Home home, double latitude, double longitude) {
        this.home = home;
        this.latitude = latitude;
        this.longitude = longitude;
        stale = false;
        finished = false;
        areaName = null;
    }

    @Override
    public void success(Object response, Response rawResponse) {
        // Only the RetrofitResponse class is checked by this cast; the Offering type argument is
        // not, so a wrong payload fails later when getData() is used.
        handleOfferings((RetrofitResponse<Offering>) response, rawResponse);
    }

    @Override
    public void markStale() {
        // Never cleared once set, so this callback can't update Home again on success.
        stale = true;
    }

    public boolean isStale() {
        return stale;
    }

    @Override
    public boolean isFinished() {
        // True after either success or failure, including stale replies.
        return finished;
    }

    /**
     * Called first by both success and failure, before any staleness check.
     */
    public void markFinished() {
        finished = true;
    }

    @Override
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * The raw Retrofit Response is passed along but only menuResponse is read.
     */
    public void handleOfferings(RetrofitResponse<Offering> menuResponse, Response response) {
        // Marked finished before any check, so isFinished() is true even when the response is
        // ignored.
        markFinished();
        // Only a callback that never had markStale() called updates Home. A stale one just
        // marks itself finished.
        if (!isStale()) {
            // A missing area name is tracked as "None".
            String areaName = (getAreaName() == null ? "None" : getAreaName());
            // Status 1 is the only success status. Any other status shows the service-unavailable
            // state.
            if (menuResponse.getStatus() == 1) {
                // With status 1 but no on-demand types, the unavailable state is shown, with
                // upArrow INVISIBLE rather than GONE.
                if (menuResponse.getData().getOnDemandType().size() > 0) {

                    /* Tracking Visit Events */
                    JSONArray displayNames = new JSONArray();
                    // Display names go into the event in the order the server listed the types.
                    for (OnDemandType onDemandType : menuResponse.getData().getOnDemandType()) {
                        displayNames.put(onDemandType.getDisplayName());
                    }
                    try {
                        // JSONObject.put throws for a NaN or infinite coordinate; the catch then
                        // skips only the event, and the views below still update.
                        JSONObject eventAttributes = new JSONObject()
                                .put("on_demand_type_array", displayNames)
                                .put("on_demand_type_count", displayNames.length())
                                .put("latitude", latitude)
                                .put("longitude", longitude)
                                .put("area_name", areaName);

                        home.trackEvent("Visit Show OnDemand Options", eventAttributes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /* End Tracking Visit Events */

                    home.canAnimate = true;
                    // The label, error and no-menu views are hidden so only the menu and its up
                    // arrow remain.
                    home.fetchMenuLabel.setVisibility(View.INVISIBLE);
                    home.serverError.setVisibility(View.INVISIBLE);
                    home.upArrow.setVisibility(View.VISIBLE);
                    home.showMealOptions.setVisibility(View.VISIBLE);

                    home.noMenuAvailable.setVisibility(View.INVISIBLE);
                    home.showOnlyMarkerView(home.locationMarkerViewMenu);

                    // processOfferings gets the raw response. The adapter then receives Home's own
                    // copy of the list, not the response's list.
                    home.processOfferings(menuResponse);
                    // The cast assumes the response's list is an ArrayList.
                    ArrayList<OnDemandType> onDemandTypes = (ArrayList<OnDemandType>) menuResponse.getData()
                            .getOnDemandType();
                    // Because Home keeps a copy, edits to home.onDemandTypes leave the response's
                    // list unchanged.
                    home.onDemandTypes = new ArrayList<OnDemandType>(onDemandTypes);

                    home.onDemandAdapter.setTypes(home.onDemandTypes);

                    // The menu animates only after an area change or a resume. Both flags are
                    // cleared, so later responses do not animate again.
                    if (home.areaChanged || home.resumeNeeded) {

                        MapFragment map = (MapFragment) home.getFragmentManager()
                                .findFragmentById(R.id.mapView);
                        // Without the map fragment the menu is not animated and the loading view
                        // stays, but the flags are still cleared.
                        if (map != null) {
                            // listHidden false records that the menu list is out, and the loading
                            // view is removed only when the animation actually starts.
                            home.animateOnDemandMenu(500);
                            home.listHidden = false;
                            home.fetchMenuLoading.setVisibility(View.GONE);
                        }
                        if (home.areaChanged) {
                            home.areaChanged = false;
                        }
                        if (home.resumeNeeded) {
                            home.resumeNeeded = false;
                        }
                    }
                } else {
                    /* Tracking Non-Available Events */
                    try {
                        // A fresh random UUID makes every unavailability event distinct, even for
                        // repeated replies at the same point.
                        JSONObject eventAttributes = new JSONObject()
                                .put("latitude", latitude)
                                .put("longitude", longitude)
                                .put("area_name", areaName)
                                .put("uuid", UUID.randomUUID());

                        home.trackEvent("Case Service Unavailable", eventAttributes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /* End Tracking Non-Available Events */
                    if (home.areaChanged) {
                        home.areaChanged = false;
                    }
                    if (home.resumeNeeded) {
                        home.resumeNeeded = false;
                    }

                    home.canAnimate = false;
                    home.upArrow.setVisibility(View.INVISIBLE);
                    home.fetchMenuLabel.setVisibility(View.INVISIBLE);
                    home.serverError.setVisibility(View.INVISIBLE);
                    home.noMenuAvailable.setVisibility(View.VISIBLE);

                    // The menu itself is GONE here, and the loading view becomes INVISIBLE so it
                    // keeps its space.
                    home.onDemandMenu.setVisibility(View.GONE);
                    home.fetchMenuLoading.setVisibility(View.INVISIBLE);
                    home.showOnlyMarkerView(home.locationMarkerServiceUnavailable);
                    home.noMenuAvailable.setVisibility(View.VISIBLE);
                    // Resetting menuHidden sends the next camera change through
                    // CameraChangeHandler's first branch, which refetches.
                    home.initialized = true;
                    home.menuHidden = false;
                }
            } else {
                /* Tracking Non-Available Events */
                try {
                    // Same attributes as the empty-types case, so the event can't tell a bad
                    // status from an area without types.
                    JSONObject eventAttributes = new JSONObject()
                            .put("latitude", latitude)
                            .put("longitude", longitude)
                            .put("area_name", areaName)
                            .put("uuid", UUID.randomUUID());

                    home.trackEvent("Case Service Unavailable", eventAttributes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                /* End Tracking Non-Available Events */

                if (home.areaChanged) {
                    home.areaChanged = false;
                }
                if (home.resumeNeeded) {
                    home.resumeNeeded = false;
                }

                home.canAnimate = false;
                home.upArrow.setVisibility(View.GONE);
                home.serverError.setVisibility(View.INVISIBLE);
                home.onDemandMenu.setVisibility(View.GONE);
                home.fetchMenuLabel.setVisibility(View.INVISIBLE);
                home.fetchMenuLoading.setVisibility(View.INVISIBLE);
                home.showOnlyMarkerView(home.locationMarkerServiceUnavailable);
                home.noMenuAvailable.setVisibility(View.VISIBLE);
                // Same flag resets as the empty-types branch, so the next camera change fetches
                // again.
                home.initialized = true;
                home.menuHidden = false;
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure does not check stale, so even a stale callback shows the error state.
        markFinished();
        // The menu is only INVISIBLE here, unlike the GONE of the unavailable branches, and no
        // tracking event is sent.
        home.canAnimate = false;
        home.upArrow.setVisibility(View.GONE);
        home.serverError.setVisibility(View.VISIBLE);
        // The loading indicator stays visible alongside the server error.
        home.fetchMenuLoading.setVisibility(View.VISIBLE);
        home.fetchMenuLabel.setVisibility(View.INVISIBLE);
        home.onDemandMenu.setVisibility(View.INVISIBLE);
        // String.valueOf turns a null message into the text null, since Log.d rejects a null
        // message.
        Log.d("Home", String.valueOf(retrofitError.getMessage()));
        Log.d("Home", "Some Error Occured .Please Try again Later");
    }
}

/*
 * Lists the subscription types served at the user's saved area. The list comes from the
 * subscriptions extra. From a notification, offerings are fetched for the saved location instead.
 * With no extras on a fresh start, the area's menu is loaded: a UserSyncTask runs unless the last
 * synced location equals the area, and LocationSearch is opened with request 101 when no area is
 * saved. Offerings responses arrive in onOfferingsLoaded and are saved on a separate thread. The
 * list fragment is added only once subscriptions is non-null.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.SubscriptionTypeFragment;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.api.UserSyncTask;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SubscriptionTypeSelect extends BaseActivity {

    ProgressBar progressBar;

    /**
     * The field stays null unless the extra supplies it, and it is handed as is to
     * showListFragment and setSubscriptions.
     */
    ArrayList<SubscriptionTypeObject> subscriptions = null;

    /**
     * The field stays null until showListFragment runs, and showSubscriptionList uses that null to
     * choose between fetching offerings and updating the list.
     */
    SubscriptionTypeFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_type_select);

        progressBar = (ProgressBar) findViewById(R.id.fetch_progress);

        AreaObject addressToShow = LastLocationPrefs.loadLastLocation(this);
        if (addressToShow != null) {
            setAddressTitle(addressToShow.address);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // From a notification with no saved location, openMainActivity sends the user to
            // MainActivity instead.
            if (isFromNotification(extras)) {
                AreaObject area = LastLocationPrefs.loadLastLocation(this);
                if (area != null) {
                    fetchOfferings(area.location.latitude, area.location.longitude);
                }
                else {
                    openMainActivity();
                }
            }
            else {
                // When the key is missing, subscriptions stays null and no list fragment is added
                // below.
                subscriptions = extras.getParcelableArrayList("subscriptions");
            }
        } else if (savedInstanceState == null) {
            // Opened with no extras (as "Check Available Options" does): load the area's menu.
            loadMenuForSavedArea();
        }

        // TRACKING
        trackEvent("Visit Subscription Type Listing", new JSONObject());
        // TRACKING END

        if (savedInstanceState == null && subscriptions != null) {
            // This is also skipped on recreation, where the fragment manager restores the earlier
            // fragment but listFragment is left null.
            showListFragment();
        }
    }

    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    final void showListFragment() {
        // The fragment is kept in the field so that showSubscriptionList can later push a new list
        // into it.
        listFragment = new SubscriptionTypeFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("subscriptions", subscriptions);
        listFragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .add(R.id.container, listFragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void setAddressTitle(String addressTitle) {
        setTitle(" " + addressTitle);
    }

    private void fetchOfferings(double lat, double lng) {
        // Without a network a toast is shown and the activity finishes. Otherwise the offerings
        // response goes to SubscriptionTypesCallback.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // A new service is built on each call, with the user's token from UserDetailObject.
            // Coordinates are sent as decimal strings, so 12.5 becomes "12.5".
            SpoonJoyService service = ApiClientFactory.createService(
                    SpoonJoyService.class,
                    "https://www.service.example/mobile/",
                    this);
            UserDetailObject userObj = UserDetailObject.getInstance(this);
            String token = userObj.getToken();
            HashMap<String,String> data = new HashMap<>();
            data.put("lat", Double.toString(lat));
            data.put("lng", Double.toString(lng));
            service.getOfferingsByLocation(token, data, new SubscriptionTypesCallback(this));
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The response is handed to a new thread running SaveOfferingsRunnable, and this method
     * returns at once.
     */
    public void onOfferingsLoaded(RetrofitResponse<Offering> response) {
        new Thread(new SaveOfferingsRunnable(this, response)).start();
    }

    void loadMenuForSavedArea() {
        AreaObject area = LastLocationPrefs.loadLastLocation(this);
        if (area == null) {
            // 101 is the request code that onActivityResult checks when LocationSearch returns.
            pickLocation(101);
        }
        else {
            setAddressTitle(area.address);
            loadMenu(area);
        }
    }

    void loadMenu(AreaObject area) {
        LatLng lastSynced = SubscriptionSync.getLastSyncedLocation(this);
        // LatLng equality compares both coordinates exactly, so an area differing in any digit
        // from the last synced point causes a new sync.
        if (lastSynced != null && lastSynced.equals(area.location)) {
            showSubscriptionList(area);
        }
        else {
            final ProgressDialog progressDialog =
                    ProgressDialog.show(this, "Please wait ...", "Loading menu in your area!", true);
            // Back cancels the dialog through BackPressedCancelListener, while touches outside it
            // are ignored.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new BackPressedCancelListener(this));

            // The area and the dialog are given to LocationCallback, which receives the sync
            // result.
            UserSyncTask task = new UserSyncTask(
                    this,
                    area.location,
                    new LocationCallback(this, area, progressDialog));
            task.execute();
        }
    }

    void showSubscriptionList(AreaObject area) {
        // With no stored subscription types an alert offers "Change Area" and "Continue".
        // Otherwise the types are fetched, or the list fragment gets the current list.
        if (!SubscriptionSync.hasSubscriptionTypes(this)) {
            // "Change Area" is handled by PickLocationClickListener and "Continue" by
            // FinishTypeSelectClickListener.
            Dialogs.createAlertDialogDefault(this,
                    "Service Unavailable", "Sorry, " +
                    "" + "Food Subscription is not available near " + area.address + " currently.", "Change Area", "Continue",
                    new PickLocationClickListener(this), new FinishTypeSelectClickListener(this)).show();
        }
        else if (listFragment == null) {
            // No list in hand yet: fetch the types served in the area, which then shows the grid.
            fetchOfferings(area.location.latitude, area.location.longitude);
        }
        else {
            listFragment.setSubscriptions(subscriptions);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_subscription_select, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled. OK stores the area from the "result" extra and reruns
        // loadMenuForSavedArea.
        if (requestCode == 101)
            if (resultCode == RESULT_OK) {
                // The returned intent must carry an AreaObject under "result". It is saved first,
                // so loadMenuForSavedArea reads the new area.
                LastLocationPrefs.saveLastLocation(this, (AreaObject) data.getParcelableExtra("result"));
                loadMenuForSavedArea();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel with no saved area leaves nothing to show, so the activity finishes.
                // With a saved area, its menu is loaded again.
                if (LastLocationPrefs.loadLastLocation(this) == null)
                    finish();
                else {
                    loadMenuForSavedArea();
                }
            }
    }

    void pickLocation(int requestCode) {
        startActivityForResult(
                new Intent(this, LocationSearch.class),
                requestCode);
        // A slide-up animation replaces the default transition into LocationSearch.
        overridePendingTransition(R.animator.slide_up_in, R.animator.slide_up_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up pops a fragment back stack entry if there is one, and otherwise finishes.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
                else
                    finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

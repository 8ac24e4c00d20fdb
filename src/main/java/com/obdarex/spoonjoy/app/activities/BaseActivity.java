/*
 * Gives the app's activities shared behaviour. On creation it reports a screen view to the app
 * tracker, adjusts the action bar, records a click when the launch intent came from a
 * notification, and may start an update check. It shows and hides a loading fragment and an error
 * fragment in the R.id.container view. Each is added under a fixed tag so it can be found again
 * and removed, and both the back key and the home button clear them first. getTrackerName,
 * isUpdateCheckSkipped, setupActionBar and trackEvent are hooks that can be overridden, and the
 * trackEvent here does nothing.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SimpleCallback;
import com.obdarex.spoonjoy.app.SpoonjoyApplication;
import com.obdarex.spoonjoy.app.TrackerId;
import com.obdarex.spoonjoy.app.checkout.ErrorFragment;
import com.obdarex.spoonjoy.app.checkout.LoadingDisplayListener;
import com.obdarex.spoonjoy.app.checkout.LoadingFragment;
import com.obdarex.spoonjoy.app.checkout.MessageDisplayListener;
import com.obdarex.spoonjoy.app.api.NotificationStatus;
import com.obdarex.spoonjoy.app.api.NotificationStatusTask;
import com.obdarex.spoonjoy.app.utils.UpdateChecker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements LoadingDisplayListener, MessageDisplayListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to SpoonjoyApplication to reach its tracker. The screen
        // name comes from getTrackerName, which is the class's simple name unless overridden.
        Tracker tracker = ((SpoonjoyApplication) this.getApplication()).getTracker(TrackerId.APP_TRACKER);
        tracker.setScreenName(getTrackerName());
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // MainActivity and NativeLogin are excluded from the icon change; every other activity
        // gets app_icon when it has an action bar.
        if (!(this instanceof MainActivity) && !(this instanceof NativeLogin)) {
            if (getActionBar() != null) {
                getActionBar().setIcon(R.drawable.app_icon);
            }
        }
        // Runs after the screen view is sent, so a notification click is logged as an event
        // following the screen hit.
        trackNotificationClick();
        setupActionBar();
        // The default isUpdateCheckSkipped returns false, so the update check runs for any
        // activity that does not override it.
        if (!isUpdateCheckSkipped()) {
            UpdateChecker.create(this).checkForUpdateIfDue();
        }
    }
    boolean isUpdateCheckSkipped() { return false; }
    /**
     * Turns on the up arrow whenever there is an action bar; onOptionsItemSelected then turns that
     * arrow into a back press.
     */
    void setupActionBar() { if (this.getActionBar() != null) { this.getActionBar().setDisplayHomeAsUpEnabled(true); } }
    /**
     * Removes any error and loading fragments before the default back handling. Both hide calls do
     * nothing when no such fragment is added.
     */
    @Override
    public void onBackPressed() { this.hideError(); this.hideLoading(); super.onBackPressed(); }
    /**
     * Titles get a leading space and are upper-cased, so "Provide Delivery Address" becomes "
     * PROVIDE DELIVERY ADDRESS".
     */
    @Override
    public void setTitle(CharSequence title) { super.setTitle((" " + title).toUpperCase()); }
    /**
     * Reads the same "fromNotification" flag that trackNotificationClick checks; a null bundle or
     * a missing flag gives false.
     */
    boolean isFromNotification(Bundle bundle) { if (bundle != null) { return bundle.getBoolean("fromNotification", false); } return false; }
    /**
     * Acts only when the launch intent's extras hold fromNotification set to true. The CLICKED
     * status is sent to the server only when trackNotification is also true, but the analytics
     * event is sent in both cases.
     */
    private void trackNotificationClick() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean("fromNotification", false)) {
            String notification = extras.getString("notificationId");
            String label = extras.getString("notificationLabel");
            if (extras.getBoolean("trackNotification", false)) {
                new NotificationStatusTask(this, notification, NotificationStatus.CLICKED).execute();
            }
            try {
                this.trackEvent("Action Notification Clicked", new JSONObject().put("notification_id", notification).put("notification_label", label));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    protected String getTrackerName() { return this.getClass().getSimpleName(); }
    @Override
    protected void onStart() { super.onStart(); GoogleAnalytics.getInstance(this).reportActivityStart(this); }
    @Override
    protected void onStop() { super.onStop(); GoogleAnalytics.getInstance(this).reportActivityStop(this); }
    /**
     * Does nothing here, so the events built by this class and by the checkout listeners only go
     * anywhere if the running activity overrides this method.
     */
    public void trackEvent(String event, JSONObject properties) { }
    @Override
    protected void attachBaseContext(Context context) { super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(context)); }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar is handled as a back press, so it also clears
            // the loading and error fragments.
            case android.R.id.home: {
                this.onBackPressed();
                success = true;
                break;
            }
            default: {
                success = super.onOptionsItemSelected(item);
            }
        }
        return success;
    }
    /**
     * Uses commit(), which throws if called after the activity has saved its state, while the hide
     * and error paths use commitAllowingStateLoss. Showing twice adds two fragments with the same
     * tag, and a single hide removes only the one findFragmentByTag returns.
     */
    private void showLoadingFragment(String text, int viewId) {
        Fragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("loading_text", text);
        fragment.setArguments(args);
        this.getFragmentManager().beginTransaction().add(viewId, fragment, "LOADING_FRAGMENT").commit();
    }
    private void hideLoadingFragment() {
        // The isAdded check keeps a fragment that was found but is not attached from being
        // removed.
        Fragment loadingFragment = this.getFragmentManager().findFragmentByTag("LOADING_FRAGMENT");
        if (loadingFragment != null && loadingFragment.isAdded()) {
            this.getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }
    @Override
    public void showLoading(String message) {
        this.showLoadingFragment(message, R.id.container);
    }
    @Override
    public void hideLoading() {
        this.hideLoadingFragment();
    }
    @Override
    public void showError(String error, SimpleCallback callback) {
        // The callback goes in through newInstance, and the text goes in the arguments under
        // "error_text", the key ErrorFragment reads.
        Fragment fragment = ErrorFragment.newInstance(callback);
        Bundle args = new Bundle();
        args.putString("error_text", error);
        fragment.setArguments(args);
        this.getFragmentManager().beginTransaction().add(R.id.container, fragment, "ERROR_FRAGMENT").commitAllowingStateLoss();
    }
    @Override
    public void hideError() {
        Fragment errorFragment = this.getFragmentManager().findFragmentByTag("ERROR_FRAGMENT");
        if (errorFragment != null && errorFragment.isAdded()) {
            this.getFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }
}

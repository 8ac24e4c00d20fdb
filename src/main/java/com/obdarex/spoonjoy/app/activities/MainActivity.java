/*
 * Drives the app's entry screen. onCreate starts crash reporting, the background service, GCM
 * registration and a data sync thread, then builds a location client when Play services is
 * present. Sign-in runs through child activities and worker threads, and their results come back
 * through onActivityResult or the Facebook session callback. Once a user is logged in,
 * checkLocationAndNetwork reads the fused last location or shows a dialog, and loadOfferings
 * requests offerings for the chosen coordinates. The connected and locationSelected flags, set by
 * onStart, onConnected and the location search result, control when the location check runs again.
 */
package com.obdarex.spoonjoy.app.activities;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.Services;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login landing screen. It offers Facebook, Google account and native sign-in, then, once the user
 * is logged in, resolves a location (device or manually picked) and loads offerings for it. It
 * implements ConnectionCallbacks and OnConnectionFailedListener so that buildApiClient can
 * register this activity for both.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    /**
     * Last fused location read in checkLocationAndNetwork. It is null when the client has no
     * cached fix, and that case leads to the no-location dialog.
     */
    private Location lastLocation;

    /**
     * Static, so other classes can reach the icon font. It is reassigned on every onCreate.
     */
    public static Typeface iconTypeface;


    @Override
    void setupActionBar() {
    }

    /**
     * Static reference to this activity, set in onCreate. UserDetailObject, NetworkUtils,
     * DataSyncTask and loadOfferings are given it as their Context.
     */
    static Context appContext;

    static String senderId = "YOUR_GCM_SENDER_ID";

    static String imei;

    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * Set false in onStart and true in onConnected(Bundle). onResume only refreshes the view once
     * this is true.
     */
    Boolean connected = false;
    /**
     * Becomes true once a place comes back from location search. While it is true, onStart skips
     * connecting the client and onResume skips updateLoginView, so the device location does not
     * replace the picked place.
     */
    Boolean locationSelected = false;


    /* LAYOUT ELEMENTS */
    LinearLayout loginLayout;
    Button facebookLoginButton, googleLoginButton, nativeLoginButton;
    ProgressBar loginProgressBar;
    LinearLayout progressBarHolder;
    ProgressBar progressBar;

    /**
     * Google account chosen in the picker. fetchGoogleToken reopens the picker while it is null.
     */
    String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = MainActivity.this;

        // Set up crash reporting
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build()).build());

        // Check to see if background service is running
        if (!Services.isRunning) {
            Intent intent = new Intent(this, Services.class);
            startService(intent);
        }

        // Android only accepts requestWindowFeature before content is added, so it has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        /* REGISTERING LAYOUT ELEMENTS */

        loginLayout = (LinearLayout)findViewById(R.id.login_layout);
        facebookLoginButton = (Button)findViewById(R.id.facebook_login);
        googleLoginButton = (Button)findViewById(R.id.google_login);
        nativeLoginButton = (Button)findViewById(R.id.native_login);
        loginProgressBar = (ProgressBar)findViewById(R.id.main_login_progressbar);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressBarHolder = (LinearLayout)findViewById(R.id.progress_bar_holder);

        TextView googleLogoView = (TextView)findViewById(R.id.main_login_google_logo);
        TextView facebookLogoView = (TextView)findViewById(R.id.main_login_facebook_logo);
        TextView nativeLoginOrView = (TextView)findViewById(R.id.native_login_or);

        // Each logo below is a single char parsed from a hex string, so both views need this font
        // for the char to render as an icon.
        iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/ionicons.ttf");

        googleLogoView.setText(String.valueOf((char) Integer.parseInt("f34e", 16)));
        googleLogoView.setTypeface(iconTypeface);
        facebookLogoView.setText(String.valueOf((char) Integer.parseInt("f231", 16)));
        facebookLogoView.setTypeface(iconTypeface);

        facebookLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        nativeLoginButton.setOnClickListener(this);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();

        // Runs before the Play services check below. If services are missing, this call may
        // already have shown the error dialog or finished the activity.
        registerGcmIfNeeded();

        // DataSyncTask runs on its own thread, named "thread", so it does not block onCreate.
        DataSyncTask dst = new DataSyncTask(appContext);
        new Thread(dst, "thread").start();

        // If Play services is unavailable, apiClient stays null. Every later use checks it for
        // null. registerGcmIfNeeded above has already shown the dialog or finished in that case.
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            buildApiClient();
        }
    }

    @Override
    protected String getTrackerName() {
        return "LoginScreen";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook_login:
                showLoginProgress(true);
                // An existing session from Session.getActiveSession() has
                // closeAndClearTokenInformation() called on it when isOpened() is true, before
                // loginWithFacebook runs.
                com.facebook.Session candidate = com.facebook.Session.getActiveSession();
                if (candidate != null && candidate.isOpened())
                    candidate.closeAndClearTokenInformation();

                loginWithFacebook();
                break;

            case R.id.google_login:
                showLoginProgress(true);
                startGoogleSignIn();
                break;

            case R.id.native_login:
                // NativeLogin always returns RESULT_OK, so the 2000 branch of onActivityResult
                // decides by login state, not by result code.
                Intent in = new Intent(this, NativeLogin.class);
                startActivityForResult(in, 2000);
                break;
        }
    }

    private void startGoogleSignIn() {
        // Lists only accounts of type "com.google" and does not force the prompt. The result
        // arrives under request code 1000.
        Intent intent = com.google.android.gms.common.AccountPicker.newChooseAccountIntent(null, null,
                new String[] {"com.google"}, false, null, null, null, null);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == 1000) {
            if (responseCode == RESULT_OK) {
                showLoginProgress(true);
                accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                fetchGoogleToken();
            }
            else if (responseCode == RESULT_CANCELED) {
                // Account picker cancelled
                Toast.makeText(this, "Pick an account to continue", Toast.LENGTH_SHORT).show();
                showLoginProgress(false);
            }
        }
        else if ( (requestCode == 1001 || requestCode == 1002) && responseCode == RESULT_OK) {
            onAccountResolved(responseCode, intent);
            showLoginProgress(false);
            return;
        }
        else if ( requestCode == 2000 ) {
            showLoginProgress(false);
            if (UserDetailObject.getInstance(this).isUserLoggedIn()) {
                try {
                    JSONObject properties = new JSONObject().put("login_mode", "native");
                    trackEvent("Action Login/Sign up", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            updateLoginView(true);
        }
        else if ( requestCode == 105 ) {
            if (responseCode == RESULT_OK) {
                /* get selected area obj */
                AreaObject areaObject = intent.getParcelableExtra("result");
                // Set before loading, so a later onStart or onResume does not rerun the
                // device-location flow.
                locationSelected = true;
                try {
                    JSONObject properties = new JSONObject().put("latitude", areaObject.location.latitude)
                            .put("longitude", areaObject.location.longitude).put("area_name", areaObject.address)
                            .put("mode", "manual-search");
                    trackEvent("Action Location Selection", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadOfferings(areaObject.location.latitude, areaObject.location.longitude);
            }
        }
        else {
            // Every unmatched code, for example a Facebook login result, is forwarded to the
            // active Facebook session. The session then completes and reports through
            // FacebookSessionCallback to onFacebookSession.
            super.onActivityResult(requestCode, responseCode, intent);
            showLoginProgress(false);
            com.facebook.Session session = com.facebook.Session.getActiveSession();
            if (session != null) {
                session.onActivityResult(this, requestCode, responseCode, intent);
            }
            return;
        }

        // Reached only by the 1000, 2000 and 105 branches. The other two branches return before
        // this line.
        super.onActivityResult(requestCode, responseCode, intent);
    }
    private void fetchGoogleToken() {
        // Re-start the account picker, if empty
        if (accountName == null) {
            startGoogleSignIn();
        }
        else {
            // Check if there's network connectivity, needed for fetching tokens
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The scope string is "oauth2:" followed by two space-separated scopes, profile
                // and email.
                requestOAuthToken(accountName, "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email");
            }
            else {
                Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
                showLoginProgress(false);
            }
        }
    }



    public void showError(final Exception error) {
        // Posts to the UI thread, so this can be called from a worker thread.
        runOnUiThread(new AuthErrorRunnable(this, error));
    }

    private void onAccountResolved(int responseCode, Intent intent) {
        // The caller has already required RESULT_OK, so in practice only the null-intent check can
        // stop the token fetch here.
        if (intent != null && responseCode == RESULT_OK) {
            fetchGoogleToken();
        }
    }

    private void loginWithFacebook() {
        // Opens a session that may show Facebook's login UI (true) and asks for the "email"
        // permission. State changes reach onFacebookSession through FacebookSessionCallback.
        com.facebook.Session.openActiveSession(this, true, Arrays.asList("email"),
                new FacebookSessionCallback(this));
    }

    final void onFacebookSession(com.facebook.Session session, com.facebook.SessionState sessionState,
                                 Exception exception) {
        // An opened session sends its access token with login mode "1". A closed session is
        // ignored, and every other state also does nothing.
        if (sessionState.isOpened()) {
            submitLoginDetails(new String[]{session.getAccessToken(),
                    String.valueOf(1)});
        } else if (sessionState.isClosed()) {

        }
    }


    void requestOAuthToken(String accountName, String targetScope) {
        // GoogleAuthTokenTask gets this activity, the account and the scope, and runs on a new
        // thread, off the UI thread.
        new Thread(new GoogleAuthTokenTask(this, accountName, targetScope)).start();
    }

    void submitLoginDetails(String[] userDetails) {
        // userDetails needs at least two entries: the token at index 0 and the login mode at index
        // 1. The Facebook path passes mode "1". A shorter array throws
        // ArrayIndexOutOfBoundsException.
        String token = userDetails[0];
        String mode = userDetails[1];
        SharedPreferences prefs = getSharedPreferences("spoonjoy-prefs", MODE_PRIVATE);
        // UTM values come from the private "spoonjoy-prefs" file. Each one is null when it was
        // never stored and is passed on as is.
        String utmMedium = prefs.getString("utm_medium", null);
        String utmCampaign = prefs.getString("utm_campaign", null);
        String utmSource = prefs.getString("utm_source", null);

        new Thread(new LoginByTokenTask(this, token, mode, utmMedium, utmSource, utmCampaign)).start();
    }

    @Override
    boolean isUpdateCheckSkipped() {
        // Returns true exactly when a user is logged in.
        return UserDetailObject.getInstance(this).isUserLoggedIn();
    }

    void updateLoginView(boolean isNative) {
        // A logged-in user gets the spinner and the location check. Otherwise the login controls
        // come back through showLoginProgress(false).
        if (UserDetailObject.getInstance(appContext).isUserLoggedIn()) {
            loginProgressBar.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBarHolder.setVisibility(View.VISIBLE);
            checkLocationAndNetwork();
        }
        else {
            showLoginProgress(false);
        }
    }

    /**
     * Reading the last location needs network, a non-null apiClient and isConnected() returning true. If any
     * of these fails, the network dialog is shown, not only when the network is down. With a
     * location, offerings load. Without one, a dialog offers manual entry or location settings.
     */
    private void checkLocationAndNetwork() {
        if(UserDetailObject.getInstance(appContext).isUserLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBarHolder.setVisibility(View.VISIBLE);
            if(NetworkUtils.isNetworkAvailable(appContext) && apiClient != null && apiClient.isConnected()) {
                lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
                // A cached fix loads offerings right away. With no fix, control falls to the
                // no-location dialog.
                if (lastLocation != null) {
                    loadOfferings(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                else if (!isFinishing()) {
                    final Dialog dialogError = new Dialog(this);
                    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogError.setContentView(R.layout.no_location_landing);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialogError.getWindow().getAttributes());
                    // Width follows AppUtils.getContentWidth, height wraps the content, and the
                    // dialog is centered.
                    layoutParams.width = AppUtils.getContentWidth(this);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    dialogError.getWindow().setAttributes(layoutParams);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                    // Black at alpha 40 out of 255, about 16 percent opacity, dims the screen
                    // behind the dialog without hiding it.
                    colorDrawable.setAlpha(40);
                    dialogError.getWindow().setBackgroundDrawable(colorDrawable);
                    dialogError.show();
                    // Tracked every time the no-location dialog appears.
                    trackEvent("Visit Location Pop-up", (JSONObject)null);
                    dialogError.setOnCancelListener(new NoLocationDialogCancelListener(this, dialogError));

                    ImageView errorLocationImage = (ImageView)dialogError.findViewById(R.id.error_location_image);
                    // Tints the image's drawable orange. SRC_ATOP keeps the drawable's own alpha
                    // shape.
                    errorLocationImage.getDrawable().setColorFilter(getResources().getColor(R.color.spoonjoy_orange_design), PorterDuff.Mode.SRC_ATOP);
                    Button manualLocation = (Button)dialogError.findViewById(R.id.manual_location_entry);
                    manualLocation.setOnClickListener(new ManualLocationClickListener(this, dialogError));
                    Button enableSettings = (Button)dialogError.findViewById(R.id.enable_settings_location);
                    enableSettings.setOnClickListener(new LocationSettingsClickListener(this, dialogError));
                }
            }
            else if (!isFinishing()) {
                final Dialog dialogError = new Dialog(this);
                dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogError.setContentView(R.layout.no_network_landing);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialogError.getWindow().getAttributes());
                layoutParams.width = AppUtils.getContentWidth(this);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                dialogError.getWindow().setAttributes(layoutParams);
                ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                colorDrawable.setAlpha(40);
                dialogError.getWindow().setBackgroundDrawable(colorDrawable);
                dialogError.show();
                dialogError.setOnCancelListener(new LocationServiceCancelListener(this, dialogError));

                ImageView errorNetworkImage = (ImageView)dialogError.findViewById(R.id.error_network_image);
                errorNetworkImage.getDrawable().setColorFilter(getResources().getColor(R.color.spoonjoy_orange_design), PorterDuff.Mode.SRC_ATOP);
                Button enableSettings = (Button)dialogError.findViewById(R.id.open_settings);
                // The settings, cancel and manual-entry listeners each receive this activity and
                // the dialog they belong to.
                enableSettings.setOnClickListener(new DeviceSettingsClickListener(this, dialogError));

            }
        }
    }

    void openLocationSearch(int requestCode) {
        // The search result comes back in onActivityResult. Only code 105 is handled there, and
        // any other code goes to the Facebook forwarding branch.
        Intent in = new Intent(this, LocationSearch.class);
        startActivityForResult(in, requestCode);
        overridePendingTransition(R.animator.slide_up_in, R.animator.slide_up_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user sees the login layout without the spinner, and each such resume is
        // tracked.
        if (!UserDetailObject.getInstance(appContext).isUserLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            progressBarHolder.setVisibility(View.GONE);
            trackEvent("Visit Login/Sign up", (JSONObject)null);
        }
        else {
            // connected becomes true only after onConnected since the last onStart. The check
            // reruns only then, and only if no place was picked manually.
            if (connected && !locationSelected)
                updateLoginView(false);
        }
    }

    final boolean isNetworkProviderEnabled() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Stays false when isProviderEnabled throws, so a failed query reads as disabled.
        boolean network_enabled = false;
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            // Providers not available
        }

        return network_enabled;
    }

    private void loadOfferings(final double latitude, final double longitude) {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            String baseUrl = "https://www.app-backend.example/mobile/";
            SpoonJoyService mSpoonJoyService = ApiClientFactory.createService(SpoonJoyService.class, baseUrl, appContext);
            String mAuth = UserDetailObject.getInstance(appContext).getToken();

            HashMap<String,String> params = new HashMap<>();
            // Coordinates are sent as Double.toString text; for example, 12.9716 becomes
            // "12.9716".
            params.put("lat",Double.toString(latitude));
            params.put("lng",Double.toString(longitude));

            // The request uses the stored user token. LoginOfferingsCallback gets the coordinates
            // so the response can be tied to them.
            mSpoonJoyService.getOfferingsByLocation(mAuth, params, new LoginOfferingsCallback(MainActivity.this, latitude, longitude));
        }
        else {
            // Without network, the spinner is removed and the login layout is shown again.
            progressBar.setVisibility(View.GONE);
            progressBarHolder.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            Toast.makeText(appContext, "No network connection available", Toast.LENGTH_SHORT).show();
        }
    }

    public void onOfferingsLoaded(RetrofitResponse<Offering> response) {
        // SaveOnDemandTypesRunnable processes the response on a new thread instead of the calling
        // thread.
        new Thread(new SaveOnDemandTypesRunnable(this, response)).start();
    }

    void showLoginProgress(Boolean show) {
        // Posts to the UI thread, so worker threads can toggle the controls.
        runOnUiThread(new SetControlsEnabledRunnable(this, show));
    }

    public void registerGcmIfNeeded() {
        // Registers only when Play services is available, no valid stored id exists and the
        // network is up. isPlayServicesAvailable runs first and may show a dialog or finish the
        // activity.
        if (isPlayServicesAvailable() && getRegistrationId().equals("") && NetworkUtils.isNetworkAvailable(this)) {
            new GcmRegistrationTask(this).execute(new String[0]);
        }
    }

    private boolean isPlayServicesAvailable() {
        int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (status != ConnectionResult.SUCCESS) {

            // A user-recoverable status shows the Play services error dialog with request code
            // 9000. Any other failure finishes the activity. Both return false.
            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(status)) {
                com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(status, this, 9000).show();
            } else {
                finish();
            }

            return false;
        }

        return true;
    }

    public String getRegistrationId() {

        // Returns "" when the stored id is missing, the stored version is missing or the version
        // differs from the installed versionCode. For example, a stored "41" against installed 42
        // gives "" and triggers a new registration.
        String regid = UserDetailObject.getInstance(this).getGcmCode();
        if (regid == null || regid.length() == 0) {
            return "";
        }

        String regVersionS = UserDetailObject.getInstance(this).getAppVersion();
        if (regVersionS == null || regVersionS.length() == 0) {
            return "";
        }

        // A stored version that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        int regVersion = Integer.parseInt(regVersionS);
        if (regVersion != getAppVersionCode(appContext)) {
            return "";
        }
        return regid;

    }
    static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is wrapped in an unchecked RuntimeException, so callers need
            // no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers this activity for both callback interfaces and adds
     * com.google.android.gms.location.LocationServices.API.
     */
    protected synchronized void buildApiClient() {
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset, so onResume does not rerun the location check before the next onConnected.
        connected = false;
        // A connected client is reconnected and any other client is connected. The step is skipped
        // when Play services left the client null or a place was already picked.
        if (apiClient != null && !locationSelected) {
            if (apiClient.isConnected())
                apiClient.reconnect();
            else
                apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        connected = true;
        // Once the client connects, a logged-in user goes straight into the location check.
        updateLoginView(false);
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (apiClient != null)
            apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("info", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        // The error code is logged, then updateLoginView runs. For a logged-in user that reaches
        // the network dialog, because the client is not connected.
        updateLoginView(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Calls disconnect() on the client, mirroring the call made in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient != null)
            apiClient.disconnect();
    }
}

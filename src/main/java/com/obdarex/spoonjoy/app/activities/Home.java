/*
 * Runs the home map screen: it centers a Google map on a chosen point, keeps a marker on the
 * device's last fused location, requests offerings for a point, and slides an on-demand menu or a
 * no-menu panel over the map. onCreate reads the launch extras and wires the views and listeners.
 * onStart connects the location client and may request promotions. onResume fills a missing
 * location or type list from saved preferences, or hands off to MainActivity if either is still
 * missing, and onStop saves the viewed point. fetchOfferings and onStop share the pendingRequests
 * list, and the slide methods use one height formula so that their map offsets cancel out.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DrawerAdapter;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.OnDemandTypeAdapter;
import com.obdarex.spoonjoy.app.api.CurrentAreaTask;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.DisplayPromotion;
import com.obdarex.spoonjoy.app.objects.DrawerItem;
import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.HomePromotionListener;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.obdarex.spoonjoy.app.utils.PromotionManager;
import com.obdarex.spoonjoy.app.utils.PromotionPlacement;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity serves as its own Google API connection callback and failure listener, passed as
 * both in buildApiClient, and as the promotion listener handed to fetchHomePromotions in onStart.
 */
public class Home extends BaseActivity implements HomePromotionListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both titles start from getTitle() in onCreate; setTitle later changes only currentTitle.
     */
    private CharSequence originalTitle, currentTitle;
    private String[] drawerTitles;
    ListView onDemandMenu;
    DrawerLayout drawerLayout;
    private StickyListHeadersListView drawerMenuList;
    RelativeLayout drawerRelativeMenu;
    private ArrayList<DrawerItem> drawerItems;
    private DrawerAdapter drawerAdapter;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    FrameLayout mapLocation, fetchMenuLoading;
    com.google.android.gms.maps.GoogleMap map;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    OnDemandTypeAdapter onDemandAdapter;

    SubscriptionTypeObject subscriptionType = null;

    OnDemandType onDemandType = null;
    ArrayList<OnDemandType> onDemandTypes = null;

    RelativeLayout onDemandHeader;
    ImageButton myLocationButton;
    ArrayList<Address> addresses;
    /**
     * Sent to LocationSearch as the "MyCurrentAddress" extra; this class only reads it.
     */
    AreaObject myCurrentArea;

    LinearLayout locationMarker, locationMarkerFetching, locationMarkerViewMenu,
            locationMarkerServiceUnavailable;

    /**
     * Assigned -1 when the activity is created and 0 in onStop; the rest of this class assigns it
     * no other value.
     */
    int mapState;
    boolean active;
    TextView addressText, fetchMenuLabel, showMealOptions, pinLabel, searchIcon, serverError, upArrow,
            locationMarkerText;
    /**
     * The four marker overlays that showOnlyMarkerView switches between, filled in onCreate.
     */
    ArrayList<View> markerViews;
    ImageView locationMarkerTextFetching, serviceUnavailableIcon;

    LatLng userLocation;

    /**
     * Callbacks of offering requests that have been started; fetchOfferings and onStop mark each
     * one stale and remove those that have finished.
     */
    ArrayList<TrackedCallback<RetrofitResponse<Offering>>> pendingRequests =
            new ArrayList<TrackedCallback<RetrofitResponse<Offering>>>();

    LinearLayout noMenuAvailable;

    /**
     * Gates animateList; fetchOfferings sets it to false on both the online and offline paths.
     */
    Boolean canAnimate = true;
    Boolean areaChanged = false;
    Boolean resumeNeeded = true;

    boolean initialized = false;
    boolean showLoadingAfterFade =false;
    int retryCount = 0;

    /**
     * listHidden is false while the on-demand menu is on screen, and menuHidden is false while the
     * no-menu panel is; locationSearch and gotoMyLocation check them to slide a visible panel away
     * first.
     */
    Boolean listHidden = true;
    Boolean menuHidden = true;

    /**
     * markerLocation is the device position drawn as the marker; currentLocation is the point the
     * camera centers on, which promotions use and onStop saves.
     */
    LatLng markerLocation = null;
    LatLng currentLocation = null;

    Boolean animating = false;

    /**
     * Set when the launch came from a notification; while true, onStart skips the promotion
     * request. onStop clears it, so a later onStart can fetch promotions.
     */
    boolean launchedWithLocation = false;

    /**
     * Created when the field is initialized, so it already exists when setupDrawer attaches it to
     * the drawer list.
     */
    AdapterView.OnItemClickListener drawerItemClickListener = new DrawerMenuClickListener(this);

    /**
     * Order matters here: extras are parsed before the layout is set, views are looked up only
     * after setContentView, and the activity finishes before any code uses a null map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first and enabled explicitly, so failures later in onCreate
        // can be reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build()).build());

        //check if intent contains anything interesting
        Bundle extras = getIntent().getExtras();
        // isFromNotification judges the extras; the resulting flag suppresses the promotion fetch
        // in onStart.
        if (extras != null && isFromNotification(extras))
            launchedWithLocation = true;

        // The Offering extra is JSON parsed with Gson; its on-demand types fill onDemandTypes, so
        // onResume will not load them from OnDemandDataHelper.
        if (extras != null && getIntent().hasExtra("Offering")) {
            String strData = extras.getString("Offering");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Offering offering = gson.fromJson(strData, Offering.class);
            onDemandTypes = (ArrayList<OnDemandType>)offering.getOnDemandType();}

        // Both coordinates are required, so the 0 defaults of getDoubleExtra are never used. With
        // no saved location and the network provider off, for example extras (10.0, 20.0) only
        // center the camera there. Otherwise the same point also becomes the marker, and
        // CurrentAreaTask resolves its area.
        if (extras != null && getIntent().hasExtra("Latitude") && getIntent().hasExtra("Longitude")) {
            //create last known location in case all prefs fail
            if (LastLocationPrefs.getLastKnownLocation(this) == null && !isNetworkProviderEnabled())
                currentLocation = new LatLng(getIntent().getDoubleExtra("Latitude", 0),getIntent().getDoubleExtra("Longitude", 0));
            else {
                markerLocation = new LatLng(getIntent().getDoubleExtra("Latitude", 0),getIntent().getDoubleExtra("Longitude", 0));
                currentLocation = new LatLng(getIntent().getDoubleExtra("Latitude", 0),getIntent().getDoubleExtra("Longitude", 0));

                new CurrentAreaTask(this,markerLocation,new HomeAreaListener(this)).execute();
            }
        }

        setContentView(R.layout.activity_home);
        currentTitle = originalTitle = getTitle();

        setupDrawer();
        upArrow = (TextView) findViewById(R.id.up_arrow);
        upArrow.setTypeface(FontUtils.getIconTypeface(this));
        // Parses the hexadecimal string into a single char code, which is drawn with the icon
        // typeface set just above.
        upArrow.setText(String.valueOf((char) Integer.parseInt("f126", 16)));

        pinLabel = (TextView) findViewById(R.id.label_pin);
        showMealOptions = (TextView) findViewById(R.id.show_meal_options);
        fetchMenuLabel = (TextView) findViewById(R.id.fetch_menu_label);
        fetchMenuLoading = (FrameLayout) findViewById(R.id.fetch_menu_loading);
        noMenuAvailable = (LinearLayout) findViewById(R.id.no_menu_available);
        serverError = (TextView) findViewById(R.id.server_error);

        mapLocation = (FrameLayout) findViewById(R.id.map_location);
        myLocationButton = (ImageButton) findViewById(R.id.myloc);
        locationMarker = (LinearLayout) findViewById(R.id.locationMarker);
        addressText = (TextView) findViewById(R.id.addressText);

        // setupMap leaves map null if the fragment or its map cannot be obtained.
        setupMap();
        // Without a map this screen cannot work, so it closes.
        if (map == null) {
            finish();
            return;
        }

        // The location client is built only when Play services report success; otherwise apiClient
        // stays null, which onStart and onStop check before using it.
        if (checkPlayServices())
            buildApiClient();

        serviceUnavailableIcon = (ImageView) findViewById(R.id.service_unavailable_icon);
        // Tints the service-unavailable icon with the light orange color; SRC_ATOP keeps the
        // icon's shape and replaces its color.
        serviceUnavailableIcon.getDrawable().setColorFilter(getResources().getColor(R.color.spoonjoy_orange_light), PorterDuff.Mode.SRC_ATOP);

        // Each of the four overlays is registered here, so showOnlyMarkerView can show one and
        // hide the rest.
        markerViews = new ArrayList<View>();
        locationMarkerText = (TextView) findViewById(R.id.location_marker_text);
        markerViews.add(locationMarkerText);
        locationMarkerFetching = (LinearLayout) findViewById(R.id.location_marker_fetching);
        markerViews.add(locationMarkerFetching);
        locationMarkerViewMenu = (LinearLayout) findViewById(R.id.location_marker_view_menu);
        markerViews.add(locationMarkerViewMenu);
        locationMarkerServiceUnavailable = (LinearLayout) findViewById(R.id.location_marker_service_unavailable);
        markerViews.add(locationMarkerServiceUnavailable);

        locationMarkerTextFetching = (ImageView) findViewById(R.id.location_marker_text_fetching);
        // The cast requires the fetching image to hold an AnimationDrawable; it is started once
        // here.
        AnimationDrawable loading = (AnimationDrawable) locationMarkerTextFetching.getDrawable();
        loading.start();

        // active stays true until onStop sets it to false.
        mapState = -1;
        active = true;

        // The map's click and camera-change events are handled by separate listener objects that
        // hold this activity.
        map.setOnMapClickListener(new MapClickHandler(this));
        map.setOnCameraChangeListener(new CameraChangeHandler(this));

        searchIcon = (TextView) findViewById(R.id.search_icon);
        // The menu starts with an empty type list, so only its header row exists until it is
        // refilled.
        setupOnDemandMenu(new ArrayList<OnDemandType>());
    }

    /**
     * Matches by view id. For example, passing locationMarkerFetching makes it visible and sets
     * the other three to GONE. A view whose id matches none of the four hides all of them.
     */
    void showOnlyMarkerView(View v) {
        for (View marker: markerViews) {
            if (marker.getId() == v.getId())
                marker.setVisibility(View.VISIBLE);
            else
                marker.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildApiClient() {
        // Registers this activity for connection events and requests the fused location API. The
        // client is only built here; onStart connects it.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
    }

    /**
     * Returns true only when availability is SUCCESS. A recoverable error shows the Play services
     * dialog with request code 9000, and any other error finishes the activity. Both cases return
     * false, so onCreate skips building the client.
     */
    private boolean checkPlayServices() {
        int result =
                com.google.android.gms.common.GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(this);
        if (result !=  ConnectionResult.SUCCESS) {
            if (com.google.android.gms.common.GooglePlayServicesUtil
                    .isUserRecoverableError(result))
                com.google.android.gms.common.GooglePlayServicesUtil
                        .getErrorDialog(result, this, 9000).show();
            else
                finish();
            return false;
        }
        return true;
    }

    /**
     * Any exception from the location manager is swallowed and leaves the result false, so callers
     * treat the network provider as off.
     */
    private boolean isNetworkProviderEnabled() {
        boolean isNetworkEnabled = false;

        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            //noinspection ResourceType
            isNetworkEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            //do nothing...
        }

        return isNetworkEnabled;
    }

    /**
     * The header is added before setAdapter, which older ListView versions require. Because of it,
     * the adapter count includes the header, which is why the height formulas subtract 1. Calling
     * this again adds another header to the same list.
     */
    public void setupOnDemandMenu(ArrayList<OnDemandType> onDemandTypes) {
        onDemandMenu = (ListView) findViewById(R.id.on_demand_menu);
        onDemandHeader = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.home_menu_header, null);
        onDemandMenu.addHeaderView(onDemandHeader, null, true);
        onDemandHeader.setClickable(false);
        onDemandAdapter = new OnDemandTypeAdapter(this, onDemandTypes);
        onDemandMenu.setAdapter(onDemandAdapter);
        onDemandMenu.setOnItemClickListener(new OnDemandOptionClickListener(this));
    }

    /**
     * The tracking event fires on every start, not only the first.
     */
    @Override
    protected void onStart() {
        super.onStart();

        trackEvent("Visit Home Screen", (JSONObject) null);

        // If the client is already connected, reconnect drops and re-establishes the connection,
        // so onConnected runs again and reads a fresh last location.
        if (isNetworkProviderEnabled() && apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.reconnect();
            } else {
                apiClient.connect();
            }
        }

        // Promotions are requested only when there is a point to send and the launch did not come
        // from a notification; the coordinates are narrowed to float.
        if (!launchedWithLocation && currentLocation != null) {
            PromotionManager promotionManager = PromotionManager.getInstance(this, PromotionPlacement.HOME);

            if (promotionManager.isApiCallable()) {
                promotionManager.fetchHomePromotions(this, -1, (float)currentLocation.latitude, (float)currentLocation.longitude);
            }
        }
    }


    /**
     * currentLocation is filled from saved preferences when it is null: first loadLastLocation,
     * then readLastLocation if the first returns null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (currentLocation == null) {
            AreaObject lastLocation = LastLocationPrefs.loadLastLocation(this);
            if (lastLocation != null)
                currentLocation = new LatLng(lastLocation.location.latitude, lastLocation.location.longitude);
            else {
                lastLocation = LastLocationPrefs.readLastLocation(this);
                if (lastLocation != null)
                    currentLocation = new LatLng(lastLocation.location.latitude, lastLocation.location.longitude);
            }
        }

        // Without the network provider the location button is hidden, and the camera is placed on
        // currentLocation at zoom 16 so the screen does not open on the default map view.
        if (!isNetworkProviderEnabled()) {
            myLocationButton.setVisibility(View.GONE);
            if (currentLocation != null)
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0F));
        }

        if (onDemandTypes == null)
            onDemandTypes = OnDemandDataHelper.loadOnDemandTypes(this);

        // If no type list or no location can be found, the screen cannot work, so the user is sent
        // to MainActivity on a cleared task and this activity finishes.
        if (onDemandTypes == null || currentLocation ==null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads the map only once. A NullPointerException during the lookup, for example when the
     * fragment id is not found, is logged, map stays null, and onCreate then finishes the
     * activity.
     */
    private void setupMap() {
        try {
            // Loading map
            if (map == null) {
                    map = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapView)).getMap();
                    // The built-in my-location button and compass are turned off; the layout's
                    // myloc button and gotoMyLocation take the button's place.
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.getUiSettings().setCompassEnabled(false);
                // Checking if map is created successfully or not
                if (map == null) {
                    Toast.makeText(getApplicationContext(),
                            "Error creating map", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException exception) {
            Log.e("mapApp", exception.toString());
        }
    }

    /**
     * Does nothing while map or markerLocation is null. clear() removes every marker and overlay
     * first, so at most one marker exists. The anchor of 0.5, 0.5 centers the icon on the
     * position. The marker click listener is replaced on each call.
     */
    private void updateMapMarker() {
        if (map != null && markerLocation != null) {
            map.clear();
            map.addMarker(new MarkerOptions().position(markerLocation).title("Marker").icon(
                    com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.user_location))
                    .anchor(0.5f, 0.5f));
            map.setOnMarkerClickListener(new MarkerClickListener(this));
        }
    }

    /**
     * The toggle's drawer indicator is off; the drawer is opened from the custom action bar button
     * that setupActionBar wires to DrawerToggleListener.
     */
    void setupDrawer() {
        drawerTitles = getResources().getStringArray(R.array.navigation_drawer);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_navigation_drawer);
        drawerMenuList = (StickyListHeadersListView) findViewById(R.id.home_navigation_drawer_menu);
        drawerRelativeMenu = (RelativeLayout) findViewById(R.id.home_navigation_relative_menu);
        drawerItems = createDrawerItems();

        drawerAdapter = new DrawerAdapter(getApplicationContext(), drawerItems);
        drawerMenuList.setAdapter(drawerAdapter);

        // When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout,
                R.string.open, R.string.close);

        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerLayout.setDrawerListener(drawerToggle);
        setupActionBar();
        drawerLayout.setDrawerListener(drawerToggle);

        drawerMenuList.setOnItemClickListener(drawerItemClickListener);
    }

    /**
     * Builds eight items, listed by type in the order MY_INFO, OTHERS, EXTRAS, so items of the
     * same type are next to each other.
     */
    ArrayList<DrawerItem> createDrawerItems() {
        ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();

        items.add(new DrawerItem(R.string.title_drawer_item_account, R.drawable.account, DrawerItem.ItemType.MY_INFO));
        items.add(new DrawerItem(R.string.title_drawer_item_orders, R.drawable.format_list_bulleted, DrawerItem.ItemType.MY_INFO));
        items.add(new DrawerItem(R.string.title_drawer_item_wallet, R.drawable.cash_multiple, DrawerItem.ItemType.MY_INFO));
        items.add(new DrawerItem(R.string.title_drawer_item_promotions, R.drawable.promotions, DrawerItem.ItemType.OTHERS));
        items.add(new DrawerItem(R.string.title_drawer_item_share, R.drawable.share_variant, DrawerItem.ItemType.OTHERS));
        items.add(new DrawerItem(R.string.title_drawer_item_feedback, R.drawable.star_outline, DrawerItem.ItemType.OTHERS));
        items.add(new DrawerItem(R.string.title_drawer_item_call, R.drawable.chatboxes, DrawerItem.ItemType.OTHERS));
        items.add(new DrawerItem(R.string.title_drawer_item_logout, R.drawable.logout, DrawerItem.ItemType.EXTRAS));

        return items;
    }

    @Override
    void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            LayoutInflater inflator = LayoutInflater.from(this);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            View actionBarView = inflator.inflate(R.layout.actionbar_home, null);

            View drawerToggle = actionBarView.findViewById(R.id.btn_home_drawer);
            drawerToggle.setOnClickListener(new DrawerToggleListener(this));
            actionBar.setCustomView(actionBarView, params);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Forwards to the superclass only; the persistent state is not read here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Code 1050 is the one passed by locationSearch. On RESULT_OK the chosen area is saved, the
     * camera moves to it, and the marker is redrawn at the device position, not the chosen point.
     * Cancelled results and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1050:
                if (resultCode == RESULT_OK) {
                    AreaObject currentAddress = data.getParcelableExtra("result");
                    LastLocationPrefs.saveLastLocation(this, currentAddress);
                    areaChanged = true;

                    currentLocation = new LatLng(currentAddress.location.latitude, currentAddress.location.longitude);
                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0F));
                    updateMapMarker();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to handle the item; otherwise the superclass
        // does.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        drawerLayout.isDrawerOpen(drawerRelativeMenu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Clears the stored user, analytics identity, UTM params and saved location; it does not
     * navigate or finish the activity itself.
     */
    void logout() {
        UserDetailObject.getInstance(this).clear();
        UserDetailObject.getInstance(this).clearUserDetails();

        AppUtils.clearMixpanelUserIdentified(this);
        AppUtils.clearUtmParams(this);

        LastLocationPrefs.clearLastLocation(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and finishes the activity only when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawers();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The chosen area comes back to onActivityResult under the same requestCode; the slide-up
     * animators replace the default transition.
     */
    void openLocationSearch(int requestCode) {
        Intent intent = new Intent(this, LocationSearch.class);
        intent.putExtra("MyCurrentAddress", myCurrentArea);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.animator.slide_up_in, R.animator.slide_up_out);
    }

    public void locationSearch(View v) {
        switch(v.getId()) {
            case R.id.location_search:
                // A visible on-demand menu is slid away before the search screen opens.
                if (!listHidden) {
                    showOnDemandMenu();
                    listHidden = true;
                }
                openLocationSearch(1050);
                break;
        }
    }

    public void gotoMyLocation(View v) {
        switch(v.getId()) {
            case R.id.myloc:
                //move map camera
                CameraPosition cameraPosition = new CameraPosition.Builder().target(markerLocation).zoom(16.0F).build();
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);
                currentLocation = markerLocation;

                // A visible no-menu panel is slid away once the camera move has started.
                if (!menuHidden) {
                    showMealOptionsPanel();
                    menuHidden = true;
                }
                break;
        }
    }

    /**
     * Slides the no-menu panel down by its own height over 500 ms, while the map and marker move
     * from half of 60 dp above their rest position back down to it. For example, if dpToPx returns
     * 120 for 60 dp, they start 60 px higher.
     */
    public void showMealOptionsPanel () {
        Float menuHeight = new Float(AppUtils.dpToPx(this, 60.0F));

        TranslateAnimation mealAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 1); // toYDelta
        mealAnim.setDuration(500);
        mealAnim.setFillAfter(true);
        mealAnim.setFillEnabled(true);

        // The panel is made visible before it animates so it is drawn during the slide; fillAfter
        // keeps its end offset once the animation stops.
        noMenuAvailable.setVisibility(View.VISIBLE);
        noMenuAvailable.startAnimation(mealAnim);
        animating = true;

        TranslateAnimation mapAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 2), Animation.ABSOLUTE, 0f);
        mapAnim.setDuration(500);
        mapAnim.setFillAfter(true);
        mapAnim.setFillEnabled(true);

        MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        View view = fragment.getView();
        view.startAnimation(mapAnim);

        TranslateAnimation markerAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 2), Animation.ABSOLUTE, 0f);
        markerAnim.setDuration(500);
        markerAnim.setFillAfter(true);
        markerAnim.setFillEnabled(true);

        locationMarker.startAnimation(markerAnim);

        // MapFadeListener receives this animation's events.
        mealAnim.setAnimationListener(new MapFadeListener(this));
    }

    public void animateOnDemandMenu(int duration) {
        // Rows exclude the header: height = rows × 48 dp + (72 + count + 1) dp. With a header and
        // three types, count is 4, giving 3 × 48 + 77 = 221 dp.
        Float menuHeight = new Float(((onDemandMenu.getAdapter().getCount() - 1) * AppUtils.dpToPx(this, 48.0F)) + AppUtils.dpToPx(this, (float) (72 + onDemandMenu.getAdapter().getCount() + 1)));

        // More than four rows are capped at 4 × 48 + 78 = 270 dp, the same value the formula gives
        // for exactly four rows, so height never drops as rows are added.
        if (onDemandMenu.getAdapter().getCount() - 1 > 4)
            menuHeight  = new Float((4 * AppUtils.dpToPx(this, 48.0F)) + AppUtils.dpToPx(this, 78.0F));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(onDemandMenu.getWidth(), menuHeight.intValue());
        // The top margin puts the menu's bottom edge on the bottom of the map container; for
        // example, a 1000 px container and a 442 px menu give a margin of 558 px.
        params.setMargins(0, mapLocation.getHeight() - menuHeight.intValue(), 0, 0);

        onDemandMenu.setLayoutParams(params);

        // The menu slides up from one full height below its place into position over the given
        // duration.
        TranslateAnimation menuAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0); // toYDelta
        menuAnim.setDuration(duration);
        menuAnim.setFillAfter(true);
        menuAnim.setFillEnabled(true);

        onDemandMenu.setVisibility(View.VISIBLE);
        onDemandMenu.startAnimation(menuAnim);
        animating = true;

        // The map and marker shift up by a quarter of the menu height and stay there, keeping the
        // pin above the menu.
        TranslateAnimation mapAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 4));
        mapAnim.setDuration(duration);
        mapAnim.setFillAfter(true);
        mapAnim.setFillEnabled(true);

        MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        View view = fragment.getView();
        view.startAnimation(mapAnim);

        TranslateAnimation markerAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 4));
        markerAnim.setDuration(duration);
        markerAnim.setFillAfter(true);
        markerAnim.setFillEnabled(true);

        locationMarker.startAnimation(markerAnim);

        menuAnim.setAnimationListener(new OnDemandMenuSlideListener(this));
    }

    /**
     * Uses the same height formula as animateOnDemandMenu so that the reverse offsets match: the
     * menu slides down out of view over 500 ms.
     */
    public void showOnDemandMenu() {
        Float menuHeight = new Float(((onDemandMenu.getAdapter().getCount() - 1) * AppUtils.dpToPx(this, 48.0F)) + AppUtils.dpToPx(this, (float) (72 + onDemandMenu.getAdapter().getCount() + 1)));

        if (onDemandMenu.getAdapter().getCount() - 1 > 4)
            menuHeight  = new Float((4 * AppUtils.dpToPx(this, 48.0F)) + AppUtils.dpToPx(this, 78.0F));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(onDemandMenu.getWidth(), menuHeight.intValue());
        params.setMargins(0, mapLocation.getHeight() - menuHeight.intValue(), 0, 0);

        onDemandMenu.setLayoutParams(params);

        TranslateAnimation menuAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 1); // toYDelta
        menuAnim.setDuration(500);
        menuAnim.setFillAfter(true);
        menuAnim.setFillEnabled(true);

        onDemandMenu.setVisibility(View.VISIBLE);
        onDemandMenu.startAnimation(menuAnim);
        animating = true;

        // The map and marker return from the raised quarter-height offset to zero, undoing the
        // shift made when the menu opened.
        TranslateAnimation mapAnim = new TranslateAnimation(Animation. ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 4), Animation.ABSOLUTE, 0f);
        mapAnim.setDuration(500);
        mapAnim.setFillAfter(true);
        mapAnim.setFillEnabled(true);

        MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        View view = fragment.getView();
        view.startAnimation(mapAnim);

        TranslateAnimation markerAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (-1 * menuHeight / 4), Animation.ABSOLUTE, 0f);
        markerAnim.setDuration(500);
        markerAnim.setFillAfter(true);
        markerAnim.setFillEnabled(true);

        locationMarker.startAnimation(markerAnim);

        menuAnim.setAnimationListener(new MealOptionsSlideListener(this));
    }

    /**
     * Both the view-menu marker and the loading frame open the on-demand menu, but only while
     * canAnimate is true and the map fragment exists; the loading frame is then hidden.
     */
    public void animateList(View v) {
        switch(v.getId()) {
            case R.id.location_marker_view_menu:
                if (canAnimate && ((MapFragment) getFragmentManager().findFragmentById(R.id.mapView)) != null) {
                    animateOnDemandMenu(500);
                    listHidden = false;
                    fetchMenuLoading.setVisibility(View.GONE);
                }
                break;
            case R.id.fetch_menu_loading:
                if (canAnimate && ((MapFragment) getFragmentManager().findFragmentById(R.id.mapView)) != null) {
                    animateOnDemandMenu(500);
                    listHidden = false;
                    fetchMenuLoading.setVisibility(View.GONE);
                }
                break;
        }
    }


    void fetchOfferings(double latitude, double longitude) {
        // With no network nothing is requested: the no-network dialog is shown instead, and
        // canAnimate is still set to false.
        if (NetworkUtils.isNetworkAvailable(this)) {

            /* remove requests that have already finished */
            {
                // Each pending callback is marked stale before the check, and finished ones are
                // dropped. This keeps the list from growing with each fetch.
                Iterator<TrackedCallback<RetrofitResponse<Offering>>> it = pendingRequests.iterator();
                while (it.hasNext()) {
                    TrackedCallback<RetrofitResponse<Offering>> callback = it.next();
                    callback.markStale();
                    if (callback.isFinished())
                        it.remove();
                }
            }

            // The same callback goes to the geocoding task and to the offerings request below, so
            // both report into one object.
            HomeOfferingsCallback offeringCallback = new HomeOfferingsCallback(this, latitude, longitude);
            new AreaGeocodeTask(this, latitude, longitude, offeringCallback).execute();

            // The new callback is added after the stale marking, so it is the only entry in the
            // list not marked stale.
            pendingRequests.add(offeringCallback);

            // Blocks animateList until something else sets canAnimate back to true.
            canAnimate = false;

            // Puts the screen into its loading state: the fetch label, loading frame and fetching
            // marker are shown and the error text is hidden.
            upArrow.setVisibility(View.INVISIBLE);
            serverError.setVisibility(View.INVISIBLE);
            fetchMenuLabel.setVisibility(View.VISIBLE);
            showMealOptions.setVisibility(View.INVISIBLE);
            fetchMenuLoading.setVisibility(View.VISIBLE);

            showOnlyMarkerView(locationMarkerFetching);

            // A new service is created on each fetch, and the stored user token is sent with the
            // request.
            SpoonJoyService spService = ApiClientFactory.createService(SpoonJoyService.class, "https://www.service.example/mobile/", this);
            String token = UserDetailObject.getInstance(this).getToken();

            HashMap<String, String> params = new HashMap<String, String>();
            // Double.toString writes 12.5 as "12.5" but uses scientific notation below 0.001, so
            // 0.0005 becomes "5.0E-4".
            params.put("lat", Double.toString(latitude));
            params.put("lng", Double.toString(longitude));
            spService.getOfferingsByLocation(token, params, offeringCallback);
        } else {
            // Offline, the menu is removed and the loading frame shown, so the screen does not
            // look empty under the dialog.
            upArrow.setVisibility(View.GONE);
            serverError.setVisibility(View.INVISIBLE);
            canAnimate = false;
            onDemandMenu.setVisibility(View.GONE);
            fetchMenuLoading.setVisibility(View.VISIBLE);
            // The dialog is skipped while the activity is finishing, since a dialog cannot be
            // shown for a window that is going away.
            if (!isFinishing()) {
                //show the no network dialog
                final Dialog dialog = new Dialog(Home.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.no_network_landing);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // The dialog takes the width from AppUtils.getContentWidth, wraps its height and
                // is centered.
                lp.width = AppUtils.getContentWidth(this);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);

                ColorDrawable cd = new ColorDrawable(Color.BLACK);
                // An alpha of 40 out of 255 gives the dialog a faint black background.
                cd.setAlpha(40);
                dialog.getWindow().setBackgroundDrawable(cd);
                dialog.show();
                // The cancel listener is attached after show(); it still handles any later cancel.
                dialog.setOnCancelListener(new NoNetworkDialogCancelListener(this));
                ImageView networkImage = (ImageView) dialog.findViewById(R.id.error_network_image);
                networkImage.getDrawable().setColorFilter(getResources().getColor(R.color.spoonjoy_orange_design), PorterDuff.Mode.SRC_ATOP);
                Button btn = (Button) dialog.findViewById(R.id.open_settings);
                btn.setOnClickListener(new OpenSettingsListener(this, dialog));
            }
        }
    }

    /**
     * Each response gets its own new thread running OfferingsUpdater, so two quick responses are
     * not ordered with respect to each other.
     */
    public void processOfferings(RetrofitResponse<Offering> response) {
        //processing runs on a background thread
        new Thread(new OfferingsUpdater(this, response)).start();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The last fused location may be null, for example before the device has any fix.
        Location location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (location != null) {
            myLocationButton.setVisibility(View.VISIBLE);
            // If the marker is unset or differs from the camera point, only the marker follows the
            // new fix. If they are equal, the camera point follows too. For example, marker and
            // camera at (1, 2) with a fix at (1.001, 2) both move, while a camera at (3, 4) stays
            // where it is.
            if (markerLocation == null || markerLocation.latitude != currentLocation.latitude || markerLocation.longitude != currentLocation.longitude) {
                markerLocation = new LatLng(location.getLatitude(), location.getLongitude());
                updateMapMarker();
            } else {
                markerLocation = new LatLng(location.getLatitude(), location.getLongitude());
                updateMapMarker();
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } else {
            // Without a fix the location button is hidden and clear() removes the marker.
            myLocationButton.setVisibility(View.GONE);
            map.clear();
        }

        // Re-centering at zoom 16 keeps the camera on currentLocation, which may now be the new
        // fix.
        if (currentLocation != null )
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0F));
    }

    /**
     * A lost connection is handled like a failed one: the location button is hidden, the marker
     * removed, and the camera re-centered on currentLocation.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // The connection to Google Play services was lost for some reason.
        myLocationButton.setVisibility(View.GONE);
        map.clear();

        if (currentLocation != null )
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0F));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        myLocationButton.setVisibility(View.GONE);
        map.clear();

        if (currentLocation != null )
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0F));
    }


    /**
     * Ignored while the activity is finishing. A display type of 0 asks PromoDisplayActivity to
     * show as a dialog, and the promotion travels as Gson JSON.
     */
    @Override
    public void onPromotionSelected(DisplayPromotion promotionDetail) {
        if (!isFinishing()) {
            Intent promoDisplay = new Intent(this, PromoDisplayActivity.class);
            promoDisplay.putExtra("isDialog", promotionDetail.getDisplay().getDisplayType() == 0);
            promoDisplay.putExtra("promotion", (new com.google.gson.Gson()).toJson(promotionDetail));
            promoDisplay.putExtra("screen", "home");

            // The promotion screen opens on a cleared task with no transition animation.
            promoDisplay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(promoDisplay);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The location client is disconnected while the screen is stopped, and the state flags are
     * reset for the next start.
     */
    @Override
    protected void onStop() {
        super.onStop();

        launchedWithLocation = false;

        resumeNeeded = true;

        mapState = 0;
        active = false;
        //stop location service
        if (apiClient != null)
            apiClient.disconnect();

        // The viewed point is saved as a CURRENT area, labeled with the text on screen, so a later
        // onResume can restore it.
        if (currentLocation != null) {
            LastLocationPrefs.saveLastLocation(this,
                            new AreaObject(null, addressText.getText().toString(),
                                            currentLocation, AreaObject.AreaType.CURRENT)
            );
        }

        {/* remove requests that have already finished */
            // Every pending callback is also marked stale when the screen stops, and finished ones
            // are removed, as in fetchOfferings.
            Iterator<TrackedCallback<RetrofitResponse<Offering>>> it = pendingRequests.iterator();
            while (it.hasNext()) {
                TrackedCallback<RetrofitResponse<Offering>> callback = it.next();
                callback.markStale();
                if (callback.isFinished())
                    it.remove();
            }
        }
    }
}

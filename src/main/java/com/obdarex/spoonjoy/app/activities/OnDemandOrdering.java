package com.obdarex.spoonjoy.app.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.LoadingFragment;
import com.obdarex.spoonjoy.app.checkout.ProductDetailsFragment;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.DisplayPromotion;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.objects.Product;
import com.obdarex.spoonjoy.app.api.CalendarStoreTask;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.MenuPromotionListener;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.obdarex.spoonjoy.app.utils.PromotionManager;
import com.obdarex.spoonjoy.app.utils.PromotionPlacement;
import com.google.gson.Gson;

import java.util.TreeMap;

public class OnDemandOrdering extends BaseActivity implements MenuPromotionListener {
    /*
     * tag of this class
     */
    public static final String logTag = OnDemandOrdering.class.getSimpleName();

    /*
     * Fragment object for on demand menu
     */
    OnDemandMenuFragment menuFragment;

    /*
     * Selected area for which menu is displayed
     */
    public  AreaObject selectedArea;
    /*
     * flag checked before showing the service unavailable dialog
     */
    boolean serviceDialogShown = false;

    /*
     * AlertDialog for info about service unavailable
     */
    AlertDialog unavailableDialog;
    /*
     * class object containing details about currently
     * selected on demand type
     */
    OnDemandType onDemandType = null;

    /*
     * Loading fragment showing a progress message
     */
    LoadingFragment loadingFragment;

    /*
     * true while the activity is resumed
     */
    boolean resumed = true;

    int lastPosition = 0;

    /*
     * shared map of on demand product items
     */
    public static TreeMap<String,OnDemandProductItemObject> productItemMap;
    /**
     * Title and subtitle views inside the custom action bar layout; they are assigned in
     * setupActionBar, so they are null until onCreate has run it.
     */
    TextView titleView;
    TextView subtitleView;

    /*
     * set when this activity is opened from a notification
     */
    boolean openedFromDeepLink= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_demand_ordering);

        // The action bar is built before any fragment is added, so titleView and subtitleView
        // exist by the time the menu fragment can use them.
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Notification launch: the type is loaded by its id from local data instead of being
            // passed as JSON, and openedFromDeepLink changes how back and promotions behave.
            if(isFromNotification(extras)){
                openedFromDeepLink = true;
                String demandTypeId = extras.getString("onDemandTypeId");
                if(demandTypeId != null){
                    AppUtils.setShowOrdersClosed(OnDemandOrdering.this,true);
                    onDemandType = OnDemandDataHelper.loadOnDemandType(OnDemandOrdering.this,demandTypeId);
                }else{
                    // With no type id, openMainActivity finishes this activity; onDemandType stays
                    // null, and the isFinishing check below keeps MainActivity from being started
                    // a second time.
                    openMainActivity();
                }
            }else{
                // Normal launch: the caller passes the whole type as a JSON string; a missing
                // extra makes Gson return null, which leads to MainActivity below.
                String jsonStr = extras.getString("OnDemandObject");
                Gson gson = new Gson();
                onDemandType = gson.fromJson(jsonStr, OnDemandType.class);
            }

            // The menu fragment is tagged with its class name, the same tag used when it is looked
            // up elsewhere.
            if(onDemandType != null){
                menuFragment = new OnDemandMenuFragment();
                getFragmentManager().beginTransaction()
                        .add(R.id.container, menuFragment, OnDemandMenuFragment.class.getSimpleName())
                        .commit();
            }else if(!isFinishing()){
                openMainActivity();
            }

        }

        if(getIntent().getData() != null && getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("menu")){
            if(getIntent().getData().getPathSegments().size() > 0){
                String demandTypeId = getIntent().getData().getPathSegments().get(0);
                AppUtils.setShowOrdersClosed(OnDemandOrdering.this, true);
                onDemandType = OnDemandDataHelper.loadOnDemandType(OnDemandOrdering.this, demandTypeId);
            }
            if(onDemandType != null){
                menuFragment = new OnDemandMenuFragment();
                getFragmentManager().beginTransaction()
                        .add(R.id.container, menuFragment, OnDemandMenuFragment.class.getSimpleName())
                        .commit();
            }else{
                openMainActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("promotion", "ONdemandOrdering : ONResume");
        AreaObject area =null;
        // Type id 2 keeps its last area through readLastLocation and every other type through
        // loadLastLocation; onActivityResult uses the same split when reading and saving.
        if(getOnDemandType().getId() == 2)area =LastLocationPrefs.readLastLocation(this);
        else area =LastLocationPrefs.loadLastLocation(this);
        resumed = true;
        // With no stored area there is nothing to fetch a menu for, so the user is sent Home and
        // this activity finishes.
        if( area != null){

            this.selectedArea = area;

            // The menu is reloaded on every resume, including a return from location search or any
            // other activity.
            loadMenu();
        }else{
            openHome();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("promotion", "ONDEmandOrdering : ONStart");
        // Promotions are skipped on the first start after a notification launch; onStop clears the
        // flag, so later starts do fetch them.
        if(!openedFromDeepLink){


            // This check reads loadLastLocation for every type, so with no stored location no
            // promotion request is made.
            if(LastLocationPrefs.loadLastLocation(this)!= null){


                PromotionManager manager = PromotionManager.getInstance(this, PromotionPlacement.MENU);
                if (manager.isApiCallable()) {
                    // The stored coordinates are narrowed to float for the request, together with
                    // the current type id.
                    manager.fetchMenuPromotions(this, getOnDemandType().getId(), (float) LastLocationPrefs.loadLastLocation(this).location.latitude, (float) LastLocationPrefs.loadLastLocation(this).location.longitude);
                }

            }

        }
    }

    /**
     * adds or removes one unit of the given product in the cart
     */
    public void changeCartQuantity(boolean add, String productId) {
        // Adds or removes one unit by product id in the shared CartManager; the cart is written
        // out in onStop.
        if (add) {
            CartManager.getInstance(this).addProduct(productId);
        } else {
            CartManager.getInstance(this).removeOneProduct(productId);
        }
    }

    /**
     * Sets up the action bar title etc.
     */
    @Override
    void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        // Only the custom view is shown, so the standard title and home icon are replaced by
        // actionbar_custom.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        final View titleView = getLayoutInflater().inflate(R.layout.actionbar_custom, null);
        final ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(titleView, layout);
        this.titleView = (TextView) titleView.findViewById(R.id.action_bar_title);
        this.subtitleView = (TextView) titleView.findViewById(R.id.action_bar_subtitle);

        ImageView homeBtn = (ImageView) titleView.findViewById(R.id.btn_home);
        // The home image in the custom bar behaves like the back key.
        homeBtn.setOnClickListener(new BackPressClickListener(this));
    }

    /**
     * starts the Home activity in a new task, clearing the activities above it, and finishes this one
     */
    void openHome() {
        final Intent intent = new Intent(OnDemandOrdering.this, Home.class);
        // NEW_TASK with CLEAR_TOP brings Home forward and clears the activities above it; finish()
        // removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same as openHome but lands on MainActivity; used when no on-demand type can be resolved.
     */
    void openMainActivity(){
        final Intent intent = new Intent(OnDemandOrdering.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    public OnDemandType getOnDemandType() {
        return onDemandType;
    }

    /*
          * a method to show the loading fragment
          */
    private void showLoadingFragment() {

        // A single LoadingFragment is created lazily and then reused for later loads.
        if (loadingFragment == null) {
            loadingFragment = new LoadingFragment();

            Bundle bundle = new Bundle();
            bundle.putString("loading_text", "Loading food menu ...");
            loadingFragment.setArguments(bundle);
        }

        // loadMenu runs on every resume, and this tag check keeps repeated calls from stacking
        // several loading overlays in the container.
        if (getFragmentManager().findFragmentByTag("LOADING") == null) {
            getFragmentManager().beginTransaction().add(R.id.container, loadingFragment, "LOADING").commit();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

    }

    @Override
    protected void onStop() {
        // Clearing the flag here means that, after the first stop, onStart fetches promotions and
        // back no longer starts Home.
        openedFromDeepLink = false;
        /*
         * save the cart
         */
        CartManager.getInstance(OnDemandOrdering.this).save();
        // The cart is saved before super.onStop, so quantity changes made on this screen are
        // stored whenever it leaves the foreground.
        super.onStop();
        Log.d("promotion", "ONdemandOrdering : ONStop");
    }

    /**
     * to hide the progress message
     */
   final void hideLoadingFragment(){

        // Skipped while finishing; commitAllowingStateLoss lets the removal go through even after
        // the activity state has been saved.
        if(!isFinishing()){
            Fragment lFragment = getFragmentManager().findFragmentByTag("LOADING");
            if (lFragment != null) {
                if(lFragment.isAdded()){
                    getFragmentManager().beginTransaction().remove(lFragment).commitAllowingStateLoss();
                }
            }

        }
    }

    /**
     * shows the loading fragment and fetches the menu for the selected area
     */
    void loadMenu(){
        // Requires onDemandType and selectedArea to be set; the overlay goes up first so it covers
        // the menu while CalendarStoreTask runs.
        showLoadingFragment();
        // The task is given the type id and the area's location, and reports back to
        // OnDemandServiceCallback, which holds this activity.
        CalendarStoreTask calendarFetchTask = new CalendarStoreTask(OnDemandOrdering.this, new OnDemandServiceCallback(OnDemandOrdering.this), onDemandType.getId(), selectedArea.location);
        calendarFetchTask.execute();
    }

    @Override
    protected void onDestroy(){
        // Removes any loading overlay before the activity is torn down.
        hideLoadingFragment();
        super.onDestroy();
    }

    void setSelectedArea(AreaObject area){
        this.selectedArea = area;
    }

    /*
     * shows the product details fragment over the menu
     */
    void openProductDetail(OnDemandProductItemObject menuObject,Product product,int position) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag check stops a second tap from stacking another details fragment while one is
        // already shown.
        if (fragmentManager.findFragmentByTag(ProductDetailsFragment.class.getSimpleName()) == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("MenuObject", menuObject);
            bundle.putParcelable("CartObject", product);
            bundle.putInt("Position", position);

            ProductDetailsFragment productFragment = new ProductDetailsFragment();
            productFragment.setArguments(bundle);
            // The four animations are enter, exit, popEnter and popExit, so the details slide in
            // from the right and back out when the entry is popped.
            fragmentTransaction.setCustomAnimations(
                    R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                    R.animator.slide_in_from_left, R.animator.slide_out_from_right
            );
            // The menu is hidden rather than removed, so its view is kept and it reappears when
            // this back stack entry is popped.
            fragmentTransaction.hide(menuFragment);

            fragmentTransaction.add(R.id.container, productFragment, ProductDetailsFragment.class.getSimpleName());
            // Because of the back stack entry, back pops the details screen instead of leaving the
            // activity (see onBackPressed).
            fragmentTransaction.addToBackStack(ProductDetailsFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        final int backStackCount = getFragmentManager().getBackStackEntryCount();
        // While a product detail is on the back stack, back pops it and refreshes the menu, for
        // example to reflect cart changes made in the details.
        if (backStackCount > 0) {
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().show(menuFragment);
            menuFragment.refresh(this);
        } else {
            // After a notification launch, Home is started with CLEAR_TOP and SINGLE_TOP (reusing
            // an existing instance) before this activity is closed.
            if(openedFromDeepLink){
                Intent intent = new Intent(OnDemandOrdering.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                super.onBackPressed();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_on_demand, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        boolean ret = true;
        // The action bar home item is routed through onBackPressed, so it pops product details the
        // same way the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            ret = super.onMenuItemSelected(featureId, item);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Result of LocationSearch, which openLocationSearch starts with a caller-supplied request
        // code; only code 101 is handled here.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {

                final AreaObject area = intent.getParcelableExtra("result");
                // The menu is reloaded only when no area was set or the new location differs.
                // Picking the same location just refreshes the menu. The new area is then stored
                // with the same type-id-2 split used in onResume.
                if (selectedArea == null || !area.location.equals(selectedArea.location)) {
                    Log.d("OnDemandOdering", "OnActivity Result changing the location");
                    setSelectedArea(area);
                    loadMenu();

                    if (getOnDemandType().getId() == 2)
                        LastLocationPrefs.commitLastLocation(this, area);
                    else LastLocationPrefs.saveLastLocation(this, area);
                } else {
                   menuFragment.refresh(this);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                //If the user had never set his location then revert to the home screen on cancelling here
                AreaObject area =null;
                if(getOnDemandType().getId() == 2)area =LastLocationPrefs.readLastLocation(this);
                else area =LastLocationPrefs.loadLastLocation(this);
                // If no location was ever stored, a cancelled search leaves nothing to show, so
                // the user goes back to Home.
                if (area == null) {
                    Intent startIntent = new Intent(this, Home.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startIntent);
                    finish();
                } else{
                    // The dialog is shown only when no dialog is open or already marked as shown
                    // and the activity is not finishing. The text reads, for example, "Sorry, On
                    // Demand <display name> is not available near <address> currently." Change
                    // Area goes to RetryClickListener and Go Back to FinishOrderingClickListener.
                    if(!serviceDialogShown && !isFinishing() && (unavailableDialog == null || (!unavailableDialog.isShowing()))){
                        Dialogs.createAlertDialogDefault(OnDemandOrdering.this, "Service Unavailable", "Sorry, On Demand " + getOnDemandType().getDisplayName() + " is not available near " + area.address + " currently.", "Change Area", "Go Back",new RetryClickListener(OnDemandOrdering.this), new FinishOrderingClickListener(OnDemandOrdering.this)).show();
                    }
                }

            }
        }
    }

    void openLocationSearch(int requestCode) {
        final Intent intent = new Intent(this, LocationSearch.class);
        // The type id goes with the search so LocationSearch knows which on-demand type the area
        // is for; the chosen area returns through onActivityResult.
        intent.putExtra("OnDemandTypeId",getOnDemandType().getId());
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.animator.slide_up_in, R.animator.slide_up_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Home here pops one back stack entry if there is one, and otherwise closes the
                // activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPromotionSelected(DisplayPromotion promotion) {
        // Does nothing once the activity is finishing, so a late promotion callback does not
        // launch a screen.
        if (!isFinishing()) {
            final Intent intent = new Intent(OnDemandOrdering.this, PromoDisplayActivity.class);
            // A display type of 0 asks PromoDisplayActivity to show the promotion as a dialog; any
            // other value shows it full screen.
            intent.putExtra("isDialog", promotion.getDisplay().getDisplayType() == 0);
            final Gson gson = new Gson();
            // The promotion is passed as a Gson JSON string, and screen "menu" records where it
            // was opened from.
            intent.putExtra("promotion", gson.toJson(promotion));
            intent.putExtra("screen", "menu");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Zero animation resources make the promotion appear without a transition.
            overridePendingTransition(0, 0);
        }
    }
}

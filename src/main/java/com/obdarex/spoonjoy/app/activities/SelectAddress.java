/*
 * Serves two modes, decided by the extras. With an OnDemandObject it is a delivery step that knows
 * the on-demand type, the day count and the cached menu for that type; without one it only manages
 * addresses. A MultipleAddressFragment is added as the root on first creation, and the fragments
 * call back through the listener methods here. Every form is pushed on the back stack, and
 * showAddressList pops them all. In delivery mode a picked address starts a CalendarFetchTask
 * whose AddressConflictCallback gets this activity, the dialog, the address and the last location;
 * openCheckout then hands the type, day count and address id to Checkout.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.api.CalendarFetchTask;
import com.obdarex.spoonjoy.app.checkout.AddNewAddressFragment;
import com.obdarex.spoonjoy.app.checkout.AddressSelectionListener;
import com.obdarex.spoonjoy.app.checkout.HomeAddressFragment;
import com.obdarex.spoonjoy.app.checkout.MultipleAddressFragment;
import com.obdarex.spoonjoy.app.checkout.OfficeAddressFragment;
import com.obdarex.spoonjoy.app.checkout.OnDemandSelectionListener;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The user's addresses. Opened from the menu's checkout (extras OnDemandObject and dayCount) a
 * tap picks the delivery address and, once the cart is served there, opens Checkout. Opened from
 * My Account (extra title) the addresses are only managed: edited, deleted and added.
 */
public class SelectAddress extends BaseActivity implements AddressSelectionListener, OnDemandSelectionListener {

    CartManager cartManager;
    /**
     * The menu the cart was filled from, keyed by calendar id. AddressConflictCallback swaps in the
     * menu at the picked address.
     */
    TreeMap<String, OnDemandProductItemObject> cartProducts = new TreeMap<String, OnDemandProductItemObject>();
    /**
     * Stays null without the OnDemandObject extra. onAddressPicked and openCheckout read it, so
     * they rely on taps picking an address only when the list was told OnDemandObjectAvailability
     * is true.
     */
    OnDemandType onDemandType = null;
    /**
     * Bundle.getInt gives 0 when the dayCount extra is missing; the value is only passed on to
     * Checkout.
     */
    int dayCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        cartManager = CartManager.getInstance(this);
        Bundle extras = getIntent().getExtras();
        // Replaced only by a non-null title extra.
        String title = "Select Delivery Address";
        if (extras != null) {
            if (extras.getString("title") != null) {
                title = extras.getString("title");
            }
            if (extras.getString("OnDemandObject") != null) {
                onDemandType = new Gson().fromJson(extras.getString("OnDemandObject"), OnDemandType.class);
                dayCount = extras.getInt("dayCount");
                OnDemandCalendarSummary summary = OnDemandDataHelper.loadCalendarSummary(this, onDemandType.getId());
                // Without a stored summary, the empty map set at the field stays in place.
                if (summary != null) {
                    cartProducts = summary.productsByCalendarId;
                }
            }
        }
        // On recreation the fragment manager restores the list itself; adding it again would stack
        // a second copy in the container.
        if (savedInstanceState == null) {
            MultipleAddressFragment fragment = new MultipleAddressFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            // Only the delivery step picks an address with a tap.
            args.putBoolean("OnDemandObjectAvailability", onDemandType != null);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container, fragment, MultipleAddressFragment.TAG).commit();
        }
    }

    /**
     * Checks the cart against the menu at the address; AddressConflictCallback opens checkout or
     * the conflict dialog.
     */
    @Override
    public void onAddressPicked(Address address) {
        // Not dismissed here: the dialog goes to the callback, which runs after the fetch
        // finishes.
        ProgressDialog dialog = ProgressDialog.show(this, null, "Checking availability");
        AreaObject area = LastLocationPrefs.loadLastLocation(this);
        // The menu is fetched at the picked address's coordinates, not at the last browsed
        // location, which goes to the callback separately and may be null.
        new CalendarFetchTask(this, new AddressConflictCallback(this, dialog, address, area), onDemandType.getId(),
                new LatLng(address.getLat(), address.getLng())).execute();
    }

    /**
     * Opens the form of the address's type filled with it.
     */
    @Override
    public void onAddressConfirmed(Address address) {
        // Type id 1 opens the office form; every other id, including an unknown one, opens the
        // home form.
        Fragment form = address.getTypeId().intValue() == 1 ? new OfficeAddressFragment() : new HomeAddressFragment();
        Bundle args = new Bundle();
        // The form gets the whole address as JSON under address_json to prefill its fields.
        args.putString("address_json", new Gson().toJson(address));
        form.setArguments(args);
        showFragment(form);
    }

    @Override
    public void onAddressRemoved(Address address) {
        try {
            // Only records the event, using the same 1-is-office mapping; nothing is deleted here.
            trackEvent("Action OnDemand Delete Address", new JSONObject().put("address_type", address.getTypeId().intValue() == 1 ? "Office" : "Home"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty list still shows its add button; the user is pointed at it.
     */
    @Override
    public void onNoAddresses() {
        Toast.makeText(this, "You have no saved addresses yet. Please add one.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddAddressRequested() {
        showFragment(new AddNewAddressFragment());
    }

    /**
     * Opens an empty form of the chosen type. The last browsed location, when there is one, fills
     * the address line and gives the new address its coordinates.
     */
    @Override
    public void onAddressTypeSelected(AddressType addressType) {
        Fragment form = addressType == AddressType.OFFICE ? new OfficeAddressFragment() : new HomeAddressFragment();
        Bundle args = new Bundle();
        AreaObject area = LastLocationPrefs.loadLastLocation(this);
        // With no stored location or no address text, the arguments stay empty and the form starts
        // blank.
        if (area != null && area.address != null) {
            args.putString("BrowsedAddress", area.address);
        }
        form.setArguments(args);
        showFragment(form);
    }

    void showFragment(Fragment fragment) {
        // Replacing with a back stack entry lets back return to the list or the previous form.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Called once an address was saved: back to the list, which loads the addresses again as its
     * view is made anew.
     */
    public void showAddressList() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. From the type chooser and
        // then a form, two entries, it returns straight to the root list, which was added without
        // a back stack entry and so is never popped.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    void openCheckout(Address address) {
        // Checkout gets the same on-demand type JSON and day count this screen received, plus the
        // picked address's id as an int.
        Intent intent = new Intent(this, Checkout.class);
        intent.putExtra("OnDemandObject", new Gson().toJson(onDemandType));
        intent.putExtra("dayCount", dayCount);
        intent.putExtra("addressId", address.getAddressId().intValue());
        startActivity(intent);
    }
}

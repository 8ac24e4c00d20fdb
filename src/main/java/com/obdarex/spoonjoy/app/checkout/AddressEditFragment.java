/*
 * Provides a shared form for adding or editing a delivery address, and subclasses supply the
 * layout, the titles and their own extra fields. onCreateView inflates the subclass layout and
 * binds the common inputs. Subclasses then call loadAddress, which parses the address_json
 * argument and switches the form into edit mode. Picking the save menu item runs save. It
 * validates the form, merges the subclass data with the common fields and coordinates, then sends
 * either an update or an add request. Both requests use one progress dialog and one
 * AddressSaveCallback, which dismisses the dialog and hands control back to the host SelectAddress
 * activity.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.SelectAddress;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;

public abstract class AddressEditFragment extends LoadingDisplayFragment {
    EditText buildingNameInput;
    EditText addressLineInput;
    EditText landmarkInput;
    CheckBox defaultCheckBox;
    ProgressDialog progressDialog;
    /**
     * Set only by loadAddress when an address_json argument is present. Together with a non-null
     * address, it sends save down the updateAddress path instead of addAddress.
     */
    boolean isEditing = false;
    /**
     * Parsed from the address_json argument. Subclass loadAddress overrides read it after calling
     * super to fill their own fields.
     */
    protected Address address = null;
    /**
     * One callback instance serves every add and update request. It reaches back into this
     * fragment to dismiss progressDialog.
     */
    Callback saveCallback = new AddressSaveCallback(this);
    View.OnClickListener noOpClickListener = new NoOpClickListener(this);

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Without this, onCreateOptionsMenu is not called and the save action never appears.
        setHasOptionsMenu(true);
        // The up indicator becomes a remove icon while the form is shown, and onDestroy puts the
        // back arrow back. ActionBar.setHomeAsUpIndicator exists only from API 18, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getActivity().getActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain the four common view ids bound below, or these fields
        // end up null.
        View root = inflater.inflate(getLayoutResId(), container, false);
        buildingNameInput = (EditText) root.findViewById(R.id.et_building_name);
        addressLineInput = (EditText) root.findViewById(R.id.et_address_line);
        landmarkInput = (EditText) root.findViewById(R.id.et_landmark);
        defaultCheckBox = (CheckBox) root.findViewById(R.id.cb_default);
        addressLineInput.setSingleLine(false);
        //onBrowse feature
        if(getArguments().containsKey("BrowsedAddress")) {
            addressLineInput.setText(getArguments().getString("BrowsedAddress"));
        }
        // The title starts in add form; loadAddress replaces it with the edit title when an
        // address is loaded.
        getActivity().setTitle(getTitleForAdd());
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_address, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                break;
        }
        // Returns true for every item, so any other menu item is also treated as handled here.
        return true;

    }

    /**
     * Nothing is sent and no dialog is shown when the network is unavailable; only the toast
     * appears. The dialog is kept in a field so AddressSaveCallback can dismiss it. The host must
     * be a SelectAddress activity for the event call.
     */
    private void addAddress(Map<String, String> params) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog=ProgressDialog.show(getActivity(),null,"Saving Address");
            ApiClientFactory.createService(SpoonJoyService.class, "https://www.app.example/mobile/", getActivity()).addAddress(params, saveCallback);
            ((SelectAddress) getActivity()).trackEvent("Action OnDemand Add Address", new JSONObject());
        }
        else {
            Toast.makeText(getActivity(), "Seems you are not connected to internet. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gating as addAddress. The tracked address_type is "Office" only when type_id equals
     * "1". For example, HomeAddressFragment sends "2", which is tracked as "Home".
     */
    private void updateAddress(Map<String, String> params) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog=ProgressDialog.show(getActivity(),null,"Saving Address");
            ApiClientFactory.createService(SpoonJoyService.class, "https://www.app.example/mobile/", getActivity()).updateAddress(params, saveCallback);
            try {
                JSONObject extras = new JSONObject();
                extras.put("address_type", params.get("type_id").equals(String.valueOf(1)) ? "Office" : "Home");
                ((SelectAddress) getActivity()).trackEvent("Action OnDemand Edit Address", extras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(getActivity(), "Seems you are not connected to internet. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when a BrowsedAddress argument exists and the current address line still contains
     * it. For example, if the browsed text is "MG Road" and the line reads "12, MG Road", this
     * returns true; once the user deletes "MG Road", it returns false.
     */
    public boolean hasBrowsedAddress() {
        if (getArguments().containsKey("BrowsedAddress")) {
            String address =  addressLineInput.getText().toString();
            return address.contains(getArguments().getString("BrowsedAddress"));
        }
        else {
            return false;
        }
    }
    /**
     * The order of steps matters. Subclass data comes first, then coordinates, then the common
     * fields. For edits, the stored id and coordinates come last so they overwrite lat and lng. If
     * validation fails, nothing is sent.
     */
    void save() {
        if (validateAddress()) {
            Map<String, String> params = getFormData();
            // Without a company_id, the coordinates come from the last saved location when the
            // browsed text is kept, and are blank strings otherwise. With a company_id, no lat or
            // lng keys are added here for new addresses.
            if(!params.containsKey("company_id") && hasBrowsedAddress()) {
                AreaObject lastLocation = LastLocationPrefs.loadLastLocation(getActivity());
                params.put("lat", String.valueOf(lastLocation.location.latitude));
                params.put("lng", String.valueOf(lastLocation.location.longitude));
            } else if (!params.containsKey("company_id") && !hasBrowsedAddress()) {
                params.put("lat","");
                params.put("lng","");
            }

            params.put("is_default", (defaultCheckBox.isChecked() ? "true" : "false"));
            params.put("address", addressLineInput.getText().toString());
            params.put("building_name", buildingNameInput.getText().toString());
            params.put("landmark", landmarkInput.getText().toString());

            // Edits always send the stored address's own lat and lng, replacing whatever the
            // branch above chose.
            if (address != null && isEditing) {
                params.put("address_id", Integer.toString(address.getAddressId()));
                params.put("lat", String.valueOf(address.getLat()));
                params.put("lng", String.valueOf(address.getLng()));
                updateAddress(params);
            } else {
                addAddress(params);
            }

        }
    }

    /**
     * Subclasses call this after binding their own views. Without a usable address_json, address
     * keeps its current value (null by default), and the form stays in add mode.
     */
    void loadAddress() {
        if (getArguments() != null && getArguments().containsKey("address_json") && getArguments().getString("address_json") != null) {
            address = new com.google.gson.Gson().fromJson((getArguments().getString("address_json")), Address.class);
            getActivity().setTitle(getTitleForEdit());
            isEditing = true;
        }
        if (address != null) {
            buildingNameInput.setText(address.getBuildingName());
            addressLineInput.setText(address.getAddressLine());
            landmarkInput.setText(address.getLandmark());
            defaultCheckBox.setChecked(address.getIsDefault());
        }
    }

    /**
     * Only the address line is required. The error is cleared when the line is non-empty, so an
     * earlier error does not linger after the user fixes it.
     */
    boolean validateAddress() {
        boolean isValid = true;
        if (addressLineInput.getText().length() == 0) {
            addressLineInput.setError("Please enter your address!");
            addressLineInput.requestFocus();
            isValid = false;
        }
        else {
            addressLineInput.setError(null);
        }
        return isValid;
    }

    /**
     * Must return a mutable map that includes type_id, because save() adds keys to it and
     * updateAddress reads type_id.
     */
    abstract Map<String, String> getFormData();

    /**
     * The returned layout must hold et_building_name, et_address_line, et_landmark and cb_default,
     * because onCreateView binds those ids.
     */
    abstract int getLayoutResId();

    abstract String getTitleForAdd();

    abstract String getTitleForEdit();

    @Override
    public void onDestroy() {
        // Hides the keyboard using the focused view's window token. When nothing has focus, a new
        // View is used so the call still has a view to read a token from.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Restores the back arrow that onCreate replaced with the remove icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getActivity().getActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        }
        super.onDestroy();
    }
}

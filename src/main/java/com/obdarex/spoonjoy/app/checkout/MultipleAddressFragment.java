/*
 * Lists the user's saved addresses and lets them pick, edit or delete one. The list is fetched
 * from the server when the view is created and on refresh, and AddressFetchCallback fills the
 * addresses list and the adapter. Row clicks, long presses and adapter actions lead to selection,
 * to editing through the hosting activity, or to a confirmation dialog. That dialog's confirm
 * button deletes the address on the server and then reloads. The loading, content and error
 * layouts are toggled to show one state, and the package's helper classes use the package-private
 * fields directly.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.AddressActionListener;
import com.obdarex.spoonjoy.app.adapters.AddressAdapter;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MultipleAddressFragment extends Fragment implements AddressActionListener {
    public final static String TAG = MultipleAddressFragment.class.getSimpleName();

    /**
     * The hosting activity, set in onAttach; every helper reports selections and removals through
     * it.
     */
    AddressSelectionListener listener;

    /**
     * Row data in adapter order, defaults first. Click listeners index it by list position, and
     * each successful fetch replaces it.
     */
    ArrayList<Address> addresses = new ArrayList<>();
    ViewGroup contentLayout, errorLayout, loadingLayout;
    Button refreshButton;

    AddressAdapter addressAdapter;

    StickyListHeadersListView addressList;
    /**
     * Sent with the address request as the string "true" or "false".
     */
    boolean includeDefault=true;

    public MultipleAddressFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement AddressSelectionListener, so a wrong host fails at attach rather
        // than at the first callback.
        if (activity instanceof AddressSelectionListener) {
            listener = (AddressSelectionListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement SelectAddressFragment.AddressSelectionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multiple_address, container, false);
        loadingLayout = (ViewGroup) rootView.findViewById(R.id.layout_loading);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_content);
        errorLayout = (ViewGroup) rootView.findViewById(R.id.layout_error);
        refreshButton = (Button) errorLayout.findViewById(R.id.btn_error_refresh);
        refreshButton.setOnClickListener(new AddressRefreshClickListener(this));

        // The fetch starts before the adapter is created. This works because the Retrofit callback
        // arrives asynchronously, after addressAdapter has been set below.
        loadAddresses();
        addressList = (StickyListHeadersListView) rootView.findViewById(R.id.list_multiple_address);
        addressAdapter = new AddressAdapter(getActivity(), this, new ArrayList<Address>());
        addressList.setAdapter(addressAdapter);
        addressList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addressList.setOnItemClickListener(new AddressItemClickListener(this));
        addressList.setOnItemLongClickListener(new AddressItemLongClickListener(this));
        rootView.findViewById(R.id.btn_add_address).setOnClickListener(new AddAddressClickListener(this));
        return rootView;
    }

    @Override
    public void editAddress(Address address) {
        listener.onAddressConfirmed(address);
    }

    @Override
    public void deleteAddress(Address address) {
        showDeleteConfirmation(address);

    }

    /**
     * Builds a full-width, centred dialog that summarises the address so the user can confirm or
     * cancel its deletion.
     */
    void showDeleteConfirmation(final Address address) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_delete_address_confirmation);

        // The params start as a copy of the window's current attributes and are applied just
        // before the dialog is shown.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        TextView addressLine = (TextView) dialog.findViewById(R.id.txt_address_line);
        TextView addressTypeTxt = (TextView) dialog.findViewById(R.id.txt_address_type);
        TextView addressTypeIcn = (TextView) dialog.findViewById(R.id.icn_address_type);
        String addressString = "";
        // type id 1 is an office address
        if (address.getTypeId().intValue() == 1) {
            addressTypeTxt.setText("OFFICE");
            addressTypeIcn.setText(String.valueOf((char) Integer.parseInt("f1c1", 16)));
            // Company and floor come first, each with a trailing comma when present. For example,
            // company "North Wing" and floor "3" give "North Wing, 3, ".
            addressString = (address.getCompany() != null && address.getCompany().length() != 0 ? address.getCompany() + ", " : "") +
                    (address.getFloor() != null && address.getFloor().length() != 0 ? address.getFloor() + ", " : "");
        } else {
            addressTypeTxt.setText("HOME");
            addressTypeIcn.setText(String.valueOf((char) Integer.parseInt("f036", 16)));
            addressString = (address.getFlatNo() != null && address.getFlatNo().length() != 0 ? address.getFlatNo() + ", " : "");
        }
        // Next come the building name, the address line, and then area, city and landmark, each
        // prefixed by a comma when non-empty. For example, flat "12", building "Rose", line "Main
        // St" and city "Riverton" give "12, Rose, Main St, Riverton".
        addressString = addressString +
                (address.getBuildingName() != null && address.getBuildingName().length() != 0 ? address.getBuildingName() + ", " : "") +
                address.getAddressLine() +
                (address.getArea() != null && address.getArea().length() != 0 ? ", " + address.getArea() : "") +
                (address.getCity() != null && address.getCity().length() != 0 ? ", " + address.getCity() : "") +
                (address.getLandmark() != null && address.getLandmark().length() != 0 ? ", " + address.getLandmark() : "");

        // The line is hidden only when every part, the address line included, is empty.
        if (addressString != null && addressString.length() > 0)
            addressLine.setText(addressString);
        else
            addressLine.setVisibility(View.GONE);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        // Cancelling, for example with the back key, runs DeleteDialogCancelListener. The two
        // buttons get the confirm and cancel handlers.
        dialog.setOnCancelListener(new DeleteDialogCancelListener(this, dialog));

        ((Button) dialog.findViewById(R.id.btn_delete)).setOnClickListener(new DeleteConfirmClickListener(this, dialog, address));
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new DeleteCancelClickListener(this, dialog));
    }

    void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        // The screen title is taken from the "title" argument each time the fragment resumes.
        getActivity().setTitle(getArguments().getString("title"));
    }

    /**
     * Loads addresses from the server
     */
    final void loadAddresses() {
        // Offline, the error layout is shown so that its refresh button can retry.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            setErrorVisible(false);
            setContentVisible(false);
            setLoadingVisible(true);
            SpoonJoyService services = ApiClientFactory.createService(SpoonJoyService.class, "https://www.api.example/mobile/", getActivity());
            services.getAddress(includeDefault?"true":"false", new AddressFetchCallback(this));
        } else {
            setLoadingVisible(false);
            setErrorVisible(true);
            setContentVisible(false);
            Toast.makeText(getActivity(), "Seems you are not connected to internet. Please try again.", Toast.LENGTH_SHORT).show();
        }
        return;
    }

    /**
     * Shows the loading layout and sends the delete by address id. AddressDeleteCallback then
     * reloads or restores the content. Offline, only a toast appears and the current layout stays
     * as it is.
     */
    final void deleteAddressOnServer(Address address) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            setErrorVisible(false);
            setContentVisible(false);
            setLoadingVisible(true);
            SpoonJoyService services = ApiClientFactory.createService(SpoonJoyService.class, "https://www.api.example/mobile/", getActivity());
            services.deleteAddress(String.valueOf(address.getAddressId()), new AddressDeleteCallback(this, address));
        } else {
            Toast.makeText(getActivity(), "Seems you are not connected to internet. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    void setLoadingVisible(boolean visible) {
        // INVISIBLE keeps the layout's space reserved, unlike GONE; the other two setters below
        // behave the same way.
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setContentVisible(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setErrorVisible(boolean errorVisible) {
        errorLayout.setVisibility(errorVisible ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * The home address form, which adds a flat number field and tags each request with type_id "2".
 * onCreateView binds flatInput before calling loadAddress, because the loadAddress override writes
 * the flat number into that field.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.R;

import java.util.HashMap;
import java.util.Map;

public class HomeAddressFragment extends AddressEditFragment {
    EditText flatInput;

    public HomeAddressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the home layout through getLayoutResId and binds the common inputs.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        flatInput = (EditText) root.findViewById(R.id.et_flat);
        loadAddress();
        return root;
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_home_address_edit;
    }

    @Override
    String getTitleForAdd() {
        return "Add Home Address";
    }

    @Override
    String getTitleForEdit() {
        return "Edit Home Address";
    }

    @Override
    void loadAddress() {
        super.loadAddress();
        if (address != null) {
            flatInput.setText(address.getFlatNo());
        }
    }

    @Override
    Map getFormData() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("flat_no", flatInput.getText().toString());
        data.put("type_id", "2");
        return data;
    }
}

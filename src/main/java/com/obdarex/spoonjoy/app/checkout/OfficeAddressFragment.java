/*
 * The office address form. It adds company name and floor fields, lets the user pick a company
 * from a search activity, and tags each request with type_id "1". Tapping the company name opens
 * CompanySearch. Its result arrives in onActivityResult, and fillCompany copies the company
 * details into the form, marking filled fields with a pre-filled background. A chosen or loaded
 * companyId is sent as company_id, and for new addresses save then adds no lat or lng. One
 * FormTextWatcher watches four of the fields.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.Company;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class OfficeAddressFragment extends AddressEditFragment {
    TextView companyNameView;
    EditText floorInput;
    /**
     * Null means no company has been chosen or loaded. fillCompany or loadAddress set it.
     */
    Integer companyId = null;

    /**
     * This single watcher instance is shared by four fields and holds this fragment.
     */
    TextWatcher companyWatcher =  new FormTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=super.onCreateView(inflater,container,savedInstanceState);
        companyNameView=(TextView)root.findViewById(R.id.et_company_name);
        floorInput=(EditText)root.findViewById(R.id.et_floor);
        // Runs after companyNameView and floorInput are bound, because the override writes to
        // them. It also runs before the watchers are added, so loading a stored address fires no
        // text change callbacks.
        loadAddress();
        companyNameView.setOnClickListener(new CompanySearchClickListener(this));
        // The watchers are added only after loading, so later setText calls from fillCompany do
        // notify the watcher.
        landmarkInput.addTextChangedListener(companyWatcher);
        addressLineInput.addTextChangedListener(companyWatcher);
        companyNameView.addTextChangedListener(companyWatcher);
        buildingNameInput.addTextChangedListener(companyWatcher);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 113 matches the request code used by CompanySearchClickListener. The "result" extra
            // holds a Company as JSON. A result other than RESULT_OK leaves the form unchanged.
            case 113:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    Company company = new com.google.gson.Gson().fromJson(result, Company.class);
                    fillCompany(company);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The name is always set. The other fields and companyId change only when the company has an
     * id. Null values become empty text, and only non-empty values get the pre-filled background.
     * For example, id 7 with building "Tower A" and a null floor sets and highlights the building,
     * clears the floor without highlighting it, and sets companyId to 7.
     */
    public void fillCompany(Company company) {
        companyNameView.setText(company.getName());
        AppUtils.setViewBackground(companyNameView, context, R.drawable.pre_filled_address_fields_background);
        if (company.getId() != null) {
            buildingNameInput.setText(company.getBuildingName() == null ? "" : company.getBuildingName());
            if(company.getBuildingName() != null && !company.getBuildingName().isEmpty()) {
                AppUtils.setViewBackground(buildingNameInput, context, R.drawable.pre_filled_address_fields_background);
            }
            floorInput.setText(company.getFloor() == null ? "" : company.getFloor());
            if(company.getFloor() != null && !company.getFloor().isEmpty()) {
                AppUtils.setViewBackground(floorInput, context, R.drawable.pre_filled_address_fields_background);
            }
            addressLineInput.setText(company.getAddress() == null ? "" : company.getAddress());
            if(company.getAddress() != null && !company.getAddress().isEmpty()) {
                AppUtils.setViewBackground(addressLineInput, context, R.drawable.pre_filled_address_fields_background);
            }
            landmarkInput.setText(company.getLandmark() == null ? "" : company.getLandmark());
            if(company.getLandmark() != null && !company.getLandmark().isEmpty()) {
                AppUtils.setViewBackground(landmarkInput, context, R.drawable.pre_filled_address_fields_background);
            }
            companyId = company.getId() == null ? -1 : company.getId();
        }
    }

    @Override
    Map getFormData() {
        // isCompanySearched is "true" whenever companyId is non-null, including an id loaded from
        // a stored address. For example, companyId 7 gives company_id "7" and isCompanySearched
        // "true".
        Map<String, String> data = new HashMap<String, String>();
        if (companyId != null) {
            data.put("company_id", companyId.toString());
            data.put("isCompanySearched", String.valueOf(true));
        }
        else {
            data.put("isCompanySearched", String.valueOf(false));
        }
        data.put("company", companyNameView.getText().toString());
        data.put("floor", floorInput.getText().toString());
        data.put("type_id", "1");
        return data;
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_office_address_edit;
    }

    @Override
    String getTitleForAdd() {
        return "Add Office Address";
    }

    @Override
    String getTitleForEdit() {
        return "Edit Office Address";
    }

    @Override
    void loadAddress() {
        super.loadAddress();
        if (address != null) {
            // Copying the stored company id means an edited office address keeps its company link
            // unless the user picks another company.
            companyId = address.getCompanyId();
            companyNameView.setText(address.getCompany());
            floorInput.setText(address.getFloor());
        }
    }

    @Override
    boolean validateAddress() {
        boolean isvalid=true;
        if(companyNameView.getText().length()==0) {
            companyNameView.setError("Please enter your address!");
            companyNameView.requestFocus();
            isvalid=false;
        }
        else {
            companyNameView.setError(null);
            isvalid=super.validateAddress();
        }
        return isvalid;
    }

}

/*
 * Edits the user's first name, last name and phone number. The fields are filled from the
 * UserDetailObject singleton. Every edit re-runs validation, which sets field errors and greys out
 * the save button while the input is invalid. Save copies the values and the last stored location
 * into that singleton and runs UserDataSyncTask behind a non-cancelable progress dialog, with
 * ProfileUpdateListener reporting the outcome. If a back-stack pop cannot run because the state
 * was already saved, submitClicked makes onResume do it instead.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.api.UserDataSyncTask;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

public class MyAccountEditFragment extends Fragment implements TextWatcher, View.OnClickListener {

    EditText firstNameField;
    EditText lastNameField;
    EditText phoneField;
    Button saveButton;

    /**
     * ProfileUpdateListener sets this when popBackStack throws IllegalStateException.
     */
    boolean submitClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_my_account_edit, container, false);
        firstNameField = (EditText) layout.findViewById(R.id.my_account_edit_first_name);
        lastNameField = (EditText) layout.findViewById(R.id.my_account_edit_last_name);
        phoneField = (EditText) layout.findViewById(R.id.my_account_edit_phone);
        saveButton = (Button) layout.findViewById(R.id.my_account_edit_save);
        saveButton.setOnClickListener(this);
        // populateFields runs ProfileFieldsLoader at once on the UI thread, so the fields hold the
        // stored values before the watchers are attached and before the first validation and focus
        // below.
        populateFields();
        firstNameField.setHint(Html.fromHtml("<small><small>First Name</small></small>"));
        lastNameField.setHint(Html.fromHtml("<small><small>Last Name</small></small>"));
        phoneField.setHint(Html.fromHtml("<small><small>Phone Number</small></small>"));
        firstNameField.addTextChangedListener(this);
        lastNameField.addTextChangedListener(this);
        phoneField.addTextChangedListener(this);
        getActivity().setTitle("Edit Profile");
        // Validating the stored values marks missing or invalid fields right away, and
        // focusFirstInvalidField moves the cursor to the first of them.
        updateSaveButtonState();
        focusFirstInvalidField();
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("SubmitClicked", submitClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pop that failed after onSaveInstanceState is done here once the fragment is resumed.
        if (submitClicked) {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    void populateFields() {
        getActivity().runOnUiThread(new ProfileFieldsLoader(this));
    }

    @Override
    public void onClick(View v) {
        ProgressDialog loadingDialog;
        switch (v.getId()) {
            case R.id.my_account_edit_save:
                if (validateInputs(true)) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(saveButton.getWindowToken(), 0);
                    saveButton.setText("Updating Profile...");
                    saveButton.setEnabled(false);
                    UserDetailObject userDetailObject = UserDetailObject.getInstance(getActivity());
                    userDetailObject.setFirstName(firstNameField.getText().toString());
                    userDetailObject.setLastName(lastNameField.getText().toString());
                    // The phone is replaced only when it differs, ignoring case, and a new number
                    // clears the verified flag; an unchanged number keeps its verification.
                    if (!phoneField.getText().toString().equalsIgnoreCase(userDetailObject.getPhone())) {
                        userDetailObject.setPhone(phoneField.getText().toString());
                        userDetailObject.setMobileNoVerified(false);
                    }
                    // The last stored location supplies the coordinates, narrowed from double to
                    // float.
                    AreaObject areaObject = LastLocationPrefs.loadLastLocation(getActivity());
                    userDetailObject.setLongitude((float) areaObject.location.longitude);
                    userDetailObject.setLatitude((float) areaObject.location.latitude);
                    loadingDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Updating your details!", true);
                    loadingDialog.setCancelable(false);
                    // The button is reset as soon as execute returns, while the non-cancelable
                    // dialog stays until ProfileUpdateListener dismisses it.
                    new UserDataSyncTask(getActivity(), new ProfileUpdateListener(this, loadingDialog)).execute();
                    saveButton.setText(getResources().getString(R.string.save));
                    saveButton.setEnabled(true);
                } else {
                    focusFirstInvalidField();
                }
                break;
            default:
                break;
        }

    }

    private boolean updateSaveButtonState() {
        boolean isInputValid = validateInputs(false);
        if (isInputValid) {
            // setBackground exists from API 16 (Jelly Bean); older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            } else {
                saveButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_button_bottom_main_action));
            }
        } else {
            // Invalid input shows a flat grey button and the title "Complete your profile". Valid
            // input restores the drawable but leaves the title as it is.
            saveButton.setBackgroundColor(Color.parseColor("#999999"));
            getActivity().setTitle("Complete your profile");
        }
        return isInputValid;
    }

    private boolean validateInputs(boolean showError) {
        // Checks run in form order and stop at the first failure, setting that field's error;
        // fields after it keep whatever error they had. The phone must be exactly 10 digits:
        // "0123456789" passes, while "12345" or "+123456789" gets the invalid-number error.
        boolean isValid = false;
        if (firstNameField.getText().length() == 0) {
            firstNameField.setError("Please enter your first name!");
        } else {
            firstNameField.setError(null);
            if (lastNameField.getText().length() == 0) {
                lastNameField.setError("Please enter your last name!");
            } else {
                lastNameField.setError(null);
                if (phoneField.getText().length() == 0) {
                    phoneField.setError("Please enter a mobile number!");
                } else {
                    if (phoneField.getText().length() == 10 && TextUtils.isDigitsOnly(phoneField.getText())) {
                        phoneField.setError(null);
                        isValid = true;
                    } else {
                        phoneField.setError("Please enter a valid mobile number!");
                    }
                }
            }
        }
        return isValid;
    }

    void focusFirstInvalidField() {
        // Fields are checked from last to first, so the earliest field with an error wins. A stale
        // phone error from an earlier pass cannot take focus from an empty first name.
        View firstInvalidField = null;
        if (phoneField.getError() != null) {
            firstInvalidField = phoneField;
        }
        if (lastNameField.getError() != null) {
            firstInvalidField = lastNameField;
        }
        if (firstNameField.getError() != null) {
            firstInvalidField = firstNameField;
        }
        if (firstInvalidField != null) {
            firstInvalidField.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit in any of the three fields re-runs validation and the button styling.
        updateSaveButtonState();
    }
}

/*
 * Drops the office form's link to a picked company as soon as any watched field is edited, and
 * puts the plain edit-text background back on all five form views. The watcher keeps no state of
 * its own. It reads and writes companyId on the fragment it was built with.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.spoonjoy.app.utils.AppUtils;

/**
 * Shared by the office form's company, building, address and landmark fields. A change after a
 * company was picked means the form no longer holds that company's data, so the company link is
 * dropped and the fields lose the pre-filled look. fillCompany sets companyId after its own
 * changes, so a pick keeps its link.
 */
class FormTextWatcher implements TextWatcher {
    final OfficeAddressFragment fragment;

    FormTextWatcher(OfficeAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The null check means the reset runs once: the first change clears companyId, so later
        // keystrokes skip the five background calls.
        if (fragment.companyId != null) {
            fragment.companyId = null;
            // All five views, floor included, go back to the platform's edit_text drawable, so
            // none of them keeps the pre-filled look.
            AppUtils.setViewBackground(fragment.companyNameView, fragment.context, android.R.drawable.edit_text);
            AppUtils.setViewBackground(fragment.buildingNameInput, fragment.context, android.R.drawable.edit_text);
            AppUtils.setViewBackground(fragment.floorInput, fragment.context, android.R.drawable.edit_text);
            AppUtils.setViewBackground(fragment.addressLineInput, fragment.context, android.R.drawable.edit_text);
            AppUtils.setViewBackground(fragment.landmarkInput, fragment.context, android.R.drawable.edit_text);
        }
    }
}

/*
 * Opens the CompanySearch activity seeded with whatever company name the office form currently
 * shows. The result comes back under request code 113, which
 * OfficeAddressFragment.onActivityResult handles by filling in the company.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;
import android.view.View;

import com.obdarex.spoonjoy.app.activities.CompanySearch;

class CompanySearchClickListener implements View.OnClickListener {
    final OfficeAddressFragment fragment;

    CompanySearchClickListener(OfficeAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CompanySearch.class);
        intent.putExtra("search_term", fragment.companyNameView.getText().toString());
        // The activity is started through the fragment rather than its activity, so the result is
        // delivered to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 113);
    }
}

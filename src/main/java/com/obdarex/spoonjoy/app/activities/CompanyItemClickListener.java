/*
 * Forwards a tapped company row to the hosting CompanySearch activity, passing the adapter's
 * company at that position and a flag for the last row.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.widget.AdapterView;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {

    final CompanySearchFragment fragment;

    CompanyItemClickListener(CompanySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is true only for the last row; with 5 rows, only position 4 sets it.
        boolean hitMyLocation = position == fragment.adapter.getCount() - 1;
        ((CompanySearch) fragment.getActivity()).selectCompany(
                fragment.adapter.getCompany(position), hitMyLocation);
    }
}

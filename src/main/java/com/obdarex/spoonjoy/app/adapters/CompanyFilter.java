/*
 * Searches companies on the remote service as the user types. performFiltering fetches matches for
 * the text and appends an entry named after that text. It stores the list in the adapter and
 * reports its size. publishResults then tells the adapter's listener and refreshes the list, or
 * invalidates it when nothing came back.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.Filter;

import com.obdarex.spoonjoy.app.objects.Company;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.util.ArrayList;

class CompanyFilter extends Filter {
    final CompanySearchAdapter adapter;

    CompanyFilter(CompanySearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The search text is kept for the label of the adapter's last row, and is null once the
        // constraint is cleared.
        adapter.searchText = constraint != null ? constraint.toString() : null;
        FilterResults filterResults = new FilterResults();
        // A null constraint returns results with count 0 and leaves the adapter's list as it was.
        if (constraint != null) {

            RetrofitResponse<ArrayList<Company>> companies = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", adapter.getContext())
                    .getCompanies(constraint.toString());
            adapter.companies = companies.getData();
            // 3 matches become 4 entries, the last being the typed name. Null data gives an empty
            // list with no such entry and a count of 0.
            if (adapter.companies != null) {
                // The searched text is appended as an entry that can be added as a new company
                Company company = new Company();
                company.setName(constraint.toString());
                adapter.companies.add(company);

            } else {
                adapter.companies = new ArrayList<>();
            }

            // Now assign the values and count to the FilterResults object
            filterResults.values = adapter.companies;
            filterResults.count = adapter.companies.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The listener hears of every publish, including one with no results.
        adapter.listener.onDataChanged();
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}

/*
 * Shows companies in a ListView backed by a CompanySearchAdapter that starts empty. The hosting
 * activity narrows the list through filterCompanies and empties it through refresh. Taps go to
 * CompanyItemClickListener, which reads this fragment's adapter field.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.CompanySearchAdapter;
import com.obdarex.spoonjoy.app.objects.Company;

import java.util.ArrayList;

public class CompanySearchFragment extends Fragment {

    CompanySearchAdapter adapter;

    ListView listView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_subscription_areas);

        ArrayList<Company> list = new ArrayList<>();
        // The cast requires a CompanySearch host. The adapter stays null until this runs, so
        // filterCompanies and refresh depend on onCreateView having run first.
        adapter = new CompanySearchAdapter((CompanySearch) getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CompanyItemClickListener(this));

        return view;
    }

    void filterCompanies(String query) {
        adapter.getFilter().filter(query);
    }

    void refresh() {
        adapter.clearCompanies();
    }

}

/*
 * Lists company search results from its own companies field rather than the ArrayAdapter's
 * storage: getCount, getItem and getView all read that field. The context must be a CompanySearch
 * activity, which is cast to the DataChangeListener that CompanyFilter notifies. The filter
 * replaces the companies list. The last row is always drawn as an option to add the searched text
 * as a new company.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.CompanySearch;
import com.obdarex.spoonjoy.app.objects.Company;

import java.util.ArrayList;

public class CompanySearchAdapter extends ArrayAdapter implements Filterable {

    ArrayList<Company> companies;
    Filter filter;
    String searchText;
    DataChangeListener listener;

    public CompanySearchAdapter(Context context, ArrayList<Company> companies) {
        this(context, android.R.layout.simple_list_item_1);
        // A context that is not a CompanySearch throws ClassCastException here.
        listener = (CompanySearch) context;
        this.companies = companies;
    }

    /**
     * Leaves companies unassigned; the filter or clearCompanies assigns it later.
     */
    public CompanySearchAdapter(Context context, int resource) {
        super(context, resource);
        listener = (CompanySearch) context;
    }


    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    public Company getCompany(int position) {

        return companies.get(position);
    }


    @Override
    public Filter getFilter() {
        // Created once and then reused, so all searches go through one CompanyFilter.
        if (filter == null) filter = new CompanyFilter(this);
        return filter;
    }

    public void clearCompanies() {
        // A new empty list replaces the old one, so getCount returns 0 after the refresh.
        companies = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Company company = getCompany(position);

        ViewHolder viewHolder;

        // A new row inflates its layout and caches the two text views in a tag; a recycled row
        // reads them back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_company_search, parent, false);

            viewHolder.addressView = (TextView) convertView.findViewById(R.id.txt_address_line);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_company_name);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last row offers to add the searched text as a new company
        if (position == (getCount() - 1)) {
            viewHolder.addressView.setVisibility(View.GONE);
            if (searchText != null) {
                viewHolder.nameView.setText("+ Add " + searchText + " as Company");
            } else
                viewHolder.nameView.setText("+ Add new Company");
        } else {
            // Rows reuse views, so the address must be made visible again after an add row hid it.
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressView.setText(company.getDescription());
            viewHolder.nameView.setText(company.getName());
        }
        return convertView;
    }

}

/*
 * Drives a CompanySearchFragment from a search field: each edit either filters companies for the
 * text, showing a spinner until onDataChanged reports results, or refreshes the list when the
 * field is empty. selectCompany tracks the choice, returns it as Gson JSON to the caller and
 * finishes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.DataChangeListener;
import com.obdarex.spoonjoy.app.objects.Company;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches companies for the office address form as the user types, starting from the extra
 * search_term. The picked company goes back as JSON in the extra result.
 */
public class CompanySearch extends BaseActivity implements DataChangeListener {

    EditText searchInput;
    ProgressBar searchProgress;
    CompanySearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchProgress = (ProgressBar) findViewById(R.id.search_progress);
        findViewById(R.id.search_clear).setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.search_close).setOnClickListener(new CloseSearchClickListener(this));

        fragment = new CompanySearchFragment();
        // The fragment is kept in a field because the text watcher calls it directly.
        getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: clearing the field hides the spinner and refreshes the list instead of
                // filtering on an empty string.
                if (s.length() > 0) {
                    searchProgress.setVisibility(View.VISIBLE);
                    fragment.filterCompanies(s.toString());
                } else {
                    searchProgress.setVisibility(View.GONE);
                    fragment.refresh();
                }
            }
        });
    }

    /**
     * The fragment's list exists from here on, so the search for search_term can start.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String searchTerm = getIntent().getStringExtra("search_term");
        if (searchTerm != null) {
            // Setting the text fires the watcher, so a non-empty search_term starts a filter; the
            // cursor then moves to the end of the text.
            searchInput.setText(searchTerm);
            searchInput.setSelection(searchTerm.length());
        }
    }

    /**
     * Results of a search have arrived.
     */
    @Override
    public void onDataChanged() {
        searchProgress.setVisibility(View.GONE);
    }

    /**
     * isNewCompany is true for the "+ Add ... as Company" row, whose company has a name only.
     */
    void selectCompany(Company company, boolean isNewCompany) {
        try {
            // A JSONException only skips the tracking; the company is still returned.
            trackEvent("Action Select Company", new JSONObject().put("company_name", company.getName()).put("is_new_company", isNewCompany));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The company travels as a JSON string, so the receiver parses it back into a Company.
        intent.putExtra("result", new Gson().toJson(company));
        setResult(Activity.RESULT_OK, intent);
        // setResult comes before finish so the result reaches the caller.
        finish();
    }
}

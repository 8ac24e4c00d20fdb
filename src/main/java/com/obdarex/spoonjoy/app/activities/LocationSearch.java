/*
 * Hosts an AreaListFragment under a search box and returns the area the user picks. Every change
 * to the typed text is passed to the fragment's filter. The fragment reports picks through
 * onAreaSelected and search mode through onSearchStateChanged. An area that already has
 * coordinates finishes at once. An area without them is first resolved by PlaceDetailsTask, whose
 * LocationLookupHandler is given the area and a progress dialog. finishWithArea stores the area
 * before it returns it.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.AreaSelectionListener;
import com.obdarex.spoonjoy.app.api.PlaceDetailsTask;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

/**
 * Lets the user pick an area: the current one, a previous one, or a typed search result. A picked
 * area is returned as RESULT_OK with the extra "result"; closing returns RESULT_CANCELED.
 */
public class LocationSearch extends Activity implements AreaSelectionListener, TextWatcher {

    EditText searchInput;
    AreaListFragment areaListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);

        searchInput = (EditText) findViewById(R.id.search_input);
        // Each of the clear and close listeners keeps this activity so it can act on it.
        findViewById(R.id.search_clear).setOnClickListener(new SearchClearListener(this));
        findViewById(R.id.search_close).setOnClickListener(new SearchCloseListener(this));

        // On a fresh start the fragment is created here. After recreation the fragment manager has
        // already restored it, so it is only looked up again, which keeps a second copy from being
        // added.
        if (savedInstanceState == null) {
            // The caller's current area, which may be null, is handed on under the same key.
            Bundle args = new Bundle();
            args.putParcelable("MyCurrentAddress", getIntent().getParcelableExtra("MyCurrentAddress"));
            areaListFragment = new AreaListFragment();
            areaListFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container, areaListFragment).commit();
        } else {
            // The cast assumes the container still holds the AreaListFragment that was added on
            // the first start.
            areaListFragment = (AreaListFragment) getFragmentManager().findFragmentById(R.id.container);
        }
        // The watcher is registered only after areaListFragment is assigned, because onTextChanged
        // calls into it.
        searchInput.addTextChangedListener(this);
    }

    @Override
    public void onAreaSelected(AreaObject area) {
        // A search result has no coordinates yet; they are looked up from its place id first.
        if (area.location == null) {
            // The dialog is indeterminate and not cancelable, so the user waits for the lookup to
            // end.
            ProgressDialog dialog = ProgressDialog.show(this, null, "Fetching location...", true, false);
            // The place id of the selected result is the task's only parameter; the handler holds
            // the area and the dialog for when the task reports back.
            new PlaceDetailsTask(this, new LocationLookupHandler(this, area, dialog)).execute(area.placeId);
        } else {
            finishWithArea(area);
        }
    }

    @Override
    public void onSearchStateChanged(boolean searching) {
        // Search results come from Google, so its logo shows while they are listed.
        if (areaListFragment.poweredByImage != null)
            areaListFragment.poweredByImage.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    /**
     * Records the area under the previous locations and returns it to the caller.
     */
    void finishWithArea(AreaObject area) {
        AppDataStore.saveArea(this, area);
        Intent result = new Intent();
        result.putExtra("result", area);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke with the whole current text, including the empty string
        // left after clearing.
        areaListFragment.filterAreas(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Shows the saved areas in a sticky-header list inside the LocationSearch activity. onCreateView
 * reads an optional current area from the arguments, builds an AreaAdapter around an empty list,
 * then fills it from AppDataStore; filterAreas passes search text to the adapter's filter.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.AreaAdapter;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AreaListFragment extends Fragment {

    AreaAdapter adapter;
    StickyListHeadersListView areaList;
    AreaObject currentArea;
    ImageView poweredByImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_areas_list,
                container,
                false);

        areaList = (StickyListHeadersListView) rootView.findViewById(R.id.list_subscription_areas);
        poweredByImage = (ImageView) rootView.findViewById(R.id.iv_powered_by_google);

        if ((getArguments() != null)
                && getArguments().containsKey("MyCurrentAddress")
                && (getArguments().getParcelable("MyCurrentAddress") != null)) {

            // Set only when the argument is present and non-null; otherwise the adapter gets a
            // null current area.
            currentArea = (AreaObject) getArguments().getParcelable("MyCurrentAddress");
        }

        // The host activity must be a LocationSearch, or this cast throws.
        adapter = new AreaAdapter((LocationSearch) getActivity(), new ArrayList<AreaObject>(), currentArea);
        areaList.setAdapter(adapter);

        // An empty query is applied first, then the stored areas are loaded into the adapter.
        this.filterAreas("");
        reloadAreas();

        return rootView;
    }

    void reloadAreas() {
        // Replaces the adapter's areas with a fresh load and notifies the list, so it can be
        // called again after the stored areas change.
        adapter.setAreas(AppDataStore.loadAreas(getActivity()));
        adapter.notifyDataSetChanged();
    }

    void filterAreas(String query) {
        adapter.getFilter().filter(query);
    }
}

/*
 * Rebuilds AreaAdapter's rows from the typed text: non-empty text goes to the autocomplete
 * searcher, and empty text gives the current area followed by the areas saved in AppDataStore.
 * performFiltering runs off the UI thread, and publishResults applies its list to the adapter.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.Filter;

import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import java.util.ArrayList;

class AreaFilter extends Filter {
    final AreaAdapter owner;

    AreaFilter(AreaAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        owner.searchText = constraint != null ? constraint.toString() : "";

        FilterResults filterResults = new FilterResults();

        ArrayList<AreaObject> filteredAreas = new ArrayList<>();

        // Null or empty text takes this branch. For example, "" yields the current area followed
        // by the saved areas, or only the saved areas when there is no current area.
        if ((constraint != null) && !owner.searchText.isEmpty()) {
            filteredAreas = owner.searcher.autocomplete(owner.searchText);
        } else {

            ArrayList<AreaObject> learnedAreas = AppDataStore.loadAreas(owner.getContext());

            if (owner.currentArea != null) {
                filteredAreas.add(owner.currentArea);
            }
            if (learnedAreas != null) {
                filteredAreas.addAll(learnedAreas);
            }
        }

        filterResults.values = filteredAreas;
        filterResults.count = filteredAreas.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Set here on the UI thread, with the rows it describes, as the list reads it in layout.
        owner.searchActive = constraint != null && constraint.length() > 0;
        // A null results object invalidates the list rather than replacing its rows.
        if (results != null) {
            owner.areas = (ArrayList<AreaObject>) results.values;
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
        // The listener hears the new search state after the rows have been updated.
        owner.listener.onSearchStateChanged(owner.searchActive);
    }
}

/*
 * Fills a sticky-header list of places for the location picker, showing either autocomplete
 * results or the current location followed by saved areas. AreaFilter replaces the areas list and
 * sets searchActive, and getView, getHeaderId and getHeaderView all read that shared state to
 * choose icons and section titles. Each row click goes through AreaClickListener to the
 * LocationSearch activity, which is also the AreaSelectionListener.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.LocationSearch;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.api.PlacesAutocomplete;
import com.obdarex.spoonjoy.app.utils.FontUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AreaAdapter extends ArrayAdapter<AreaObject> implements Filterable, StickyListHeadersAdapter {
    private final Activity activity;
    /**
     * Rows actually shown. setAreas or AreaFilter replace this reference, and getCount treats null
     * as an empty list.
     */
    ArrayList<AreaObject> areas;
    AreaSelectionListener listener;
    Filter filter;
    /**
     * AreaFilter calls this on its worker thread, and only for non-empty text.
     */
    PlacesAutocomplete searcher = new PlacesAutocomplete();
    /**
     * True while the filter text is non-empty. It is set in AreaFilter.publishResults and read by
     * both header methods.
     */
    boolean searchActive = false;
    /**
     * When non-null it comes first in the unfiltered list and gets the My Location header.
     */
    AreaObject currentArea;
    String searchText;

    /**
     * The activity serves both as the inflating Activity and as the selection listener, so the
     * host must be a LocationSearch.
     */
    public AreaAdapter(LocationSearch activity, ArrayList<AreaObject> areas, AreaObject currentArea) {
        super(activity, R.layout.item_areas_list, areas);
        this.activity = activity;
        listener = activity;
        this.areas = areas;
        this.currentArea = currentArea;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A row is inflated and its two TextViews cached in a LocationHolder only when no recycled
        // view is passed in; a recycled row reuses the holder kept in its tag.
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.item_areas_list, null);
            LocationHolder locationHolder = new LocationHolder();
            locationHolder.addressView = (TextView) rowView.findViewById(R.id.txt_my_location);
            locationHolder.iconView = (TextView) rowView.findViewById(R.id.icn_my_location);
            locationHolder.iconView.setTypeface(FontUtils.getGlyphTypeface(activity));
            rowView.setTag(locationHolder);
        }
        LocationHolder holder = (LocationHolder) rowView.getTag();
        AreaObject area = areas.get(position);
        holder.addressView.setText(area.address.trim());

        // GENERAL gets a grey map marker, CURRENT an orange GPS icon, any other type a grey glyph.
        // Each branch sets typeface, text and colour, because a recycled row keeps whatever the
        // previous area left.
        if (area.areaType == AreaObject.AreaType.GENERAL) {
            holder.iconView.setTextColor(getContext().getResources().getColor(R.color.text_grey));
            holder.iconView.setTypeface(FontUtils.getIconTypeface(activity));
            holder.iconView.setText(getContext().getString(R.string.map_marker));
        } else if (area.areaType == AreaObject.AreaType.CURRENT) {
            holder.iconView.setTypeface(FontUtils.getIconTypeface(activity));
            holder.iconView.setText(getContext().getString(R.string.icon_gps));
            holder.iconView.setTextColor(getContext().getResources().getColor(R.color.spoonjoy_orange_light));
        } else {
            holder.iconView.setTextColor(getContext().getResources().getColor(R.color.text_grey));
            holder.iconView.setTypeface(FontUtils.getGlyphTypeface(activity));
            // Glyph from the icon font, given by its code point
            holder.iconView.setText(String.valueOf((char) Integer.parseInt("f402", 16)));
        }
        // A new listener is bound on every call, so a recycled row reports the area now at this
        // position.
        rowView.setOnClickListener(new AreaClickListener(this, area));
        return rowView;
    }

    @Override
    public int getCount() {
        return (areas != null ? areas.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so the adapter has a single AreaFilter.
        if (filter == null) {
            filter = new AreaFilter(this);
        }
        return filter;
    }

    /**
     * Swaps in the given list reference without copying it, then redraws.
     */
    public void setAreas(ArrayList<AreaObject> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.header_address_list, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_header_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String title = "";
        // Only position 0 can open header 0. While searching it reads Search Results, otherwise My
        // Location when a current area exists, else Previous Locations.
        if (position == 0) {
            title = searchActive ? "Search Results" : (currentArea == null) ? "Previous Locations" : "My Location";
        } else {
            title = "Previous Locations";
        }

        holder.titleView.setText(title);
        return convertView;
    }

    // Header 0 holds search results or the current location, header 1 the previous locations
    @Override
    public long getHeaderId(int position) {
        // Example: not searching with currentArea set, position 0 gets id 0 and positions 1 and up
        // get id 1. With no currentArea every row gets id 1, and while searching every row shares
        // id 0.
        return (searchActive || position < 1 && currentArea != null) ? 0 : 1;
    }
}

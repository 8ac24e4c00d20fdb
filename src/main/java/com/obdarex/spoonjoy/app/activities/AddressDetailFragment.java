/*
 * Copies the address text from the activity's map_address view into its own layout and switches
 * the action bar to the detail title without the up arrow.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

/**
 * Shows the address found for the map point on the Map screen, over the map. Map's close item pops
 * it and resets the action bar it changes here.
 */
public class AddressDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_address_detail, container, false);
        // The hosting activity must hold a map_address view when this runs; the text is copied
        // once and not updated afterwards.
        TextView mapAddress = (TextView) getActivity().findViewById(R.id.map_address);
        ((TextView) layout.findViewById(R.id.address_detail_text)).setText(mapAddress.getText());

        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.title_address_detail);
        }
        return layout;
    }
}

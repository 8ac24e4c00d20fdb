package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Play services maps' MapFragment (no map renderer is served): its view is a plain
 * grey surface, and it holds one {@link GoogleMap} from creation on. Tapping the surface is a tap
 * on the map.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(getActivity());
        surface.setBackgroundColor(Color.rgb(229, 227, 223));
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMapViewClicked();
            }
        });
        return surface;
    }

    /**
     * This is never null, while the real getMap can return null until the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

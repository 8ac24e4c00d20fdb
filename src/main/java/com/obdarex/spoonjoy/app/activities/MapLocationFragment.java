/*
 * Shows a map, moves its camera to a fixed starting position at zoom 16, and shows the camera
 * target's coordinates and address in two text views that CameraIdleListener keeps current. The
 * two static volatile flags are shared by that listener and its worker threads across all
 * instances of this fragment. Tapping the address opens AddressDetailFragment over the container
 * with a card-flip animation.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapLocationFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * This is the starting camera target. Its coordinates are shown as plain doubles until a
     * lookup result reformats them to six decimals.
     */
    LatLng defaultPosition = new LatLng(12.917436, 77.622595);
    /**
     * isGeocoding is true while a worker is looking up an address; cameraChanged is set on each
     * move and cleared when a lookup begins.
     */
    public static volatile boolean isGeocoding = false;
    public static volatile boolean cameraChanged = false;
    TextView addressView;
    TextView markerInfoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_map, container, false);
        markerInfoView = (TextView) layout.findViewById(R.id.map_marker_info_window);
        addressView = (TextView) layout.findViewById(R.id.map_address);
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_map);
        // Map setup continues in onMapReady once the map has loaded asynchronously.
        mapFragment.getMapAsync(this);
        addressView.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(defaultPosition).zoom(16.0F).build()));
        markerInfoView.setText("lat: " + defaultPosition.latitude + ", long: " + defaultPosition.longitude);
        googleMap.setOnCameraChangeListener(new CameraIdleListener(this, googleMap));
    }

    @Override
    public void onClick(View v) {
        AddressDetailFragment addressDetailFragment;
        switch (v.getId()) {
            case R.id.map_address:
                addressDetailFragment = new AddressDetailFragment();
                // add, not replace, keeps this fragment under the detail view, and addToBackStack
                // lets Back remove the detail view again.
                getFragmentManager().beginTransaction().setCustomAnimations(
                            R.animator.card_flip_right_in,
                            R.animator.card_flip_right_out,
                            R.animator.card_flip_left_in,
                            R.animator.card_flip_left_out)
                            .add(R.id.container, addressDetailFragment)
                            .addToBackStack(null)
                            .commit();
                getActivity().invalidateOptionsMenu();
                Map.hasBackStack = true;
                break;
            default:
                break;
        }
    }
}

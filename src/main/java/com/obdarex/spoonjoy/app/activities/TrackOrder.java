/*
 * Shows a map centred on the user's stored coordinates with a marker titled "You", a fixed status
 * message, and an icon-font button that opens the phone dialer. The coordinates from
 * UserDetailObject are written into the static deliveryLat and deliveryLng, and the marker into
 * the static deliveryMarker, so the values from the latest opened screen stay readable from other
 * code.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class TrackOrder extends BaseActivity implements View.OnClickListener {

    private GoogleMap map;
    static Marker deliveryMarker;

    /**
     * These starting values are replaced in onCreate by the user's stored coordinates.
     */
    public static double deliveryLat = 12.978128;
    public static double deliveryLng = 77.591629;

    LatLng defaultLocation = new LatLng(12.917436, 77.622595);
    LatLng fallbackLocation = new LatLng(12.900, 77.645);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        ImageView deliveryImage = (ImageView) findViewById(R.id.track_order_delivery_image);
        TextView deliveryStatus = (TextView) findViewById(R.id.track_order_delivery_status);

        Button callDelivery = (Button) findViewById(R.id.track_order_call_delivery);
        callDelivery.setOnClickListener(this);


        Typeface ioniconsFont = Typeface.createFromAsset(getAssets(), "fonts/ionicons.ttf");
        // The button label is one character whose code point is parsed from a hex string. It
        // renders through the ionicons font loaded from assets.
        callDelivery.setText(String.valueOf((char)Integer.parseInt("f4b8", 16)));
        callDelivery.setTypeface(ioniconsFont);

        deliveryStatus.setText("Order tracking in your area is not available right now.");

        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.track_order_map)).getMap();
        map.getUiSettings().setZoomControlsEnabled(false);

        // The stored coordinates are floats and are widened to double below.
        float lat = UserDetailObject.getInstance(this).getLatitude();
        float lng = UserDetailObject.getInstance(this).getLongitude();

        try {
            deliveryLat = (double) lat;
            deliveryLng = (double) lng;
        } catch(Exception e) {
            deliveryLat = 12.978128;
            deliveryLng = 77.591629;
        }

        LatLng latLng = new LatLng(deliveryLat, deliveryLng);

        deliveryMarker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .title("You"));

        // Two camera animations run back to back: a pan to the point over 2000 ms, then an
        // animated move to the same point at zoom level 15.
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 2000, null);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // nav home
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the call button reacts. ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        if (v.getId() == R.id.track_order_call_delivery) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:5550100123"));
            startActivity(intent);
        }
    }

}

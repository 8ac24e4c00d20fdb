/*
 * Fills the subscription checkout list with each item's name and image and keeps the price hidden.
 * Every row is inflated anew and reads its item through getItem, from the list given to the
 * constructor.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.CheckoutSubscriptionFragment;
import com.obdarex.spoonjoy.app.objects.SubscriptionProductItemObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubscriptionItemAdapter extends ArrayAdapter<SubscriptionProductItemObject> {

    CheckoutSubscriptionFragment fragment;
    ArrayList<SubscriptionProductItemObject> items;

    public SubscriptionItemAdapter(CheckoutSubscriptionFragment fragment, ArrayList<SubscriptionProductItemObject> items) {
        super(fragment.getActivity(), R.layout.checkout_item_subscription, items);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.checkout_item_subscription, parent, false);
        TextView nameView = (TextView) rowView.findViewById(R.id.checkout_item_name);
        TextView priceView = (TextView) rowView.findViewById(R.id.checkout_item_each_price);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.checkout_item_image);
        // The price view is hidden on every subscription row.
        priceView.setVisibility(View.GONE);

        // If the name lookup fails, the exception is logged and the row is still returned without
        // a name.
        try {
            nameView.setText(getItem(position).getName());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // NetworkUtils turns the image path into a full URL, and ImageLoader fills the view with
        // the stub image options.
        ImageLoader.getInstance().displayImage(NetworkUtils.buildImageUrl(getItem(position).getImage()), imageView, AppUtils.getStubImageOptions());

        return rowView;
    }
}

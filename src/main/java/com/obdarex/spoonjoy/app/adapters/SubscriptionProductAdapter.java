/*
 * Builds a new row for every product, with the name in the title typeface, the description, the
 * price prefixed with 'Rs. ' and an image loaded through Universal Image Loader. The select and
 * selected buttons get fresh listeners bound to this adapter and position, so toggling a product
 * changes the row directly without rebuilding the list. The selected label is a spannable whose
 * first character uses the ionicons font.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.SubscriptionOrderingFragment;
import com.obdarex.spoonjoy.app.objects.SubscriptionProductItemObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Product rows whose select and selected buttons reflect membership in subscribedIds, which the
 * click listeners change.
 */
public class SubscriptionProductAdapter extends ArrayAdapter<SubscriptionProductItemObject>
{
    SubscriptionOrderingFragment fragment;
    ArrayList<SubscriptionProductItemObject> items;
    /**
     * Held by reference, so the click listeners' adds and removes change the set that the caller
     * passed in.
     */
    HashSet<String> subscribedIds;

    public SubscriptionProductAdapter(SubscriptionOrderingFragment fragment, ArrayList<SubscriptionProductItemObject> items, HashSet<String> subscribedIds)
    {
        // The layout id passed here is not used for rows, because getView inflates the
        // subscription layout itself.
        super(fragment.getActivity(), R.layout.on_demand_ordering_item, items);
        this.fragment = fragment;
        this.items = items;
        this.subscribedIds = subscribedIds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // There is no view recycling: convertView is ignored and a new row is inflated on every
        // call.
        final View rowView = inflater.inflate(R.layout.subscription_ordering_item, parent, false);

        final TextView txtName = (TextView) rowView.findViewById(R.id.subscription_ordering_title);
        final TextView txtDesc = (TextView) rowView.findViewById(R.id.subscription_ordering_desc);
        final TextView txtPrice = (TextView) rowView.findViewById(R.id.subscription_ordering_item_price);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.subscription_ordering_item_image);
        final Button btnSelect = (Button) rowView.findViewById(R.id.subscription_ordering_item_like);
        final Button btnSelected = (Button) rowView.findViewById(R.id.subscription_ordering_item_dislike);

        // The character code is parsed from hexadecimal and placed first in the label, followed by
        // two spaces and 'Selected'.
        int code = Integer.parseInt("f383", 16);
        Spannable spannable;
        spannable = new SpannableStringBuilder(
                ((char) code) + "  " + "Selected");

        // The span covers only index 0, the icon character, so 'Selected' keeps the button's own
        // font. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the icon font
        // too.
        spannable.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext()
                        .getAssets(), "fonts/ionicons.ttf")), 0, 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        btnSelected.setText(spannable, TextView.BufferType.SPANNABLE);

        txtName.setTypeface(FontUtils.getTitleTypeface(fragment.getActivity()));
        txtName.setText(getItem(position).getName());
        txtDesc.setText(getItem(position).getDescription());
        txtPrice.setText("Rs. " + getItem(position).getPrice());

        // Exactly one of the two buttons is visible, chosen by whether the product subscription id
        // is in subscribedIds.
        if (isSubscribed(getItem(position).getProductSubscriptionId()))
        {
            btnSelected.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.GONE);
        }
        else
        {
            btnSelected.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
        }

        String productImageUrl = NetworkUtils.buildImageUrl(getItem(position).getImage());
        ImageLoader.getInstance().displayImage(productImageUrl, imageView, AppUtils.getStubImageOptions());

        // Both listeners get both buttons, so each can swap visibility without a rebind.
        btnSelect.setOnClickListener(new SubscribeClickListener(this, position, btnSelected, btnSelect));

        btnSelected.setOnClickListener(new UnsubscribeClickListener(this, position, btnSelected, btnSelect));

        return rowView;
    }

    /**
     * Membership uses String equality; HashSet also accepts a null id as a key.
     */
    boolean isSubscribed(String id)
    {
        return subscribedIds.contains(id);
    }
}

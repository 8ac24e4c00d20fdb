/*
 * Binds the on-demand menu list, one row per product object, reusing row views through an
 * OnDemandOrderingViewHolder kept as the view's tag. Each row reads the product's cart quantity
 * from CartManager by calendar id and takes one of three states: sold out, already in the cart
 * (plus and minus controls with overlay) or not yet added (add-to-cart button). The click
 * listeners of this package read the items, cartManager and fragment fields directly and change
 * the cart through the fragment's updateCart. setItems swaps the product list and redraws the
 * rows.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.OnDemandMenuFragment;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.views.OverlayTextview;

import java.util.ArrayList;

public class OnDemandOrderingAdapter extends ArrayAdapter {

	/**
	 * Written by OrderingAddToCartClickListener with the calendar id of the product just added;
	 * starts empty.
	 */
	String selectedCalendarId = "";
    ArrayList<OnDemandProductItemObject> items;
    OnDemandMenuFragment fragment;
    /**
     * Obtained once from the activity context in the constructor and shared with the click
     * listeners.
     */
    CartManager cartManager;
    
    public OnDemandOrderingAdapter(OnDemandMenuFragment frag, ArrayList<OnDemandProductItemObject> items) {
        // The list given to super stays with ArrayAdapter, so getCount and getItem are overridden
        // to follow the items field that setItems replaces.
        super(frag.getActivity(), R.layout.on_demand_ordering_item, items);
        this.fragment = frag;
        this.items = items;
        cartManager = CartManager.getInstance(getContext());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OnDemandProductItemObject getProduct(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnDemandOrderingViewHolder container;

        // A new holder is built only when there is no view to recycle; otherwise the holder saved
        // in the tag is reused, so every view below must be reset on each call.
        if(convertView == null) {
        	container = new OnDemandOrderingViewHolder(fragment.getActivity(), parent);
            convertView = container.root;
            convertView.setTag(container);
        } else {
        	container = (OnDemandOrderingViewHolder) convertView.getTag();
        }

        // Each hex string is parsed base 16 into a char code and set as one character of text on a
        // button.
        int plus = Integer.parseInt("f121" , 16);
        int minus = Integer.parseInt("f208", 16);

        container.minusButton.setText(String.valueOf((char) minus));
        int faPlusCircle = Integer.parseInt("f217", 16);
        container.plusButton.setText(String.valueOf((char) faPlusCircle));
        container.title.setText(items.get(position).getName());
        container.description.setText(items.get(position).getShortDescription());
        String calendarId = items.get(position).getCalendarId();
        // The cart is keyed by calendar id, not by product id.
        int itemCount = cartManager.getQuantity(calendarId);
        // Alpha is reset because a recycled row may still be dimmed to 0.4 from a sold-out
        // product.
        container.root.setAlpha(1f);
        container.itemCount.setText(String.valueOf(itemCount));

        // Sold out wins over any cart quantity: with 0 units left the row is dimmed whatever the
        // count; with 5 left and a count of 2 the plus and minus controls show; with a count of 0
        // the add button shows.
        if (items.get(position).getUnitsLeft() <= 0){
            container.overlay.setVisibility(View.GONE);
            container.soldOutText.setVisibility(View.VISIBLE);
            container.plusMinusButtons.setVisibility(View.INVISIBLE);
            container.addToCartButton.setVisibility(View.INVISIBLE);
            container.root.setAlpha(0.4f);
        } else if (itemCount > 0){
            container.plusMinusButtons.setVisibility(View.VISIBLE);
            container.soldOutText.setVisibility(View.INVISIBLE);
            container.addToCartButton.setVisibility(View.INVISIBLE);
            container.overlay.setVisibility(View.VISIBLE);
        } else {
            container.addToCartButton.setVisibility(View.VISIBLE);
            container.plusMinusButtons.setVisibility(View.INVISIBLE);
            container.overlay.setVisibility(View.GONE);
            container.soldOutText.setVisibility(View.INVISIBLE);
        }


        // The price is built from two colored spans: the currency string in grey, then the number
        // in light black appended to it; setText clears the text of a recycled row first.
        SpannableString rsString = new SpannableString(fragment.getString(R.string.Rs));
        rsString.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.text_grey)), 0, rsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        container.price.setText(rsString);

        SpannableString priceString = new SpannableString(String.valueOf(items.get(position).getPrice()));
        priceString.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.text_light_black)),0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        container.price.append(priceString);

        ImageLoader.getInstance().displayImage(items.get(position).getImage(), container.image, AppUtils.getStubImageOptions());

        Resources res = (fragment.getActivity()).getResources();
        boolean isVegetarian = items.get(position).isVeg();
        Drawable foodTypeIndicatorImage;
        if (isVegetarian)
        {
            foodTypeIndicatorImage = res.getDrawable(R.drawable.veg_indicator);
        } else
        {
            foodTypeIndicatorImage = res.getDrawable(R.drawable.non_veg_indicator);
        }
        container.foodTypeIndicator.setImageDrawable(foodTypeIndicatorImage);

        OverlayTextview overlay = container.overlay;

        // Listeners are replaced on every bind, so each holds this call's position and not the one
        // from the product the recycled row showed before.
        container.actionBar.setOnClickListener(new OrderingNoOpClickListener(this));
        container.minusButton.setOnClickListener(new OrderingRemoveClickListener(this, position, overlay));
        container.plusButton.setOnClickListener(new OrderingAddClickListener(this, position));
        container.addToCartButton.setOnClickListener(new OrderingAddToCartClickListener(this, position, overlay));

        return convertView;
    }


    /**
     * getCount, getItem, getView and the click listeners all read this field.
     */
    public void setItems(ArrayList<OnDemandProductItemObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}

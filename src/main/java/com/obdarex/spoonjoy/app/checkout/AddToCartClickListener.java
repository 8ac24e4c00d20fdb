/*
 * Handles the add-to-cart tap on the product details screen. It logs an analytics event, asks the
 * host activity to raise the cart quantity for the item's calendar id and fades in the overlay. It
 * then re-reads the cart entry and refreshes the quantity label and the button state. It reads and
 * writes ProductDetailsFragment's fields directly, so onCreateView must already have set item,
 * overlay, quantityText and cartManager.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.OnDemandOrdering;

import org.json.JSONException;
import org.json.JSONObject;

class AddToCartClickListener implements View.OnClickListener {
    final ProductDetailsFragment fragment;

    AddToCartClickListener(ProductDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cart entry is re-read from CartManager after changeCartQuantity, so the shown quantity
     * reflects whatever that call changed.
     */
    @Override
    public void onClick(View v) {
        // The host activity must be both a BaseActivity and an OnDemandOrdering, or these casts
        // throw. A JSONException while building the event skips only the tracking, and the cart
        // change below still runs.
        try {
            ((BaseActivity) fragment.getActivity()).trackEvent("Action OnDemand Add To Cart", new JSONObject().
                    put("product_name", fragment.item.getName()).
                    put("on_demand_type_name", ((OnDemandOrdering) fragment.getActivity()).getOnDemandType().getDisplayName()).
                    put("product_id", fragment.item.getId()).
                    put("source", "product-screen").
                    put("position_of_product",fragment.getArguments().getInt("Position"))
            );
        } catch (JSONException je) {
            je.printStackTrace();
        }
        ((OnDemandOrdering) fragment.getActivity()).changeCartQuantity(true, fragment.item.getCalendarId());
        fragment.overlay.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in));
        fragment.cartProduct = fragment.cartManager.findProduct(fragment.item.getCalendarId());
        if(fragment.cartProduct != null) {
            fragment.quantityText.setText("" + fragment.cartProduct.getQuantity());
        }
        fragment.updateActionState();
    }
}

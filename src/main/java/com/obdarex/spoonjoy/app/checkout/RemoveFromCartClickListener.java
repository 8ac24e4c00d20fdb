/*
 * Handles the minus button by lowering the cart quantity through the host activity and re-reading
 * the entry. If the entry is gone, the overlay fades out and the label keeps its last number.
 * updateActionState then shows the add button, because cartProduct is now null.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.OnDemandOrdering;

class RemoveFromCartClickListener implements View.OnClickListener {
    final ProductDetailsFragment fragment;

    RemoveFromCartClickListener(ProductDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((OnDemandOrdering) fragment.getActivity()).changeCartQuantity(false, fragment.item.getCalendarId());
        fragment.cartProduct = fragment.cartManager.findProduct(fragment.item.getCalendarId());
        if(fragment.cartProduct != null) {
            fragment.quantityText.setText("" +fragment.cartProduct.getQuantity());
        } else {
            fragment.overlay.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
        }
        fragment.updateActionState();
    }
}

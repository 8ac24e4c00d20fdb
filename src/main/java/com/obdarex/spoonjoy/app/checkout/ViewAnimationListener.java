/*
 * Reacts to the animation that hides the delivery-time panel on the order summary. At the start it
 * limits the visible views to the place-order bar, the delivery-time button, the cart total and
 * the border. At the end it clears the animation and removes the panel.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

class ViewAnimationListener implements Animation.AnimationListener {
    final OrderSummaryFragment owner;

    ViewAnimationListener(OrderSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        List<Integer> visViews = new ArrayList<>();
        visViews.add(owner.placeOrderLayout.getId());
        visViews.add(owner.showDeliveryTimeView.getId());
        visViews.add(owner.cartTotalLayout.getId());
        visViews.add(owner.viewBorder.getId());
        owner.setVisibleViews(visViews);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation first stops it from drawing the panel again after GONE is set.
        owner.deliveryTimeLayout.clearAnimation();
        owner.deliveryTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

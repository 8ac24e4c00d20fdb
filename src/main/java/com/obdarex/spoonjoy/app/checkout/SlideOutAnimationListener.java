/*
 * Drives visibility around the slot panel's slide animation: at the start it asks the fragment to
 * show only deliveryTimeLayout, and at the end it sets that layout visible directly.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Counterpart of ViewAnimationListener for the slot panel sliding up: while it comes in, only the
 * panel stays visible among the animated views. TimeSlotClickListener shows the others again.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final OrderSummaryFragment owner;

    SlideOutAnimationListener(OrderSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // setVisibleViews works with view ids, so the list holds the panel's id rather than the
        // view.
        List<Integer> visViews = new ArrayList<>();
        visViews.add(owner.deliveryTimeLayout.getId());
        owner.setVisibleViews(visViews);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set explicitly when the slide ends, so the panel stays shown once the animation has
        // finished.
        owner.deliveryTimeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

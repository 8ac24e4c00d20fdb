/*
 * Completes Home's slide-in of the on-demand options by showing the list, hiding the loading bar
 * and lowering the animating flag.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-in of the options list: the list stays shown and the loading bar hidden.
 */
class OnDemandMenuSlideListener implements Animation.AnimationListener {

	final Home home;

	OnDemandMenuSlideListener(Home home) {
		this.home = home;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Unlike the slide-out, this listener leaves the animation on the view.
		home.onDemandMenu.setVisibility(View.VISIBLE);
		home.fetchMenuLoading.setVisibility(View.GONE);
		// Clearing animating lets CameraChangeHandler refetch again on camera moves.
		home.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

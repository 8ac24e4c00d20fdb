/*
 * Completes Home's slide-out of the on-demand options: it clears the finished animation, hides the
 * list, shows the loading bar and lowers the animating flag.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-out of the options list: the list is hidden and the loading bar, which opens it
 * again, is shown.
 */
class MealOptionsSlideListener implements Animation.AnimationListener {

	final Home home;

	MealOptionsSlideListener(Home home) {
		this.home = home;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		home.onDemandMenu.clearAnimation();
		home.onDemandMenu.setVisibility(View.GONE);
		// The loading bar takes the list's place on screen.
		home.fetchMenuLoading.setVisibility(View.VISIBLE);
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

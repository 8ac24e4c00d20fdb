/*
 * Finishes the fade of Home's no-menu view: it clears the animation, hides that view, resets
 * initialized and clears animating.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.view.animation.Animation;

class MapFadeListener implements Animation.AnimationListener {

	final Home home;
	
	MapFadeListener(Home home) {
		this.home = home;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The loading state is shown only once per set showLoadingAfterFade, because it is reset here.
		home.noMenuAvailable.clearAnimation();
		home.initialized = false;
		// When requested, the loading indicator is shown and the error, arrow, meal-options and
		// label views are hidden.
		if (home.showLoadingAfterFade) {
			home.fetchMenuLoading.setVisibility(View.VISIBLE);
			home.serverError.setVisibility(View.INVISIBLE);
			home.upArrow.setVisibility(View.INVISIBLE);
			home.showMealOptions.setVisibility(View.INVISIBLE);
			home.fetchMenuLabel.setVisibility(View.INVISIBLE);
			home.showLoadingAfterFade = false;
		}
		// Clearing animating lets camera moves that reach CameraChangeHandler's last branch fetch
		// again.
		home.animating = false;
		home.noMenuAvailable.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

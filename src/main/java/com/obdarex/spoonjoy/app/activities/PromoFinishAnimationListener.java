/*
 * Closes the promotion activity when its exit animation ends, with no further window transition.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.animation.Animation;

class PromoFinishAnimationListener implements Animation.AnimationListener {
	final PromoDisplayActivity activity;

	PromoFinishAnimationListener(PromoDisplayActivity activity)
	{
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        activity.finish();
        // Passing 0 for both animations after finish suppresses the default exit transition, so
        // the animation just played is the last thing shown.
        activity.overridePendingTransition(0, 0);
    }

    public void onAnimationRepeat(Animation animation) {

    }
}

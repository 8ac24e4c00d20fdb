/*
 * Paints every animated color onto PromoDisplayActivity's activityContainer; it behaves exactly
 * like BackdropDimOutListener, so the animator's colors alone decide the direction.
 */
package com.obdarex.spoonjoy.app.activities;

import android.animation.ValueAnimator;

class BackdropDimInListener
		implements ValueAnimator.AnimatorUpdateListener
{
	BackdropDimInListener(PromoDisplayActivity activity)
	{
		this.activity = activity;
	}

	final PromoDisplayActivity activity;

	public void onAnimationUpdate(ValueAnimator animation)
	{

		// Each animated value becomes the container background; the cast throws unless the
		// animator yields Integer values.
		activity.activityContainer.setBackgroundColor(((Integer)animation.getAnimatedValue()).intValue());
	}
}

package com.obdarex.spoonjoy.app.utils;

import com.obdarex.spoonjoy.app.objects.DisplayPromotion;

/**
 * To be implemented by classes intending to add home promotions
 * 
 *
 */
public interface HomePromotionListener {

	/**
	 * Called on the UI thread after the promotion image has been saved under its id.
	 */
	public void onPromotionSelected(DisplayPromotion promotion);
}

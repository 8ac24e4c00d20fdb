package com.obdarex.spoonjoy.app.utils;

import com.obdarex.spoonjoy.app.objects.DisplayPromotion;

/**
 * To be implemented by classes intending to add menu promotions
 * 
 *
 */
public interface MenuPromotionListener {

	/**
	 * Called on the UI thread after the image is saved, for every placement other than HOME.
	 */
	public void onPromotionSelected(DisplayPromotion promotion);
}

package com.obdarex.spoonjoy.app.utils;

/**
 * List the different placements of promotions in the app<br>
 * <ul><li><b>HOME</b> - Promotions placed on the home screen</li>
 * <li><b>MENU</b> - Promotions placed on the menu screen</li></ul>
 *
 */
public enum PromotionPlacement {
	/**
	 * Selects which listener PromotionImageTask notifies. Any value other than HOME goes to the
	 * menu listener.
	 */
	HOME,
	MENU
}

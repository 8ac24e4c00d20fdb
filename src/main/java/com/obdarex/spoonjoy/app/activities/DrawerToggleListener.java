/*
 * Toggles Home's left navigation drawer: it closes when drawerRelativeMenu is open and opens
 * otherwise.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.Gravity;
import android.view.View;

class DrawerToggleListener implements View.OnClickListener {
	
	final Home home;
	
	DrawerToggleListener(Home home) {
		this.home = home;
	} 

	@Override
	public void onClick(View v) {
		if (home.drawerLayout.isDrawerOpen(home.drawerRelativeMenu)) {
			home.drawerLayout.closeDrawer(Gravity.LEFT);

		} else {
			home.drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

}

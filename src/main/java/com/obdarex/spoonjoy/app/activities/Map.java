/*
 * Hosts MapLocationFragment in R.id.container and mirrors the fragment back stack in the static
 * hasBackStack flag. While entries exist, the menu shows a Close action and Up does nothing. With
 * an empty stack, Up finishes the activity. Close also restores the activity's icon, Up arrow and
 * title once the last entry goes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;

public class Map extends Activity implements FragmentManager.OnBackStackChangedListener {
    static boolean hasBackStack = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
			.add(R.id.container, new MapLocationFragment())
			.commit();
		}
		hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
		invalidateOptionsMenu();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getFragmentManager().addOnBackStackChangedListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (hasBackStack) {
			MenuItem item = menu.add(0, R.id.action_close, 0, "Close");
			item.setIcon(R.drawable.ic_action_remove);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (!hasBackStack) {
				finish();
			}
			break;
		case R.id.action_close:
			getFragmentManager().popBackStack();
			
			// popBackStack is asynchronous, so the count still includes the entry being popped,
			// and testing > 1 predicts the state after the pop. For example, with one entry 1 > 1
			// is false, so the icon, Up arrow and map title are reset.
			hasBackStack = getFragmentManager().getBackStackEntryCount() > 1;
			invalidateOptionsMenu();
			if(!hasBackStack){
				getActionBar().setIcon(getResources().getDrawable(R.drawable.ic_launcher));
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setTitle(getResources().getString(R.string.title_activity_map));
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onBackStackChanged() {
		// Runs after the pop has taken effect, so > 0 gives the real state here.
		hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
		invalidateOptionsMenu();
	}
}

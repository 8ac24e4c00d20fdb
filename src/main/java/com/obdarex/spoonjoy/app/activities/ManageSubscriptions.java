/*
 * Hosts ManageSubscriptionsFragment in R.id.container and keeps the action bar in step with the
 * fragment back stack. The static hasBackStack flag is recomputed in onCreate and
 * onBackStackChanged. It decides whether onCreateOptionsMenu adds a Close action and whether Up
 * finishes the activity. Close pops the stack, which fires onBackStackChanged and rebuilds the
 * menu.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;

public class ManageSubscriptions extends Activity implements FragmentManager.OnBackStackChangedListener {
	/**
	 * Public and static, so it is shared by every instance. It is true while at least one back
	 * stack entry exists.
	 */
	public static boolean hasBackStack = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_subscriptions);
		// The fragment is added only on a fresh start. On recreation the restored fragment is
		// already in the container, and adding another would duplicate it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
			.add(R.id.container, new ManageSubscriptionsFragment())
			.commit();
		}
		hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
		invalidateOptionsMenu();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getFragmentManager().addOnBackStackChangedListener(this);
		setTitle("Manage Subscriptions");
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
			// Up with back stack entries does nothing, so the activity stays open.
			if (!hasBackStack) {
				finish();
			}
			break;
		case R.id.action_close:
			getFragmentManager().popBackStack();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onBackStackChanged() {
		hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
		invalidateOptionsMenu();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including Up, uses the slide-down transition.
		overridePendingTransition(R.animator.slide_down_in, R.animator.slide_down_out);
	}
}

/*
 * Hosts MyAccountFragment in R.id.container, and the Up button either leaves the screen or steps
 * back one fragment. The static hasBackStack flag is cleared on a fresh start and decides which of
 * the two Up does. Back stack changes only rebuild the options menu.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.obdarex.spoonjoy.app.R;

public class MyAccount extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
	
	static boolean hasBackStack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_account);
		
		Intent intent = getIntent();
		Bundle extras=intent.getExtras();
		
		if (savedInstanceState == null) {
			// Reset only on a fresh start. After recreation the static flag keeps whatever value
			// it last had.
			hasBackStack = false;
			getFragmentManager()
			.beginTransaction()
			.add(R.id.container, new MyAccountFragment())
			.commit();
		}
		
		invalidateOptionsMenu();
		getFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id)
        {
	        case android.R.id.home:
	        	// The soft keyboard is hidden before leaving or popping, so it does not stay open
	        	// over the next screen.
	        	InputMethodManager inputManager = (InputMethodManager) 
            			getSystemService(Context.INPUT_METHOD_SERVICE);
            	if (inputManager!=null && getCurrentFocus()!=null){
	            	inputManager.hideSoftInputFromWindow(getCurrentFocus()
	                        .getWindowToken(), 0); 
	        	}
	        	// With the flag false the activity finishes. Otherwise the flag is cleared and one
	        	// fragment is popped.
	        	if(!hasBackStack)
	        		finish();
	        	else {
	        		hasBackStack = false;
	        		getFragmentManager().popBackStack();
	        	}
	            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackStackChanged() {
		// Only the menu is rebuilt here. hasBackStack is not recomputed from the stack.
		invalidateOptionsMenu();
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
            final int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
	}
}

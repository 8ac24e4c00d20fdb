/*
 * Shows a loading overlay while the last ordered items are requested. When onOrderPlaced fires, it
 * swaps in a meal feedback form for those items, or goes straight Home when there are none.
 * Leaving by back always submits any pending feedback first and returns to Home.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.LoadingFragment;
import com.obdarex.spoonjoy.app.checkout.MealFeedbackFragment;
import com.obdarex.spoonjoy.app.checkout.OrderSuccessListener;
import com.obdarex.spoonjoy.app.objects.LastOrderdItems;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.util.ArrayList;

public class OrderSuccess extends BaseActivity implements OrderSuccessListener{

    LastOrderdItems lastOrderedItems;
    boolean hasLoaded = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		// The action bar stays hidden until the feedback form is shown in onOrderPlaced.
		getActionBar().hide();
		loadLastOrderedItems();
	}

    /**
     * to show the progress message
     */
    private void showLoadingFragment() {
        // A new overlay is created on every call under the LOADING_FRAGMENT tag, with no check for
        // an existing one.
        if (!isFinishing()) {
            Fragment lFragment = new LoadingFragment();

            Bundle bundle = new Bundle();
            bundle.putString("loading_text", "Loading...");
            lFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container, lFragment, "LOADING_FRAGMENT").commit();


        }

    }

    /**
     * to hide the loading fragment
     */
    final void hideLoadingFragment() {
        if (!isFinishing()) {
            Fragment lFragment = getFragmentManager().findFragmentByTag("LOADING_FRAGMENT");
            if (lFragment != null) {
                if(lFragment.isAdded()){
                    // commitAllowingStateLoss lets the overlay be removed even if the activity
                    // state has already been saved.
                    getFragmentManager().beginTransaction().remove(lFragment).commitAllowingStateLoss();
                }

            }
        }
    }

    void loadLastOrderedItems() {
        showLoadingFragment();
        fetchLastOrderedItems();
    }

    /*
     * to fetch the last ordered items
     */
    private void fetchLastOrderedItems() {
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", OrderSuccess.this);
        // The result goes to LastOrderedItemsCallback, which holds this activity.
        service.getLastOrderedItems(new LastOrderedItemsCallback(this));
    }

    @Override
    public void onOrderPlaced() {

        // Expects lastOrderedItems to have been assigned first; an empty list skips feedback and
        // goes straight to Home through onBackPressed.
        if (lastOrderedItems.getLastOrderItem().size() > 0) {
            getActionBar().show();
            // setHomeAsUpIndicator exists only from API 18 (JELLY_BEAN_MR2), so older devices keep
            // the default up indicator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
            }
            MealFeedbackFragment fragment = MealFeedbackFragment.newInstance((ArrayList) lastOrderedItems.getLastOrderItem());
            // replace clears every fragment in the container, so the loading overlay goes away
            // along with anything else there.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, MealFeedbackFragment.class.getSimpleName())
                    .commit();
        } else {
            onBackPressed();
        }
    }
	@Override
	public void onBackPressed() {
        // Any feedback entered but not yet sent is submitted before leaving, whether the user
        // presses back or no items were found.
        if(getFragmentManager().findFragmentByTag(MealFeedbackFragment.class.getSimpleName()) != null){
            ((MealFeedbackFragment)getFragmentManager().findFragmentByTag(MealFeedbackFragment.class.getSimpleName())).submitPendingFeedback();
        }
        Intent newIntent = new Intent(OrderSuccess.this, Home.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        finish();
	}

}

/*
 * Shows a loading fragment tagged LOADING_FRAGMENT while the last ordered items are requested, and
 * hideLoadingFragment removes it by that tag.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.LoadingFragment;
import com.obdarex.spoonjoy.app.checkout.MealFeedbackFragment;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

/**
 * Rating screen opened from the drawer. LastOrderCallback adds the meal feedback form for the last
 * ordered items, or the general feedback form when there are none.
 */
public class Feedback extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Only a fresh start adds the loader and sends the request; after recreation the restored
        // fragments stay as they are.
        if (savedInstanceState == null) {
            Fragment loadingFragment = new LoadingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("loading_text", "Loading...");
            loadingFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container, loadingFragment, "LOADING_FRAGMENT").commit();
            SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", this);
            service.getLastOrderedItems(new LastOrderCallback(this));
        }
    }

    final void hideLoadingFragment() {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LOADING_FRAGMENT");
        // The null and isAdded checks make a second call, or a call after the loader is gone, do
        // nothing.
        if (loadingFragment != null && loadingFragment.isAdded()) {
            // commitAllowingStateLoss lets the removal go through even if the reply arrives after
            // the activity saved its state.
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the meal form sends what was entered so far; the submit callback presses back
        // again, which then only finishes.
        Fragment mealFeedback = getFragmentManager().findFragmentByTag(MealFeedbackFragment.class.getSimpleName());
        // The meal form is found by a tag equal to its simple class name, so it must have been
        // added under that tag; otherwise back only pops or finishes.
        if (mealFeedback != null && !isFinishing()) {
            ((MealFeedbackFragment) mealFeedback).submitPendingFeedback();
        }
        super.onBackPressed();
    }
}

/*
 * Opens the discontinue screen for one subscription. On click it builds a
 * DiscontinueSubscriptionFragment with the row's bundle and swaps it into the container with
 * card-flip animations and a back-stack entry. It then rebuilds the options menu and sets
 * ManageSubscriptions.hasBackStack.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.os.Bundle;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.DiscontinueSubscriptionFragment;
import com.obdarex.spoonjoy.app.activities.ManageSubscriptions;

class OpenDiscontinueListener implements View.OnClickListener {

    final SubscriptionAdapter adapter;
    final Bundle bundle;
    OpenDiscontinueListener(final SubscriptionAdapter adapter, final Bundle bundle){

        this.adapter = adapter;
        this.bundle = bundle;
    }
    @Override
    public void onClick(View view) {

        DiscontinueSubscriptionFragment fragment = new DiscontinueSubscriptionFragment();
        // The bundle holds the subscription id under the key "id"; SubscriptionAdapter shares the
        // same bundle among the row's edit, halt and discontinue listeners.
        fragment.setArguments(bundle);
        adapter.host.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        adapter.host.getActivity().invalidateOptionsMenu();
        // Records that a fragment was pushed, matching the addToBackStack call above.
        ManageSubscriptions.hasBackStack = true;
    }
}

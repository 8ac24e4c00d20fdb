/*
 * Opens the halt screen for one subscription. A click builds a HaltSubscriptionFragment with the
 * row's bundle, replaces the container with flip animations, and adds a back-stack entry. It then
 * rebuilds the options menu and sets ManageSubscriptions.hasBackStack.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.os.Bundle;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.HaltSubscriptionFragment;
import com.obdarex.spoonjoy.app.activities.ManageSubscriptions;

class OpenHaltListener implements View.OnClickListener {

    final SubscriptionAdapter adapter;
    final Bundle bundle;
    OpenHaltListener(final SubscriptionAdapter adapter, final Bundle bundle){

        this.adapter = adapter;
        this.bundle = bundle;
    }
    @Override
    public void onClick(View view) {

        HaltSubscriptionFragment fragment = new HaltSubscriptionFragment();
        // The bundle carries only the subscription id under the key "id".
        fragment.setArguments(bundle);
        adapter.host.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        adapter.host.getActivity().invalidateOptionsMenu();
        ManageSubscriptions.hasBackStack = true;
    }
}

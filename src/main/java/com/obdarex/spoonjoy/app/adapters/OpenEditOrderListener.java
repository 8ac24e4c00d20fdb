/*
 * Opens the edit screen for one subscription. A click builds an EditSubscriptionFragment with the
 * row's bundle, replaces the container with flip animations, and pushes a back-stack entry. It
 * then rebuilds the options menu and flags ManageSubscriptions.hasBackStack.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.os.Bundle;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.EditSubscriptionFragment;
import com.obdarex.spoonjoy.app.activities.ManageSubscriptions;

class OpenEditOrderListener implements View.OnClickListener {

    final SubscriptionAdapter adapter;
    final Bundle bundle;
    OpenEditOrderListener(final SubscriptionAdapter adapter, final Bundle bundle){

        this.adapter = adapter;
        this.bundle = bundle;
    }
    @Override
    public void onClick(View view) {

        EditSubscriptionFragment fragment = new EditSubscriptionFragment();
        // The fragment reads the subscription id from this bundle under the key "id".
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

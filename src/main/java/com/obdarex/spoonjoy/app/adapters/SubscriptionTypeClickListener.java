/*
 * Opens SubscriptionOrdering for the subscription type bound to a row, passing it as a parcelable
 * extra under the key 'selectedSubscription'. The intent is started from the context the adapter
 * was built with.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.spoonjoy.app.activities.SubscriptionOrdering;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;

class SubscriptionTypeClickListener implements View.OnClickListener {
    final SubscriptionTypeAdapter adapter;
    final SubscriptionTypeObject subscriptionType;

    SubscriptionTypeClickListener(SubscriptionTypeAdapter adapter, SubscriptionTypeObject subscriptionType) {
        this.adapter = adapter;
        this.subscriptionType = subscriptionType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SubscriptionOrdering.class);
        Bundle b = new Bundle();
        b.putParcelable("selectedSubscription", subscriptionType);
        intent.putExtras(b);
        adapter.context.startActivity(intent);
    }
}

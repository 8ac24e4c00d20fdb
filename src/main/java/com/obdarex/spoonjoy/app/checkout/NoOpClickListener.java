/*
 * A click listener that swallows clicks without acting, holding the AddressEditFragment that
 * created it.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AddressEditFragment fragment;

    NoOpClickListener(AddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //dummy
    }
}

package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.activities.AddressType;

class HomeNavigationClickListener implements View.OnClickListener {
    final AddNewAddressFragment navigationFragment;

    HomeNavigationClickListener(AddNewAddressFragment navigationFragment) {
        this.navigationFragment = navigationFragment;
    }

    @Override
    public void onClick(View view) {
        navigationFragment.listener.onAddressTypeSelected(AddressType.HOME);
    }
}

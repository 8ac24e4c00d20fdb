package com.obdarex.spoonjoy.app.checkout;

/**
 * Implemented by the activity hosting OrderSuccessFragment and called when its button is tapped.
 */
public interface OrderSuccessListener {
    void onOrderPlaced();
}

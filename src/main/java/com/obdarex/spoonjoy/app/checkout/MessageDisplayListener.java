package com.obdarex.spoonjoy.app.checkout;

/**
 * Implemented by activities hosting LoadingDisplayFragment to show and hide loading.
 */
public interface MessageDisplayListener {
    void showLoading(String message);

    void hideLoading();
}

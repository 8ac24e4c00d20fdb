package com.obdarex.spoonjoy.app.checkout;

/**
 * Implemented by activities hosting LoadingDisplayFragment for errors and retry.
 */
public interface MessageDisplayListener {
    void showError(String errorMessage);

    void onRetry();
}

package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.SimpleCallback;

/**
 * Implemented by activities hosting LoadingDisplayFragment to show and hide an error with retry.
 */
public interface LoadingDisplayListener {
    void showError(String message, SimpleCallback cancelCallback);

    void hideError();
}

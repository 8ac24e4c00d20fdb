package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.SimpleCallback;

/**
 * Implemented by activities hosting LoadingDisplayFragment to show and hide loading.
 */
public interface LoadingDisplayListener {
    void showLoading(String message, SimpleCallback cancelCallback);

    void hideLoading();
}

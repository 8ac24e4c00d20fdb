/*
 * Host callbacks that show an error message with a retry callback and hide it again.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.SimpleCallback;

public interface MessageDisplayListener {
    void showError(String errorMessage, SimpleCallback retryCallback);

    void hideError();
}

/*
 * Callbacks for keyboard transitions: shown, with the height gap in pixels, and hidden.
 */
package com.obdarex.spoonjoy.app.utils;

public interface KeyboardVisibilityListener {
    void onKeyboardShown(int height);
    void onKeyboardHidden();
}

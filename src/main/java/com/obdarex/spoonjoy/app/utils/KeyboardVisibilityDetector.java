/*
 * Watches layout passes on a view and compares the root view's height with the visible window
 * frame. A gap above 100 pixels is read as an on-screen keyboard. The constructor registers the
 * listener, so building a detector starts the callbacks at once. Listeners are told only about
 * changes: one shown or hidden call each time the stored state flips.
 */
package com.obdarex.spoonjoy.app.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * This class notifies registered listeners when keyboard has been shown or hidden.
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Height difference in pixels above which the keyboard counts as shown.
     */
    private static final int KEYBOARD_SHOWN_HEIGHT_THRESHOLD_px = 100;
    private final View view;
    private final List<KeyboardVisibilityListener> listeners = new LinkedList<KeyboardVisibilityListener>();
    /**
     * Last state reported; it changes only when the threshold is crossed, so repeated layouts with
     * the same result notify no one.
     */
    private boolean keyboardShown;
    private int keyboardHeight;

    public KeyboardVisibilityDetector(View view) {
        this(view, false);
    }

    /**
     * Passing true suppresses the first shown notification; a hidden transition has to happen
     * first.
     */
    public KeyboardVisibilityDetector(View view, boolean defaultIsShown) {
        this.view = view;
        keyboardShown = defaultIsShown;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override public void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Example: root height 1920 and visible frame 75 to 1200 give 1920 - 1125 = 795, which is
        // above 100, so the keyboard counts as shown.
        final int heightDiff = view.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!keyboardShown && heightDiff > KEYBOARD_SHOWN_HEIGHT_THRESHOLD_px) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < KEYBOARD_SHOWN_HEIGHT_THRESHOLD_px) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardVisibilityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardVisibilityListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        // Listeners must not add or remove listeners from inside a callback, because the
        // LinkedList is iterated directly and its iterator would throw
        // ConcurrentModificationException.
        for (KeyboardVisibilityListener listener : listeners) {
            // A null passed to addListener is stored but skipped here instead of throwing.
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}

package com.obdarex.spoonjoy.app;

/**
 * Used as a callback interface
 */
public interface SimpleCallback {
    /**
     * A single action with no arguments or result, usable as a lambda.
     */
    abstract void perform();
}

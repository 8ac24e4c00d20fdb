/*
 * Declares a final class with no fields or methods, so it carries no state.
 */
package com.obdarex.spoonjoy.app;

public final class AddressViewHolder {
}

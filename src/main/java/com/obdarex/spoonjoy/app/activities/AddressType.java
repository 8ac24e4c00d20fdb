/*
 * Enumerates two address categories, OFFICE and HOME, in that ordinal order.
 */
package com.obdarex.spoonjoy.app.activities;

public enum AddressType {
	OFFICE, HOME;
}

package com.obdarex.spoonjoy.app.activities;

/**
 * Owner of a DropDownTextAdapter, the screen whose spinner the adapter fills. The adapter only
 * keeps the reference.
 */
interface SpinnerHost {
}

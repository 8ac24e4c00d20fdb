/*
 * Holds no logic; its fields stay null until the code that inflates the row assigns them.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

/**
 * View holder that caches the four text views of an address row.
 */
class AddressHolder {
    TextView addressLineView;
    TextView typeView;
    TextView actionsView;
    TextView typeIconView;
}

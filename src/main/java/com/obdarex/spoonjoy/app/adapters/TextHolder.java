/*
 * Holds one label TextView for a row.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

class TextHolder {
    TextView label;
}

/*
 * Caches a section header's title view so AreaAdapter can reuse it.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

class HeaderHolder {
    TextView titleView;
}

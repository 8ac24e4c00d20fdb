/*
 * Caches a location row's address and icon views so AreaAdapter skips repeated lookups.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

class LocationHolder {
    public TextView addressView;
    public TextView iconView;
}

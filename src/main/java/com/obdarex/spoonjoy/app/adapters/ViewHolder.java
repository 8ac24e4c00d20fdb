/*
 * Caches a company search row's name and address views for reuse.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView addressView;
}

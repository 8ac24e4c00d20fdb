/*
 * Row click handler that passes the area captured when the row was bound to the adapter's
 * selection listener.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;

import com.obdarex.spoonjoy.app.objects.AreaObject;

class AreaClickListener implements View.OnClickListener {
    final AreaAdapter owner;
    final AreaObject area;

    AreaClickListener(AreaAdapter owner, AreaObject area) {
        this.owner = owner;
        this.area = area;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onAreaSelected(area);
    }
}

/*
 * Callbacks to the location picker host: an area was tapped, or searching started or stopped.
 */
package com.obdarex.spoonjoy.app.adapters;

import com.obdarex.spoonjoy.app.objects.AreaObject;

public interface AreaSelectionListener {
    public void onAreaSelected(AreaObject area);

    public void onSearchStateChanged(boolean searching);
}

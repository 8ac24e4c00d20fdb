/*
 * Receives the outcome of an area lookup: a found area, or none.
 */
package com.obdarex.spoonjoy.app.api;

import com.obdarex.spoonjoy.app.objects.AreaObject;

public interface AreaCallback {

    public void onAreaFound(AreaObject area);

    public void onNoArea();
}

/*
 * Receives either the parsed area list or a bare failure signal from PincodeAreasTask.
 */
package com.obdarex.spoonjoy.app.api;

import com.obdarex.spoonjoy.app.objects.AreaObject;

import java.util.ArrayList;

public interface PincodeAreasCallback {

    public void onSuccess(ArrayList<AreaObject> areasList);
    public void onFailure();
}

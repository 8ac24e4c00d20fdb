/*
 * Handles "View Available Products" in the address-conflict dialog. It saves the delivery address
 * as the current location, then calls onBackPressed on the SelectAddress activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.google.android.gms.maps.model.LatLng;

class ViewAvailableAreaListener
		implements android.content.DialogInterface.OnClickListener
{

	ViewAvailableAreaListener(AddressConflictCallback callback)
	{
		parent = callback;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The coordinates pass through floatValue, so only float precision (about seven
		// significant digits) survives when they are widened back to double for LatLng.
		AreaObject area = new AreaObject(null,parent.address.getAddressLine(),new LatLng(parent.address.getLat().floatValue(),parent.address.getLng().floatValue()), AreaObject.AreaType.CURRENT);
		// The location is saved before going back, so the previous screen can read the new
		// location from LastLocationPrefs.
		LastLocationPrefs.saveLastLocation(parent.activity,area);
		parent.activity.onBackPressed();
	}

	final AddressConflictCallback parent;
}

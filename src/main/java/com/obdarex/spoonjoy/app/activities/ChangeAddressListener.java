/*
 * Click listener for the "Change Address" button of the address-conflict dialog; it keeps the
 * AddressConflictCallback that built that dialog.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class ChangeAddressListener
		implements android.content.DialogInterface.OnClickListener
{

	ChangeAddressListener(AddressConflictCallback callback)
	{
		parent = callback;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}

	final AddressConflictCallback parent;
}

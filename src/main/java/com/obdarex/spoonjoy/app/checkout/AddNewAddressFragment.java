/*
 * Shows the first step of adding a delivery address, where the user picks an office or a home
 * address type. The host activity must implement OnDemandSelectionListener, which is stored on
 * attach. Each type button gets its own click listener holding this fragment, and the screen title
 * is set again every time the fragment resumes.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

public class AddNewAddressFragment
    extends Fragment
{
	OnDemandSelectionListener listener;

	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Attaching to an activity that does not implement OnDemandSelectionListener fails with a
		// ClassCastException, so the fragment cannot run without a listener.
		if ((activity instanceof OnDemandSelectionListener))
		{
			this.listener = ((OnDemandSelectionListener)activity);
			return;
		}
		throw new ClassCastException(activity.toString() + " must implement AddNewAddressFragment.AddNewAddressListener");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View addlayout = inflater.inflate(R.layout.fragment_add_new_address, container, false);

		addlayout.findViewById(R.id.btn_add_office_address).setOnClickListener(new OfficeTypeClickListener(this));
		addlayout.findViewById(R.id.btn_add_home_address).setOnClickListener(new HomeTypeClickListener(this));

		// Icon font glyphs for the office and home address types
		((TextView)addlayout.findViewById(R.id.icn_address_type_office)).setText(String.valueOf((char)Integer.parseInt("f1c1", 16)));
		((TextView)addlayout.findViewById(R.id.icn_address_type_home)).setText(String.valueOf((char)Integer.parseInt("f036", 16)));
		return addlayout;
	}

	public void onResume()
	{
		super.onResume();
		this.getActivity().setTitle("Provide Delivery Address");
	}
}

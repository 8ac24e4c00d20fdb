/*
 * Spinner adapter for time slot strings that centers every row and gives the closed spinner a
 * fixed text color, leaving the drop-down rows' color at the layout default. The TextView casts
 * hold because the platform spinner item layouts it is given are single TextViews.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class TimeSlotAdapter extends ArrayAdapter<String>{

	TimeSlotAdapter(Context context, int textViewResourceId,List<String> objects) {
			super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setTextColor (Color.parseColor ("#333333"));
		v.setGravity (Gravity.CENTER);
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getDropDownView(position, convertView, parent);
		v.setGravity(Gravity.CENTER);
		return v;
	}
}

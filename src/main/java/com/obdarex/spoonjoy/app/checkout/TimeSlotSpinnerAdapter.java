/*
 * Styles the time slot spinner. The collapsed spinner uses a custom layout with large, centered,
 * light orange text and an arrow icon, while the drop-down rows keep the base layout restyled as
 * centered black 20 sp text.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

import java.util.List;

class TimeSlotSpinnerAdapter extends ArrayAdapter<String> {
    TimeSlotSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused and only a null convertView is inflated, so all styling is
        // re-applied on each call. The resource passed to the constructor is not used for this
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.place_order_custom_spinner, parent, false);
        }

        TextView timeSelectText = (TextView) convertView.findViewById(R.id.time_text);
        timeSelectText.setTextColor(getContext().getResources().getColor(R.color.spoonjoy_orange_light));
        timeSelectText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        timeSelectText.setGravity(Gravity.CENTER);
        timeSelectText.setText(getItem(position));

        TextView downArrow = (TextView) convertView.findViewById(R.id.time_select_down_arrow);
        char downArrowChar = (char) Integer.parseInt("f123", 16);
        downArrow.setText(String.valueOf(downArrowChar));
        downArrow.setGravity(Gravity.CENTER);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast needs the drop-down resource, simple_spinner_dropdown_item as set in
        // setupTimeSlots, to be a single TextView.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(getContext().getResources().getColor(R.color.text_black));
        return view;
    }
}

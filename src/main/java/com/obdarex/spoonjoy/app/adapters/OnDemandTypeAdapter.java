/*
 * Binds the list of on-demand types: each row shows the upper-cased display name, a timing line,
 * an arrow icon from the icon typeface and a background that marks whether the type is active. The
 * timing line is "Coming Soon", or the type's time range if it has one, or else the first and last
 * of its time slots joined by formatTimeSlot. setTypes swaps the list and redraws.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.utils.FontUtils;

import java.util.ArrayList;

public class OnDemandTypeAdapter extends ArrayAdapter {

    Context context;
    ArrayList<OnDemandType> types;

    public OnDemandTypeAdapter(Context context, ArrayList<OnDemandType> types) {
        super(context, R.layout.on_demand_type_menu_item, types);
        this.context = context;
        this.types = types;
    }

    // the given position is one ahead of the index in the list
    public OnDemandType getType(int position) {
        return types.get(position - 1);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when given, so every view inside it is set again below.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.on_demand_type_menu_item, parent, false);
        }

        OnDemandType type = types.get(position);
        TextView displayName = (TextView) convertView.findViewById(R.id.display_name);
        displayName.setText(type.getDisplayName().toUpperCase());

        TextView timingTextView = (TextView) convertView.findViewById(R.id.timings);

        // Computed before the branch even when it is not shown; a null slot list gives null.
        String prettyTimings = formatTimeSlot((ArrayList<String>) type.getTimeSlot());

        // Priority order: coming soon first, then a non-null time range, then the formatted slots.
        if (type.isComingSoon())
        {
            timingTextView.setText("Coming Soon");
        }
        else if (type.getTimeRange() != null) {
            timingTextView.setText(type.getTimeRange());
        }
        else
        {
            timingTextView.setText(prettyTimings);

        }


        TextView proceedArrow = (TextView) convertView.findViewById(R.id.proceed_arrow);
        proceedArrow.setTypeface(FontUtils.getIconTypeface(context));
        // arrow glyph of the icon typeface
        proceedArrow.setText(String.valueOf((char)Integer.parseInt("f125", 16)));

        if(type.isActive()) {
            convertView.setBackgroundResource(R.drawable.bg_home_menu_item_active);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_home_menu_item);
        }
        return convertView;
    }

    /**
     * Only the first and last slots are used, and " PM" is stripped from the start time only:
     * ["6:00 PM", "7:00 PM", "8:00 PM"] gives "6:00 - 8:00 PM", and ["6:00 PM"] gives "6:00 - 6:00
     * PM". An empty list throws IndexOutOfBoundsException at get(0).
     */
    String formatTimeSlot(ArrayList<String> timeSlot) {
        if(timeSlot == null) {
            return null;
        }
        String start = timeSlot.get(0);
        String end = timeSlot.get(timeSlot.size() - 1);
        return start.replace(" PM", "") + " - " + end;
    }

    public void setTypes(ArrayList<OnDemandType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, with no offset.
        return types.get(position);
    }

}

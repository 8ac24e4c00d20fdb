/*
 * Shows one row per subscription type with its display name, image and a time range, and opens the
 * ordering screen for that type when the row is tapped. The time range is built by formatTimeSlot
 * from the first and last slot strings. Without slots, the time text is hidden but still takes its
 * space. setItems replaces the contents of the held list in place and redraws.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import java.util.ArrayList;

public class SubscriptionTypeAdapter extends BaseAdapter
{
    Context context;
    ArrayList<SubscriptionTypeObject> items;

    public SubscriptionTypeAdapter(Context context, ArrayList<SubscriptionTypeObject> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call, and convertView is ignored.
        View rowView = inflater.inflate(R.layout.item_subscription_type, parent, false);

        SubscriptionTypeObject subscriptionType = (SubscriptionTypeObject) getItem(position);

        TextView txtName = (TextView) rowView.findViewById(R.id.txt_subscription_name);
        txtName.setText(subscriptionType.getDisplayName());

        ImageView imgDish = (ImageView) rowView.findViewById(R.id.img_subscription);
        ImageLoader.getInstance().displayImage(subscriptionType.getImageUrl(), imgDish, AppUtils.getOfferingImageOptions());

        // The cast requires getTimeSlot to return an ArrayList or null; any other list type throws
        // ClassCastException.
        String timeSlot = formatTimeSlot((ArrayList<String>) subscriptionType.getTimeSlot());

        if (timeSlot != null)
        {
            TextView txtTime = (TextView) rowView.findViewById(R.id.txt_subscription_time);
            txtTime.setText(timeSlot);
        }
        else
        {
            // INVISIBLE, not GONE, so the time view keeps its space in the layout.
            rowView.findViewById(R.id.txt_subscription_time).setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 120), LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(AppUtils.dpToPx(context, 4), 0, AppUtils.dpToPx(context, 4), 0);


        rowView.setClickable(true);
        rowView.setOnClickListener(new SubscriptionTypeClickListener(this, subscriptionType));

        return rowView;
    }

    String formatTimeSlot(ArrayList<String> timeSlot)
    {
        String formattedTimeSlot = null;
        if (timeSlot == null)
        {
            return null;
        }
        // Takes the start of the first slot and the end of the last, removing every ':00 '
        // occurrence. For slots '7:00 AM-9:00 AM' and '11:00 AM-1:00 PM', the start '7:00 AM'
        // becomes '7AM' and the end '1:00 PM' becomes '1PM', giving '7AM - 1PM'. An empty list
        // throws IndexOutOfBoundsException, and a last slot without '-' throws
        // ArrayIndexOutOfBoundsException.
        String firstTimeSlot = timeSlot.get(0);
        firstTimeSlot = firstTimeSlot.split("-")[0];
        String firstTime = firstTimeSlot.replace(":00 ", "");

        String lastTimeSlot = timeSlot.get(timeSlot.size() - 1);
        lastTimeSlot = lastTimeSlot.split("-")[1];
        String lastTime = lastTimeSlot.replace(":00 ", "");

        formattedTimeSlot = firstTime + " - " + lastTime;

        return formattedTimeSlot;
    }

    public void setItems(ArrayList<SubscriptionTypeObject> newList)
    {
        // Copies into the existing list instead of swapping references, so the caller's original
        // list object changes too.
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }
}

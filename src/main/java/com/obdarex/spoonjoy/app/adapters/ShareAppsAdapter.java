/*
 * Fills a grid with one cell per resolved activity, each showing the activity's icon and its app
 * label. Icons come from the package manager by component name, and labels come from the
 * application info. Any label containing 'bluetooth' is shown as 'Bluetooth', and any activity
 * whose description contains 'clipboard' is shown as 'Clipboard'. setResolveInfos swaps in a new
 * list and redraws.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

import java.util.ArrayList;

public class ShareAppsAdapter extends BaseAdapter
{
    ArrayList<ResolveInfo> resolveInfos;
    Context context;

    public ShareAppsAdapter(Context context, ArrayList<ResolveInfo> resolveInfos)
    {
        this.context = context;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public int getCount()
    {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every cell reports id 0, so callers must tell cells apart by position.
        return 0;
    }

    public void setResolveInfos(ArrayList<ResolveInfo> newList)
    {
        // Stores the reference without copying it, so later changes to the caller's list appear on
        // the next redraw.
        resolveInfos = newList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cellView;

        // Reuses a recycled cell when given one; the icon and title are set on every call, so no
        // old values remain.
        if (convertView == null)
        {
            cellView = inflater.inflate(R.layout.share_grid_cell, null);

        } else
        {
            cellView = convertView;
        }

        // get the activity icon
        String packageName = null;
        Drawable appIcon = null;
        try
        {
            packageName = resolveInfos.get(position).activityInfo.packageName;


            ComponentName name = new ComponentName(resolveInfos.get(position).activityInfo.packageName, resolveInfos.get(position).activityInfo.name);
            // If the component is not found, the stack trace is printed and appIcon stays null, so
            // the cell's image is cleared rather than left over from a recycled cell.
            appIcon = context.getPackageManager().getActivityIcon(name);
        } catch (PackageManager.NameNotFoundException e)
        {

            e.printStackTrace();
        }

        // set icon
        ImageView imageView = (ImageView) cellView.findViewById(R.id.imageView);
        imageView.setImageDrawable(appIcon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        TextView gridTitle = (TextView) cellView.findViewById(R.id.textView);
        String appName = context.getPackageManager().getApplicationLabel(resolveInfos.get(position).activityInfo.applicationInfo).toString();
        if (appName.toLowerCase().contains("bluetooth"))
        {
            appName = "Bluetooth";
        }

        // The clipboard check runs after the bluetooth check and tests the ActivityInfo's
        // toString, so it wins when both match.
        if (resolveInfos.get(position).activityInfo.toString().toLowerCase().contains("clipboard"))
        {
            appName = "Clipboard";
        }
        gridTitle.setText(appName);

        return cellView;
    }

}

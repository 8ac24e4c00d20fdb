/*
 * Feeds a sticky-header navigation drawer. Each DrawerItem becomes a row showing its text and icon
 * resources, and rows are grouped under headers by the item's type. getHeaderId turns each type
 * into its enum ordinal, so the list library groups adjacent items of the same type under one
 * header. getHeaderView labels the MY_INFO and OTHERS groups and hides the label for any other
 * type. Both view methods reuse convertView when one is given and inflate a layout otherwise.
 */
package com.obdarex.spoonjoy.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.objects.DrawerItem;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DrawerAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private ArrayList<DrawerItem> drawerItems;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> drawerItems){
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up here only after
        // the list view refreshes.
        this.drawerItems = drawerItems;
    }

    @Override
    public int getCount() {
        return drawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return drawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a row's place in the list rather than a
        // particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied from a parent.
            v = inflater.inflate(R.layout.home_drawer_menu_item, null);
        }
        TextView home_drawer_menu_item_title = (TextView) v.findViewById(R.id.home_drawer_menu_item_title);
        ImageView home_drawer_menu_item_icon = (ImageView) v.findViewById(R.id.home_drawer_menu_item_icon);
        home_drawer_menu_item_title.setText(drawerItems.get(position).getTextResource());
        home_drawer_menu_item_icon.setImageResource(drawerItems.get(position).getIconResource());
        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.home_drawer_menu_header, null);
        }
        TextView text = (TextView) v.findViewById(R.id.home_drawer_menu_item_title);
        // The header text is picked from the type of the item at this position, which is the first
        // item of its group.
        switch (drawerItems.get(position).getType()) {
            case MY_INFO:
                text.setText("My Information");
                break;
            case OTHERS:
                text.setText("Others");
                break;
            default:
                // Any type other than MY_INFO or OTHERS shows a header with its title hidden.
                text.setVisibility(View.GONE);
                break;
        }
        return v;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent items with equal ordinals share one header. Reordering the enum constants
        // changes these ids but not the grouping.
        return drawerItems.get(position).getType().ordinal();
    }
}

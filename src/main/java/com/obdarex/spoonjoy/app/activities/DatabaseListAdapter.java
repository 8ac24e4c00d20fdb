/*
 * An ArrayAdapter over the string list it is given that paints each row and each drop-down entry
 * white and enlarges row text to 20 sp.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class DatabaseListAdapter extends ArrayAdapter<String> {

    final AndroidDatabaseManager manager;

    DatabaseListAdapter(AndroidDatabaseManager androidDatabaseManager, Context context, int resource, List tables) {
        super(context, resource, tables);
        this.manager = androidDatabaseManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // super.getView inflates or reuses the row from the resource; the TextView cast that
        // follows needs that layout's root to be a TextView.
        final View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(Color.WHITE);

        ((TextView) view).setTextSize(20.0F);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down entries get the white background but keep the default text size.
        final View view = super.getDropDownView(position, convertView, parent);
        view.setBackgroundColor(Color.WHITE);

        return view;
    }
}

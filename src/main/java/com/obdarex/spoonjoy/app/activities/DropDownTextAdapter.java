/*
 * ArrayAdapter of strings that paints every row white, in both the closed spinner view and the
 * drop-down list.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class DropDownTextAdapter extends ArrayAdapter<String> {

    final SpinnerHost owner;

    DropDownTextAdapter(SpinnerHost owner, Context context,int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
    }

    /**
     * The cast requires textViewResourceId to inflate a bare TextView, or getView throws
     * ClassCastException.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        view.setBackgroundColor(Color.WHITE);
        TextView textview = (TextView) view;
        // setTextSize with a float uses scaled pixels, so the selected item shows at 20 sp;
        // drop-down rows keep their layout's size.
        textview.setTextSize(20.f);

        return textview;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}

/*
 * On click, switches the database manager screen into edit mode. It sets the shared
 * PagingState.isFiltered flag, hides the layout, spinner, title and cancel button, shows the text
 * field and save button, and resets the activity's selector to its first entry. All views are
 * given at construction and held in final fields.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

class ShowEditListener implements View.OnClickListener {
    final AndroidDatabaseManager activity;
    final LinearLayout layout;
    final Spinner spinner;
    final TextView titleView;
    final EditText editText;
    final Button saveButton;
    final Button cancelButton;

    ShowEditListener(AndroidDatabaseManager activity, LinearLayout layout, Spinner spinner, TextView titleView, EditText editText, Button saveButton, Button cancelButton) {
        this.activity = activity;
        this.layout = layout;
        this.spinner = spinner;
        this.titleView = titleView;
        this.editText = editText;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(View v) {
        // The flag is static, so it stays true for every reader of PagingState after this click.
        PagingState.isFiltered = true;

        layout.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        editText.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        activity.selector.setSelection(0);
        cancelButton.setVisibility(View.GONE);
    }
}

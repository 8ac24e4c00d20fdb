/*
 * Clears LocationSearch's search box when it has text; with an empty box the same tap acts as the
 * back button.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class SearchClearListener implements View.OnClickListener {

    final LocationSearch search;

    SearchClearListener(LocationSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        if (search.searchInput.getText().length() > 0) {
            search.searchInput.setText("");
        } else {
            search.onBackPressed();
        }
    }
}

/*
 * Closes the LocationSearch screen by finishing the activity on click.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {

    final LocationSearch search;

    SearchCloseListener(LocationSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.finish();
    }
}

/*
 * Handles the close button in CompanySearch: it finishes the activity directly, without the
 * back-press path the clear button takes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class CloseSearchClickListener implements View.OnClickListener {
        final CompanySearch search;

        CloseSearchClickListener(CompanySearch search) {
            this.search = search;
        }

        @Override
       public void onClick(View view) {
            this.search.finish();
        }
    }

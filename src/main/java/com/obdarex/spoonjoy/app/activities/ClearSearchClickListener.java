/*
 * Handles the clear button in CompanySearch: a click empties a non-empty search field, and a click
 * on an already empty field acts like the back key.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
        final CompanySearch search;

        ClearSearchClickListener(CompanySearch search) {
            this.search = search;
        }

        @Override
       public void onClick(View view) {
            if (this.search.searchInput.getText().length() > 0) {
                this.search.searchInput.setText("");
            } else {
                this.search.onBackPressed();
            }

        }
    }

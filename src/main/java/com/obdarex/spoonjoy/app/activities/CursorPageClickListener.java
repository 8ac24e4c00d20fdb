/*
 * Moves an AndroidDatabaseManager table forward one page through a cursor, using the shared static
 * counters in PagingState. The cursor should already sit on the first row of the next page. Each
 * table row after child 0 takes the cursor's current row, and then the cursor advances. Once the
 * cursor's last row has been written, the rest of the table rows are hidden.
 */
package com.obdarex.spoonjoy.app.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

class CursorPageClickListener implements View.OnClickListener {
        final AndroidDatabaseManager manager;
        final Cursor cursor;

        CursorPageClickListener(AndroidDatabaseManager manager, Cursor cursor) {
            this.manager = manager;
            this.cursor = cursor;
        }

        @Override
       public void onClick(View view) {
            // At or past the last page nothing changes except a toast. For example, with pageCount
            // 3 a click at pageIndex 3 only shows the message.
            if (PagingState.pageIndex >= PagingState.pageCount) {
                Toast.makeText(this.manager.getApplicationContext(), "This is the last page", Toast.LENGTH_LONG).show();
            } else {
                ++PagingState.pageIndex;
                // Fill the rows of the next page from the cursor; rows past its end are hidden
                boolean visibleStatus = true;
                // Child 0 of the table is never touched. Only the rows after it are filled or
                // hidden.
                for (int i = 1; i < this.manager.tableLayout.getChildCount(); ++i) {
                    TableRow tableRow = (TableRow) this.manager.tableLayout.getChildAt(i);

                    if (visibleStatus) {
                        tableRow.setVisibility(View.VISIBLE);

                        // Cell j gets cursor column j, and each cell must be a LinearLayout whose
                        // first child is a TextView. The "" + concatenation turns a null column
                        // into the text "null".
                        for (int j = 0; j < tableRow.getChildCount(); ++j) {
                            TextView textView = (TextView) ((LinearLayout) tableRow.getChildAt(j)).getChildAt(0);
                            textView.setText("" + this.cursor.getString(j));
                        }

                        // On the cursor's last row the cursor stays put and every later table row
                        // is set to GONE. For example, with 10 table rows and 4 cursor rows left,
                        // rows 1 to 4 are filled and rows 5 to 10 are hidden.
                        if (!this.cursor.isLast()) {
                            visibleStatus = true;
                        } else {
                            visibleStatus = false;
                        }

                        if (!this.cursor.isLast()) {
                            this.cursor.moveToNext();
                        }
                    } else {
                        tableRow.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

/*
 * Lists the database's tables in a spinner and shows a chosen table, or the result of a typed
 * statement, as a grid of cells. Every query goes through SpoonJoyDatabaseHelper.executeQuery,
 * whose result list holds the data cursor at index 0 and a message cursor at index 1. showCursor
 * builds one page of rows and hands the cursor to CursorPageClickListener for the rest, keeping
 * the paging numbers in PagingState.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.SpoonJoyDatabaseHelper;
import com.obdarex.spoonjoy.app.R;

import java.util.ArrayList;

/**
 * Debug browser of the local database: pick a table to page through its rows, or open the editor
 * to run a typed statement (for example an UPDATE that edits a row).
 */
public class AndroidDatabaseManager extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    TableLayout tableLayout;
    Spinner selector;
    TextView messageView;
    EditText queryInput;
    Button runButton, closeEditorButton, nextPageButton;
    LinearLayout tableControls;
    TextView tablesTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_manager);

        tableLayout = (TableLayout) findViewById(R.id.db_table);
        selector = (Spinner) findViewById(R.id.db_selector);
        messageView = (TextView) findViewById(R.id.db_message);
        queryInput = (EditText) findViewById(R.id.db_query);
        runButton = (Button) findViewById(R.id.db_run);
        closeEditorButton = (Button) findViewById(R.id.db_close_editor);
        nextPageButton = (Button) findViewById(R.id.db_next_page);
        tableControls = (LinearLayout) findViewById(R.id.db_table_controls);
        tablesTitle = (TextView) findViewById(R.id.db_tables_title);

        // Entry 0 is a prompt; the others are the tables of the database.
        ArrayList<String> tables = new ArrayList<String>();
        tables.add("Select a table");
        // Only the data cursor is used; the do-while reads the current row before moving, so the
        // cursor must arrive on its first row or be null.
        Cursor tableCursor = new SpoonJoyDatabaseHelper(this).executeQuery("SELECT name FROM sqlite_master WHERE type='table'").get(0);
        if (tableCursor != null) {
            do {
                tables.add(tableCursor.getString(0));
            } while (tableCursor.moveToNext());
            tableCursor.close();
        }
        selector.setAdapter(new DatabaseListAdapter(this, this, android.R.layout.simple_list_item_1, tables));
        // A Spinner also reports its initial selection, so entry 0 clears the grid when the screen
        // first lays out.
        selector.setOnItemSelectedListener(this);

        // ShowEditListener gets the views it toggles when the editor opens; the close branch of
        // onClick restores them.
        findViewById(R.id.db_edit).setOnClickListener(new ShowEditListener(this, tableControls, selector, tablesTitle, queryInput, runButton, closeEditorButton));
        runButton.setOnClickListener(this);
        closeEditorButton.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            showCursor(null);
        } else {
            runQuery("SELECT * FROM " + parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // Only the run and close-editor buttons use this listener, so any other id is the close
        // button.
        if (v.getId() == R.id.db_run) {
            runQuery(queryInput.getText().toString());
            // After a run the editor can be closed to return to the tables.
            closeEditorButton.setVisibility(View.VISIBLE);
        } else {
            queryInput.setVisibility(View.GONE);
            runButton.setVisibility(View.GONE);
            closeEditorButton.setVisibility(View.GONE);
            tableControls.setVisibility(View.VISIBLE);
            selector.setVisibility(View.VISIBLE);
            tablesTitle.setVisibility(View.VISIBLE);
        }
    }

    void runQuery(String query) {
        ArrayList<Cursor> result = new SpoonJoyDatabaseHelper(this).executeQuery(query);
        // Only the last row of the message cursor is shown; a null data cursor at index 0 leaves
        // the grid empty.
        Cursor message = result.get(1);
        message.moveToLast();
        messageView.setText(message.getString(0));
        showCursor(result.get(0));
    }

    /**
     * Shows the column names and the first page of rows; the next page button shows the others.
     * The cursor must sit on its first row.
     */
    void showCursor(Cursor cursor) {
        tableLayout.removeAllViews();
        // The old page listener is dropped first, so a previous cursor can't be paged after a new
        // query or an empty selection.
        nextPageButton.setOnClickListener(null);
        if (cursor == null)
            return;
        PagingState.pageIndex = 0;
        // Pages count from 0; with a pageSize of 10, 25 rows give (25-1)/10 = 2, so three pages,
        // and 10 rows give 0, a single page.
        PagingState.pageCount = (cursor.getCount() - 1) / PagingState.pageSize;

        TableRow header = new TableRow(this);
        for (String column : cursor.getColumnNames())
            header.addView(newCell(column));
        tableLayout.addView(header);

        boolean more = true;
        // Exactly pageSize rows are always added; those past the data get blank cells and are
        // GONE.
        for (int i = 0; i < PagingState.pageSize; i++) {
            TableRow row = new TableRow(this);
            for (int j = 0; j < cursor.getColumnCount(); j++)
                row.addView(newCell(more ? "" + cursor.getString(j) : ""));
            row.setVisibility(more ? View.VISIBLE : View.GONE);
            tableLayout.addView(row);
            // Stops on the last row, as CursorPageClickListener expects.
            if (more && !cursor.isLast())
                cursor.moveToNext();
            else
                more = false;
        }
        nextPageButton.setOnClickListener(new CursorPageClickListener(this, cursor));
    }

    LinearLayout newCell(String text) {
        LinearLayout cell = new LinearLayout(this);
        // Padding values are pixels, not density-independent units.
        cell.setPadding(8, 4, 8, 4);
        TextView textView = new TextView(this);
        textView.setText(text);
        cell.addView(textView);
        return cell;
    }
}

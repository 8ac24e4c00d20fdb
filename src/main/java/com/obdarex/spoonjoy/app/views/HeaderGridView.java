/*
 * Lets a GridView show header views as full-width rows. Headers are collected in a list, and
 * setAdapter wraps the given adapter in HeaderAdapter, which reserves one grid row of cells per
 * header before the real items. Each header sits in the first cell of its row inside a HeaderRow
 * that measures itself to the grid's inner width, while the row's other cells get invisible
 * fillers. Because the column count is only settled while measuring, the grid's onMeasure copies
 * it into the wrapping adapter and notifies it, which recomputes the cell layout.
 */
package com.obdarex.spoonjoy.app.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView whose header views each take a full-width row above the items. Headers must be added
 * before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Order of this list is the top-to-bottom order of the header rows.
     */
    final ArrayList<HeaderRow> headers = new ArrayList<HeaderRow>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        HeaderRow row = new HeaderRow(getContext());
        row.addView(view);
        row.data = data;
        row.selectable = isSelectable;
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the adapter is used as it is, so a header added after this call is never
        // shown.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    int columns() {
        // At least 1, so the position / columns and position % columns arithmetic in HeaderAdapter
        // never divides by zero before the grid has a column count.
        return Math.max(getNumColumns(), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; the header cells follow it.
        if (getAdapter() instanceof HeaderAdapter) {
            HeaderAdapter adapter = (HeaderAdapter) getAdapter();
            // Notifying only when the count differs keeps each measure pass from requesting yet
            // another layout.
            if (adapter.columns != columns()) {
                adapter.columns = columns();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a header and measures it to the grid's inner width, so it spans every column.
     */
    class HeaderRow extends FrameLayout {
        Object data;
        boolean selectable;

        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's last measured width; until the grid has been measured this is not
            // positive and the spec passed in is kept.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts each header in the first cell of its own row, fills the row's other cells with empty
     * views of the header's height, then lists the wrapped adapter's items.
     */
    class HeaderAdapter extends BaseAdapter {
        final ListAdapter adapter;
        /**
         * Taken from the grid when wrapping and corrected in the grid's onMeasure.
         */
        int columns = columns();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's changes and invalidations, so the grid refreshes when
            // its items change.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        int headerCells() {
            // Each header uses a whole row: 2 headers over 3 columns take cells 0 to 5, so item 0
            // of the wrapped adapter sits at position 6.
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                // Only a row's first cell stands for the header and carries its data; with 3
                // columns, position 3 gives header 1's data and positions 4 and 5 give null.
                return position % columns == 0 ? headers.get(position / columns).data : null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler cells, and headers added as not selectable, are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % columns == 0 && headers.get(position / columns).selectable;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps the grid from recycling header rows and fillers, so a
            // HeaderRow is never passed to the wrapped adapter as convertView.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            HeaderRow row = headers.get(position / columns);
            if (position % columns == 0) {
                return row;
            }
            // A new filler is built on every call, since ignored views are not recycled.
            View filler = new View(getContext());
            // Copies the header's last measured height so the filler matches it; before the header
            // has been measured this is 0.
            filler.setMinimumHeight(row.getMeasuredHeight());
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
    }
}

package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

/**
 * Stand-in for StickyListHeaders' StickyListHeadersListView (the library is served as an AAR
 * only): a ListView that shows each section's header view above the first row of the section.
 * Positions given to listeners are the adapter's own. Headers scroll with their rows instead of
 * sticking to the top.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * The real class is a FrameLayout that wraps its list, while this one is itself a ListView, so
     * all ListView methods reach it directly.
     */
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // The inherited getAdapter therefore returns this wrapper, not the given adapter, which is
        // what the real list returns.
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** Puts each row in a vertical box whose first child is the section header or an empty Space. */
    private static class SectionAdapter implements ListAdapter {

        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout box = convertView instanceof LinearLayout ? (LinearLayout) convertView
                    : new LinearLayout(parent.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            View oldHeader = box.getChildCount() == 2 && !(box.getChildAt(0) instanceof Space)
                    ? box.getChildAt(0) : null;
            View oldRow = box.getChildCount() == 2 ? box.getChildAt(1) : null;
            box.removeAllViews();
            boolean first = position == 0
                    || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            View header = first ? adapter.getHeaderView(position, oldHeader, box)
                    : new Space(parent.getContext());
            box.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    first ? LinearLayout.LayoutParams.WRAP_CONTENT : 0));
            View row = adapter.getView(position, oldRow, box);
            box.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return box;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

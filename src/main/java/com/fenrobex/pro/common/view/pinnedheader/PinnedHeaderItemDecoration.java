/*
 * After the list draws, onDrawOver finds the nearest header row at or above the first visible row,
 * binds a private view holder for it and paints it at the top. headerHolder, headerType and
 * headerPosition cache that holder. It is created only when the header view type changes and
 * rebound only when the pinned position changes. The adapter observer clears headerPosition on any
 * data change, so changed header content is rebound. When the next header row scrolls into the
 * pinned area, the drawing shifts up by the overlap, so the new header appears to push the old one
 * out.
 */
package com.fenrobex.pro.common.view.pinnedheader;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the section header of the first visible row over the top of a RecyclerView whose adapter
 * is a PinnedHeaderAdapter; the next header pushes it up as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Off-screen holder owned by this decoration and never attached to the RecyclerView; it comes
     * from the adapter, so it looks like a real header row.
     */
    private RecyclerView.ViewHolder headerHolder;
    private int headerType = -1;
    /**
     * Adapter position last bound into headerHolder; -1 forces a rebind on the next draw.
     */
    private int headerPosition = -1;
    /**
     * Adapter the observer is registered with; it is compared with the parent's adapter on each
     * draw, so swapping adapters moves the registration.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerPosition = -1;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            headerPosition = -1;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            headerPosition = -1;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            headerPosition = -1;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            headerPosition = -1;
        }
    };

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Only LinearLayoutManager offers findFirstVisibleItemPosition; with no children there is
        // nothing to pin.
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter)
                || !(parent.getLayoutManager() instanceof LinearLayoutManager) || parent.getChildCount() == 0) {
            return;
        }
        if (observedAdapter != parent.getAdapter()) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            observedAdapter = parent.getAdapter();
            observedAdapter.registerAdapterDataObserver(dataObserver);
            headerPosition = -1;
        }
        @SuppressWarnings("unchecked")
        PinnedHeaderAdapter<RecyclerView.ViewHolder> adapter =
                (PinnedHeaderAdapter<RecyclerView.ViewHolder>) parent.getAdapter();
        // May be RecyclerView.NO_POSITION (-1); then the loop below does not run and nothing is
        // drawn.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int pinned = -1;
        // Walks up from the first visible row to its section header, so the header stays pinned
        // while its section's rows scroll past. With headers at 0 and 8 and first visible row 5,
        // pinned is 0.
        for (int i = first; i >= 0; i--) {
            if (adapter.isPinnedPosition(i)) {
                pinned = i;
                break;
            }
        }
        // Rows before the first header belong to no section, so nothing is pinned.
        if (pinned < 0) {
            return;
        }
        View header = getHeaderView(parent, adapter, pinned);
        if (header == null) {
            return;
        }
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Finds the first on-screen header after the pinned one; children are checked in order
            // and only that one matters.
            if (pos > pinned && pos != RecyclerView.NO_POSITION && adapter.isPinnedPosition(pos)) {
                if (child.getTop() < header.getHeight()) {
                    // Negative while the next header overlaps the pinned area: a 60 px header with
                    // the next header's top at 20 gives -40, drawing the pinned one 40 px higher.
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        // Only left padding is applied, matching the padding-reduced width measured in
        // getHeaderView.
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }

    private View getHeaderView(RecyclerView parent, PinnedHeaderAdapter<RecyclerView.ViewHolder> adapter,
                               int position) {
        int type = adapter.getItemViewType(position);
        // A new view type needs a new holder from the adapter; resetting headerPosition forces it
        // to be bound below.
        if (headerHolder == null || headerType != type) {
            headerHolder = adapter.createViewHolder(parent, type);
            headerType = type;
            headerPosition = -1;
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
        }
        View header = headerHolder.itemView;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        // A fixed height in the header's layout params is used exactly; otherwise the header takes
        // its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // Laid out at 0,0 because it is drawn through a canvas translation, not placed among the
        // list's children.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}

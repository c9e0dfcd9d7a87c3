/*
 * Watches downward scrolls through the given LinearLayoutManager, keeping a loading flag and the
 * item count seen at the last request. A request fires when the last row is visible and none is
 * pending. A pending request ends only when a later scroll sees more items than previousTotal, or
 * when refresh() clears both fields.
 */
package com.fenrobex.pro.common.view.pinnedheader;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled down to its last row; it fires again only after
 * the list has grown or refresh() was called (after a reload from page 1).
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;

    public RecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    /** Forgets the list size, so loading more works again after the list was reloaded. */
    public void refresh() {
        previousTotal = 0;
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and purely horizontal scrolls never trigger a load.
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example: a load was asked at 20 items; once a scroll sees 30, the flag clears and the
        // next request waits for row 29 to show.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // If a load adds no items, loading stays true and no further request is made until
        // refresh.
        if (!loading && total > 0 && lastVisible >= total - 1) {
            loading = true;
            previousTotal = total;
            onLoadMore();
        }
    }
}

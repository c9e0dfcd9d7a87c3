/*
 * Three flags, refreshing, loadingMore and noMore, gate the LoadListener calls. A downward scroll
 * runs checkLoadMore, which asks for more only when no flag is set and the last row is visible.
 * Releasing after pulling down far enough at the top calls startRefresh, which also clears noMore.
 * The owner ends each phase through refreshComplete, loadingComplete or loadNoMoreData. An adapter
 * observer, moved whenever the adapter changes, shows either the optional empty view or the list
 * itself.
 */
package com.fenrobex.pro.common.view.srecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * RecyclerView with refresh and load-more: pulling down at the top (or startRefresh) asks the
 * LoadListener to refresh, reaching the last row asks it to load more. The owner reports the end
 * of each with refreshComplete / loadingComplete, or loadNoMoreData when there is nothing more.
 * setEmptyView shows a view in place of the list while the adapter is empty.
 */
public class SRecyclerView extends RecyclerView {

    public interface LoadListener {
        void refresh();

        void loading();
    }

    private LoadListener loadListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private View emptyView;
    private float downY;
    /**
     * Eight times the system touch slop: the distance a release must be below the touch-down point
     * to count as pull to refresh.
     */
    private final int pullDistance;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop is already in pixels for this screen, so the pull distance follows
        // density.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    // Only scrolls that move the content toward its end can start a load.
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The old adapter must drop the observer, otherwise its later changes would still
            // toggle this view's empty state.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Applies the new adapter's empty state at once instead of waiting for its first change
        // notification.
        updateEmptyView();
    }

    /** Starts a refresh; with notify true the LoadListener is asked to reload. */
    public void startRefresh(boolean notify) {
        refreshing = true;
        // A refresh reloads from the start, so an earlier end-of-data mark no longer holds.
        noMore = false;
        if (notify && loadListener != null) {
            loadListener.refresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        updateEmptyView();
    }

    public void loadingComplete() {
        loadingMore = false;
        updateEmptyView();
    }

    /** The last page was loaded: no more load-more requests until the next refresh. */
    public void loadNoMoreData() {
        loadingMore = false;
        // noMore blocks checkLoadMore until startRefresh clears it.
        noMore = true;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // A null adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list and the empty view are always shown one at a time.
        setVisibility(empty ? GONE : VISIBLE);
    }

    private void checkLoadMore() {
        // A pending refresh or load, the end of data, or a layout manager other than
        // LinearLayoutManager blocks a new request.
        if (loadListener == null || refreshing || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int total = lm.getItemCount();
        // Fires once the last adapter row is on screen: with 20 items, last visible position 19
        // triggers it. loadingMore then blocks repeats until loadingComplete or loadNoMoreData.
        if (total > 0 && lm.findLastVisibleItemPosition() >= total - 1) {
            loadingMore = true;
            loadListener.loading();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Pull to refresh is judged only at release. The list must be unable to scroll
                // further up, and the finger must have moved down more than pullDistance since
                // ACTION_DOWN; with an 8 px touch slop that is 64 px.
                if (!refreshing && !canScrollVertically(-1) && e.getY() - downY > pullDistance) {
                    startRefresh(true);
                }
                break;
            default:
                break;
        }
        // The event always reaches RecyclerView too, so normal scrolling keeps working.
        return super.onTouchEvent(e);
    }
}

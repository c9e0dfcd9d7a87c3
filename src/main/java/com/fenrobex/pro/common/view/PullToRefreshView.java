/*
 * Works through touch interception and layout hooks. onInterceptTouchEvent picks a pull direction,
 * onTouchEvent grows the header or footer TextView by half the finger travel, and releasing past
 * refreshHeight starts the refresh. A scroll-change listener and a global-layout listener both run
 * checkScrollBottom for automatic loading. The flags head and foot block new pulls and auto loads
 * while a refresh is running, done blocks all footer work, and waitLeaveEnd with waitCount stops a
 * finished bottom load from starting again at once. The hosting screen must call the matching
 * complete method, or the flags stay set.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling view (list, grid or scroll view, given in the layout
 * file). Pulling down at the top starts a header refresh, pulling up at the bottom starts a footer
 * refresh, and scrolling to the end (or laying out a list still empty and shown) starts a bottom refresh while auto refresh is on. The screen
 * ends a refresh with onHeaderRefreshComplete / onFooterRefreshComplete; setDoneRefresh shows that
 * there is no more data and setCanRefresh that there is.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /** Called when the content was scrolled to its end; the argument is the last visible position. */
    public interface OnScrollBottomListener {
        /**
         * lastVisiblePosition is -1 when the content is not an AbsListView.
         */
        void onScrollBottomRefresh(int lastVisiblePosition);
    }

    private static final String HEADER_PULL = "下拉刷新";
    private static final String HEADER_RELEASE = "松开刷新";
    private static final String HEADER_LOADING = "正在刷新...";
    private static final String FOOTER_PULL = "上拉加载更多";
    private static final String FOOTER_RELEASE = "松开加载更多";
    private static final String FOOTER_LOADING = "正在加载...";

    private TextView headerView;
    private TextView footerView;
    private TextView tipsView;
    /**
     * The first child from the layout file. When there is none, it stays null and counts as being
     * both at the top and at the bottom.
     */
    private View contentView;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private OnScrollBottomListener onScrollBottomListener;

    private boolean mHeaderAble = true;
    private boolean mFooterAble = true;
    private boolean canAutoRefresh = true;
    /** A header refresh is running. */
    private boolean head;
    /** A footer or bottom refresh is running. */
    private boolean foot;
    /** No more data: footer pulls and bottom refreshes are off until setCanRefresh. */
    private boolean done;
    /**
     * A bottom refresh ended with waitCount rows; no new one starts until the rows change or the
     * content has scrolled away from its end.
     */
    private boolean waitLeaveEnd;
    /**
     * Item count recorded when the last footer refresh completed; content that is not a list
     * always counts as 0.
     */
    private int waitCount;

    /**
     * Distance in pixels a finger must move before a drag counts as a pull.
     */
    private final int touchSlop;
    /**
     * 50 dp: the pull height at which letting go starts a refresh, and also the height of the
     * header or footer while it is loading.
     */
    private final int refreshHeight;
    private float downY;
    private float lastY;
    /**
     * Set in onInterceptTouchEvent and read in onTouchEvent; checkScrollBottom does nothing while
     * a pull is in progress.
     */
    private int pullMode; // 0 none, 1 header, -1 footer

    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkScrollBottom();
                }
            };

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = dp(50);
        headerView = createStateView(HEADER_PULL);
        footerView = createStateView(FOOTER_PULL);
        tipsView = createStateView("");
        tipsView.setVisibility(GONE);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    private TextView createStateView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Height 0 with weight 1 lets the content fill whatever the header, tips and footer leave
        // over.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            contentView.setLayoutParams(lp);
        }
        // Final child order is header, tips, content, footer. Header and footer start at height 0,
        // so they are hidden.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(tipsView, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * An empty list (nothing loaded yet) asks for its first page as soon as it is laid out. A list
     * that shows an empty view instead is hidden, so it is not laid out and does not ask; a list
     * with header views shows them, so it counts as a short list and does not ask either.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Posted so the check runs after the layout pass has finished, when
                    // canScrollVertically reflects the new positions.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            checkScrollBottom();
                        }
                    });
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are tied to the window: they are added here and removed at detach, so a
        // detached view gets no more calls.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void setStateHeight(View v, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only applies a change, which avoids asking for a new layout on every move event that
        // keeps the same height; a view with no layout params is skipped.
        if (lp != null && lp.height != height) {
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return contentView == null || !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any pull direction left from the last one.
                downY = lastY = ev.getY();
                pullMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a refresh is running, no new pull can start; every move stays with the
                // content.
                if (head || foot) {
                    return false;
                }
                float dy = ev.getY() - downY;
                // Downward travel beyond the slop at the top starts a header pull. Because this
                // test comes first, a short list that is at both ends pulls the header when
                // dragged down.
                if (dy > touchSlop && mHeaderAble && onHeaderRefreshListener != null && contentAtTop()) {
                    pullMode = 1;
                    lastY = ev.getY();
                    // Returning true takes over the gesture, so the following events go to
                    // onTouchEvent instead of the content.
                    return true;
                }
                if (dy < -touchSlop && mFooterAble && !done && onFooterRefreshListener != null
                        && contentAtBottom()) {
                    pullMode = -1;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pull in progress, the view behaves like a plain LinearLayout.
        if (pullMode == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel: with density 2.0, refreshHeight is 100 px, so a 140 px
                // drag gives a 70 px header still showing the pull text, and the release text
                // appears from a 200 px drag.
                int distance = (int) (Math.abs(event.getY() - downY) / 2);
                if (pullMode == 1) {
                    setStateHeight(headerView, distance);
                    headerView.setText(distance >= refreshHeight ? HEADER_RELEASE : HEADER_PULL);
                } else {
                    setStateHeight(footerView, distance);
                    footerView.setText(distance >= refreshHeight ? FOOTER_RELEASE : FOOTER_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullMode == 1) {
                    // The decision uses the height set by the last move. CANCEL is treated like
                    // UP, so a cancelled gesture can still start a refresh.
                    if (headerView.getLayoutParams().height >= refreshHeight) {
                        headerRefreshing();
                    } else {
                        setStateHeight(headerView, 0);
                    }
                } else {
                    if (footerView.getLayoutParams().height >= refreshHeight) {
                        footerRefreshing();
                    } else {
                        setStateHeight(footerView, 0);
                    }
                }
                // Reset, so events of the next gesture take the default path until a new pull is
                // detected.
                pullMode = 0;
                return true;
            default:
                return true;
        }
    }

    private void headerRefreshing() {
        head = true;
        // The no-data tips are hidden as soon as a header refresh begins.
        tipsView.setVisibility(GONE);
        // The header stays at refreshHeight, showing the loading text, until
        // onHeaderRefreshComplete or setHead(false).
        setStateHeight(headerView, refreshHeight);
        headerView.setText(HEADER_LOADING);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        foot = true;
        setStateHeight(footerView, refreshHeight);
        footerView.setText(FOOTER_LOADING);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * Shared by the scroll and layout hooks. It first clears waitLeaveEnd when allowed, then
     * checks all the gates, then starts a bottom load in the same footer state that
     * footerRefreshing uses.
     */
    private void checkScrollBottom() {
        // Example: a load finishes with 20 rows, so waitCount is 20. If the adapter grows to 40,
        // or the user scrolls back up, the wait ends; if it stays at 20 and at the end, nothing
        // starts again.
        if (contentView != null && (contentView.canScrollVertically(1) || itemCount() != waitCount)) {
            waitLeaveEnd = false;
        }
        if (waitLeaveEnd || onScrollBottomListener == null || !canAutoRefresh || !mFooterAble || done || head || foot
                || contentView == null || pullMode != 0) {
            return;
        }
        // Fires only at the end of the content, and only if the user has scrolled or the list is
        // empty.
        if (!isShown() || !contentView.isShown() || contentView.canScrollVertically(1)
                || (!contentView.canScrollVertically(-1) && !isEmptyList())) {
            return; // not shown, not at the end yet, or a short list the user has not scrolled
        }
        int last = -1;
        if (contentView instanceof AbsListView) {
            last = ((AbsListView) contentView).getLastVisiblePosition();
        }
        // Ended by onFooterRefreshComplete, just like a pulled footer refresh.
        foot = true;
        setStateHeight(footerView, refreshHeight);
        footerView.setText(FOOTER_LOADING);
        onScrollBottomListener.onScrollBottomRefresh(last);
    }

    private int itemCount() {
        return contentView instanceof AbsListView ? ((AbsListView) contentView).getCount() : 0;
    }

    private boolean isEmptyList() {
        if (!(contentView instanceof ListView)) {
            return false;
        }
        ListView list = (ListView) contentView;
        // getCount includes header and footer views, but only footers are taken off: one footer
        // view and no rows gives 1 - 1 = 0, which counts as empty.
        return list.getCount() - list.getFooterViewsCount() <= 0;
    }

    /** Ends a header refresh. */
    public void onHeaderRefreshComplete() {
        // Only collapses the header; no listener is called.
        head = false;
        setStateHeight(headerView, 0);
        headerView.setText(HEADER_PULL);
    }

    /** Ends a footer or bottom refresh. */
    public void onFooterRefreshComplete() {
        foot = false;
        // The layout listener will run again after the new rows appear. This record keeps an
        // unchanged list at its end from starting another load.
        waitLeaveEnd = true;
        waitCount = itemCount();
        // Once done is set, the footer keeps showing the no-more-data text at refreshHeight.
        if (!done) {
            setStateHeight(footerView, 0);
            footerView.setText(FOOTER_PULL);
        }
    }

    /** No more data: shows msg (or a default text) at the bottom and stops loading more. */
    public void setDoneRefresh(String msg) {
        done = true;
        // foot is cleared, but the footer stays shown with the message; the done flag is what
        // blocks footer pulls and bottom loads.
        foot = false;
        footerView.setText(TextUtils.isEmpty(msg) ? "没有更多数据了" : msg);
        // With the footer turned off, the text is still set but the footer stays at height 0.
        setStateHeight(footerView, mFooterAble ? refreshHeight : 0);
    }

    /** More data may follow: loading more is possible again. */
    public void setCanRefresh() {
        done = false;
        tipsView.setVisibility(GONE);
        // If a load is running, the footer keeps showing the loading text until that load
        // completes.
        if (!foot) {
            setStateHeight(footerView, 0);
            footerView.setText(FOOTER_PULL);
        }
    }

    /** Shows msg above the content, with the drawable iconRes (0 for none) above the text. */
    public void showNoDataTips(String msg, int iconRes) {
        tipsView.setText(msg);
        // A resource id of 0 means no drawable; the icon goes in the top slot, above the text.
        tipsView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        tipsView.setVisibility(VISIBLE);
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        // Setting true only blocks pulls and auto loads; it neither shows the header nor calls a
        // listener.
        this.head = head;
        if (!head) {
            setStateHeight(headerView, 0);
        }
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
        // Unlike onFooterRefreshComplete, this does not set waitLeaveEnd, so a bottom load can
        // start again right away.
        if (!foot && !done) {
            setStateHeight(footerView, 0);
        }
    }

    public boolean isCanAutoRefresh() {
        return canAutoRefresh;
    }

    public void setCanAutoRefresh(boolean canAutoRefresh) {
        // Affects only checkScrollBottom; a pull up by hand still works.
        this.canAutoRefresh = canAutoRefresh;
    }

    /** Whether pulling down refreshes. */
    public void setmHeaderAble(boolean headerAble) {
        this.mHeaderAble = headerAble;
    }

    /** Whether pulling up or reaching the end loads more. */
    public void setmFooterAble(boolean footerAble) {
        this.mFooterAble = footerAble;
        // Collapses the footer, even if it is showing the no-more-data text.
        if (!footerAble) {
            setStateHeight(footerView, 0);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.onScrollBottomListener = listener;
    }
}

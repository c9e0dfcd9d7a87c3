/*
 * Advances the pager on a timer. startAutoScroll posts a self-reposting task on a main-thread
 * handler; each run moves one page forward and wraps to page 0 after the last. The task skips the
 * move while a finger is down or the adapter has fewer than two pages. It still reschedules itself
 * until stopAutoScroll or detachment removes it.
 */
package com.fenrobex.pro.common.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager that moves to the next page every interval milliseconds while auto scroll is on. */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean autoScroll;
    private boolean touching;
    /**
     * Main looper, so the page change runs on the UI thread whichever thread starts the scroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                setCurrentItem(item >= getAdapter().getCount() ? 0 : item, true);
            }
            // Reposts even when no move happened, so scrolling resumes after the touch ends or the
            // adapter fills.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first means repeated starts leave one pending task, not stacked timers that
        // would advance faster.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // UP and CANCEL clear the flag, so the next tick moves again.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

/*
 * Draws the items around currentItem as rows itemHeight apart, shifted by offset, and turns touch
 * drags into that offset. moveByOffset converts each full itemHeight of offset into a one-item
 * step through setCurrentItem, which notifies the changing listeners, and keeps the remainder. On
 * release, a remainder past half an item snaps one more step, then the offset resets to zero.
 * currentItem, offset and scrolling are shared by the touch handler and onDraw, and each change
 * ends with invalidate so the next frame shows it.
 */
package com.fenrobex.pro.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle between two lines. Dragging turns the wheel; on release it settles on the nearest item.
 * With cyclic on, the first item follows the last.
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40dp in pixels; also the drag distance needed to move one item.
     */
    private final int itemHeight;
    private float lastY;
    /** Drag offset in pixels within the current item, positive when dragged down. */
    private float offset;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            // Clamps the selection into the new adapter's range, or to 0 when it is empty; change
            // listeners are not told of this.
            currentItem = Math.max(0, count - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item; out-of-range indexes wrap when cyclic and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11, and 13
            // becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during the call without
            // breaking the loop.
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows: 5 rows of 40dp give 200dp unless the parent limits it.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        // Preferred width is four times the text size.
        int width = resolveSize((int) (textPaint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // The two lines frame the centre row half an item above and below the middle; they are
        // drawn even with no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One extra row on each side, so rows sliding in during a drag are already drawn; with 5
        // visible items, rows -3..3 are drawn.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the glyphs' vertical centre lands on the row's y; ascent is
        // negative, so this is about half the text height.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Share of the way from the centre to the edge of the drawn area, capped at 1; alpha
            // then falls from 255 at the centre to 30% at the edge.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            // The centre row is black only while the drag is less than half an item away.
            textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text.toString(), cx, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a disabled or empty wheel leaves the touches to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                // Adds the finger's movement since the last event: a 100 px drag down with 40 px
                // items moves two items back and leaves 20 px of offset.
                offset += event.getY() - lastY;
                lastY = event.getY();
                moveByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps: a 25 px remainder with 40 px items turns one more item, while 15
                // px springs back.
                if (Math.abs(offset) > itemHeight / 2f) {
                    offset = offset > 0 ? itemHeight : -itemHeight;
                    moveByOffset();
                }
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Turns whole items off the drag offset: dragging down shows earlier items. */
    private void moveByOffset() {
        int count = getItemsCount();
        // Loops because one move event can cover several items.
        while (Math.abs(offset) >= itemHeight) {
            int step = offset > 0 ? -1 : 1;
            int next = currentItem + step;
            if (next < 0 || next >= count) {
                if (!cyclic) {
                    // At an end of a non-cyclic wheel the drag stops: the offset is dropped rather
                    // than passing the first or last item.
                    offset = 0;
                    return;
                }
            }
            // In cyclic mode next may be -1 or count, and setCurrentItem wraps it.
            setCurrentItem(next);
            // Removes one item's height in the drag's direction and keeps the remainder.
            offset += step * itemHeight;
        }
        // Keeps a non-cyclic wheel from showing a partial drag past its first or last item.
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
            offset = 0;
        }
    }
}

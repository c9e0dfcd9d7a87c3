/*
 * Keeps the items, the selected index and a drag offset in pixels. A move adds to the offset; each
 * time it passes half a row, setSelected steps the index by one and one row height is taken off
 * the offset. onDraw draws up to five rows around the selection, shifted by the offset.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenrobex.pro.common.bean.PickersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item is drawn large in the middle with its neighbours above and
 * below; dragging moves the selection one item per row height and reports each new item.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(PickersBean pickers);
    }

    private List<PickersBean> data = new ArrayList<PickersBean>();
    /**
     * Index into data, reset to 0 by setData; setSelected keeps it in range.
     */
    private int selected;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final float textSize;
    private float lastY;
    /**
     * Drag distance not yet turned into a row step; positive means dragged down.
     */
    private float offset;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        rowHeight = textSize * 2.2f;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<PickersBean> data) {
        this.data = data == null ? new ArrayList<PickersBean>() : data;
        // Nothing is reported here; the listener first hears of an item when setSelected runs.
        selected = 0;
        invalidate();
    }

    /** Selects the item at index and reports it. */
    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onSelect(data.get(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is five rows, the number onDraw shows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * rowHeight + offset;
            // Scales the text from full size at the centre to 70% three rows away, so a row 1.5
            // rows out is drawn at 85%.
            float scale = 1f - Math.min(1f, Math.abs(y - cy) / (rowHeight * 3));
            paint.setTextSize(textSize * (0.7f + 0.3f * scale));
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = data.get(index).getShowConetnt();
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(text == null ? "" : text, cx, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty list the touch is not taken, so the parent gets it.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down selects earlier items, several at once on a fast move. At the
                // first item the offset just grows, so the selection stays the same.
                while (offset > rowHeight / 2 && selected > 0) {
                    offset -= rowHeight;
                    setSelected(selected - 1);
                }
                while (offset < -rowHeight / 2 && selected < data.size() - 1) {
                    offset += rowHeight;
                    setSelected(selected + 1);
                }
                invalidate();
                return true;
            default:
                // Release, cancel and any other action drop the leftover offset, which snaps the
                // selected row back to the centre.
                offset = 0;
                invalidate();
                return true;
        }
    }
}

/*
 * setData stores the days and the bounds, and each setDraw…Line switches one of nine slots on or
 * off; both redraw. onDraw sets the y scale from the largest reading, draws the axes, y labels,
 * dashed bounds and date labels. Then, for each enabled slot, it places a dot for each day that
 * has a value and joins consecutive dots. The slot index picks both the SugarBean getter in slotOf
 * and the colour in COLORS.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenrobex.pro.common.bean.SugarBean;
import com.fenrobex.pro.common.bean.SugarValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood sugar over several days: one day per x position (SugarBean.date), one line per measuring
 * time (凌晨, 空腹, 早后, 午前, 午后, 晚前, 晚后, 睡前, 随机), each of which can be switched off, and the
 * upper and lower bounds as dashed lines. Values are in mmol/L.
 */
public class LineChart2 extends View {

    /**
     * drawLine, COLORS and the cases of slotOf all use indices 0 to 8.
     */
    private static final int SLOTS = 9;
    private static final int[] COLORS = {0xFF7E57C2, 0xFF42A5F5, 0xFF26A69A, 0xFF9CCC65, 0xFFFFCA28,
            0xFFFF7043, 0xFFEC407A, 0xFF8D6E63, 0xFF78909C};

    private List<SugarBean> data = new ArrayList<SugarBean>();
    private float highValue;
    private float lowValue;
    private final boolean[] drawLine = new boolean[SLOTS];
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once, so every dp size below is a multiple of it.
     */
    private final float density;

    public LineChart2(Context context) {
        this(context, null);
    }

    public LineChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < SLOTS; i++) {
            drawLine[i] = true;
        }
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        boundPaint.setColor(0xFFFF8A80);
        boundPaint.setStrokeWidth(density);
        boundPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /** The days to draw, oldest first, and the normal range. */
    public void setData(ArrayList<SugarBean> data, float highValue, float lowValue) {
        this.data = data == null ? new ArrayList<SugarBean>() : data;
        this.highValue = highValue;
        this.lowValue = lowValue;
        invalidate();
    }

    /**
     * slot must be 0 to 8; the public setters below pass fixed indices.
     */
    private void setDraw(int slot, boolean draw) {
        drawLine[slot] = draw;
        invalidate();
    }

    public void setDrawLCLine(boolean draw) {
        setDraw(0, draw);
    }

    public void setDrawKFLine(boolean draw) {
        setDraw(1, draw);
    }

    public void setDrawZHLine(boolean draw) {
        setDraw(2, draw);
    }

    public void setDrawWUQLine(boolean draw) {
        setDraw(3, draw);
    }

    public void setDrawWUHLine(boolean draw) {
        setDraw(4, draw);
    }

    public void setDrawWANQLine(boolean draw) {
        setDraw(5, draw);
    }

    public void setDrawWANHLine(boolean draw) {
        setDraw(6, draw);
    }

    public void setDrawSQLine(boolean draw) {
        setDraw(7, draw);
    }

    public void setDrawSJLine(boolean draw) {
        setDraw(8, draw);
    }

    private static SugarValueBean slotOf(SugarBean day, int slot) {
        switch (slot) {
            case 0: return day.getMidNight();
            case 1: return day.getBeforeBreakfast();
            case 2: return day.getAfterBreakfast();
            case 3: return day.getBeforeLunch();
            case 4: return day.getAfterLunch();
            case 5: return day.getBeforeDinner();
            case 6: return day.getAfterDinner();
            case 7: return day.getSleepRecord();
            // Every slot above 7 falls to the random reading.
            default: return day.getSuijiRecord();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plot-area insets in dp: 30 on the left for the y labels and 20 at the bottom for the
        // dates.
        float left = 30 * density;
        float right = getWidth() - 10 * density;
        float top = 10 * density;
        float bottom = getHeight() - 20 * density;
        // A view too small for the insets draws nothing at all.
        if (right <= left || bottom <= top) {
            return;
        }
        // The scale top is at least 10 and at least the high bound, and the loop raises it to the
        // largest reading.
        float maxValue = Math.max(highValue, 10f);
        for (SugarBean day : data) {
            for (int s = 0; s < SLOTS; s++) {
                SugarValueBean v = slotOf(day, s);
                if (v != null && v.getValue() != null) {
                    maxValue = Math.max(maxValue, v.getValue());
                }
            }
        }
        // Adds one unit of headroom and rounds up: a largest reading of 12.3 gives 14, so no dot
        // touches the top edge.
        maxValue = (float) Math.ceil(maxValue + 1);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        // The label step is the top divided by 5, and at least 1: top 14 gives step 2 and labels 0
        // to 14, and top 11 gives step 2 and labels up to 10.
        for (int y = 0; y <= (int) maxValue; y += Math.max(1, (int) maxValue / 5)) {
            float py = bottom - (bottom - top) * y / maxValue;
            canvas.drawText(String.valueOf(y), 2 * density, py + 3 * density, textPaint);
        }
        // A bound of 0 or less is not drawn, so passing 0 hides that line.
        if (highValue > 0) {
            float py = bottom - (bottom - top) * highValue / maxValue;
            canvas.drawLine(left, py, right, py, boundPaint);
        }
        if (lowValue > 0) {
            float py = bottom - (bottom - top) * lowValue / maxValue;
            canvas.drawLine(left, py, right, py, boundPaint);
        }
        int n = data.size();
        if (n == 0) {
            return;
        }
        // Days are spread evenly over the width, less a 10 dp margin on each side; a single day
        // gets step 0 and sits at the left margin.
        float step = n > 1 ? (right - left - 20 * density) / (n - 1) : 0;
        for (int i = 0; i < n; i++) {
            String date = data.get(i).getDate();
            // Characters 5 to 9 are shown, the MM-dd of a yyyy-MM-dd date. With more than 7 days
            // only every (n/7)th day is labelled, so 20 days label 0, 2, 4 and so on.
            if (date != null && date.length() >= 10 && (n <= 7 || i % Math.max(1, n / 7) == 0)) {
                canvas.drawText(date.substring(5, 10), left + 10 * density + step * i - 12 * density,
                        getHeight() - 5 * density, textPaint);
            }
        }
        for (int s = 0; s < SLOTS; s++) {
            if (!drawLine[s]) {
                continue;
            }
            linePaint.setColor(COLORS[s]);
            // -1 means there is no earlier dot; a real x is always at least left plus 10 dp, so it
            // is never negative.
            float lastX = -1;
            float lastY = -1;
            for (int i = 0; i < n; i++) {
                SugarValueBean v = slotOf(data.get(i), s);
                // A missing reading skips the dot but not the line, because the next dot joins the
                // last earlier one.
                if (v == null || v.getValue() == null) {
                    continue;
                }
                float x = left + 10 * density + step * i;
                // Uses the same mapping as the labels: value 7 on a top of 14 sits halfway up.
                float y = bottom - (bottom - top) * v.getValue() / maxValue;
                canvas.drawCircle(x, y, 2.5f * density, linePaint);
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}

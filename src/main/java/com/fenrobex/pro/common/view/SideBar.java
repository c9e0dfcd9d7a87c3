/*
 * Draws the 27 index labels in equal bands down the view and turns the vertical touch position
 * into a band index. dispatchTouchEvent and onDraw share choose: a touch sets it and repaints so
 * the touched label is drawn in the highlight colour, and lifting or cancelling resets it to -1.
 * The listener and the centre TextView are optional and are only updated when the band changes,
 * not on every move event.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A-Z and #) at the side of a sorted list. Touching a letter reports it to the
 * listener and shows it in the optional centre TextView while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted label, or -1 while no finger is down; onDraw compares
     * each row with it.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 12sp converted to pixels with the display metrics, so labels keep their size across
        // screen densities.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** The TextView that shows the touched letter in large type. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal band; for a 540 px tall bar that is 540 / 27 = 20 px per
        // letter.
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Baseline at the bottom of band i, so the text sits inside its band: with 20 px bands
            // "A" is drawn at y 20 and "#" at 540.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the touch Y to a band: Y 205 on a 540 px bar gives 205 / 540 * 27 = 10.25,
        // truncated to 10, which is "K". Above the view c is negative and below it c reaches 27 or
        // more; the range check below ignores both.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Reports only when the finger crosses into a new band, so a slow drag within one
                // letter fires once.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[c]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consumes every event so the bar keeps receiving the MOVE and UP of a gesture that
        // started on it.
        return true;
    }
}

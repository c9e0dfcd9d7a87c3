/*
 * Turns an EditText into a six-cell password box. The constructor sets numeric password input
 * capped at PWD_LENGTH characters and hides the cursor and background. onDraw never calls super,
 * so it paints only the grid and one dot for each character typed, never the text itself.
 * onTextChanged redraws the box and reports the text once it reaches six characters.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit payment password box: draws six cells with a dot for each digit typed, and reports the
 * password once all six digits are in.
 */
public class PwdEditText extends EditText {

    public interface OnInputFinishListener {
        void onInputFinish(String content);
    }

    private static final int PWD_LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishListener onInputFinishListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter means the text never grows past 6, so the loop in onDraw never draws
        // outside the six cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.onInputFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires each time the text changes to length 6; deleting the sixth digit and typing it
        // again reports the password again.
        if (text != null && text.length() == PWD_LENGTH && onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example: a width of 600 px gives 100 px cells, with dividers drawn at 100, 200, 300, 400
        // and 500.
        float cell = w / (float) PWD_LENGTH;
        // Inset by 1 px so the 2 px stroke is not clipped at the edges of the view.
        canvas.drawRect(new RectF(1, 1, w - 1, h - 1), borderPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int len = getText() == null ? 0 : getText().length();
        // Example: 100 px cells and a height of 80 px give a dot radius of 10 px, placed in the
        // middle of each filled cell.
        float radius = Math.min(cell, h) / 8f;
        for (int i = 0; i < len; i++) {
            canvas.drawCircle(cell * i + cell / 2f, h / 2f, radius, dotPaint);
        }
    }
}

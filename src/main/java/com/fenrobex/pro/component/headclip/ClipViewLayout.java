/*
 * Lets the user frame a square crop of a picture. The image is drawn through one Matrix that drags
 * and pinch-zooms update, and a child view dims everything outside a centred square. setImageSrc
 * decodes a downsampled bitmap, and fitImage rebuilds the frame rectangle and resets the matrix so
 * the picture just covers the frame; onSizeChanged repeats this, so any pan or zoom is lost on
 * resize. Every gesture ends in zoom or a translate followed by keepFrameCovered, which keeps the
 * frame filled. clip() redraws the bitmap with a copy of the same matrix, shifted so the frame's
 * corner lands at the origin.
 */
package com.fenrobex.pro.component.headclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrobex.pro.common.util.MyUtil;

import java.io.InputStream;

/**
 * 头像裁剪: shows a picture that can be dragged and pinch-zoomed under a square frame in the middle;
 * clip() returns the part of the picture inside the frame.
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * Upper zoom bound relative to minScale, not to the bitmap: with minScale 1.28 the picture can
     * grow to 5.12.
     */
    private static final float MAX_SCALE = 4f;
    // Longest edge the picture is decoded at, to keep memory use bounded.
    private static final int MAX_DECODE_EDGE = 1600;

    private ImageView imageView;
    private ClipFrameView frameView;
    private Bitmap bitmap;
    /**
     * Shared by the ImageView on screen and by clip(), so the crop matches what the user sees;
     * only uniform scales and translations are ever applied to it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Frame square in view coordinates, read by ClipFrameView when it draws and by every bound
     * check.
     */
    private final RectF clipRect = new RectF();
    /**
     * Scale at which the picture just covers the frame; set by fitImage and used as the lower zoom
     * bound.
     */
    private float minScale = 1f;
    /**
     * Last pointer position, the anchor from which each move's drag distance is measured.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private int framePadding;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 30dp of margin on each side of the frame; at density 2 that is 60px, so a 1080px-wide
        // view gets a 960px frame.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The image was added first, so this frame view is drawn on top of it.
        frameView = new ClipFrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch steps arrive as relative factors around the fingers' midpoint; zoom clamps
                // them.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Loads the picture (a file or content Uri), scaled down when it is large.
     */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass with inJustDecodeBounds only fills outWidth and outHeight; that
            // stream is used up, so a second one is opened for the real decode.
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            int sample = 1;
            // Doubles the sample size until both edges fit: a 4000x3000 picture needs 4 (at 2 the
            // width is still 2000), giving about 1000x750.
            while (options.outWidth / sample > MAX_DECODE_EDGE || options.outHeight / sample > MAX_DECODE_EDGE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
        } catch (Exception e) {
            MyUtil.showLog("ClipViewLayout", "读取图片失败 " + e.getMessage());
            // With no picture, touches fall through to the default handling and clip() returns a
            // blank square.
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are 0 before the first layout, so the picture can only be fitted from here on.
        fitImage();
    }

    private void updateClipRect() {
        int w = getWidth();
        int h = getHeight();
        // Math.max keeps the side at least 1 while the view is 0 wide or narrower than two
        // paddings.
        float side = Math.max(1, Math.min(w, h) - 2 * framePadding);
        clipRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
    }

    /**
     * Scales the picture so it just covers the frame, centred on it.
     */
    private void fitImage() {
        updateClipRect();
        // Without a bitmap or a size, the identity matrix is kept.
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The larger ratio covers both sides: a 1000x750 bitmap under a 960 frame gives
            // max(0.96, 1.28) = 1.28, so the height fits exactly and 160px spill out on each side
            // horizontally.
            minScale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * minScale / 2f,
                    clipRect.centerY() - bitmap.getHeight() * minScale / 2f);
        }
        imageView.setImageMatrix(matrix);
        frameView.invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X equals the zoom level because the matrix only ever holds a uniform scale and a
        // translation.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float px, float py) {
        if (bitmap == null) {
            return;
        }
        float scale = currentScale();
        // Clamps the new scale into [minScale, minScale * MAX_SCALE] and turns it back into a
        // factor: at scale 5.0 with minScale 1.28, a step of 1.1 would give 5.5, so target is 5.12
        // and factor is 1.024.
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, px, py);
        // Scaling down around the fingers can pull an edge inside the frame, so the position is
        // corrected after every step.
        keepFrameCovered();
    }

    /**
     * Moves the picture back so it never leaves part of the frame empty.
     */
    private void keepFrameCovered() {
        // Needs a non-null bitmap; both callers check it first.
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        // Each check measures the gap between a picture edge and the frame edge: a mapped left of
        // 80 against a frame left of 60 moves the picture 20px left. Because minScale keeps the
        // picture at least as large as the frame, at most one check per axis fires.
        if (r.left > clipRect.left) dx = clipRect.left - r.left;
        if (r.right < clipRect.right) dx = clipRect.right - r.right;
        if (r.top > clipRect.top) dy = clipRect.top - r.top;
        if (r.bottom < clipRect.bottom) dy = clipRect.bottom - r.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first so it can start a pinch; isInProgress then
        // keeps those same moves from also dragging.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                // The anchor is updated on every move, even during a pinch, so the picture does
                // not jump when a one-finger drag resumes.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the anchor moves to the finger that stays (index
                // 1 if index 0 lifted), again avoiding a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event here keeps touches away from the image and frame children, so this
        // layout handles all gestures itself.
        return true;
    }

    /**
     * The part of the picture inside the frame, at the size the frame has on screen. Without a
     * picture it is an empty (white) square.
     */
    public Bitmap clip() {
        updateClipRect();
        // The truncated frame width, at least 1.
        int side = Math.max(1, (int) clipRect.width());
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fills any area the picture leaves uncovered or transparent.
        canvas.drawColor(Color.WHITE);
        if (bitmap != null) {
            // A copy, so shifting it by the frame's corner does not move the picture on screen.
            Matrix m = new Matrix(matrix);
            m.postTranslate(-clipRect.left, -clipRect.top);
            canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * Darkens everything outside the frame and outlines the frame.
     */
    private class ClipFrameView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ClipFrameView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#99000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            path.reset();
            // With EVEN_ODD, points inside both rectangles are crossed twice and stay unfilled, so
            // only the area outside the frame is darkened.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Uses the outer view's clipRect as it is at draw time; fitImage invalidates this view
            // after changing it.
            path.addRect(clipRect, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}

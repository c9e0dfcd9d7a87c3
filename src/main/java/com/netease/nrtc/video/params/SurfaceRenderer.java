/*
 * Draws RGB 565 video frames onto a SurfaceView through a Bitmap, scaling each frame to fit the
 * surface. A caller first calls prepareBuffer with the frame size and rotation, fills the direct
 * buffer it returns, then calls renderFrame, which copies that buffer into the bitmap and draws
 * it. Portrait frames are center-cropped to fill the surface. Landscape frames are fitted to the
 * surface width with black bars above and below. The SurfaceHolder callbacks keep the surface
 * rectangle current, and calculateOffset recomputes crop and bars when the frame or surface size
 * changes.
 */
package com.netease.nrtc.video.params;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.nrtc.trace.OrcTrace;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class SurfaceRenderer implements SurfaceHolder.Callback {

    private static final String TAG = "VideoSurfaceRenderer";

    /**
     * Shared by all instances, so each renderer gets a distinct id for its log lines.
     */
    private static AtomicInteger s_idCounter = new AtomicInteger(0);

    private int m_id;
    private SurfaceHolder m_holder = null;

    private Bitmap m_Bitmap = null;
    /**
     * Holds exactly one frame at 2 bytes per pixel and is replaced when the frame size changes, so
     * callers must write into the buffer that prepareBuffer just returned.
     */
    public ByteBuffer m_byteBuffer = null;

    private Rect m_RectBitmap = new Rect();
    private Rect m_RectSurface = new Rect();

    /**
     * Both stay 1 in this class, so resizeFrame gives the surface rectangle the raw width and
     * height.
     */
    private float m_fScaleX = 1, m_fScaleY = 1;
    /**
     * Offsets are per-side crop amounts in bitmap pixels and apply only to portrait frames.
     */
    private float m_fOffsetX = 0, m_fOffsetY = 0;
    /**
     * Margins are per-side black bar heights in surface pixels and apply only to landscape frames.
     */
    private float m_fMarginX = 0, m_fMarginY = 0;
    /**
     * Cleared when the frame size changes, so prepareBuffer recomputes crop and margins before the
     * next draw.
     */
    private boolean m_bOffsetValid = false;
    private boolean m_bPortrait = true;

    /**
     * Reused on every draw so no rectangles are allocated per frame.
     */
    private Rect m_framesrcRect = new Rect();
    private Rect m_framedstRect = new Rect();

    public SurfaceRenderer(SurfaceView surfaceView) {

        m_holder = surfaceView.getHolder();
        if (m_holder == null)
            return;

        Rect Screen = m_holder.getSurfaceFrame();
        // An empty frame is skipped, so calculateOffset waits until surfaceCreated or
        // surfaceChanged supplies a size.
        if (!Screen.isEmpty()) {
            m_RectSurface.set(Screen);
        }

        m_id = s_idCounter.addAndGet(1);
        OrcTrace.info(TAG, "new Render(" + m_id + ")");

        m_holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        m_holder.addCallback(this);
    }

    private void resizeFrame(int width, int height) {
        // Only right and bottom move, so the rectangle keeps its origin and takes the new size.
        m_RectSurface.right = (int) (m_RectSurface.left + m_fScaleY * width);
        m_RectSurface.bottom = (int) (m_RectSurface.top + m_fScaleX * height);

        this.calculateOffset();
    }

    private Bitmap allocateBitmap(int width, int height) {
        OrcTrace.info(TAG, "Render(" + m_id + ") CreateByteBitmap " + width + ":" + height);

        // Runs only on the first allocation, because later resizes recycle the old bitmap without
        // nulling the field; the calling thread is raised to display priority once.
        if (m_Bitmap == null) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            } catch (Exception e) {
            }
        }

        m_Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        m_RectBitmap.left = 0;
        m_RectBitmap.top = 0;
        m_RectBitmap.bottom = height;
        m_RectBitmap.right = width;
        return m_Bitmap;

    }

    private void calculateOffset() {
        // Until both a frame size and a surface size are known, the old values stay and
        // m_bOffsetValid is left unset.
        if (m_RectBitmap.isEmpty() || m_RectSurface.isEmpty())
            return;

        OrcTrace.info(TAG, "Render(" + m_id + ") calculateOffset");

        m_fMarginX = m_fMarginY = 0;
        m_fOffsetX = m_fOffsetY = 0;

        int fwidth = m_RectBitmap.width();
        int fheight = m_RectBitmap.height();
        int swidth = m_RectSurface.width();
        int sheight = m_RectSurface.height();

        // Example: a 480x640 frame on a 1080x1920 surface gives 480*1920 > 1080*640, so scale =
        // 1920/640 = 3, the scaled width 1440 exceeds 1080 by 360, and m_fOffsetX = 0.5*360/3 = 60
        // bitmap pixels are cropped from each side.
        if (fwidth < fheight) {
            if (fwidth * sheight > swidth * fheight) // frame is relatively wider than the surface
            {
                float scale = (float) sheight / fheight;
                int dshow = (int) (fwidth * scale + 0.5f);
                m_fOffsetX = 0.5f * Math.abs(swidth - dshow) / scale;
            } else {
                // frame is relatively taller than the surface
                float scale = (float) swidth / fwidth;
                int dshow = (int) (fheight * scale + 0.5f);
                m_fOffsetY = 0.5f * Math.abs(sheight - dshow) / scale;
            }
            m_bPortrait = true;
        } else {
            // Example: a 640x480 frame on a 1080x1920 surface scales to height 810, so m_fMarginY
            // = (1920 - 810) / 2 = 555 pixels of bar at top and bottom; a negative result means no
            // bars.
            m_fMarginX = 0;
            m_fMarginY = (sheight - (int) ((float) swidth / fwidth * fheight + 0.5f)) / 2;
            if (m_fMarginY < 0)
                m_fMarginY = 0;
            m_bPortrait = false;
        }

        // The bars are painted here, outside the rectangle that renderFrame later locks, so they
        // stay on screen between frames.
        if (!m_bPortrait) {
            if (m_holder.getSurface().isValid()) {
                Canvas canvas = m_holder.lockCanvas();
                if (canvas != null) {
                    try {
                        Paint mPaint = new Paint();
                        mPaint.setColor(Color.BLACK);

                        // Upper black screen
                        canvas.drawRect(0, 0, m_RectSurface.right, m_fMarginY, mPaint);

                        // Lower black screen
                        canvas.drawRect(0, m_RectSurface.bottom - m_fMarginY, m_RectSurface.right, m_RectSurface.bottom, mPaint);

                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        // Posting in finally releases the surface even if drawing throws.
                        m_holder.unlockCanvasAndPost(canvas);
                    }

                }
            }
        }

        m_bOffsetValid = true;
    }

    public final ByteBuffer prepareBuffer(int width, int height, int rotation) {

        // For quarter turns the bitmap is sized for the rotated frame, so a 640x480 frame at 90
        // degrees gives a 480x640 bitmap.
        if (rotation == 90 || rotation == 270) {

            int rotatedWidth = Math.abs(height);
            height = width;
            width = rotatedWidth;
        }
        if (m_Bitmap == null || m_Bitmap.getWidth() != width || m_Bitmap.getHeight() != height) {

            if (m_Bitmap != null) {
                OrcTrace.info(TAG, "Render(" + m_id + ") Change (" + m_Bitmap.getWidth() + "," + m_Bitmap.getHeight() + "->" + width + "," + height + ")");
                m_Bitmap.recycle();
            }
            m_Bitmap = this.allocateBitmap(width, height);

            // Each pixel takes 2 bytes
            m_byteBuffer = ByteBuffer.allocateDirect(width * height * 2);
            m_bOffsetValid = false;
        }

        // Resets the position to 0 so the caller writes the frame from the start.
        m_byteBuffer.clear();
        if (!m_bOffsetValid)
            this.calculateOffset();
        return m_byteBuffer;
    }

    /**
     * Only detaches the surface callbacks; the bitmap is recycled in finalize.
     */
    public final void release() {
        if (m_holder != null) {
            m_holder.removeCallback(this);
        }
        OrcTrace.info(TAG, "Render(" + m_id + ") remove call back");
    }

    public final void renderFrame() {
        if (m_byteBuffer == null) {
            return;
        }
        try {
            // copyPixelsFromBuffer reads from the current position, so the position left by the
            // caller's writes must go back to 0.
            m_byteBuffer.rewind();
            m_Bitmap.copyPixelsFromBuffer(m_byteBuffer);
            if (m_Bitmap == null || !m_holder.getSurface().isValid())
                return;

            m_framesrcRect.set(m_RectBitmap);
            // After calculateOffset either the offsets or the margin is zero, so for a given
            // orientation only the source crop or only the destination inset takes effect.
            m_framesrcRect.inset((int) (m_fOffsetX + 0.5f), (int) (m_fOffsetY + 0.5f));

            m_framedstRect.set(m_RectSurface);
            m_framedstRect.inset(0, (int) (m_fMarginY + 0.5f));
            // Locking only the destination rectangle leaves the black bars untouched.
            Canvas canvas = m_holder.lockCanvas(m_framedstRect);
            if (canvas != null) {

                canvas.drawBitmap(m_Bitmap, m_framesrcRect, m_framedstRect, null);
                m_holder.unlockCanvasAndPost(canvas);

            } else
                OrcTrace.error(TAG, "Render(" + m_id + ") DrawBitmap -> Canvas is null");

        } catch (Exception e) {
            // The error is logged and the frame dropped, so the caller's render loop keeps
            // running.
            OrcTrace.error(TAG, "Render(" + m_id + ") DrawByteBuffer Exception " + e.getMessage());
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        if (null != m_Bitmap && !m_Bitmap.isRecycled()) {
            m_Bitmap.recycle();
        }
        super.finalize();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        OrcTrace.info(TAG, "Render(" + m_id + ") surfaceChanged");
        this.resizeFrame(width, height);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        OrcTrace.info(TAG, "Render(" + m_id + ") surfaceCreated");

        // Clears a new surface to black and takes its size, which recomputes offsets if a frame
        // size is already known.
        Canvas canvas = m_holder.lockCanvas();
        if (canvas != null) {
            Rect surfaceFrame = m_holder.getSurfaceFrame();
            if (surfaceFrame != null) {
                this.resizeFrame(surfaceFrame.right - surfaceFrame.left, surfaceFrame.bottom - surfaceFrame.top);
            }

            canvas.drawRGB(0, 0, 0);
            m_holder.unlockCanvasAndPost(canvas);
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        OrcTrace.info(TAG, "Render(" + m_id + ") surfaceDestroyed");

    }
}

/*
 * Wraps the Universal Image Loader singleton so every screen loads pictures through one
 * configuration. loader() initialises the library lazily with the application context if
 * initImageLoader was not called first. Every display variant builds its DisplayImageOptions
 * through options(), which sets the shared caching and bitmap format and adds the placeholder and
 * rounded-corner displayer as asked. loadingBitMap is the only method that writes a picture to a
 * chosen file, on its own thread.
 */
package com.fenrobex.pro.common.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenrobex.pro.base.application.MyApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Image loading through Universal Image Loader. All display methods show defRes (when not 0) while
 * loading, for an empty URL and on failure; images are cached in memory and on disk.
 */
public class ImageLoaderUtil {

    private static final Random RANDOM = new Random();
    /**
     * Opaque light colours (alpha 0xFF) for displayRandom; one is picked on each call.
     */
    private static final int[] PLACEHOLDER_COLORS = {
            0xFFE3F2FD, 0xFFE8F5E9, 0xFFFFF3E0, 0xFFF3E5F5, 0xFFE0F7FA, 0xFFFCE4EC};

    /** Sets up the loader once, with its disk cache in cacheDir (the app cache when null). */
    public static synchronized void initImageLoader(Context context, File cacheDir) {
        // A second call returns at once, so the first cacheDir given is the one used; synchronized
        // keeps two first calls from initialising twice.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Three loading threads, only one decoded size per URI in memory, and a memory cache of 13
        // percent of the app's available memory. options(0, 0) is the default, so calls without
        // options get caching but no placeholder.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .defaultDisplayImageOptions(options(0, 0));
        // Without a usable cacheDir, the library keeps its own default disk cache.
        if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs())) {
            builder.diskCache(new UnlimitedDiskCache(cacheDir));
        }
        ImageLoader.getInstance().init(builder.build());
    }

    private static ImageLoader loader() {
        if (!ImageLoader.getInstance().isInited()) {
            // Lazy fallback so display calls work even before initImageLoader was called; in that
            // case there is no custom cache folder.
            initImageLoader(MyApplication.getInstance(), null);
        }
        return ImageLoader.getInstance();
    }

    private static DisplayImageOptions options(int defRes, int cornerRadius) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory, but it
        // has no alpha, so transparent areas are not kept. considerExifParams turns photos by
        // their EXIF orientation.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defRes != 0) {
            b.showImageOnLoading(defRes).showImageForEmptyUri(defRes).showImageOnFail(defRes);
        }
        // A radius of 0 or less keeps the default displayer and so square corners.
        if (cornerRadius > 0) {
            b.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return b.build();
    }

    private static String uri(String url) {
        // null becomes "", which the library treats as an empty URI and answers with
        // showImageForEmptyUri; trimming drops stray spaces from stored values.
        return url == null ? "" : url.trim();
    }

    public static void display(String url, ImageView view, int defRes) {
        loader().displayImage(uri(url), view, options(defRes, 0));
    }

    /** Like display, without keeping the bitmap in the memory cache (chat cards, large images). */
    public static void display1(String url, ImageView view, int defRes) {
        // cloneFrom keeps the placeholders and disk caching of options and switches off only
        // memory caching, so each showing decodes the picture again from the disk cache.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cloneFrom(options(defRes, 0))
                .cacheInMemory(false);
        loader().displayImage(uri(url), view, b.build());
    }

    /**
     * Like display; with defRes 0 the loading placeholder is a light colour picked at random, so
     * a grid of pictures does not show blank cells.
     */
    public static void displayRandom(String url, ImageView view, int defRes) {
        if (defRes != 0) {
            display(url, view, defRes);
            return;
        }
        // The colour is picked on every call, so the same cell may show a different shade each
        // time it reloads.
        ColorDrawable placeholder = new ColorDrawable(
                PLACEHOLDER_COLORS[RANDOM.nextInt(PLACEHOLDER_COLORS.length)]);
        // A failed load shows light grey instead of a random colour, so failed cells look
        // different from cells still loading.
        DisplayImageOptions o = new DisplayImageOptions.Builder().cloneFrom(options(0, 0))
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(new ColorDrawable(Color.LTGRAY)).build();
        loader().displayImage(uri(url), view, o);
    }

    /** Knowledge covers and QR codes: shown whole, without rounding. */
    public static void displayKnowledgeImage(String url, ImageView view, int defRes) {
        display(url, view, defRes);
    }

    public static void displayListener(String url, ImageView view, int defRes,
                                       ImageLoadingListener listener) {
        loader().displayImage(uri(url), view, options(defRes, 0), listener);
    }

    /** Rounded corners of cornerRadius pixels. */
    public static void displayRounded(String url, ImageView view, int cornerRadius, int defRes) {
        loader().displayImage(uri(url), view, options(defRes, cornerRadius));
    }

    public static void displayRoundedCorner(String url, ImageView view, int cornerRadius, int defRes) {
        displayRounded(url, view, cornerRadius, defRes);
    }

    /**
     * Rounded avatar of a patient. gender (0 man, 1 woman) is what the callers know of the person;
     * the placeholder they chose for it is defRes, so it is not used further here.
     */
    public static void displayRoundedCorner(String url, ImageView view, int cornerRadius, int defRes,
                                            int gender) {
        displayRounded(url, view, cornerRadius, defRes);
    }

    public static void displayRoundedCorner(String url, ImageView view, int cornerRadius, int defRes,
                                            ImageLoadingListener listener) {
        loader().displayImage(uri(url), view, options(defRes, cornerRadius), listener);
    }

    /** Rounded avatar of a doctor. */
    public static void displayRoundedCornerDoctor(String url, ImageView view, int cornerRadius,
                                                  int defRes, int gender) {
        displayRoundedCorner(url, view, cornerRadius, defRes, gender);
    }

    /**
     * Downloads an image in the background and saves it as a JPEG at savePath (used for the
     * splash advert, read back from that file on the next start).
     */
    public static void loadingBitMap(final String url, final String savePath) {
        // Nothing starts for an empty URL or path, and no caller is told the outcome in any case.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadImageSync blocks this worker thread. null means the picture could not be
                // loaded, and any earlier file at savePath is then left untouched.
                Bitmap bitmap = loader().loadImageSync(url, options(0, 0));
                if (bitmap == null) {
                    return;
                }
                File file = new File(savePath);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Saved as JPEG at quality 90, whatever format the source had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    // A failed write removes the partial file, so a later read never finds a
                    // broken image.
                    file.delete();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).start();
    }
}

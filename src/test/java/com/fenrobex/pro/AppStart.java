/*
 * Drives the app from a cold start the way a user would, inside one Robolectric run. It starts the
 * splash and waits until another screen replaces it, then passes the guide if the guide is shown.
 * When the mobile property is set and the login screen is reached, it logs in with an SMS code.
 * When the open property is set, it starts that activity. It then settles and reports. Every
 * branch checks the screen left by the step before it, so the steps only work in this order.
 */
package com.fenrobex.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.login.activity.SplashViewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): starts the replacement server and the app from its launcher,
 * goes through the first-run guide as a user would, and, given -Dmobile=..., logs in with the code
 * the server sent; given -Dopen=<activity class>, then opens that screen. It prints the screen it
 * lands on with its visible texts and saves a PNG of it under target/screens/.
 * Not part of the test suite (its name matches no test pattern); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.start(SplashScreenActivity.class);
        // The condition only asks that the splash is gone, not which screen replaced it, so a run
        // that lands on the guide and one that lands on the login screen both get past this wait;
        // 20 is the limit handed to until.
        app.until("the app to leave the splash", () -> !(app.current() instanceof SplashScreenActivity), 20);
        if (app.current() instanceof SplashViewPageActivity) {
            Login.throughGuide(app);
        }
        String mobile = System.getProperty("mobile");
        // Login is skipped when the property is missing or empty, or when the app landed anywhere
        // but the login screen; the null code makes withSmsCode type the code the server recorded.
        if (mobile != null && !mobile.isEmpty() && app.current() instanceof LoginRegisterActivity) {
            Login.withSmsCode(app, mobile, null);
        }
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            Activity from = app.current();
            // An unknown class name makes Class.forName throw ClassNotFoundException, which ends
            // the run through the method's throws clause; the intent is sent from whatever
            // activity is current.
            from.startActivity(new Intent(from, Class.forName(open)));
        }
        // Settling first means the screen opened above is the one that gets reported.
        app.settle();
        report(app);
    }

    static void report(AppDriver app) throws Exception {
        Activity screen = app.current();
        System.out.println("SCREEN: " + (screen == null ? "none" : screen.getClass().getName()));
        for (String text : app.visibleTexts()) {
            System.out.println("  " + text);
        }
        // The texts are printed even when no activity is current; only the PNG needs a screen.
        if (screen == null) {
            return;
        }
        View root = screen.getWindow().getDecorView().getRootView();
        // Bitmap.createBitmap rejects a zero width or height, so a root that has no size yet is
        // drawn into a 1x1 bitmap rather than failing.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked; it is false when the folder already exists, and
        // that case needs no handling.
        dir.mkdirs();
        // The file is named by the activity's simple class name, so a later run that lands on the
        // same screen overwrites it.
        File file = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed qualifiers give the device configuration the screen was rendered with.
        System.out.println("PNG: " + file.getAbsolutePath() + " (" + RuntimeEnvironment.getQualifiers() + ")");
    }
}

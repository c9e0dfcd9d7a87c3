package com.example.restsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The BJCA SDK's sample screen: nothing starts it, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsTextAndMenu() {
        AppDriver app = new AppDriver();
        MainActivity screen = app.start(MainActivity.class);
        assertTrue(app.visibleTexts().contains("BJCA 登录 SDK 示例"));
        // the menu key: the screen fills the options menu from its menu resource
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
    }
}

/*
 * Robolectric tests that drive the doctor app screen by screen through AppDriver and then check
 * what reached the store behind the static AppDriver.server. One test follows studio opening: it
 * loads the agreement page, agrees, and passes through the image-text, phone, order and sugar
 * settings screens in that fixed order. The other two open each service's settings from the
 * dashboard, trigger the validation toasts, save, and reopen the screen to see the saved values
 * loaded again. The helper sent finds the last recorded request for an act id and doctor, and
 * reopen backs out to the list and goes in again. Each test uses its own mobile number, so records
 * in the shared store are told apart by the doctor id looked up from that number.
 */
package com.fenrobex.pro.module.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.fragment.StudioFragmentTest;
import com.fenrobex.pro.module.studio.adapter.TelConsultSettingAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Opening the studio by signing the agreement, and setting up the consult services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingTest {

    @Test
    public void agreeingWalksThroughEachServiceAndSubmitsTheStudio() throws Exception {
        AppDriver app = new AppDriver();
        // main is kept only so that the review button's string resource can be resolved after the
        // flow returns to the dashboard.
        MainTabActivity main = StudioFragmentTest.doctor(app, "13920000011", 1);
        app.click(R.id.btn_create_studio);
        AgreementActivity agreement = app.untilScreen(AgreementActivity.class);
        WebView web = (WebView) agreement.findViewById(R.id.webView);
        // The URL the WebView last loaded is fetched with java.net.URL, so the page must be
        // reachable while the test runs. The "\A" delimiter makes Scanner return the whole stream
        // as one token, which is then checked for the agreement title.
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("医生工作室服务协议"));
        }
        // the page has loaded: the agree bar shows
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        app.click(R.id.btn_agree);
        // After agreeing, the settings screens open in a chain. settle runs before any field is
        // touched, because price reads the first laid-out row of the ListView.
        ImgTextConsultSettingActivity imgText = app.untilScreen(ImgTextConsultSettingActivity.class);
        app.settle();
        price(imgText, "30");
        app.click(R.id.btn_next);
        app.untilScreen(TelConsultSettingActivity.class);
        app.settle();
        app.type(R.id.edittext_price, "50");
        app.click(R.id.btn_next);
        app.untilScreen(OrderServiceSettingActivity.class);
        app.settle();
        app.type(R.id.edittext_times, "10");
        app.type(R.id.edittext_price, "80");
        app.click(R.id.btn_next);
        app.untilScreen(ControlSugerSettingActivity.class);
        app.settle();
        // The sugar screen is passed without any input, and its next button ends the chain on
        // MainTabActivity.
        app.click(R.id.btn_next);
        app.untilScreen(MainTabActivity.class);
        // The doctor id is needed both to poll the doctor record and to filter recorded requests
        // by doctorId.
        int id = AppDriver.server.store().findByMobile("13920000011").get("id").getAsInt();
        // The doctor record is polled with a limit of 15 until isverify becomes 3, the value this
        // wait's label calls under review. Only after that does the test wait for the dashboard
        // button text.
        app.until("under review", () -> AppDriver.server.store().findById(id).get("isverify").getAsInt() == 3, 15);
        app.until("button shows review", () -> app.visibleTexts().contains(main.getString(R.string.approve_yi_shenhezhong)), 15);
        // The saved image-text price comes back as the string "30" under doctorServiceChat. Its
        // during field must be 24 even though the test never typed a duration.
        JsonObject sent = sent(120303, id);
        assertEquals("30", sent.getAsJsonObject("doctorServiceChat").get("price").getAsString());
        assertEquals(24, sent.getAsJsonObject("doctorServiceChat").get("during").getAsInt());
    }

    @Test
    public void phoneSlotsAndPackagesAreSavedAndShownAgain() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000012", 4);
        app.click(R.id.frame_tel_consult);
        app.untilScreen(TelConsultActivity.class);
        app.click(R.id.btn_right);
        TelConsultSettingActivity tel = app.untilScreen(TelConsultSettingActivity.class);
        app.settle();
        app.type(R.id.edittext_price, "40");
        // Monday 09:00-09:30
        GridView monday = (GridView) tel.findViewById(R.id.gridview);
        // The position and the id are both 2, and the slot is later checked on the reopened screen
        // with contains(2).
        monday.performItemClick(monday.getChildAt(2), 2, 2);
        app.click(R.id.btn_confirm);
        app.untilToast("设置成功");
        int id = AppDriver.server.store().findByMobile("13920000012").get("id").getAsInt();
        JsonObject sent = sent(120304, id);
        // week is read from the first entry of the schedule list, so exactly the chosen Monday
        // slot is expected first.
        assertEquals(1, sent.getAsJsonArray("doctorServiceScheduleList").get(0).getAsJsonObject().get("week").getAsInt());
        // reopen returns a new activity instance. Its saved values arrive asynchronously, so they
        // are polled with until rather than asserted directly.
        TelConsultSettingActivity again = reopen(app, TelConsultActivity.class, TelConsultSettingActivity.class);
        app.until("saved price", () -> "40".equals(((EditText) again.findViewById(R.id.edittext_price)).getText().toString()), 15);
        GridView mondayAgain = (GridView) again.findViewById(R.id.gridview);
        app.until("saved slot", () -> ((TelConsultSettingAdapter) mondayAgain.getAdapter()).contains(2), 15);

        // Two back presses are needed, one to the tel consult list and one to the dashboard.
        app.click(R.id.btn_left);
        app.untilScreen(TelConsultActivity.class);
        app.click(R.id.btn_left);
        app.untilScreen(MainTabActivity.class);
        app.click(R.id.frame_control_suger);
        app.untilScreen(ControlSugerActivity.class);
        app.click(R.id.btn_right);
        ControlSugerSettingActivity sugar = app.untilScreen(ControlSugerSettingActivity.class);
        app.settle();
        // the three-month package
        ((ViewPager) sugar.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.settle();
        // Clears the toasts Robolectric has recorded so far, so an earlier toast cannot satisfy
        // the wait that follows.
        org.robolectric.shadows.ShadowToast.reset();
        app.click(R.id.btn_confirm);
        // Confirming with nothing entered on the three-month page is refused with the not-zero
        // toast.
        app.untilToast(sugar.getString(R.string.consult_price_not_zero));
        // The package fields live in the pager fragments' views, so they are set directly instead
        // of through app.type.
        EditText price = pageField(sugar, 1, R.id.edittext_price);
        price.setText("300");
        pageField(sugar, 1, R.id.edittext_tel_times).setText("3");
        app.click(R.id.btn_confirm);
        // The wait ends when any request with this act id from this doctor is recorded, since the
        // save completes asynchronously.
        app.until("packages saved", () -> sent(120306, id) != null, 15);
        // The first package entry carries during 3, matching the page chosen, and the price and
        // phone count as strings.
        JsonObject item = sent(120306, id).getAsJsonArray("doctorServicePrivateList").get(0).getAsJsonObject();
        assertEquals(3, item.get("during").getAsInt());
        assertEquals("300", item.get("price").getAsString());
        assertEquals("3", item.get("advicePhone").getAsString());
        ControlSugerSettingActivity sugarAgain = reopen(app, ControlSugerActivity.class, ControlSugerSettingActivity.class);
        app.until("saved package", () -> "300".equals(pageField(sugarAgain, 1, R.id.edittext_price).getText().toString())
                && "3".equals(pageField(sugarAgain, 1, R.id.edittext_tel_times).getText().toString()), 15);
        // an opened studio stays opened
        assertEquals(4, AppDriver.server.store().findByMobile("13920000012").get("isverify").getAsInt());
    }

    @Test
    public void priceAndTimesAreCheckedThenSavedAndShownAgain() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000013", 4);
        app.click(R.id.frame_imgtext_consult);
        app.untilScreen(ImgTextConsultActivity.class);
        app.click(R.id.btn_right);
        ImgTextConsultSettingActivity imgText = app.untilScreen(ImgTextConsultSettingActivity.class);
        app.settle();
        app.click(R.id.btn_confirm);
        app.untilToast(imgText.getString(R.string.consult_no_price));
        price(imgText, "0");
        app.click(R.id.btn_confirm);
        app.untilToast(imgText.getString(R.string.consult_price_not_zero));
        int id = AppDriver.server.store().findByMobile("13920000013").get("id").getAsInt();
        // Two rejected confirms must record no request at all under this act id from this doctor.
        assertEquals(null, sent(120303, id));
        price(imgText, "30");
        app.click(R.id.btn_confirm);
        app.untilToast("设置成功");
        reopen(app, ImgTextConsultActivity.class, ImgTextConsultSettingActivity.class);
        // The field is found with app.shown because the reopened screen instance is not kept.
        app.until("saved price", () -> "30".equals(((EditText) app.shown(R.id.edittext_hour)).getText().toString()), 15);
        app.click(R.id.btn_left);
        app.untilScreen(ImgTextConsultActivity.class);
        app.click(R.id.btn_left);
        app.untilScreen(MainTabActivity.class);
        app.click(R.id.frame_order_service);
        app.untilScreen(OrderServiceActivity.class);
        app.click(R.id.btn_right);
        OrderServiceSettingActivity order = app.untilScreen(OrderServiceSettingActivity.class);
        app.settle();
        app.type(R.id.edittext_times, "60");
        app.click(R.id.btn_confirm);
        // After the times-limit toast, no order-service request from this doctor may exist in the
        // store.
        app.untilToast(order.getString(R.string.order_service_times_limit));
        assertEquals(null, sent(120305, id));
        app.type(R.id.edittext_times, "10");
        app.type(R.id.edittext_price, "80");
        // Clicks and waits for the success toast in one call.
        app.clickForToast(R.id.btn_confirm, "设置成功");
        reopen(app, OrderServiceActivity.class, OrderServiceSettingActivity.class);
        app.until("saved times and price", () -> "10".equals(((EditText) app.shown(R.id.edittext_times)).getText().toString())
                && "80".equals(((EditText) app.shown(R.id.edittext_price)).getText().toString()), 15);
    }

    /** Goes back to the service list and opens its settings again. */
    private static <A extends android.app.Activity> A reopen(AppDriver app, Class<? extends android.app.Activity> list, Class<A> settings) {
        // Relies on btn_left of the settings screen returning to the list and btn_right of the
        // list opening the settings. Callers must use the returned activity, not the earlier one.
        app.click(R.id.btn_left);
        app.untilScreen(list);
        app.click(R.id.btn_right);
        return app.untilScreen(settings);
    }

    /** The last request with this actId sent by this doctor, or null. */
    static JsonObject sent(int actId, int doctorId) {
        // Requests are scanned in the order the store returns them, and each match overwrites
        // last, so the final match wins. Requests without a doctorId are skipped, and null means
        // none matched.
        JsonObject last = null;
        for (JsonObject r : AppDriver.server.store().requests(actId)) {
            if (r.has("doctorId") && r.get("doctorId").getAsInt() == doctorId) {
                last = r;
            }
        }
        return last;
    }

    private static void price(ImgTextConsultSettingActivity screen, String price) {
        // Writes into the first visible row of listTimeSetting. That row must already be laid out,
        // or getChildAt returns null.
        ListView list = (ListView) screen.findViewById(R.id.listTimeSetting);
        ((EditText) list.getChildAt(0).findViewById(R.id.edittext_hour)).setText(price);
    }

    private static EditText pageField(ControlSugerSettingActivity screen, int page, int id) {
        // Indexes the activity's fragments list by page. That fragment's view must already be
        // created.
        return (EditText) screen.fragments.get(page).getView().findViewById(id);
    }
}

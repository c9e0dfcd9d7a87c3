/*
 * Runs the knowledge features as a logged-in doctor through the screens. A category's article is
 * opened, collected and shared, then found again and deleted under my collections; the measurement
 * guide's calculator is used as well. Collections are counted in the test server's store, so
 * collecting must raise the count by one and deleting must bring it back. Web pages are checked
 * through the WebView shadow's last loaded URL, and the share through the chooser intent that
 * Robolectric records.
 */
package com.fenrobex.pro.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.drug.DrugFoodTest;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeActivity;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeListActivity;
import com.fenrobex.pro.module.knowledge.activity.MeasureAct;
import com.fenrobex.pro.module.knowledge.activity.MeasureOne;
import com.fenrobex.pro.module.mine.activity.MyCollectsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Health education (category, article, collect, share), my collections and the measurement guide (from the knowledge tab). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    /**
     * Counts every collection record in the store, across all accounts, so the test compares
     * before and after rather than expecting a fixed number.
     */
    private static int collections() {
        return AppDriver.server.store().records("collections").size();
    }

    @Test
    public void articleOfACategoryIsCollectedThenOpenedAndDeletedFromMyCollections() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13930000031");
        app.click(R.id.ll_education);
        app.untilScreen(KnowledgeActivity.class);
        assertTrue(app.visibleTexts().contains("测量指南"));
        app.until("categories and featured articles", () -> app.visibleTexts().contains("运动指导")
                && app.visibleTexts().contains("饭后散步多久合适"), 15);
        // The article later collected, 水果能不能吃, must not be among the featured ones, so finding it
        // under my collections shows the category path was used.
        assertTrue(!app.visibleTexts().contains("水果能不能吃"));
        android.widget.GridView categories = (android.widget.GridView) app.current().findViewById(R.id.gridView);
        // The first category is clicked through the grid's item click, with a view built by its
        // adapter, as a tap would do.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        app.untilScreen(KnowledgeListActivity.class);
        // Row 1 of the category list is the article whose page is /web/articles/702.
        DrugFoodTest.tapRow(app, R.id.listView, 1);
        KnowledgeDetailActivity detail = app.untilScreen(KnowledgeDetailActivity.class);
        app.until("the article page", () -> shadowOf((WebView) detail.findViewById(R.id.knowledgedetail_wv))
                .getLastLoadedUrl() != null, 15);
        assertEquals(AppDriver.server.url() + "/web/articles/702",
                shadowOf((WebView) detail.findViewById(R.id.knowledgedetail_wv)).getLastLoadedUrl());
        // Waits until no thread whose class is named DownLoadThread is alive, so the cover
        // download has ended before collecting and sharing.
        app.until("the cover download's thread ends", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "DownLoadThread".equals(t.getClass().getSimpleName())), 15);
        int before = collections();
        app.click(R.id.collect);
        app.untilToast("已收藏");
        assertEquals(before + 1, collections());
        detail.findViewById(R.id.share).performClick();
        // The share button starts a chooser; the real share intent is its EXTRA_INTENT, and its
        // text carries the article's link.
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/web/articles/702"));

        // The three screens are finished one at a time back to the main tabs, and main_tab_6 then
        // opens the mine tab.
        app.current().finish();
        app.untilScreen(KnowledgeListActivity.class).finish();
        app.untilScreen(KnowledgeActivity.class).finish();
        app.step();
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_tv_collections);
        app.untilScreen(MyCollectsActivity.class);
        app.until("my collection", () -> app.visibleTexts().contains("水果能不能吃"), 15);
        DrugFoodTest.tapRow(app, R.id.listView, 0);
        KnowledgeDetailActivity again = app.untilScreen(KnowledgeDetailActivity.class);
        app.until("the collected article", () -> (AppDriver.server.url() + "/web/articles/702").equals(
                shadowOf((WebView) again.findViewById(R.id.knowledgedetail_wv)).getLastLoadedUrl()), 15);
        again.finish();
        ListView list = (ListView) app.untilScreen(MyCollectsActivity.class).findViewById(R.id.listView);
        // The long press is sent straight to the list's listener for position 0, with an
        // adapter-built view, which opens the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        app.step();
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm button is found by its text among the dialog's views.
        clickText(dialog.getWindow().getDecorView(), "确定");
        app.untilToast("删除成功");
        // Deleting brings the count back to its value before collecting.
        assertEquals(before, collections());
        assertTrue(!app.visibleTexts().contains("水果能不能吃"));
    }

    /**
     * Searches depth-first for the first TextView whose text equals text exactly. It returns
     * performClick's result, so a match that has no click listener reports false and the search
     * goes on to later views.
     */
    private static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void measurementGuideComputesWhatItsTopicAsks() {
        AppDriver app = new AppDriver();
        Login.loggedInAs(app, "13930000032", 1, "院长");
        // The five main tabs are visible after logging in as type 1.
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("首页", "知识库", "同业圈", "商城", "我的")));
        app.click(R.id.main_tab_2);
        // The measurement guide opens from the knowledge tab's right button.
        app.shown(R.id.btn_right).performClick();
        app.untilScreen(MeasureAct.class);
        List<String> topics = app.visibleTexts();
        assertTrue(topics.toString(), topics.contains("指尖血糖测量"));
        // Row 13, the fourteenth topic, loads measure14.html from the app's assets.
        DrugFoodTest.tapRow(app, R.id.listView, 13);
        MeasureOne one = app.untilScreen(MeasureOne.class);
        assertEquals("file:///android_asset/measure14.html",
                shadowOf((WebView) one.findViewById(R.id.webview)).getLastLoadedUrl());
        app.click(R.id.count);
        app.untilToast("请填写完整数据");
        app.type(R.id.measure_14_et1, "7");
        app.click(R.id.count);
        // With 7 in the field, the expected 8.57 equals (28.7 × 7 − 46.7) / 18 = 154.2 / 18 ≈
        // 8.567.
        app.untilToast("估算平均血糖：8.57mmol/L");
        // Clear empties the input field.
        app.click(R.id.clear);
        assertEquals("", ((android.widget.EditText) one.findViewById(R.id.measure_14_et1)).getText().toString());
    }
}

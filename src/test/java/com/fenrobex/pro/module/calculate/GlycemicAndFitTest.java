/*
 * Walks the food tools reached from the tools hub: the glycemic-index list paged by level, a
 * food-exchange page, and the fit and avoid lists by health category. tools logs in and opens the
 * hub. Lists and pages are found through DrugFoodTest's helpers, and every check waits for the
 * asynchronous load before it asserts.
 */
package com.fenrobex.pro.module.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.calculate.activity.CalculateToolsActivity;
import com.fenrobex.pro.module.calculate.activity.FitOrAvoidListActivity;
import com.fenrobex.pro.module.calculate.activity.GlycemicIndexActivity;
import com.fenrobex.pro.module.drug.DrugFoodTest;
import com.fenrobex.pro.module.studio.activity.ToolAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The glycemic-index tables, the food-exchange pages, and the fit and avoid lists. */
@RunWith(RobolectricTestRunner.class)
public class GlycemicAndFitTest {

    private static CalculateToolsActivity tools(AppDriver app, String mobile) {
        Login.loggedIn(app, mobile);
        app.click(R.id.ll_search);
        app.untilScreen(ToolAllActivity.class);
        app.click(R.id.linear_tool);
        return app.untilScreen(CalculateToolsActivity.class);
    }

    @Test
    public void glycemicIndexPagesByLevelAndExchangePage() throws Exception {
        AppDriver app = new AppDriver();
        tools(app, "13930000021");
        app.click(R.id.tv_small_tools_list);
        app.untilScreen(GlycemicIndexActivity.class);
        // The high-GI level is shown first, and its first page holds ten rows.
        app.until("the first page of high GI foods", () -> {
            ListView l = DrugFoodTest.shownList(app, R.id.listView);
            return l != null && l.getAdapter().getCount() == 10;
        }, 15);
        ListView high = DrugFoodTest.shownList(app, R.id.listView);
        // Selecting the last of the ten rows is what triggers the next page.
        high.setSelection(9); // the user scrolls to the end: the next page comes
        // Eleven rows are expected once the second page arrives, so it adds one.
        app.until("the second page", () -> high.getAdapter().getCount() == 11, 15);
        // Tab index 2 lists the low-GI foods, checked by a food name and its GI text.
        DrugFoodTest.tab(app, 2);
        app.until("the low GI foods", () -> app.visibleTexts().contains("黄豆"), 15);
        assertTrue(app.visibleTexts().contains("GI：18.0"));
        app.current().finish();

        app.untilScreen(CalculateToolsActivity.class).findViewById(R.id.layout_small_tools_heat_first)
                .findViewById(R.id.tv_small_tools_weight).performClick(); // fruits, group 3
        String page = DrugFoodTest.openedPage(app);
        // The exchange page must hold only the fruit group, not the grain group.
        assertTrue(page, page.contains("水果类") && !page.contains("谷薯类"));
    }

    @Test
    public void fitAndAvoidListsPerCategory() throws Exception {
        AppDriver app = new AppDriver();
        tools(app, "13930000022");
        // The health categories load on the hub before the fit-or-avoid entry is tapped.
        app.until("the check categories", () -> app.visibleTexts().contains("高血压"), 15);
        app.click(R.id.rl_fit_or_avoid);
        FitOrAvoidListActivity fit = app.untilScreen(FitOrAvoidListActivity.class);
        app.until("the fit items", () -> app.visibleTexts().contains("宜：绿叶蔬菜"), 15);
        // Only the fit items show at first; the avoid items appear after rl_avoid is clicked.
        assertTrue(!app.visibleTexts().contains("忌：含糖饮料"));
        app.click(R.id.rl_avoid);
        assertTrue(app.visibleTexts().contains("忌：含糖饮料"));
        android.widget.GridView categories = (android.widget.GridView) fit.findViewById(R.id.gv_fit_or_avoid);
        // A fresh item view is built for position 1 and the click goes straight to the grid's item
        // listener, which selects the second category.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        app.until("the blood pressure items", () -> app.visibleTexts().contains("宜：低盐饮食"), 15);
        // Row 0 of the new category opens a page with that item's details.
        DrugFoodTest.tapRow(app, R.id.lv_fit_or_avoid, 0);
        assertTrue(DrugFoodTest.openedPage(app).contains("每日食盐不超过6克"));
    }
}

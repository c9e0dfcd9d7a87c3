/*
 * These tests cover the drug and food tools: category lists, keyword search and the detail pages,
 * which load as web pages from the server. shownList finds a list by id that is shown and has an
 * adapter. On a screen with the drug pager, it searches only the current page's fragment. tapRow
 * waits on shownList until the wanted row exists and then clicks it. openedPage fetches whatever
 * the detail WebView was told to load. search goes through DFSearchActivity, and the caller waits
 * for the result screen.
 */
package com.fenrobex.pro.module.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.drug.activity.DFSearchActivity;
import com.fenrobex.pro.module.drug.activity.DrugActivity;
import com.fenrobex.pro.module.drug.activity.DrugSearchListActivity;
import com.fenrobex.pro.module.food.activity.FoodActivity;
import com.fenrobex.pro.module.food.activity.FoodCookBookListActicity;
import com.fenrobex.pro.module.food.activity.FoodCookBookSearchListActicity;
import com.fenrobex.pro.module.food.activity.FoodRecipeListActivity;
import com.fenrobex.pro.module.food.activity.FoodRecipeSearchListActivity;
import com.fenrobex.pro.module.food.activity.FoodListActivity;
import com.fenrobex.pro.module.food.activity.FoodSearchListActivity;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.studio.activity.ToolAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Drugs, foods, recipes and cookbooks: lists, search, detail pages. */
@RunWith(RobolectricTestRunner.class)
public class DrugFoodTest {

    /** The list view with this id on the top screen, in the current page when the screen has pages. */
    public static ListView shownList(AppDriver app, int id) {
        // When the screen has a drug pager, only the fragment at the current item is searched. If
        // that fragment has no view yet, the result is null, and tapRow's wait simply tries again.
        View pager = app.current().findViewById(R.id.viewPagerDrug);
        if (pager != null) {
            android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) pager;
            android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) p.getAdapter())
                    .getItem(p.getCurrentItem());
            return page.getView() == null ? null : shownList(page.getView(), id);
        }
        return shownList(app.current().getWindow().getDecorView(), id);
    }

    private static ListView shownList(View v, int id) {
        // The view must have the id, be a ListView, be shown and have an adapter. The search is
        // depth-first, and the first match wins.
        if (v.getId() == id && v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = shownList(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list to show rows, then taps row position. */
    public static void tapRow(final AppDriver app, final int id, int position) {
        app.until("rows in the list", () -> {
            ListView l = shownList(app, id);
            // Waits up to 15 for the adapter to hold more than position rows; position 1, for
            // example, needs 2 rows.
            return l != null && l.getAdapter().getCount() > position;
        }, 15);
        ListView list = shownList(app, id);
        // The row view comes from the adapter's getView, not from a laid-out child, so a row that
        // is not on screen can still be clicked. The position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.step();
    }

    /** The web page the detail screen loads, fetched from the server as the WebView would. */
    public static String openedPage(AppDriver app) throws Exception {
        Activity web = app.untilScreen(WebViewActivity2.class);
        app.settle();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must point at the test server, so the page fetched next is that server's
        // content.
        assertTrue(url, url.startsWith(AppDriver.server.url()));
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // on an empty body it throws NoSuchElementException. The stream is closed in the
            // finally block either way.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    static void search(AppDriver app, String keyword) {
        app.click(R.id.titlebar_right_layout);
        app.untilScreen(DFSearchActivity.class);
        app.type(R.id.search_title_center_edittext, keyword);
        app.click(R.id.search_btn_right);
    }

    @Test
    public void drugCategoryAndKeywordSearchOpenDetailPages() throws Exception {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13930000001");
        app.click(R.id.ll_search);
        app.untilScreen(ToolAllActivity.class);
        app.click(R.id.linear_yao);
        app.untilScreen(DrugActivity.class);
        // Row 0 of the drug categories opens a detail page directly in WebViewActivity2.
        tapRow(app, R.id.listView, 0);
        assertTrue(openedPage(app).contains("盐酸二甲双胍片"));
        // Finishing the web screen must return to DrugActivity before the search starts.
        app.current().finish();
        app.untilScreen(DrugActivity.class);

        search(app, "二甲双胍");
        app.untilScreen(DrugSearchListActivity.class);
        // Row 1 of the search results, the slow-release tablet, whose page must also carry its
        // dosing note.
        tapRow(app, R.id.listView, 1);
        String page = openedPage(app);
        assertTrue(page, page.contains("盐酸二甲双胍缓释片") && page.contains("晚餐时服用"));
    }

    @Test
    public void foodCategoryListAndSearchInCategory() throws Exception {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13930000002");
        app.click(R.id.ll_food);
        app.untilScreen(FoodActivity.class);
        tapRow(app, R.id.lv_category, 0);
        app.untilScreen(FoodListActivity.class);
        app.until("the grain foods", () -> app.visibleTexts().contains("燕麦") && app.visibleTexts().contains("白米饭"), 15);
        // The grain category must not show 苦瓜, so the list is filtered by category.
        assertTrue(app.visibleTexts().toString(), !app.visibleTexts().contains("苦瓜"));
        // The food list screen also uses lv_category for its foods, and row 1 opens a detail page.
        tapRow(app, R.id.lv_category, 1);
        assertTrue(openedPage(app).contains("荞麦"));
        app.current().finish();
        app.untilScreen(FoodListActivity.class);

        search(app, "麦");
        app.untilScreen(FoodSearchListActivity.class);
        app.until("two results", () -> app.visibleTexts().contains("燕麦") && app.visibleTexts().contains("荞麦"), 15);
        // The in-category search for 麦 must give exactly the two matching foods.
        assertEquals(2, shownList(app, R.id.listView).getAdapter().getCount());
    }

    public static void tab(AppDriver app, int index) {
        ((android.support.design.widget.TabLayout) app.current().findViewById(R.id.tabGroup)).getTabAt(index).select();
        app.settle();
    }

    @Test
    public void recipesAndCookbooksByCategoryAndKeyword() throws Exception {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13930000003");
        app.click(R.id.ll_food);
        app.untilScreen(FoodActivity.class);
        tab(app, 2);
        tapRow(app, R.id.lv_category, 0);
        app.untilScreen(FoodRecipeListActivity.class);
        // Depends on the order of visibleTexts: its second entry must be the recipe category's
        // title.
        assertEquals("食谱-1200", app.visibleTexts().get(1));
        tapRow(app, R.id.listView, 0);
        assertTrue(openedPage(app).contains("山药薏米粥"));
        app.current().finish();
        app.untilScreen(FoodRecipeListActivity.class);
        search(app, "苦瓜");
        app.untilScreen(FoodRecipeSearchListActivity.class);
        app.until("the recipe found", () -> app.visibleTexts().contains("苦瓜瘦肉套餐"), 15);
        app.current().finish();
        // untilScreen returns the recipe list once it is back on top, so it can be finished in
        // turn to return to FoodActivity.
        app.untilScreen(FoodRecipeListActivity.class).finish();
        app.untilScreen(FoodActivity.class);

        // Tab 1 holds the cookbook categories and tab 2, used above, the recipe ones.
        tab(app, 1);
        tapRow(app, R.id.lv_category, 1);
        app.untilScreen(FoodCookBookListActicity.class);
        app.until("the soup", () -> app.visibleTexts().contains("冬瓜海带汤"), 15);
        app.current().finish();
        app.untilScreen(FoodActivity.class);
        search(app, "燕麦");
        app.untilScreen(FoodCookBookSearchListActicity.class);
        tapRow(app, R.id.listView, 0);
        assertTrue(openedPage(app).contains("燕麦饭"));
    }
}

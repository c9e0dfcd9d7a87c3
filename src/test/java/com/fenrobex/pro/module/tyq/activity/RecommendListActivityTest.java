/*
 * Checks end to end that an article or a product chosen from the recommend list reaches a chat as
 * a card. Each test logs in on a fresh AppDriver and has LocalServer deliver a message from a new
 * peer, so that a conversation exists to tap. It opens that chat, and then tapAction clicks the
 * panel action by its shown title and pick clicks the list row by its bean's name. The chat's
 * texts are read back through ChatTest.messageTexts.
 */
package com.fenrobex.pro.module.tyq.activity;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.session.ChatTest;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sharing an article or a product into a chat from the chat's "more" panel. */
@RunWith(RobolectricTestRunner.class)
public class RecommendListActivityTest {

    /** Opens the "more" panel of the open chat and taps the action with this title. */
    static void tapAction(AppDriver app, String title) {
        app.click(R.id.buttonMoreFunction);
        // The action list and the grid are walked with one index, so the loop relies on the grid
        // showing the actions in list order: action i is clicked at position i.
        List<BaseAction> actions = ((BaseMessageActivity) app.current()).getMessagePanel().getActions();
        GridView grid = (GridView) app.current().findViewById(R.id.actionsGrid);
        for (int i = 0; i < actions.size(); i++) {
            // Titles are compared after resolving each action's string resource, so the argument
            // must be the exact text the panel displays.
            if (title.equals(app.current().getString(actions.get(i).getTitleId()))) {
                // performItemClick with a null view calls the grid's item click listener directly,
                // the same path a tap takes, without needing the cell to be laid out.
                grid.performItemClick(null, i, i);
                app.step();
                return;
            }
        }
        // Reached only when no title matched, so a missing action fails here and names it.
        throw new AssertionError("no action " + title);
    }

    static void pick(AppDriver app, String name) {
        RecommendListActivity list = app.untilScreen(RecommendListActivity.class);
        app.settle();
        // The screen description is the failure message, so a missing row shows what was on
        // screen; the loop below then clicks the row matched on the bean's name.
        assertTrue(app.describe(), app.visibleTexts().contains(name));
        ListView view = (ListView) list.findViewById(R.id.listView);
        for (int i = 0; i < view.getCount(); i++) {
            if (name.equals(((com.fenrobex.pro.module.tyq.bean.RecommendContentBean) view.getItemAtPosition(i)).getName())) {
                view.performItemClick(null, i, i);
                app.step();
                return;
            }
        }
    }

    @Test
    public void articlePickedFromTheListIsSentAsAnArticleCard() {
        AppDriver app = new AppDriver();
        String peer = TyqFragmentTest.doctor("13910000031", "郑医生");
        Login.loggedIn(app, "13910000005");
        app.click(R.id.main_tab_4);
        app.settle();
        LocalServer.deliverIncoming(peer, "有没有适合患者看的饮食文章？");
        app.settle();
        TyqFragmentTest.tapChat(app, "郑医生");
        app.untilScreen(P2PMessageActivity.class);
        tapAction(app, "文章");
        pick(app, "胰岛素注射的部位与轮换");
        app.untilScreen(P2PMessageActivity.class);
        app.settle();
        List<String> texts = ChatTest.messageTexts(app);
        // The card carries the label, the article title and its summary as separate texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("文章", "胰岛素注射的部位与轮换", "腹部、上臂、大腿外侧和臀部轮换注射")));
        app.current().finish();
        app.settle();
        // Back on the conversation list, the chat's preview shows the bracketed article tag.
        assertTrue(app.visibleTexts().contains("[文章]"));
    }

    @Test
    public void productIsSharedIntoAGroupChatWithItsPrice() {
        AppDriver app = new AppDriver();
        String peer = TyqFragmentTest.doctor("13910000032", "冯医生");
        Login.loggedIn(app, "13910000006");
        // Placed after login, so the member list built from NetIMCache.getAccount is read for the
        // signed-in account.
        LocalServer.createTeam("team63", "内分泌讨论组", peer, Collections.singletonList(NetIMCache.getAccount()));
        app.click(R.id.main_tab_4);
        app.settle();
        LocalServer.deliverIncoming(peer, "team63", SessionTypeEnum.Team, "推荐个试纸吧", null);
        app.settle();
        TyqFragmentTest.tapChat(app, "team63");
        app.untilScreen(TeamMessageActivity.class);
        tapAction(app, "商品");
        RecommendListActivity list = app.untilScreen(RecommendListActivity.class);
        app.settle();
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("推荐商品", "无糖全麦饼干")));
        // The product list holds no article, so which list is shown depends on the action tapped.
        assertTrue(!app.visibleTexts().contains("胰岛素注射的部位与轮换"));
        pick(app, "血糖试纸（50片装）");
        app.untilScreen(TeamMessageActivity.class);
        app.settle();
        List<String> texts = ChatTest.messageTexts(app);
        // The price appears as its own text, with the yuan sign and two decimals.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商品", "血糖试纸（50片装）", "￥99.00")));
    }
}

/*
 * Drives the app's chat screens against a local IM server: a delivered message and a typed reply
 * in a 1:1 chat, the custom attachments shown as cards, and the refusal to open a chat with
 * oneself or with an empty account. Each test builds its own AppDriver, creates the peer doctor
 * and logs in. After every action it waits with settle or untilScreen before it reads texts.
 * messageTexts and collect read the rendered rows of the open chat's list, including rows that are
 * off screen.
 */
package com.fenrobex.pro.component.netim.session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.component.netim.session.extension.HealthAttachment;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chatting 1:1, and the app's custom messages in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void replyIsSentAndBecomesTheChatsLatestMessage() {
        AppDriver app = new AppDriver();
        String peer = TyqFragmentTest.doctor("13910000021", "周医生");
        Login.loggedIn(app, "13910000002");
        app.click(R.id.main_tab_4);
        app.settle();
        // The peer's message arrives while the chats tab is already shown, and the tap below then
        // finds the chat by the peer's name.
        LocalServer.deliverIncoming(peer, "明天的病例讨论您参加吗？");
        app.settle();
        TyqFragmentTest.tapChat(app, "周医生");
        app.untilScreen(P2PMessageActivity.class);
        app.type(R.id.editTextMessage, "参加，九点到");
        app.click(R.id.buttonSendMessage);
        app.settle();
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("明天的病例讨论您参加吗？", "参加，九点到")));

        // Closing the chat returns to the tabs, where the chat row shows only the latest message,
        // so the reply is expected there and the earlier incoming text is not.
        app.current().finish();
        app.untilScreen(MainTabActivity.class);
        app.settle();
        List<String> texts = app.visibleTexts();
        // texts.toString() is the failure message, so a failure lists what was on screen.
        assertTrue(texts.toString(), texts.contains("参加，九点到"));
        assertTrue(!texts.contains("明天的病例讨论您参加吗？"));
    }

    @Test
    public void customMessagesRoundTripAndShowInTheirCards() {
        AppDriver app = new AppDriver();
        String peer = TyqFragmentTest.doctor("13910000022", "吴医生");
        Login.loggedIn(app, "13910000003");
        String me = NetIMCache.getAccount();
        // All four custom messages arrive before the chats tab is opened.
        LocalServer.deliverIncoming(peer, me, SessionTypeEnum.P2P, "推荐文章", new ArticleShopAttachment(
                CustomAttachmentType.ARTICLE, 3101, "糖尿病患者如何安排一日三餐", "", "主食定量", "http://x/k/3101", "", ""));
        LocalServer.deliverIncoming(peer, me, SessionTypeEnum.P2P, "健康档案",
                new HealthAttachment(501, 1, "张三", 0, 56, "2", "2020-03-01"));
        LocalServer.deliverIncoming(peer, me, SessionTypeEnum.P2P, "转诊",
                new DepartmentAttachment(CustomAttachmentType.REFERRAL, "李四", 2, "2019-06-12", 61, 1, 502, 7));
        LocalServer.deliverIncoming(peer, me, SessionTypeEnum.P2P, "名片",
                new CardAttachment(CustomAttachmentType.CARD, "吴医生", "", "qr", "code", 45, 0));
        app.click(R.id.main_tab_4);
        app.settle();
        // The card was delivered last, so the chat row's summary is expected to be the card's
        // bracketed label rather than any message text.
        assertTrue(app.visibleTexts().contains("[名片]"));
        TyqFragmentTest.tapChat(app, "吴医生");
        app.untilScreen(P2PMessageActivity.class);
        app.settle();
        // messageTexts is used instead of visibleTexts, so cards below the visible rows still
        // count.
        List<String> texts = messageTexts(app);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "文章", "糖尿病患者如何安排一日三餐", "主食定量",
                "健康档案", "张三",
                "李四", "女 61岁", "2型", "确诊日期：2019-06-12",
                "吴医生")));
    }

    /** The texts of every row of the open chat's message list (rows below the screen included). */
    public static List<String> messageTexts(AppDriver app) {
        ListView list = (ListView) app.current().findViewById(R.id.message_list_view);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so
            // off-screen rows are read too; these rows are built but never attached to the list.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE both stop the walk here, so a hidden view and everything inside it is
        // left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their texts are collected as well; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first and visits a parent before its children, so texts come in layout
        // order within a row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void noChatOpensWithMyselfOrWithNoAccount() {
        AppDriver app = new AppDriver();
        MainTabActivity main = Login.loggedIn(app, "13910000004");
        // Both calls must be refused: one names the logged-in account itself, the other an empty
        // account.
        SessionHelper.startP2PSession(main, NetIMCache.getAccount(), "我", 0, 0);
        SessionHelper.startP2PSession(main, "", "无", 0, 0);
        app.settle();
        // getNextStartedActivity gives null when no activity has been started, which shows that
        // neither call opened a chat.
        assertNull(Shadows.shadowOf(main.getApplication()).getNextStartedActivity());
    }
}

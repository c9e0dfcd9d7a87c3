/*
 * Runs the doctor's wallet end to end against the test server. Each test seeds an account, its
 * wallet record and, optionally, earlier log entries in the shared Store, then logs in and opens
 * the wallet from the home screen. Points conversion, card binding with a withdraw password,
 * withdrawal, password reset by SMS code and the income/expense filter are each driven through the
 * screens. Toasts are the check that a step was accepted or refused. Balances are read back from
 * the wallet screen's texts, and recorded requests show what the app sent. Each test uses its own
 * mobile number so that its records do not mix with another test's.
 */
package com.fenrobex.pro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

/** The wallet, binding a card with the withdraw password, withdrawing, resetting it, converting points. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * One Store, shared by every test in the class, taken from AppDriver's static server.
     */
    private static final Store store = AppDriver.server.store();

    /** The account's wallet record on the server, with points and balance set (a test's own call). */
    private static JsonObject seedWallet(String mobile, int point, float balance) {
        JsonObject w = new JsonObject();
        // The wallet is tied to the account by its server id, so the account must already exist,
        // as openWallet ensures by calling createAccount first.
        w.addProperty("doctorId", store.findByMobile(mobile).get("id").getAsInt());
        w.addProperty("point", point);
        w.addProperty("balance", balance);
        return store.saveRecord("wallet", w);
    }

    /**
     * Creates the account, its wallet and earlierEntries log entries dated now, then logs in as
     * type 1 with the name 王医生 and waits for the wallet screen.
     */
    private static AppDriver openWallet(String mobile, int point, float balance, int earlierEntries) {
        AppDriver app = new AppDriver();
        store.createAccount(mobile, null);
        seedWallet(mobile, point, balance);
        // Each earlier entry is a finished (status 1) point conversion of +1.0, so the list
        // already has rows before the test's own action.
        for (int i = 0; i < earlierEntries; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("doctorId", store.findByMobile(mobile).get("id").getAsInt());
            entry.addProperty("addValue", 1.0f);
            entry.addProperty("reduceValue", 0);
            entry.addProperty("operation", "积分兑换");
            entry.addProperty("status", 1);
            entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            store.saveRecord("walletLog", entry);
        }
        Login.loggedInAs(app, mobile, 1, "王医生");
        app.click(R.id.fragment_home_tv_wallet);
        app.untilScreen(MyWalletActivity.class);
        // Settling lets the wallet's requests answer before a test reads the screen's texts.
        app.settle();
        return app;
    }

    /**
     * From the wallet: the first withdraw binds a card (a second password entry that differs is
     * refused), then the withdraw screen is opened again from the wallet.
     */
    private static void bindCard(AppDriver app, String number, String bank, String password) {
        app.click(R.id.btn_right);
        app.untilScreen(WithdrawCashActivity.class);
        app.type(R.id.et_bank_number, number);
        app.click(R.id.tv_bank);
        app.settle();
        app.clickDialogText(bank);
        // On the binding screen, et_money takes the first password entry and et_password the
        // repeat. 000000 is typed so that it differs from password and draws the mismatch toast.
        app.type(R.id.et_money, password);
        app.type(R.id.et_password, "000000");
        app.click(R.id.btn_confirm);
        app.untilToast("两次密码输入不一致");
        app.type(R.id.et_password, password);
        app.click(R.id.btn_confirm);
        app.untilToast("银行卡绑定成功");
        app.untilScreen(WithdrawActivity.class);
        // The bound card shows by its last four digits; for example, 6222020200001234 gives
        // 尾号1234快捷.
        assertTrue(app.visibleTexts().contains("尾号" + number.substring(number.length() - 4) + "快捷"));
        // the first card's withdraw screen is not told the balance; back on the wallet it is
        app.click(R.id.btn_left);
        app.untilScreen(MyWalletActivity.class);
        app.click(R.id.btn_right);
        app.untilScreen(WithdrawActivity.class);
    }

    @Test
    public void convertPointsInHundredsRaisesTheBalance() {
        AppDriver app = openWallet("13970000001", 350, 0, 5);
        // A wallet seeded with a balance of 0 shows ￥0.0.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("￥0.0"));
        app.click(R.id.ibtn_convert);
        app.untilScreen(ConvertIntegralActivity.class);
        assertTrue(app.visibleTexts().contains("350"));
        // 150 is refused for not being a multiple of 100, and 400 for being more than the 350
        // points held. Then 300 converts to 3.0 yuan, one yuan per hundred points.
        app.type(R.id.et_integral, "150");
        app.click(R.id.ibtn_convert);
        app.untilToast("请输入100的整数倍");
        app.type(R.id.et_integral, "400");
        app.click(R.id.ibtn_convert);
        app.untilToast("您输入的积分大于您的积分总数");
        app.type(R.id.et_integral, "300");
        app.click(R.id.ibtn_convert);
        app.untilToast("兑换成功，余额增加3.0元");
        app.untilScreen(MyWalletActivity.class);
        // The new balance is waited for because the wallet reloads only after returning to it.
        app.until("new balance", () -> app.visibleTexts().contains("￥3.0"), 10);
        // the sixth entry, the newest, is the top row
        android.widget.ListView entries = (android.widget.ListView) app.current().findViewById(R.id.listView);
        assertTrue(AppDriver.texts(entries.getChildAt(0)).contains("+3.0元"));
    }

    @Test
    public void bindCardThenWithdrawAfterThePasswordIsChecked() {
        AppDriver app = openWallet("13970000002", 0, 800, 0);
        bindCard(app, "6222020200001234", "招商银行", "123456");

        // 900 is above the 800 balance and is refused before any password is asked for.
        app.type(R.id.et_money, "900");
        app.click(R.id.btn_confirm);
        app.untilToast("你的余额只有800.0元");
        app.type(R.id.et_money, "600");
        app.click(R.id.btn_confirm);
        // The wrong password 654321 is refused, and confirming again reopens the password dialog
        // for the right one.
        app.typeInDialog(R.id.pet_pwd, "654321");
        app.untilToast("提现密码错误");
        app.click(R.id.btn_confirm);
        app.typeInDialog(R.id.pet_pwd, "123456");
        app.untilToast("提现申请已提交，请等待到账");
        app.untilScreen(MyWalletActivity.class);
        // 800 − 600 leaves ￥200.0, and the new entry shows the 600 taken off.
        app.until("balance after withdrawing", () -> app.visibleTexts().contains("￥200.0"), 10);
        assertTrue(app.visibleTexts().contains("-600.0元"));
        assertTrue(app.visibleTexts().contains("处理中")); // the server has not paid it out yet
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        AppDriver app = openWallet("13970000003", 0, 600, 0);
        // The card is bound with 111111, but the final withdrawal uses the new 222222, which shows
        // the reset took effect.
        bindCard(app, "6222020200005678", "中国工商银行", "111111");
        app.type(R.id.et_money, "500");
        app.click(R.id.btn_confirm);
        // The forgotten-password link sits in the withdraw password dialog.
        app.clickDialogText("忘记密码？");
        app.untilScreen(WalletForgetPhoneActivity.class);
        // the SMS login showed the same toast already: wait for a new one, the reply to this request
        app.clickForToast(R.id.btn_code, app.current().getString(R.string.regist_code_out_true));
        // The code typed is the one the test server last sent to this mobile.
        app.type(R.id.et_code, AppDriver.server.lastSmsCode("13970000003"));
        app.click(R.id.btn_confirm);
        app.untilScreen(WalletForgetPasswordActivity.class);
        app.type(R.id.et_password1, "222222");
        app.type(R.id.et_password2, "222222");
        app.click(R.id.btn_confirm);
        app.untilToast("提现密码已修改");
        // Back on the withdraw screen no amount is typed again before confirming, so the password
        // dialog opens straight away.
        app.untilScreen(WithdrawActivity.class);
        app.click(R.id.btn_confirm);
        app.typeInDialog(R.id.pet_pwd, "222222");
        app.untilToast("提现申请已提交，请等待到账");
    }

    @Test
    public void walletListFiltersIncomeAndExpense() {
        // Converting all 200 points gives a single income entry named 积分兑换.
        AppDriver app = openWallet("13970000004", 200, 0, 0);
        app.click(R.id.ibtn_convert);
        app.untilScreen(ConvertIntegralActivity.class);
        app.type(R.id.et_integral, "200");
        app.click(R.id.ibtn_convert);
        app.untilScreen(MyWalletActivity.class);
        // Either text shows that the conversion was listed: the footer link or the entry itself.
        app.until("entry", () -> app.visibleTexts().contains("查看全部明细") || app.visibleTexts().contains("积分兑换"), 10);
        // fewer than five entries show no footer; the list screen is opened as the footer would
        app.start(WalletListActivity.class);
        app.until("all entries", () -> app.visibleTexts().contains("积分兑换"), 10);
        // rb_zc filters the list to expenses; the conversion is income, so its row disappears.
        app.click(R.id.rb_zc);
        app.until("no expense", () -> !app.visibleTexts().contains("积分兑换"), 10);
        // The last request with command 30406 must carry type 2, the value sent when the expense
        // filter is chosen.
        List<JsonObject> sent = store.requests(30406);
        assertEquals(2, sent.get(sent.size() - 1).get("type").getAsInt());
    }
}

/*
 * Exercises the shop under Robolectric for a logged-in doctor on the shop tab, against the server
 * reached through AppDriver.server. The WebView shows nothing, so the helpers fetch a page's HTML
 * straight from the server, pick one of its links and hand it to the screen's WebViewClient the
 * way a real tap would. Links either open product pages or carry cmd: JSON commands that the
 * screens turn into native screens: cart, checkout, pay, orders, coupons and the home service.
 * Each test logs in with its own mobile, seedOrder writes orders straight into the store, and the
 * WeChat test hooks are reset after every test so that state does not carry over.
 */
package com.fenrobex.pro.module.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.module.mine.activity.SearchUnifyActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop page, product pages and the cmd: bridge, cart, checkout and pay,
 * orders, coupons and the home service, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void resetWeChat() {
        // The pay test switches WeChat to installed and leaves a last request behind; resetting
        // here keeps that from reaching the next test.
        WXAPIFactory.resetForTest();
    }

    /** Logged in, on the shop tab; the page loaded is the shop index the server sent. */
    private MainTabActivity shop(String mobile) {
        MainTabActivity host = Login.loggedIn(app, mobile);
        // Tab 5 is the shop tab, and settling lets its page load finish before callers read the
        // loaded URL.
        app.click(R.id.main_tab_5);
        app.settle();
        return host;
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView);
    }

    /** Taps a link of the page shown: the WebView hands it to the screen's client. */
    private void tap(Activity activity, String link) {
        WebView view = web(activity);
        // Robolectric's WebView neither renders nor follows clicks, so the client's
        // shouldOverrideUrlLoading is called directly; step then runs whatever the client started.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        app.step();
    }

    /** The links of a page the server serves, made absolute as the WebView does. */
    private static List<String> links(String url) throws Exception {
        // The page is read with a plain URL connection outside the app, so a test can find links
        // without the app having rendered anything.
        InputStream in = new URL(url).openStream();
        String html = new String(readAll(in), StandardCharsets.UTF_8);
        in.close();
        List<String> links = new ArrayList<>();
        // Group 1 holds a single-quoted href and group 2 a double-quoted one, so only one of them
        // is non-null for each match.
        Matcher m = Pattern.compile("href=(?:'([^']*)'|\"([^\"]*)\")").matcher(html);
        while (m.find()) {
            String href = m.group(1) != null ? m.group(1) : m.group(2);
            // cmd: links hold quotes and braces that URI.create would reject, so they are kept as
            // they are; other links are resolved, so mallproductdetail_1.html on
            // /events/shop/index.html becomes /events/shop/mallproductdetail_1.html.
            links.add(href.startsWith("cmd:") ? href : URI.create(url).resolve(href).toString());
        }
        return links;
    }

    private static String link(String url, String part) throws Exception {
        // The first link containing part wins, in page order; the part can also be a piece of cmd
        // JSON, such as "type":4.
        for (String l : links(url)) {
            if (l.contains(part)) {
                return l;
            }
        }
        throw new AssertionError("no link " + part + " on " + url);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, and with a non-empty buffer it never returns
        // 0, so testing for more than 0 ends the loop only at the end.
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static String index() {
        return AppDriver.server.url() + "/events/shop/index.html";
    }

    private static String productPage(int id) {
        return AppDriver.server.url() + "/events/shop/mallproductdetail_" + id + ".html";
    }

    private void clickRow(int listId, int row) {
        ListView list = (ListView) app.current().findViewById(listId);
        // Robolectric lays nothing out on its own, so the list is measured and given a tall frame
        // before its rows are asked for.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Header rows count as adapter positions, so row 0 below one header is position 1; the
        // same position goes to both getView and the click.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        app.step();
    }

    private void longClickRow(int listId, int row) {
        ListView list = (ListView) app.current().findViewById(listId);
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        // The listener is called with a null view, which works only while it ignores that
        // argument.
        l.onItemLongClick(list, null, row + list.getHeaderViewsCount(), 0);
        app.step();
    }

    private JsonObject seedOrder(int doctorId, int payStatus) {
        // orderStatus is 1 for an unpaid order and 2 otherwise, and every seeded order gets the
        // same orderNO.
        JsonObject order = JsonParser.parseString("{\"doctorId\":" + doctorId + ",\"orderNO\":\"20240101000099\","
                + "\"time\":\"2024-01-01 10:00\",\"payStatus\":" + payStatus + ",\"orderStatus\":" + (payStatus == 0 ? 1 : 2)
                + ",\"useTotalpoints\":0,\"totalPrice\":98.0,\"totalPayPrice\":98.0,\"totalDiscount\":98.0,\"totalVoucherPrice\":0,\"deliverFee\":0,"
                + "\"deliver\":{\"id\":1,\"name\":\"张三\",\"mobile\":\"13912345678\",\"address\":\"北京市东城区\"},"
                + "\"products\":[{\"id\":1,\"name\":\"血糖试纸（50片装）\",\"discount\":98.0,\"count\":1}]}").getAsJsonObject();
        // The stored record is returned so tests can read the id it was saved under.
        return AppDriver.server.store().saveRecord("shopOrder", order);
    }


    @Test
    public void browseProductAddToCartBuyNowAndSearch() throws Exception {
        MainTabActivity host = shop("13980000001");
        String loaded = shadowOf(web(host)).getLastLoadedUrl();
        // The shop URL is loaded with channel, useragent and the logged-in doctor's id added as
        // query parameters.
        assertTrue(loaded, loaded.startsWith(index() + "?channel=doctor&useragent=android&userid=" + GlobalConfig.getDoctorId()));

        tap(host, link(index(), "mallproductdetail_1"));
        ShopWebViewActivity page = app.untilScreen(ShopWebViewActivity.class);
        // Product pages get userid appended after a "?&".
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("mallproductdetail_1.html?&userid=" + GlobalConfig.getDoctorId()));

        tap(page, link(productPage(1), "goto_addtocart"));
        app.until("added", () -> app.dialogTexts().contains("已加入购物车"), 15);
        // The dialog offers "继续逛逛" to stay on the page and "去结算" to check out; this test stays.
        app.clickDialogText("继续逛逛");

        tap(page, link(productPage(1), "goto_buy"));
        app.untilScreen(OrderSubmitActivity.class);
        // Buying after adding one to the cart prices two units, x2, at 98 each, which is 196.00.
        app.until("priced", () -> app.visibleTexts().contains("x2"), 15);
        assertTrue(app.visibleTexts().contains("实付款：¥196.00"));
        // Two finishes close the checkout and the product page, which leaves the shop tab, whose
        // title bar holds the search button.
        app.current().finish();
        app.step();
        app.current().finish();
        app.step();

        app.shown(R.id.titlebar_right_layout).performClick();
        app.untilScreen(SearchUnifyActivity.class);
        app.type(R.id.search_title_center_edittext, "血糖");
        app.click(R.id.search_btn_right);
        ShopListActivity list = app.untilScreen(ShopListActivity.class);
        app.until("results", () -> app.visibleTexts().contains("智能血糖仪"), 15);
        // Only products matching the query are listed.
        assertFalse(app.visibleTexts().contains("无糖燕麦片"));
        android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.gridView);
        // Grid position 1 is the second product, which opens product page 2.
        grid.performItemClick(null, 1, 0);
        app.step();
        page = app.untilScreen(ShopWebViewActivity.class);
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("mallproductdetail_2.html"));
    }

    @Test
    public void productFailuresAndEmptySearchAreShown() throws Exception {
        MainTabActivity host = shop("13980000002");
        tap(host, link(index(), "mallproductdetail_1"));
        ShopWebViewActivity page = app.untilScreen(ShopWebViewActivity.class);
        // A command typed by hand for product 99, which the server does not have, gives the
        // not-found toast.
        tap(page, "cmd:{\"data\":\"goto_addtocart\",\"productId\":99}");
        app.untilToast("商品不存在或已下架");
        app.current().finish();
        app.step();
        app.shown(R.id.titlebar_right_layout).performClick();
        app.untilScreen(SearchUnifyActivity.class);
        app.type(R.id.search_title_center_edittext, "胰岛素泵");
        app.click(R.id.search_btn_right);
        app.untilScreen(ShopListActivity.class);
        // A query with no match shows the empty text instead of an empty grid.
        app.until("no result", () -> app.visibleTexts().contains("没有找到相关内容"), 15);
    }


    @Test
    public void cartCheckoutWithAddressAndCouponThenPay() throws Exception {
        MainTabActivity host = shop("13980000003");
        int me = GlobalConfig.getDoctorId();
        tap(host, link(index(), "mallproductdetail_1"));
        ShopWebViewActivity page = app.untilScreen(ShopWebViewActivity.class);
        tap(page, link(productPage(1), "goto_addtocart"));
        app.until("added", () -> app.dialogTexts().contains("已加入购物车"), 15);
        app.clickDialogText("去结算");
        app.untilScreen(CartActivity.class);
        assertTrue(app.visibleTexts().contains("血糖试纸（50片装）"));
        ListView cart = (ListView) app.current().findViewById(R.id.listView);
        View row = cart.getAdapter().getView(0, null, cart);
        // The + button of the first row raises its count from 1 to 2, which checkout then shows as
        // x2.
        row.findViewById(R.id.ibtn_add_num).performClick();
        app.click(R.id.btn_buy);

        app.untilScreen(OrderSubmitActivity.class);
        app.until("priced", () -> app.visibleTexts().contains("x2"), 15);
        app.click(R.id.btn_submit_order);
        // Submitting is refused until an address is chosen.
        app.untilToast("请填写服务地址");
        app.click(R.id.ima_addbutton_address);
        app.untilScreen(AddressListActivity.class);
        app.click(R.id.btn_add);
        app.untilScreen(AddressManagerActivity.class);
        app.type(R.id.addressmanager_et_input_street, "长安街1号");
        app.type(R.id.addressmanager_et_input_name, "张三");
        app.type(R.id.addressmanager_et_input_phone, "13912345678");
        app.click(R.id.bottom_red_center_btn);
        // Saving the address is refused until province, city and district are chosen; confirming
        // the popup unchanged keeps its default.
        app.untilToast("请选择省市区");
        app.click(R.id.rl_address_info);
        app.clickPopup(R.id.dialog_btn_ensure);
        app.click(R.id.bottom_red_center_btn);
        app.untilScreen(AddressListActivity.class);
        app.until("address listed", () -> app.visibleTexts().contains("张三"), 15);
        // Picking the new address in the list returns it to the checkout screen.
        clickRow(R.id.listView, 0);
        app.untilScreen(OrderSubmitActivity.class);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("收件人：张三", "北京市北京市东城区长安街1号")));

        app.click(R.id.tv_pay_coupon);
        app.untilScreen(OrderCouponActivity.class);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("满100减10元券", "新人5元券")));
        // Row 0 is the coupon worth 10, the one the price comment below subtracts.
        clickRow(R.id.listView, 0);
        app.click(R.id.btn_right);
        app.untilScreen(OrderSubmitActivity.class);
        // 2 x 98 = 196, free freight from 99, less the 10 yuan coupon
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("实付款：¥186.00"));
        app.click(R.id.btn_submit_order);

        PayProductActivity pay = app.untilScreen(PayProductActivity.class);
        app.until("order", () -> app.visibleTexts().contains("￥186.00"), 15);
        JsonObject order = AppDriver.server.store().records("shopOrder").get(0);
        assertEquals(me, order.get("doctorId").getAsInt());
        // The coupon's 10 is stored on the order as totalVoucherPrice.
        assertEquals(10, order.get("totalVoucherPrice").getAsInt());

        // the pay services answer unpaid: no WeChat on the device, no Alipay
        app.click(R.id.btn_pay_confirm);
        assertTrue(app.visibleTexts().contains("未安装微信，订单未支付"));
        app.click(R.id.rb_pay_alipay);
        app.click(R.id.btn_pay_confirm);
        assertTrue(app.visibleTexts().contains("支付宝支付暂不可用，订单未支付"));
        // only the test's own call makes WeChat pay answer paid
        WXAPIFactory.setWXAppInstalledForTest(true);
        app.click(R.id.rb_pay_wechat);
        app.click(R.id.btn_pay_confirm);
        assertTrue(app.visibleTexts().contains("等待微信支付结果，订单未支付"));
        // WeChat got this order's pay request
        assertEquals("wx" + order.get("orderNO").getAsString(), ((PayReq) WXAPIFactory.getLastSentReqForTest()).prepayId);
        // The response is built as an anonymous subclass with errCode set to success, then
        // delivered as WeChat's answer.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.deliverRespForTest(resp);
        app.step();
        assertTrue(app.visibleTexts().contains("支付成功"));
        // only the payment service's notice marks the order paid on the server
        assertEquals(0, AppDriver.server.store().records("shopOrder").get(0).get("payStatus").getAsInt());
        // The pay screen sets RESULT_OK once WeChat reports success, even though the order stays
        // unpaid on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // the ordered products left the cart
        app.start(CartActivity.class);
        // Reopening the cart shows its empty text.
        assertTrue(app.visibleTexts().contains("购物车还是空的，去逛逛吧"));
    }


    @Test
    public void ordersDetailPayAndDelete() throws Exception {
        MainTabActivity host = shop("13980000004");
        int me = GlobalConfig.getDoctorId();
        // The paid order is stored before the unpaid one, so the unpaid one is the newer of the
        // two.
        JsonObject paid = seedOrder(me, 1);
        JsonObject unpaid = seedOrder(me, 0);
        tap(host, link(index(), "goto_orderlist"));
        app.untilScreen(OrderListActivity.class);
        // Pulling down reloads the list, so it shows the orders written straight into the store.
        app.pullDown(R.id.refresh_layout);
        app.until("orders", () -> app.visibleTexts().contains("未支付") && app.visibleTexts().contains("未发货"), 15);

        clickRow(R.id.listView, 1);
        app.untilScreen(OrderDetailActivity.class);
        app.until("detail", () -> app.visibleTexts().contains("张三"), 15);
        assertTrue(app.visibleTexts().contains("下单时间：2024-01-01 10:00"));
        app.click(R.id.btn_order_pay);
        app.untilScreen(PayProductActivity.class);
        // The pay screen shows the seeded order number.
        app.until("pay", () -> app.visibleTexts().contains("订单编号：20240101000099"), 15);
        // the detail screen closed itself when it opened the pay screen
        app.current().finish();
        app.untilScreen(OrderListActivity.class);

        // a paid order is kept; the unpaid one (listed first, newest) is deleted
        longClickRow(R.id.listView, 6);
        app.clickDialogText("确定");
        // Long-pressing row 6 targets the paid order, whose delete is refused with a toast.
        app.untilToast("已支付的订单不能删除");
        longClickRow(R.id.listView, 0);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        // Only the unpaid order is gone from the store, and its unpaid label has left the list.
        assertEquals(null, AppDriver.server.store().findRecord("shopOrder", unpaid.get("id").getAsInt()));
        assertTrue(AppDriver.server.store().findRecord("shopOrder", paid.get("id").getAsInt()) != null);
        assertFalse(app.visibleTexts().contains("未支付"));
    }


    @Test
    public void myCouponsListAndDelete() throws Exception {
        MainTabActivity host = shop("13980000005");
        tap(host, link(index(), "goto_coupon"));
        app.untilScreen(MyCouponActivity.class);
        app.until("coupons", () -> app.visibleTexts().contains("新人5元券"), 15);
        // The other coupon shows its amount as ¥10.
        assertTrue(app.visibleTexts().contains("¥10"));
        // Row 0 is the coupon worth 10, which the next lines see gone from both the list and the
        // server.
        longClickRow(R.id.listView, 0);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        assertFalse(app.visibleTexts().contains("满100减10元券"));
        // The deletion leaves exactly one voucherGone record for this doctor.
        assertEquals(1, AppDriver.server.store().records("voucherGone").stream()
                .filter(r -> r.get("doctorId").getAsInt() == GlobalConfig.getDoctorId()).count());
    }


    @Test
    public void bookHomeService() throws Exception {
        MainTabActivity host = shop("13980000006");
        int me = GlobalConfig.getDoctorId();
        tap(host, link(index(), "goto_service"));
        app.untilScreen(ServiceGoHomeActivity.class);
        app.until("product", () -> app.visibleTexts().contains("上门血糖监测服务"), 15);
        app.click(R.id.servicegohome_indent);
        // The count must lie between 1 and 100, and the check comes before the time check below.
        app.untilToast("数量须在1到100之间");
        app.type(R.id.servicegohome_number_change, "2");
        app.click(R.id.servicegohome_indent);
        // A service time is required and must fall after today.
        app.untilToast("请选择今天以后的时间");
        app.click(R.id.servicegohome_time_change);
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((com.fenrobex.pro.common.view.wheelview.WheelView) popup.getContentView().findViewById(R.id.wheel_year)).setCurrentItem(1);
        app.clickPopup(R.id.dialog_btn_ensure);
        app.click(R.id.servicegohome_imaadd);
        app.untilScreen(ShopAddressListActivity.class);
        app.click(R.id.btn_add);
        app.untilScreen(AddressManagerActivity.class);
        app.click(R.id.rl_address_info);
        // The region popup is confirmed unchanged, so its default region starts the address
        // asserted at the end.
        app.clickPopup(R.id.dialog_btn_ensure);
        app.type(R.id.addressmanager_et_input_street, "青年路5号3单元");
        app.type(R.id.addressmanager_et_input_name, "李四");
        app.type(R.id.addressmanager_et_input_phone, "13987654321");
        app.click(R.id.bottom_red_center_btn);
        app.untilScreen(ShopAddressListActivity.class);
        app.until("addresses", () -> app.visibleTexts().contains("李四"), 15);
        // Picking the saved address returns it to the booking screen.
        clickRow(R.id.listView, 0);
        app.untilScreen(ServiceGoHomeActivity.class);
        app.type(R.id.servicegohome_remark_change, "老人行动不便");
        app.click(R.id.servicegohome_indent);
        // The success dialog appears once the booking has been stored as a homeService record.
        app.until("booked", () -> app.dialogTexts().contains("订单提交成功"), 15);
        JsonObject booking = AppDriver.server.store().records("homeService").get(0);
        assertEquals(me, booking.get("doctorId").getAsInt());
        assertEquals(2, booking.get("count").getAsInt());
        assertEquals("李四", booking.get("linkman").getAsString());
        assertEquals("北京市北京市东城区青年路5号3单元", booking.get("address").getAsString());
        // The first four characters of serviceTime are the year, one past the current year because
        // of the wheel pick.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1),
                booking.get("serviceTime").getAsString().substring(0, 4));
    }


    @Test
    public void webPagesCmdBridge() throws Exception {
        MainTabActivity host = shop("13980000007");
        // An unpaid order gives the goto_pay commands an order id to open.
        JsonObject order = seedOrder(GlobalConfig.getDoctorId(), 0);
        // the shop page: cart and coupon commands
        tap(host, link(index(), "goto_cart"));
        app.untilScreen(CartActivity.class);
        // No product was added, so the cart command opens an empty cart.
        assertTrue(app.visibleTexts().contains("购物车还是空的，去逛逛吧"));
        app.current().finish();
        app.step();
        // a product page in the shop web screen: home service and pay
        tap(host, link(index(), "mallproductdetail_4"));
        ShopWebViewActivity page = app.untilScreen(ShopWebViewActivity.class);
        // Product page 4 carries its own goto_service link, handled by the shop web screen.
        tap(page, link(productPage(4), "goto_service"));
        app.untilScreen(ServiceGoHomeActivity.class);
        app.current().finish();
        app.step();
        // The pay command is written by hand because the seeded order's id is only known here.
        tap(page, "cmd:{\"data\":\"goto_pay\",\"orderId\":" + order.get("id").getAsInt() + "}");
        app.untilScreen(PayProductActivity.class);
        app.until("pay", () -> app.visibleTexts().contains("订单编号：20240101000099"), 15);
        app.current().finish();
        app.step();

        // the general web screen on a patient's page: home service, pay, the sugar list and chart, close
        String patient = AppDriver.server.url() + "/events/fenrobex-docApp/PatientDetail_sg.html?patientId=80001&customerId=0&doctorId="
                + GlobalConfig.getDoctorId();
        // The server's page already holds the reading 12.6, which the sugar list and the chart
        // must show too.
        assertTrue(new String(readAll(new URL(patient).openStream()), StandardCharsets.UTF_8).contains("早餐后 12.6"));
        // The general web screen is started from the product page's context, with the patient page
        // and a title.
        com.fenrobex.pro.module.pub.activity.WebViewActivity2.startActivity(page, patient, "患者详情");
        app.step();
        Activity web2 = app.untilScreen(com.fenrobex.pro.module.pub.activity.WebViewActivity2.class);
        tap(web2, link(patient, "goto_service"));
        app.untilScreen(ServiceGoHomeActivity.class);
        app.current().finish();
        app.step();
        tap(web2, "cmd:{\"data\":\"goto_pay\",\"orderId\":" + order.get("id").getAsInt() + "}");
        app.untilScreen(PayProductActivity.class);
        app.current().finish();
        app.step();
        tap(web2, link(patient, "goto_sugarlist"));
        app.untilScreen(com.fenrobex.pro.module.sugar.activity.SugarRecordListActivity.class);
        // The sugar list shows the same patient's reading.
        app.until("the patient's readings", () -> app.visibleTexts().contains("12.6"), 15);
        app.current().finish();
        app.step();
        String chart = link(patient, "/www/sugar/index");
        // The chart link on the patient page resolves to a page that also contains the reading.
        assertTrue(new String(readAll(new URL(chart).openStream()), StandardCharsets.UTF_8).contains("12.6"));
        tap(web2, chart);
        app.untilScreen(com.fenrobex.pro.module.pub.activity.YpsgChartActivity.class);
        app.current().finish();
        app.step();
        tap(web2, link(patient, "\"type\":4"));
        // The command carrying "type":4 closes the screen, which reports isFinishing straight
        // away.
        assertTrue(web2.isFinishing());
    }
}

// Replacement for the app's HTTP server (not app code): the shop's actions (products, orders, addresses, coupons, home service).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The catalogue (shopProducts), the coupons every doctor is given (shopVouchers) and the freight
 * rule (shopFreight) come from the data file. Orders ("shopOrder"), delivery addresses ("deliver"),
 * home-service bookings ("homeService") and the coupons a doctor deleted or used ("voucherGone") are
 * records the app's calls create; each carries the doctorId of its owner. An order is created
 * unpaid (payStatus 0, orderStatus 1); only the payment service, in a test a test's own call, marks
 * it paid.
 */
public class ShopActions {

    static final String ORDERS = "shopOrder";
    static final String DELIVERS = "deliver";
    static final String BOOKINGS = "homeService";
    static final String VOUCHERS_GONE = "voucherGone";

    /** 10107 type of an order; 10110 types of addresses and coupons. */
    static final int TYPE_ORDER = 24;
    static final int TYPE_ADDRESS = 17;
    static final int TYPE_COUPON = 28;

    private final Actions a;
    private int nextOrderNo = 1;

    private ShopActions(Actions a) {
        this.a = a;
    }

    /** Adds the shop's rows to the table (one line in the Actions constructor). */
    static void register(Actions a) {
        final ShopActions s = new ShopActions(a);
        a.table.put(21402, s::product);
        a.table.put(21416, s::search);
        a.table.put(21403, s::payPrepare);
        a.table.put(21407, s::addOrder);
        a.table.put(21405, s::orders);
        a.table.put(21406, s::order);
        a.table.put(21409, s::delivers);
        a.table.put(21411, s::saveDeliver);
        a.table.put(21412, s::vouchers);
        a.table.put(21417, s::bookService);
        a.chain(10107, s::deleteOrder, TYPE_ORDER);
        a.chain(10110, s::deleteDelivers, TYPE_ADDRESS);
        a.chain(10110, s::deleteVoucher, TYPE_COUPON);
    }

    // ====================================================================== products

    /** 21402: one product of the catalogue. */
    private JsonObject product(JsonObject req) throws ApiException {
        JsonObject res = new JsonObject();
        res.add("product", catalogueProduct(Actions.integer(req, "productId")));
        return res;
    }

    /** 21416: the products whose name contains the keyword. */
    private JsonObject search(JsonObject req) throws ApiException {
        String keyword = Actions.str(req, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入搜索关键字");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : a.data.getArray("shopProducts")) {
            if (Actions.str(e.getAsJsonObject(), "name").contains(keyword.trim())) {
                list.add(e);
            }
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        if (list.size() == 0) {
            res.addProperty("errMsg", "没有找到相关商品");
        }
        return res;
    }

    private JsonObject catalogueProduct(int id) throws ApiException {
        for (JsonElement e : a.data.getArray("shopProducts")) {
            if (Actions.integer(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "商品不存在或已下架");
    }

    // ====================================================================== orders

    /**
     * 21403: prices the products sent (id and count) from the catalogue, with the freight rule, my
     * default address and the coupons I can use on that total.
     */
    private JsonObject payPrepare(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonArray sent = req.has("recordList") && req.get("recordList").isJsonArray()
                ? req.getAsJsonArray("recordList") : new JsonArray();
        if (sent.size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择商品");
        }
        JsonArray products = new JsonArray();
        float total = 0f;
        for (JsonElement e : sent) {
            JsonObject p = catalogueProduct(Actions.integer(e.getAsJsonObject(), "id"));
            int count = Math.max(1, Actions.integer(e.getAsJsonObject(), "count"));
            p.addProperty("count", count);
            total += p.get("discount").getAsFloat() * count;
            products.add(p);
        }
        JsonObject freight = a.data.getObject("shopFreight");
        JsonObject order = new JsonObject();
        order.add("products", products);
        order.addProperty("totalPrice", total);
        order.addProperty("deliverFee", freight.has("deliverFee") ? freight.get("deliverFee").getAsFloat() : 0f);
        order.addProperty("fullFreeFee", Actions.integer(freight, "fullFreeFee"));
        JsonObject deliver = defaultDeliver(me);
        if (deliver != null) {
            order.add("deliver", deliver.deepCopy());
        }
        JsonArray usable = new JsonArray();
        for (JsonObject v : vouchersOf(me)) {
            if (Actions.integer(v, "minPrice") <= total) {
                usable.add(v);
            }
        }
        order.add("vouchers", usable);
        JsonObject res = new JsonObject();
        res.add("order", order);
        return res;
    }

    /**
     * 21407: saves the order the app sends, unpaid, with its number and time; a coupon on it is used
     * up and taken off what is to be paid (the app sends the total before the coupon).
     */
    private JsonObject addOrder(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonObject order = Actions.obj(req, "order").deepCopy();
        if (!order.has("products") || !order.get("products").isJsonArray() || order.getAsJsonArray("products").size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "订单中没有商品");
        }
        if (Actions.integer(Actions.obj(order, "deliver"), "id") == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请填写收货地址");
        }
        int voucherId = Actions.integer(order, "voucherId");
        int voucherMoney = 0;
        if (voucherId != 0) {
            JsonObject voucher = null;
            for (JsonObject v : vouchersOf(me)) {
                if (Actions.integer(v, "id") == voucherId) {
                    voucher = v;
                }
            }
            if (voucher == null) {
                throw new ApiException(ApiException.BAD_REQUEST, "优惠券不可用");
            }
            voucherMoney = Actions.integer(voucher, "money");
            JsonObject gone = new JsonObject();
            gone.addProperty("doctorId", me);
            gone.addProperty("voucherId", voucherId);
            a.store.saveRecord(VOUCHERS_GONE, gone);
        }
        float pay = order.has("totalPayPrice") ? order.get("totalPayPrice").getAsFloat() : 0f;
        order.addProperty("totalPayPrice", Math.max(0.01f, pay - voucherMoney));
        order.addProperty("totalVoucherPrice", voucherMoney);
        order.remove("id");
        order.remove("vouchers");
        order.addProperty("doctorId", me);
        order.addProperty("orderNO", new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date())
                + String.format(Locale.CHINESE, "%06d", nextOrderNo++));
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));
        order.addProperty("payStatus", 0);
        order.addProperty("orderStatus", 1);
        JsonObject saved = a.store.saveRecord(ORDERS, order);
        JsonObject res = new JsonObject();
        res.addProperty("orderId", Actions.integer(saved, "id"));
        return res;
    }

    /** 21405: my orders, newest first, paged. */
    private JsonObject orders(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        return Actions.page(Actions.owned(a.store, ORDERS, me), Actions.integer(req, "page"));
    }

    /** 21406: one of my orders, with the WeChat pay request for it. */
    private JsonObject order(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonObject order = myOrder(me, Actions.integer(req, "orderId"));
        JsonObject res = new JsonObject();
        res.add("order", order.deepCopy());
        res.add("payReq", HomeActions.payReq("wx" + Actions.str(order, "orderNO")));
        return res;
    }

    /** 10107 type 24: deletes one of my orders while it is unpaid. */
    private JsonObject deleteOrder(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonObject order = myOrder(me, Actions.integer(req, "recordId"));
        if (Actions.integer(order, "payStatus") != 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "已支付的订单不能删除");
        }
        a.store.deleteRecord(ORDERS, Actions.integer(order, "id"));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    private JsonObject myOrder(int me, int id) throws ApiException {
        JsonObject order = a.store.findRecord(ORDERS, id);
        if (order == null || Actions.integer(order, "doctorId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在或已删除");
        }
        return order;
    }

    // ====================================================================== addresses

    /** 21409: my delivery addresses. */
    private JsonObject delivers(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        return Actions.page(Actions.owned(a.store, DELIVERS, me), 0);
    }

    /** 21411: adds (id 0) or changes one of my addresses; status 1 makes it my default. */
    private JsonObject saveDeliver(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonObject deliver = Actions.obj(req, "deliver").deepCopy();
        int id = Actions.integer(deliver, "id");
        if (id != 0) {
            JsonObject old = a.store.findRecord(DELIVERS, id);
            if (old == null || Actions.integer(old, "doctorId") != me) {
                throw new ApiException(ApiException.NOT_FOUND, "地址不存在或已删除");
            }
        } else {
            String name = Actions.str(deliver, "name");
            String mobile = Actions.str(deliver, "mobile");
            if (name == null || name.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) {
                throw new ApiException(ApiException.BAD_REQUEST, "请填写收货人和电话");
            }
            deliver.remove("id");
            if (Actions.owned(a.store, DELIVERS, me).isEmpty()) {
                deliver.addProperty("status", 1);
            }
        }
        // the app sends the region names as address and the street apart; the address answered is both
        deliver.addProperty("address", Actions.str(deliver, "address") + Actions.str(deliver, "street"));
        deliver.addProperty("doctorId", me);
        JsonObject saved = a.store.saveRecord(DELIVERS, deliver);
        if (Actions.integer(saved, "status") == 1) {
            for (JsonObject d : Actions.owned(a.store, DELIVERS, me)) {
                if (d != saved) {
                    d.addProperty("status", 0);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", Actions.integer(saved, "id"));
        return res;
    }

    /** 10110 type 17: deletes my addresses whose ids are in records ("1,2"). */
    private JsonObject deleteDelivers(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        int deleted = 0;
        for (String s : String.valueOf(Actions.str(req, "records")).split(",")) {
            JsonObject d = a.store.findRecord(DELIVERS, Store.asInt(new com.google.gson.JsonPrimitive(s.trim())));
            if (d != null && Actions.integer(d, "doctorId") == me) {
                a.store.deleteRecord(DELIVERS, Actions.integer(d, "id"));
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "地址不存在或已删除");
        }
        return new JsonObject();
    }

    private JsonObject defaultDeliver(int me) {
        List<JsonObject> mine = Actions.owned(a.store, DELIVERS, me);
        for (JsonObject d : mine) {
            if (Actions.integer(d, "status") == 1) {
                return d;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    // ====================================================================== coupons

    /** 21412: my coupons (the request names me as patientId). */
    private JsonObject vouchers(JsonObject req) throws ApiException {
        int me = Actions.integer(req, "doctorId") != 0 ? Actions.integer(req, "doctorId") : Actions.integer(req, "patientId");
        if (me == 0 || a.store.findById(me) == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject res = Actions.page(vouchersOf(me), 0);
        res.remove("errMsg");
        return res;
    }

    /** 10110 type 28: deletes one of my coupons (recordId). */
    private JsonObject deleteVoucher(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        int id = Actions.integer(req, "recordId");
        boolean mine = false;
        for (JsonObject v : vouchersOf(me)) {
            mine |= Actions.integer(v, "id") == id;
        }
        if (!mine) {
            throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在或已删除");
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("doctorId", me);
        gone.addProperty("voucherId", id);
        a.store.saveRecord(VOUCHERS_GONE, gone);
        return new JsonObject();
    }

    /** The coupons of the data file that I have neither deleted nor used. */
    private List<JsonObject> vouchersOf(int me) {
        Set<Integer> gone = new HashSet<>();
        for (JsonObject g : Actions.owned(a.store, VOUCHERS_GONE, me)) {
            gone.add(Actions.integer(g, "voucherId"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.data.getArray("shopVouchers")) {
            if (!gone.contains(Actions.integer(e.getAsJsonObject(), "id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ====================================================================== home service and points

    /** 21417: books a home service of the catalogue (a product marked service). */
    private JsonObject bookService(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        JsonObject product = catalogueProduct(Actions.integer(req, "productId"));
        if (Actions.integer(product, "service") != 1) {
            throw new ApiException(ApiException.BAD_REQUEST, "该商品不提供上门服务");
        }
        int count = Actions.integer(req, "count");
        if (count < 1) {
            throw new ApiException(ApiException.BAD_REQUEST, "请填写服务人数");
        }
        JsonObject booking = req.deepCopy();
        booking.remove("actId");
        booking.addProperty("doctorId", me);
        booking.addProperty("productName", Actions.str(product, "name"));
        a.store.saveRecord(BOOKINGS, booking);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "预约已提交");
        return res;
    }

}

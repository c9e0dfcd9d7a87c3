/*
 * Serializable order record holding ids, the status codes, money totals, payment details, a nested
 * DeliverBean and ExpressBean, and lists of ProductBean and VoucherBean. copyFrom moves every
 * field, including useTotalpoints and authorizationCode, which the full constructor does not take.
 * setData and getData are built on copyFrom. getTotalVoucherPrice hides a null total by returning
 * 0, and toString prints every field for logging.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

	/**
	 * A fixed value keeps serialized orders readable while it stays the same. Changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6688151215139754605L;
	/**订单数据库记录ID*/
	private Integer id;
	/**订单所属的账户ID*/
	private Integer patientId;
	/**订单号*/
	private String orderNO;
	/**下单时间*/
	private String time;
	/**是否付款、1 未付款，2 已付款*/
	private Integer payStatus;
	/**订单状态 1 代付款，2 待发货，3 待签收 ，4 交易完成 ，5 退款中 ，6 交易关闭 */
	private Integer orderStatus;
	/**订单留言*/
	private String message;
	/**订单留言人*/
	private String fullname;
	/**订单总价，只统计单价*/
	private Float totalPrice;
	/**支付的总价，统计经过优惠的单价(数量*优惠)*/
	private Float totalPayPrice;
	/**订单总数量（含每样商品的数量）*/
	private Integer totalCount;
	/**订单可优惠的总价（Σ（商品优惠*数量））*/
	private Float totalDiscount;
	/**使用的血糖仪代金券的金额 （Σ（商品金额*数量））两种代用券都用时返回*/
	private Integer totalVoucherPrice;
	/**使用哪张代金券id*/
	private Integer voucherId;
	/**支付方式，1 支付宝，2 微信支付，3 网银支付，4 积分支付，5 货到付款  */
	private Integer payMethod;
	/**订单对应的配送信息*/
	private DeliverBean deliver;
	/**订单对应的快递信息*/
	private ExpressBean express;
	/**订单中的商品列表，默认不返回此字段*/
	private List<ProductBean> products;
	/**使用积分兑换的总分数*/
	private Integer useTotalpoints;
	/**积分支付是就是调用支付授权码*/
	private String authorizationCode;
	/**血糖仪代金券的金额（商品数量*对应商品代金券金额）*/
	private List<VoucherBean> vouchers;
	/**配送费用*/
	private float deliverFee;
	/**满多少包邮*/
	private int fullFreeFee;
	/**
	 * Every boxed field starts as null. The primitive deliverFee and fullFreeFee start at 0.
	 */
	public OrderBean(){}
	
	/**
	 * useTotalpoints and authorizationCode are not parameters here, so they stay null until their
	 * setters or copyFrom assign them.
	 */
	public OrderBean(Integer id, Integer patientId, String orderNO,
			String time, Integer payStatus, Integer orderStatus,
			String message, String fullname, Float totalPrice,
			Float totalPayPrice, Integer totalCount, Float totalDiscount,
			Integer totalVoucherPrice, Integer voucherId, Integer payMethod,
			DeliverBean deliver, ExpressBean express,
			List<ProductBean> products, List<VoucherBean> vouchers,
			float deliverFee,int fullFreeFee) {
		super();
		this.id = id;
		this.patientId = patientId;
		this.orderNO = orderNO;
		this.time = time;
		this.payStatus = payStatus;
		this.orderStatus = orderStatus;
		this.message = message;
		this.fullname = fullname;
		this.totalPrice = totalPrice;
		this.totalPayPrice = totalPayPrice;
		this.totalCount = totalCount;
		this.totalDiscount = totalDiscount;
		this.totalVoucherPrice = totalVoucherPrice;
		this.voucherId = voucherId;
		this.payMethod = payMethod;
		this.deliver = deliver;
		this.express = express;
		this.products = products;
		this.vouchers = vouchers;
		this.deliverFee=deliverFee;
		this.fullFreeFee=fullFreeFee;
	}

	/**
	 * The copy is shallow. deliver, express, products and vouchers end up as the same object and
	 * list references in both beans, so adding to the products list through one bean also changes
	 * what the other sees. The bean argument must not be null.
	 */
	public void copyFrom(OrderBean bean) {
		id = bean.id;
		patientId = bean.patientId;
		orderNO = bean.orderNO;
		time = bean.time;
		payStatus = bean.payStatus;
		orderStatus = bean.orderStatus;
		message = bean.message;
		fullname = bean.fullname;
		totalPrice = bean.totalPrice;
		totalPayPrice = bean.totalPayPrice;
		totalCount = bean.totalCount;
		totalDiscount = bean.totalDiscount;
		totalVoucherPrice = bean.totalVoucherPrice;
		voucherId =bean.voucherId;
		payMethod = bean.payMethod;
		deliver = bean.deliver;
		express = bean.express;
		products = bean.products;
		vouchers = bean.vouchers;
		deliverFee=bean.deliverFee;
		fullFreeFee=bean.fullFreeFee;
		useTotalpoints = bean.useTotalpoints;
		authorizationCode = bean.authorizationCode;
	}

	public void setData(OrderBean bean) {
		copyFrom(bean);
	}

	/**
	 * The returned OrderBean is a new object, but it shares the nested beans and lists with this
	 * one (see copyFrom).
	 */
	public OrderBean getData() {
		OrderBean bean = new OrderBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTotalPayPrice(Float totalPayPrice) {
		this.totalPayPrice = totalPayPrice;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalDiscount(Float totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public void setVoucherId(Integer voucherId) {
		this.voucherId = voucherId;
	}
	
	public void setDeliver(DeliverBean deliver) {
		this.deliver = deliver;
	}

	public void setExpress(ExpressBean express) {
		this.express = express;
	}

	public void setProducts(List<ProductBean> products) {
		this.products = products;
	}

	public void setPayMethod(Integer payMethod) {
		this.payMethod = payMethod;
	}

	public Integer getId() {
		return id;
	}


	public Integer getPatientId() {
		return patientId;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public String getTime() {
		return time;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public String getMessage() {
		return message;
	}

	public String getFullname() {
		return fullname;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public Float getTotalPayPrice() {
		return totalPayPrice;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public Float getTotalDiscount() {
		return totalDiscount;
	}

	public Integer getVoucherId() {
		return voucherId;
	}
	
	public Integer getPayMethod() {
		return payMethod;
	}

	public DeliverBean getDeliver() {
		return deliver;
	}

	public ExpressBean getExpress() {
		return express;
	}

	public List<ProductBean> getProducts() {
		return products;
	}

	/**
	 * A missing total reads as zero rather than null, so callers can unbox it or add to it
	 * directly. For example, an order sent without totalVoucherPrice returns 0, while a stored 30
	 * returns 30.
	 */
	public Integer getTotalVoucherPrice() {
		return totalVoucherPrice==null?0:totalVoucherPrice;
	}

	public void setTotalVoucherPrice(Integer totalVoucherPrice) {
		this.totalVoucherPrice = totalVoucherPrice;
	}

	public Integer getUseTotalpoints() {
		return useTotalpoints;
	}

	public void setUseTotalpoints(Integer useTotalpoints) {
		this.useTotalpoints = useTotalpoints;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}
	
	public List<VoucherBean> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<VoucherBean> vouchers) {
		this.vouchers = vouchers;
	}

	
	/**
	 * Being a primitive, the fee is 0 when it was never set, so an unset fee and a fee of zero
	 * look the same.
	 */
	public float getDeliverFee() {
		return deliverFee;
	}

	public void setDeliverFee(float deliverFee) {
		this.deliverFee = deliverFee;
	}

	/**
	 * Like deliverFee, this defaults to 0 rather than null when it is absent.
	 */
	public int getFullFreeFee() {
		return fullFreeFee;
	}

	public void setFullFreeFee(int fullFreeFee) {
		this.fullFreeFee = fullFreeFee;
	}

	/**
	 * Nested beans and lists are printed through their own toString. A null field appears as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "OrderBean [id=" + id + ", patientId=" + patientId + ", orderNO="
				+ orderNO + ", time=" + time + ", payStatus=" + payStatus
				+ ", orderStatus=" + orderStatus + ", message=" + message
				+ ", fullname=" + fullname + ", totalPrice=" + totalPrice
				+ ", totalPayPrice=" + totalPayPrice + ", totalCount="
				+ totalCount + ", totalDiscount=" + totalDiscount
				+ ", totalVoucherPrice=" + totalVoucherPrice + ", voucherId="
				+ voucherId + ", payMethod=" + payMethod + ", deliver="
				+ deliver + ", express=" + express + ", products=" + products
				+ ", useTotalpoints=" + useTotalpoints + ", authorizationCode="
				+ authorizationCode + ", vouchers=" + vouchers
				+ ", deliverFee=" + deliverFee + ", fullFreeFee=" + fullFreeFee
				+ "]";
	}
	
	
}

/*
 * Prepares and parses the link strings used by the shop pages and holds small helpers they share.
 * doUrl strips spaces from a link and appends any missing common query parameters. urlDecode
 * splits a jump string into display text plus an ActivityBean parsed from JSON, or into a phone
 * number. Two static flags let one screen mark the cart or coupons as changed for another screen
 * to read later, and getIp reports the device address from Wi-Fi or, failing that, from the
 * network interfaces.
 */
package com.fenrobex.pro.module.shop.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Locale;

public class ShopUtil {
	
	public static final String WPA_QQ = "wpa.qq";
	public static final String MQQWPA = "mqqwpa://";
	public static final String TEL = "tel:";
	public static final String MQQ = "mqq://";
	/**
	 * Marker that urlDecode looks for, and the JSON after its last occurrence is parsed as the
	 * jump target; AgreementActivity also skips its error screen for failing URLs that start with
	 * it.
	 */
	public static final String CMD = "cmd:";
	// 商城
	private static final String PRODUCTDETAIL = "mallproductdetail";

	
	public static final String GOTO_BUY = "goto_buy";
	public static final int INTGOTO_BUY = 90000;
	public static final String GOTO_CHAT = "goto_chat";
	public static final String GOTO_COUPON = "goto_coupon";
	public static final String GOTO_SUGARLIST = "goto_sugarlist";
	public static final String GOTO_SERVICE = "goto_service";
	public static final String GOTO_SHARE = "goto_share";
	public static final String GOTO_ADDTOCART = "goto_addtocart";
	public static final int INTGOTO_ADDTOCART = 80000;
	public static final String GOTO_SCORE = "goto_score";
	public static final String GOTO_ORDERLIST = "goto_orderlist";
	public static final String GOTO_PAY = "goto_pay";
	public static final String GOTO_HISTORY = "goto_history";
	public static final String GOTO_CART = "goto_cart";

	/**
	 * Static, so a value set here lasts for the life of the process and is seen by every caller of
	 * the setters and getters below.
	 */
	private static boolean isCartChanged;
	private static boolean isCouponChanged;

	/**
	 * 过滤掉url中的空格，并补充公共参数
	 */
	public static String doUrl(String src) {
		String srcc;
		String dest = null;
		if (src != null && src.contains(" ")) {
			srcc = src.replace(" ", "");
		} else {
			srcc = src;
		}
		dest = srcc;

		// Only strings passing the validity check get parameters appended; anything else is
		// returned with just its spaces removed.
		if (StringUtil.isValidURLString(srcc)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(srcc);
			if (!srcc.contains("?"))
				buffer.append("?");
			// Each parameter is skipped when its name appears anywhere in the original string as a
			// plain substring, so a path containing 'from' also suppresses from=doctor.
			if (!srcc.contains("userid")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("userid=").append(GlobalConfig.getDoctorId());
			}
			if (!srcc.contains("from")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("from=").append("doctor");
			}
			if (!srcc.contains("version")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("version=").append(167);
			}
			if (!srcc.contains("eventsFrom")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("eventsFrom=app");
			}
			if (!srcc.contains("useragent")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("useragent=android");
			}
			if (!srcc.contains("userType")) {
				if (!buffer.toString().endsWith("&"))
					buffer.append("&");
				buffer.append("userType=").append(2);
			}
			dest = buffer.toString();
			buffer.setLength(0);
		}
		return dest;
	}

	
	/**
	 * 从跳转字串中解析出内容和cmd对象
	 */
	public static Bundle urlDecode(String url) {
		String split = CMD;
		Bundle bundle = new Bundle();
		if (url.contains(split)) {
			try {
				url = URLDecoder.decode(url, "utf-8");
			} catch (Exception e) {
			}
			// Everything after the last 'cmd:' is parsed as JSON; a syntax error leaves bean null,
			// and that null is still stored under 'data'.
			int end = url.lastIndexOf(split);
			int start = end + split.length();
			// 数据对象
			ActivityBean bean = null;
			try {
				Gson gson = new Gson();
				String data = url.substring(start);
				bean = gson.fromJson(data, ActivityBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// 正文文本内容
			if (end > 1) {
				// The character just before the marker is dropped as a separator: for 'hi|cmd:{}'
				// end is 3 and content is 'hi'; with end of 0 or 1 no content is stored.
				String content = url.substring(0, end - 1);
				bundle.putString("content", content);
			}
			bundle.putSerializable("data", bean);
		} else if (url.contains(TEL)) {
			int len = TEL.length();
			String content = url.substring(url.lastIndexOf(TEL) + len);
			bundle.putString("content", content);
			bundle.putString("title", TEL);
		} else {
			// 正文文本内容
			bundle.putString("content", url);
		}
		return bundle;
	}

	public static String getParameter(String url) {
		URL u;
		try {
			u = new URL(url);
			u.getQuery();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isGoProductDetail(String number) {
		if (TextUtils.isEmpty(number))
			return false;
		String tempNumber = number;
		tempNumber = tempNumber.toLowerCase(Locale.getDefault());
		if (tempNumber.contains(PRODUCTDETAIL)) {
			return true;
		}
		return false;
	}

	public static String getPayStatusName(int status) {
		String[] arrayType = { "未知", "未支付", "待确认", "已支付" };
		// Status -1 maps to index 0, 0 to 1, 1 to 2 and 2 to 3; anything else, such as 5, falls
		// back to index 0.
		int index = status + 1;
		if (index < 0 || index >= arrayType.length)
			index = 0;
		return arrayType[index];
	}

	public static boolean isCartChanged() {
		return isCartChanged;
	}

	public static void setCartChanged(boolean isCartChanged) {
		ShopUtil.isCartChanged = isCartChanged;
	}

	public static boolean isCouponChanged() {
		return isCouponChanged;
	}

	public static void setCouponChanged(boolean isCouponChanged) {
		ShopUtil.isCouponChanged = isCouponChanged;
	}

	public static String getIp(Context context) {
		String ipaddress = "";
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ipaddress = intToIp(ipAddress);
		} else {
			try {
				// Non-loopback addresses overwrite each other, so the result is the last one
				// enumerated, which may be IPv6; a SocketException from listing the interfaces
				// yields an empty string.
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface networkInterface = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = networkInterface
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ipaddress = inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {
			}
		}
		return ipaddress;
	}

	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}

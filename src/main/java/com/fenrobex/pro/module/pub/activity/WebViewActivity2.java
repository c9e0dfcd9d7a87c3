/*
 * Shows one in-app WebView page set up from a Bundle passed under the "data" extra, with a title
 * bar whose right button does one of four actions chosen by an integer tag. The static
 * startActivity overloads build that Bundle, and onCreate reads it in initData, loads the page and
 * records it in urlArray. The WebViewClient intercepts every navigation. "cmd:" URLs carry JSON
 * that starts native screens or closes the page. Other URLs go through loadUrl, and each accepted
 * URL is appended to urlArray. doBack walks urlArray rather than the WebView history to find the
 * last page that was not a redirect, and finishSelf decides how the page is left.
 */
package com.fenrobex.pro.module.pub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.bean.UrlStatusBean;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.mine.activity.MyIntegralActivity;
import com.fenrobex.pro.module.shop.activity.PayProductActivity;
import com.fenrobex.pro.module.shop.activity.ServiceGoHomeActivity;
import com.fenrobex.pro.module.shop.util.ShopUtil;
import com.fenrobex.pro.module.sugar.activity.SugarRecordListActivity;
import com.google.gson.Gson;

public class WebViewActivity2 extends BaseActivity {

	private WebView    webView;
	/**
	 * Prefix that marks a navigation as a JSON command rather than a page;
	 * shouldOverrideUrlLoading parses the text after its last occurrence, and onReceivedError
	 * ignores failures for such URLs.
	 */
	private static final String CMD = "cmd:";
	private static final String TAG = "WebViewActivity2";
	private String     url;
	private ProgressBar progressBar;
	private FrameLayout progress_layout;
	private RelativeLayout error_layout;
	private TextView tv_error;
	private String     title;
	private String historyUrl;
	private String rightBntText;
	/**
	 * Only stored in the Bundle when the caller passes a value above zero, so initData otherwise
	 * reads 0; it is forwarded to the sugar record list and chart screens.
	 */
	private int patientId;
	/**
	 * When true, finishSelf opens MainTabActivity through skip instead of returning RESULT_OK to
	 * the caller.
	 */
	private boolean fromRegister;

	/**
	 * Keys stay dense from 0 to size-1: every put uses urlArray.size() as both key and index, and
	 * doBack only removes from the top, so keyAt(i) equals i.
	 */
	private SparseArray<UrlStatusBean> urlArray = new SparseArray<UrlStatusBean>(); // 剔除重定向的url

	public static void startActivity(Context context, @NonNull String content, String title, int patientId, String cmd) {
		startActivity(context, content, title, null, null, false, -1, patientId,cmd);
	}

	public static void startActivity(Context context, @NonNull String content, String title) {
		startActivity(context, content, title, null, null, false, -1,0,null);// 默认隐藏cmd按钮
	}

	/**
	 * extra is read by its type: a Boolean becomes fromRegister, the String "goToIntegral" turns
	 * the right button into the points shortcut, and any other String becomes historyUrl; other
	 * types are ignored.
	 */
	public static void startActivity(Context context, @NonNull String content, String title, String color, Object extra, boolean finish, int code, int patientId, String cmd) {
		Bundle b = new Bundle();
		content = ShopUtil.doUrl(content);
		b.putString("content", content);
		b.putString("title", title);
		if (patientId >0) {
			b.putInt("patientId", patientId);
		}
		if (color != null)
			b.putString("color", color);
		if (!CheckUtil.isEmpty(cmd)) {
			b.putString("right",cmd);
		}
		if (extra != null) {
			if (extra instanceof Boolean) {
				b.putBoolean("fromRegister", (boolean) extra);
			} else if (extra instanceof String) {
				String s = (String) extra;
				if ("goToIntegral".equals(s)) {
					b.putBoolean("goToIntegral", true);
				} else {
					b.putString("historyUrl", s);
				}
			}
		}
		startActivity(context, b, finish, code);
	}

	/**
	 * From an Activity the page is started for result with code, and finish then closes the caller
	 * at once; from any other Context it is a plain start, so code and finish have no effect.
	 */
	public static void startActivity(Context context, Bundle b, boolean finish, int code) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity2.class);
		intent.putExtra("data", b);
		if (context instanceof Activity) {
			Activity currentActivity = (Activity) context;
			currentActivity.startActivityForResult(intent, code);
			if (finish) {
				currentActivity.finish();
			}
		} else {
			context.startActivity(intent);
		}
		leftOutRightIn(context);
	}


	/**
	 * initView must run before initData, because initData loads into webView and styles
	 * progress_layout; setListener runs last so that btn_right, assigned in initData, exists when
	 * its listener is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
		error_layout = (RelativeLayout) findViewById(R.id.load_error);
		tv_error = (TextView) findViewById(R.id.tv_error);
		initWebView();
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle == null) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			finishSelf();
			return;
		}
		fromRegister = bundle.getBoolean("fromRegister", false);
		String content = bundle.getString("content", "");
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			if (fromRegister) {
				skip(MainTabActivity.class, true);
			} else
				finish();
		}
		String color = bundle.getString("color");
		int titleColor;
		// Only values starting with '#' are parsed; any other value, or one that Color.parseColor
		// rejects, falls back to the default title bar color.
		if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
			try {
				titleColor = Color.parseColor(color);
			} catch (Exception e) {
				titleColor = getResources().getColor(R.color.default_titlebar);
			}
		} else {
			titleColor = getResources().getColor(R.color.default_titlebar);
		}
		patientId = bundle.getInt("patientId", 0);
		title = bundle.getString("title", null);
		// A null title or the "hiddentitlebar" flag hides the whole bar, and title is then set to
		// null, which also stops onReceivedTitle from changing it later.
		if (title != null && !bundle.getBoolean("hiddentitlebar")) {
			setTitle(title, titleColor);
			progress_layout.setBackgroundColor(Color.TRANSPARENT);
			setTitleLeft();
			btn_right = getRightButton();
			historyUrl = bundle.getString("historyUrl", null);

			historyUrl = ShopUtil.doUrl(historyUrl);
			rightBntText = bundle.getString("right", "");
			// The right button is chosen in this order: cmd text (tag 3), the points shortcut (tag
			// 2), a valid historyUrl (tag 1), and otherwise close (tag 0); onClick dispatches on
			// this tag.
			if (!CheckUtil.isEmpty(rightBntText)) {
				btn_right.setText(rightBntText);
				btn_right.setTag(3);
			} else if (bundle.getBoolean("goToIntegral", false)) {
				btn_right.setText(getString(R.string.mine_integral));// 字符资源
				btn_right.setTag(2);
			} else if (StringUtil.isValidURLString(historyUrl)) {
				// Setting lastTag to 1 lets doBack bring back the history button after
				// changeRightbtnState(0) has swapped it for close.
				lastTag = 1;
				btn_right.setText(getString(R.string.mine_exchange_his));
				btn_right.setTag(1);
			} else {
				btn_right.setText(getString(R.string.basic_close));
				btn_right.setTag(0);
			}
			btn_right.setVisibility(View.VISIBLE);
		} else {
			title = null;
			findViewById(R.id.titlebar).setVisibility(View.GONE);
		}
		this.url = content;
		this.url=ShopUtil.doUrl(this.url);
		webView.loadUrl(this.url);
		MyUtil.showLog(TAG, "initData  url " + this.url);
		// The first page gets key 0 and index 0, the base entry that doBack can fall back to.
		urlArray.put(urlArray.size(), new UrlStatusBean(this.url, urlArray.size()));
	}

	@Override
	public void setListener() {
		error_layout.setOnClickListener(this);
		if (btn_left != null)
			btn_left.setOnClickListener(this);
		if (btn_right != null)
			btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.webView:// 对webView监听
				Object obj = webView.getTag(R.id.error);
				if (obj != null && obj instanceof Integer && (Integer) obj == 1) {
					_loadingError = false;
					webView.reload();
				}
				break;
			case R.id.btn_right:
				// Tag 1 also needs historyUrl to still be valid; otherwise it falls through to
				// finishSelf, the same as tag 0.
				int tag = StringUtil.StrTrimInt(btn_right.getTag());
				if (tag == 1 && StringUtil.isValidURLString(historyUrl)) {
					webView.loadUrl(historyUrl);
					// The history page is recorded like any other navigation. Switching the button
					// to close saves 1 in lastTag, so going back restores the history button.
					urlArray.put(urlArray.size(), new UrlStatusBean(historyUrl, urlArray.size()));
					changeRightbtnState(0);
				} else if (tag == 2) {
					skip(MyIntegralActivity.class, false);
				} else if (tag == 3) {
					SugarRecordListActivity.start(this,patientId,0);
				} else {
					finishSelf();
				}
				break;
			case R.id.load_error:
				reload();
				break;

			case R.id.btn_left:
				doBack();
				break;
		}
	}

	private int lastTag = -1;

	/**
	 * Saves the current tag in lastTag before replacing it, so a later call with lastTag undoes
	 * the change; only states 0 and 1 change the text.
	 */
	private void changeRightbtnState(int state) {
		if (btn_right == null)
			btn_right = getRightButton();
		lastTag = StringUtil.StrTrimInt(btn_right.getTag());
		btn_right.setTag(state);
		if (state == 0)
			btn_right.setText(getString(R.string.basic_close));
		else if (state == 1)
			btn_right.setText(getString(R.string.mine_exchange_his));
	}

	/**
	 * Returns true when it handled back, either by loading an earlier entry or by finishing; it
	 * returns false only after finishSelf when the WebView cannot go back.
	 */
	public boolean doBack() {
		if (webView != null && webView.canGoBack()) {// 回退
			// Example: entries 0 (page A), 1 (redirect) and 2 (current page). index is 2, so the
			// scan starts at 1, skips the redirect and picks key 0. It loads A and removes keys 2
			// and 1.
			int index = urlArray.size() - 1;
			int backIndex = -1;
			int size = index - 1;

			if (size >= 0) {
				for (int i = index - 1; i >= 0; i--) {
					int key = urlArray.keyAt(i);
					UrlStatusBean ub = urlArray.get(key);
					if (!ub.isRedirect()) {
						backIndex = key;
						break;
					}
				}

				if (backIndex >= 0) {
					webView.loadUrl(urlArray.get(backIndex).getUrl());
					// Removing from the top keeps the keys contiguous, so later keys based on size
					// still equal their positions.
					for (int i = urlArray.size() - 1; i > backIndex; i--) {
						urlArray.remove(i);
					}
					changeRightbtnState(lastTag);
					return true;
				} else {
					finish();
					return true;
				}

			} else {
				finish();
				return true;
			}
		} else {
			finishSelf();
		}
		return false;
	}

	/**
	 * Outside the registration flow the caller always receives RESULT_OK before the page closes.
	 */
	public void finishSelf() {
		if (fromRegister) {
			skip(MainTabActivity.class, true);
		} else {
			setResult(RESULT_OK);
			super.finish();
		}
	}

	/**
	 * _loadingError keeps onPageFinished from replacing the error view; _failingUrl is the URL
	 * that reload retries.
	 */
	private boolean _loadingError = false;
	private String _failingUrl;

	private void reload() {
		_loadingError = false;
		MyUtil.showLog("点击重新加载");
		error_layout.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.INVISIBLE);
		// The failing URL is reloaded directly, because showWebLoadingResult(false) replaced the
		// page with blank data that a plain reload would only reload again.
		if (_failingUrl != null)
			webView.loadUrl(_failingUrl);
		else
			webView.reload();
		progressBar.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setOnClickListener(this);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 不显示滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadWithOverviewMode(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setNeedInitialFocus(true);
		ws.setDomStorageEnabled(true);
		ws.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		ws.setAppCachePath(appCachePath);
		ws.setAppCacheEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBlockNetworkImage(false);
		// 设置WebView可以支持alert弹框
		webView.setWebChromeClient(new WebChromeClient());
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(false);

		// 设置WebView的client，使页面在WebView中显示而不是调转到浏览器
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyUtil.showLog("shouldOverrideUrlLoading  url " + url);
				// Links with these schemes are handed to an external app; if none can open them,
				// the exception becomes a toast.
				if (url.startsWith("mqq://") || url.startsWith("mqqwpa://") || url.contains("wpa.qq")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						WebViewActivity2.this.startActivity(intent);
					} catch (Exception e) {
						ToastUtil.showToast("请先安装手机QQ");
					}
				} else if (url.startsWith(CMD)) {
					Gson gson = new Gson();
					// Only the text after the last "cmd:" is parsed as the ActivityBean JSON.
					String temp = url.substring(url.lastIndexOf(CMD) + CMD.length());
					ActivityBean b = gson.fromJson(temp, ActivityBean.class);
					MyUtil.showLog("shouldOverrideUrlLoading 以cmd开头  " + b.toString());

					if (!TextUtils.isEmpty(b.getData())) {
						String data = b.getData();

						switch (data) {
							case "goto_sugarlist"://查看血糖列表
								SugarRecordListActivity.start(WebViewActivity2.this,b.getPatientId(), 0);
								break;
							case "goto_history":
							case "goto_share":
								loadUrl(view, url);
								break;
							case "goto_chat":
								webView.loadUrl("javascript:openkfWinsTYS()");
								break;
							case "goto_service"://服务到家
                                Bundle bundle = new Bundle();
                                bundle.putInt("productId", b.getProductId());
                                skip(ServiceGoHomeActivity.class,bundle,false);
								break;
							case "goto_pay":
								PayProductActivity.startActivityForResult(WebViewActivity2.this, b.getOrderId(),-1,false);
                                break;
						}
					}

					// Type 4 closes the page after any data action above has been started.
					if (b.getType() == 4) {// 关闭当前activity
						if (!fromRegister) {
							setResult(RESULT_OK);
						}
						finishSelf();
					}
				} else {
					try {
						// ShopUtil.urlDecode unpacks other URLs. Its "content" becomes the URL
						// that is loaded and recorded below, and a "data" bean of type 4 closes
						// the page instead. Exceptions are only printed.
						Bundle b = ShopUtil.urlDecode(url);
						String content = b.getString("content");
						url = ShopUtil.doUrl(content);
						ActivityBean ab = (ActivityBean) b.getSerializable("data");
						if (ab != null) {
							MyUtil.showLog(" shouldOverrideUrlLoading 不以cmd开头  但是包含cmd " + ab.toString());
							if (ab.getType() == 4) {
								if (!fromRegister) {
									setResult(RESULT_OK);
								}
								finishSelf();
							} else
								loadUrl(view, url);
						} else
							loadUrl(view, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A null hit-test result is taken to mean the navigation did not come from a tap,
				// so the newest entry is marked as a redirect and doBack will skip it.
				if (view.getHitTestResult() == null) {
					// 处理重定向
					int index = urlArray.size() - 1 >= 0 ? urlArray.size() - 1 : 0;
					UrlStatusBean bean = urlArray.get(index);
					if (bean != null) {
						bean.setRedirect(true);
						urlArray.put(index, bean);
					}
				}
				if (StringUtil.isValidURLString(url))
					urlArray.put(urlArray.size(), new UrlStatusBean(url, urlArray.size()));
				// Returning true means the WebView never follows a link on its own, so every load
				// goes through the explicit calls above.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				MyUtil.showLog("com.fenrobex.pro.module.pub.activity.WebViewActivity2.onLoadResource.[view, url = " + url);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				if (isFinishing())
					return;
				// After onReceivedError the error view stays visible even though a page-finished
				// event still arrives.
				if (!_loadingError) {
					showWebLoadingResult(true);
				}
				try {//根据url的参数决定是否隐藏左上角。
					// Example: "...?auto_jump=1&x=2" splits into "1&x=2", whose first character 1
					// hides the back button. The literal 4 is View.INVISIBLE, so an already hidden
					// button is left alone. A failed parse is only printed.
					if (url.contains("auto_jump=")){
						String [] urlValues = url.split("auto_jump=");
						int i = StringUtil.StrTrimInt(urlValues[1].substring(0,1));
						if (i==1&&4 !=btn_left.getVisibility()){
							btn_left.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				if (isFinishing())
					return;
				MyUtil.showLog("加载失败  onReceivedError " + errorCode + " " + description + " " + failingUrl);

				// Failures on command URLs never show the error view.
				if (!failingUrl.startsWith(CMD)) {
					webView.stopLoading();
					_loadingError = true;
					_failingUrl = failingUrl;
					showWebLoadingResult(false);
				}
				super.onReceivedError(webView, errorCode, description, failingUrl);
			}
		});
		// 设置WebView的类似navigator.app的title。
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles that look like a URL or contain ".", "com" or "cn" are dropped, so the
				// caller's title stays in place.
				if (!CheckUtil.isEmpty(title) && !StringUtil.isValidURLString(title)
						&& !title.contains(".") && !title.contains("com") && !title.contains("cn")) {
					if (WebViewActivity2.this.title != null)// 只有传入有标题，重新的标题才有意义
						setTitle(title);
				}
			}

			// 设置进度条加载的百分比，当加载为100%时，隐藏进度条
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				MyUtil.showLog("WebViewActiivty2 onProgress newProgress " + newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				} else {
					if (progressBar.getVisibility() != View.VISIBLE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(webView, newProgress);
			}
		});
	}
	/**
	 * URLs containing "/sugar/index" open YpsgChartActivity with patientId instead of loading
	 * here; shouldOverrideUrlLoading still records them in urlArray.
	 */
	private void loadUrl(WebView webView, String url) {
		MyUtil.showLog("com.fenrobex.pro.module.pub.activity.WebViewActivity2.loadUrl.[webView = " + webView + ", url = " + url);
		if (url.contains("/sugar/index")){
			YpsgChartActivity.start(this, url, "", patientId, 1);
		}else webView.loadUrl(url);
	}

	/**
	 * 显示加载结果
	 *
	 * @param success
	 */
	private void showWebLoadingResult(boolean success) {
		if (success) {
			if (error_layout.getVisibility() == View.VISIBLE) {
				error_layout.setVisibility(View.GONE);
			}
			if (webView.getVisibility() != View.VISIBLE) {
				webView.setVisibility(View.VISIBLE);
			}
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			// Blanks the page so the failed content does not show behind the error layout.
			webView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
			tv_error.setText("轻触屏幕重新加载");
			tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_error.setBackgroundColor(Color.TRANSPARENT);
			tv_error.setTextColor(getResources().getColor(R.color.color_text_gray_light));
			error_layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (doBack())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        MyUtil.showLog("com.fenrobex.pro.module.pub.activity.WebViewActivity2.onActivityResult.[requestCode, resultCode, data]");
        // This script runs for every returned result, including cancels, before the result code is
        // checked.
        webView.loadUrl("javascript:resetSelectValNext('')");
        if (resultCode != RESULT_OK) {
            return;
        }
		// A successful payment result reloads the current page.
		if (requestCode == PayProductActivity.REQUEST_CODE){
			webView.reload();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
		}
		super.onDestroy();
	}
}

/*
 * Shows the service agreement page in a WebView and lets the user accept it or leave. The page is
 * loaded from a remote path, and the WebChromeClient drives the progress bar; at 100% it reveals
 * the agree/cancel bar unless the caller flagged the approve case. A load error sets
 * _loadingError, which stops onPageFinished from showing the page, and a tap-to-reload overlay
 * takes its place. reload clears the flag and loads again, and agreeing opens
 * ImgTextConsultSettingActivity with isFromHome set.
 */
package com.fenrobex.pro.module.studio.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.shop.util.ShopUtil;

public class AgreementActivity extends BaseActivity {

	private ProgressBar progressBar;
	private FrameLayout progress_layout;
	private RelativeLayout error_layout;
	private TextView tv_error;
	private RelativeLayout rl_operate;
	private Button btn_cancel;
	private Button btn_agree;
	/**
	 * Set on a load error and cleared only by reload; needed because onPageFinished still fires
	 * after a failed load and would otherwise show the blank page.
	 */
	private boolean _loadingError = false;

	private WebView webView;
	/**
	 * True when the caller asked to keep the agree/cancel bar hidden; read from the 'data' boolean
	 * inside the 'data' bundle.
	 */
	private boolean isFromApprove;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agreement);
		// initView also configures the WebView and initData starts loading, so view setup must run
		// before initData.
		initView();
		initTitle();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.studio_home_open));
	}

	@Override
	public void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
		progress_layout.setBackgroundColor(getResources().getColor(R.color.default_titlebar));

		error_layout = (RelativeLayout) findViewById(R.id.load_error);
		tv_error = (TextView) findViewById(R.id.tv_error);
		rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		WebView tmp = (WebView) findViewById(R.id.webView);
		webView = tmp;

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);

		webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				MyUtil.showLog("  onLoadResource url " + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MyUtil.showLog(" Weview  onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Callbacks can arrive after finish(), so views are left alone while the activity
				// is closing.
				if (isFinishing()) return;
				if (!_loadingError) {
					showWebLoadingResult(true);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (isFinishing()) return;
				MyUtil.showLog("加载失败  onReceivedError " + errorCode + " " + description + " " + failingUrl);
				// Failures for 'cmd:' URLs only reach super, without the error screen, so the
				// current page stays in place.
				if (!failingUrl.startsWith(ShopUtil.CMD)) {
					view.stopLoading();
					_loadingError = true;
					showWebLoadingResult(false);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyUtil.showLog("WebViewActiivty2 onProgress newProgress " + newProgress);
				// The operate bar is shown once loading reaches 100, and nothing in this activity
				// hides it again, so it stays visible after a reload.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
					if (!isFromApprove) rl_operate.setVisibility(View.VISIBLE);
				} else {
					if (progressBar.getVisibility() != View.VISIBLE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 重新加载
	 */
	private void reload() {
		// The flag is reset before loading so the new load's onPageFinished can show the page;
		// both views stay hidden until a load result arrives.
		_loadingError = false;
		MyUtil.showLog("点击重新加载");
		error_layout.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.INVISIBLE);
		loadUrl();
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据装载结果，决定显示的界面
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
			// The tag records the state: 0 after success, 1 after failure.
			webView.setTag(0);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			webView.setTag(1);
			// An empty document replaces the failed page before the WebView is hidden, so no error
			// page is left inside it.
			webView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
			webView.setVisibility(View.GONE);
			tv_error.setText("轻触屏幕重新加载");
			tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_error.setBackgroundColor(Color.TRANSPARENT);
			tv_error.setTextColor(getResources().getColor(R.color.color_text_gray_light));
			error_layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void loadUrl() {
		webView.loadUrl(WAPI.urlFormatRemoteNew("events/fenrobex-docApp/agreement.html"));
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			// Without the bundle the flag stays false, and the agree/cancel bar is shown after
			// loading.
			isFromApprove = bundle.getBoolean("data", false);
		}
		loadUrl();
	}

	@Override
	public void setListener() {
		error_layout.setOnClickListener(this);
		webView.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.webView:
			// A tap on the page reloads only when the tag stored under R.id.error converts to 1;
			// the error overlay always reloads.
			int tag = StringUtil.StrTrimInt(webView.getTag(R.id.error));
			if (tag == 1) {
				reload();
			}
			break;
		case R.id.load_error:
			reload();
			break;
		case R.id.btn_agree:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromHome", true);
			// Accepting opens the consult settings screen with isFromHome true; cancel just closes
			// this screen.
			skip(ImgTextConsultSettingActivity.class, bundle, true);
			break;
		case R.id.btn_cancel:
			finish();
			break;

		}
	}

}

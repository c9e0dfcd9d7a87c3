/*
 * Shows a chart page in a WebView and lets the presenter drive it: the presenter's clients receive
 * page events, and the presenter calls back into loadUrl, updateDateProgress, loadSuccess and
 * showErrorLayout to update this screen. The last URL given to loadUrl is kept in mUrl so that a
 * tap on the error layout retries that URL. The back key and the left title button both go to the
 * presenter's doBack, and the right title button goes to goSugarRecord. Every finish sets
 * RESULT_OK, so a caller that launched the screen for a result always gets OK.
 */
package com.fenrobex.pro.module.pub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MVPBaseInterfaceAdapterActivity;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.presenter.YpsgChartPresenter;
import com.fenrobex.pro.module.pub.view.IYpsgChartView;

public class YpsgChartActivity extends MVPBaseInterfaceAdapterActivity<YpsgChartPresenter> implements IYpsgChartView, View.OnClickListener {

    private WebView mWebView;

    private TextView mTvError;

    private RelativeLayout mErrorLayout;

    private ProgressBar mProgress;

    private FrameLayout mLayoutProgress;

    /**
     * Null until the presenter first calls loadUrl; while null, reload falls back to
     * WebView.reload.
     */
    private String mUrl;

    /**
     * The vid is stored under the key "content", and everything is wrapped in one Bundle. isFinish
     * is false, so the calling screen stays open.
     */
    public static void start(Context context, String vid, String title, int patientId, int requestCode) {
        Bundle data = new Bundle();
        data.putString("content", vid);
        data.putString("title", title);
        data.putInt("patientId", patientId);
        startActivity(context, data, false, requestCode);

    }

    /**
     * From an Activity the screen is started for a result, so finish's RESULT_OK reaches the
     * caller, and isFinish then closes the caller. Any other Context cannot receive a result, so
     * requestCode is ignored and FLAG_ACTIVITY_NEW_TASK is added, which a non-Activity start
     * needs. A null bundle adds no extra.
     */
    public static void startActivity(Context context, Bundle data, boolean isFinish, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, YpsgChartActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            if (isFinish) {
                activity.finish();
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void bindView() {
        mPresenter.bindView(this);
    }

    @Override
    public void initTitle() {
        setTitle("瞬感曲线");
        // Clicks on the left and right title buttons arrive in onClick under the ids btn_left and
        // btn_right.
        setTitleLeft();
        setTitleRight("血糖记录");
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mErrorLayout = (RelativeLayout) findViewById(R.id.load_error);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mLayoutProgress = (FrameLayout) findViewById(R.id.progress_layout);
        // showProgress only shows or hides the bar inside this frame; the frame itself stays
        // transparent.
        mLayoutProgress.setBackgroundColor(Color.TRANSPARENT);

        initWebView();
        MyUtil.showLog("com.fenrobex.pro.module.pub.activity.YpsgChartActivity.initView.[]");
    }

    @Override
    public void setListener() {
        // Only the error layout is wired here; its clicks reach reload through onClick.
        mErrorLayout.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWebView() {
        mWebView = (WebView) findViewById(R.id.webView);
        // Renders this view in software instead of on a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The WebView's id is not a case in onClick, so taps on the page fall to the default
        // branch and do nothing.
        mWebView.setOnClickListener(this);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Every load goes to the network, so a reload never shows a cached copy of the chart.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setLoadWithOverviewMode(true); // 设置是否使用overview mode加载页面
        mWebSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        mWebSettings.setNeedInitialFocus(true); // 当WebView调用requestFocus时是否需要设置焦点
        mWebSettings.setBlockNetworkImage(false); // 是否显示网络图像
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false); // 是否允许Javascript自动打开窗口

        // Both clients are read from presenter fields at this moment, so mPresenter must already
        // hold them when initView runs.
        mWebView.setWebViewClient(mPresenter.webViewClient);
        mWebView.setWebChromeClient(mPresenter.mWebChromeClient);
    }

    @Override
    public void reload() {
        // The error layout is hidden first; the URL in mUrl is then requested again from scratch,
        // or the current page is reloaded if no URL was set.
        showErrorLayout(false);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.reload();
        }
    }

    @Override
    public void loadSuccess() {
        showErrorLayout(false);
        showProgress(false);
    }

    @Override
    public void showErrorLayout(boolean show) {
        mErrorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Loading an empty document clears the failed page from behind the error layout;
            // tapping loads the chart URL again.
            mWebView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
            mTvError.setText("轻触屏幕重新加载");
            mTvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 字体大小
            mTvError.setBackgroundColor(Color.TRANSPARENT); // 背景颜色
            mTvError.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        }
    }

    @Override
    public void updatePageTitle(String title) {
    }

    @Override
    public void loadUrl(String url) {
        mUrl = url;
        mWebView.loadUrl(url);
        MyUtil.showLog("com.fenrobex.pro.module.pub.activity.YpsgChartActivity.loadUrl.[url = %s", url);
    }

    @Override
    public void updateDateProgress(int newProgress) {
        // Only 100 hides the bar. Any other value shows it and sets it; for example, 40 shows the
        // bar at 40.
        if (newProgress == 100) {
            showProgress(false);
        } else {
            showProgress(true);
            mProgress.setProgress(newProgress);
        }
    }

    @Override
    public void showProgress(boolean show) {
        // INVISIBLE keeps the bar's space in the layout. Visibility is written only when it
        // actually changes.
        int state = show ? View.VISIBLE : View.INVISIBLE;
        if (mProgress.getVisibility() != state) {
            mProgress.setVisibility(state);
        }
    }

    @Override
    public boolean canGoback() {
        // Returns false before initView has found the WebView.
        return mWebView != null && mWebView.canGoBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                mPresenter.doBack();
                break;
            case R.id.btn_right:
                mPresenter.goSugarRecord();
                break;
            case R.id.load_error:
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the presenter returns true, the key is consumed; otherwise normal back handling
            // follows.
            if (mPresenter.doBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void finish() {
        // Set on every finish, including back presses, so the caller started with a requestCode
        // always sees RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops loading, then drops history, the cache (the argument true includes disk files)
            // and form data, all before the base class tears down.
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();
        }
        super.onDestroy();
    }

    @Override
    public void addRightMenu() {
    }

    @Override
    public void showEmptyView() {

    }
}

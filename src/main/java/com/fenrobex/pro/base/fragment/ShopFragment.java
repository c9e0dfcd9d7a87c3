/*
 * Shows the shop home page in a WebView and links it to native screens and local data. The
 * fragment intercepts every link the page opens: a "cmd:" URL carries JSON that picks a native
 * screen, a URL containing "nojump=1" loads in place, and any other URL opens in
 * ShopWebViewActivity. Local state reaches the page through javascript: calls: the cart count from
 * the shopcart table after each full load or when the cart flag is set, and a corner refresh on
 * resume when the order or coupon flags are set. A load error hides the WebView behind a
 * tap-to-retry layout and blocks cart updates until reload clears the _loadingError flag.
 */
package com.fenrobex.pro.base.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.mine.activity.MyIntegralActivity;
import com.fenrobex.pro.module.mine.activity.SearchUnifyActivity;
import com.fenrobex.pro.module.mine.utils.MineUtil;
import com.fenrobex.pro.module.shop.activity.CartActivity;
import com.fenrobex.pro.module.shop.activity.MyCouponActivity;
import com.fenrobex.pro.module.shop.activity.OrderListActivity;
import com.fenrobex.pro.module.shop.activity.ServiceGoHomeActivity;
import com.fenrobex.pro.module.shop.activity.ShopWebViewActivity;
import com.fenrobex.pro.module.shop.util.ShopUtil;
import com.google.gson.Gson;
import com.testin.agent.TestinAgent;

import java.util.Locale;

public class ShopFragment extends BaseFragment {

    private final static String TAG = ShopFragment.class.getSimpleName();

    private WebView webView;

    private TextView tv_error;

    private RelativeLayout error_layout;

    /**
     * Set true only in onReceivedError for non-"cmd:" URLs and cleared only in reload; while true,
     * onPageFinished leaves the error layout up and getDBData does nothing.
     */
    private boolean _loadingError = false;

    private ProgressBar progressBar;

    private FrameLayout progress_layout;

    private View contentView;

    /**
     * Last count read from shopcart. It survives between calls, so a null cursor or a failed query
     * sends the previous value (0 at first) to the page.
     */
    private int cartnumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because initTitle and initView find their views through it.
        contentView = inflater.inflate(R.layout.fragment_shop, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates webView, initData loads it, and setListener attaches
        // clicks to views that initView found.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each flag is cleared right after it is handled, so a later resume does not repeat the
        // work; getDBData reads the count and pushes it to the page.
        if (ShopUtil.isCartChanged()) {// 更新商品车角标
            getDBData();
            ShopUtil.setCartChanged(false);
        }

        if (MineUtil.getOrderChangedNum() != 0 || ShopUtil.isCouponChanged()) {// 订单有变化，需要刷新订单与优惠卷的数量
            MyUtil.showLog(TAG, " 更新优惠券与订单 ");

            // For doctor id 42 this runs "javascript:resetCorner('42')" in the current page, which
            // must define resetCorner.
            String url = "javascript:resetCorner('" + GlobalConfig.getDoctorId() + "')";
            webView.loadUrl(url);

            MineUtil.setOrderChangedNum(0);
            ShopUtil.setCouponChanged(false);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops any load still running before the fragment is torn down.
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }

    @Override
    public void initTitle() {

        setTitle(getString(R.string.shop_title));

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // The click listener sits on the whole right layout, not only the icon; setMargins takes
        // pixels.
        LinearLayout rightLayout = (LinearLayout) contentView.findViewById(R.id.titlebar_right_layout);
        lp1.setMargins(3, 3, 3, 3);
        ImageView search = new ImageView(mActivity);
        search.setBackgroundResource(R.drawable.glass_search);
        rightLayout.addView(search, lp1);
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("SEARCH_KEY", 2);
                skip(SearchUnifyActivity.class, bundle, false);
            }
        });

        rightLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        progress_layout = (FrameLayout) contentView.findViewById(R.id.progress_layout);
        progress_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.default_titlebar));
        error_layout = (RelativeLayout) contentView.findViewById(R.id.load_error);
        tv_error = (TextView) contentView.findViewById(R.id.tv_error);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) contentView.findViewById(R.id.webView);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on because the fragment drives the page through javascript: URLs
        // (resetCart, resetCorner).
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 高速缓存策略
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBlockNetworkImage(false);

        // 禁用js自动开启新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("cmd:")) {
                    try {
                        // CMD逻辑
                        MyUtil.showLog(" overRide " + url);

                        // Takes the text after the last "cmd:". For example,
                        // "cmd:{"data":"goto_cart"}" yields {"data":"goto_cart"} and opens
                        // CartActivity. An unknown data value does nothing, and an empty or
                        // malformed payload ends in the catch below.
                        String json = url.substring(url.lastIndexOf("cmd:") + "cmd:".length());

                        Gson gson = new Gson();
                        ActivityBean bean = gson.fromJson(json, ActivityBean.class);
                        MyUtil.showLog("  解析结束   " + bean.toString());
                        if (!TextUtils.isEmpty(bean.getData())) {
                            switch (bean.getData()) {
                                case "goto_service":
                                    Bundle bd = new Bundle();
                                    // Only goto_service passes a value on: the productId from the
                                    // parsed bean.
                                    bd.putInt("productId", bean.getProductId());
                                    skip(ServiceGoHomeActivity.class, bd, false);
                                    break;
                                case "goto_score":
                                    skip(MyIntegralActivity.class, false);
                                    break;
                                case "goto_coupon":
                                    skip(MyCouponActivity.class, false);
                                    break;
                                case "goto_cart":
                                    skip(CartActivity.class, false);
                                    break;
                                case "goto_orderlist":
                                    skip(OrderListActivity.class, false);
                                    break;

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MyUtil.showLog("2222", url);
                    // Matches "nojump=1" anywhere in the URL, query or path.
                    if (url.contains("nojump=1")) {
                        view.loadUrl(url);
                    } else {
                        // ShopUtil.urlDecode turns the URL into a Bundle. A nested "params" bundle
                        // with from=doctor is added before ShopWebViewActivity is opened.
                        Bundle mBundle = ShopUtil.urlDecode(url);

                        Bundle temp = new Bundle();
                        temp.putString("from", "doctor");
                        mBundle.putBundle("params", temp);
                        MyUtil.showLog("  跳转页面 传值  " + mBundle.toString());
                        skip(ShopWebViewActivity.class, mBundle, false);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Skips view updates once the host activity is finishing.
                if (mActivity.isFinishing()) {
                    return;
                }

                // onPageFinished also fires after a failed load, and this check keeps the error
                // layout showing in that case.
                if (!_loadingError) {
                    showWebLoadingResult(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                if (mActivity.isFinishing()) {
                    return;
                }
                MyUtil.showLog("加载失败  onReceivedError " + errorCode + " " + description + " " + failingUrl);
                // Failures on "cmd:" URLs are ignored because those are intercepted commands, not
                // pages.
                if (!failingUrl.startsWith("cmd:")) {
                    view.stopLoading(); // 停止加载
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
                // At 100% the cart count is pushed to the page again, so every page that finishes
                // loading gets the current count.
                if (newProgress == 100) {// 加载完毕
                    getDBData();
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consumes long presses so the WebView does not run its default long-press
                // handling.
                return true;
            }
        });

    }

    private void reload() {
        // Cleared first so that the next onPageFinished shows the page and getDBData runs again.
        // The WebView stays invisible until showWebLoadingResult(true) makes it visible.
        _loadingError = false;
        MyUtil.showLog("点击重新加载");
        error_layout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        loadUrl();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showWebLoadingResult(boolean loadingSuccess) {
        if (loadingSuccess) {
            if ((error_layout.getVisibility() == View.VISIBLE)) {
                error_layout.setVisibility(View.GONE);
            }

            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            // Tag 0 marks a successful load and tag 1 a failed one.
            webView.setTag(Integer.valueOf(0));
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            webView.setTag(Integer.valueOf(1));
            // Replaces the failed page with an empty document before the WebView is hidden.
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

    private void getDBData() {

        // After a failed load there is no page to receive resetCart, so both the query and the JS
        // call are skipped.
        if (_loadingError) {// 网络加载失败
            return;
        }

        try {
            // For doctor id 42 this builds "select count(sid) from shopcart where uid=42 ". A
            // count query returns one row, so moveToFirst then getInt(0) reads it.
            String sql = String
                    .format(Locale.CHINESE,
                            "select count(sid) from shopcart where uid=%d ",
                            GlobalConfig.getDoctorId());

            Cursor mCursor = MyDBUtil.getInstance().querySQL(sql);
            if (mCursor != null) {

                mCursor.moveToFirst();
                cartnumber = mCursor.getInt(0);
                mCursor.close();
            }
        } catch (Exception e) {
            // Errors are reported through TestinAgent, and cartnumber keeps its previous value,
            // which is still sent below.
            TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());

        }
        MyUtil.showLog("调用页面JS通知页面更新购物车数量 " + cartnumber);
        // With 3 items this runs "javascript:resetCart('3')".
        String url = "javascript:resetCart('" + cartnumber + "')";
        webView.loadUrl(url);

    }

    private void loadUrl() {
        StringBuilder sb = new StringBuilder();
        // Appends the user-agent tag, doctor id, source and app version code as parameters. Each
        // one starts with '&' and is added after the configured index URL as it stands.
        sb.append(GlobalConfig.getShopIndexUrl());
        sb.append("&useragent=android&userid=");
        sb.append(GlobalConfig.getDoctorId());
        sb.append("&from=doctor");
        sb.append("&version=" + AppUtil.getVersionCode(mActivity));
        webView.loadUrl(sb.toString());
        sb.setLength(0);
    }

    @Override
    public void initData() {
        loadUrl();
    }

    @Override
    public void setListener() {
        // Both clicks go to onClick below, which tells them apart by view id.
        error_layout.setOnClickListener(this);
        webView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the error layout always reloads.
            case R.id.load_error:
                reload();
                break;
            case R.id.webView:
                // A tap on the WebView reloads only when its tag stored under R.id.error, read
                // through StringUtil.StrTrimInt, equals 1.
                if (StringUtil.StrTrimInt(webView.getTag(R.id.error)) == 1) {
                    reload();
                }
                break;


        }
    }
}

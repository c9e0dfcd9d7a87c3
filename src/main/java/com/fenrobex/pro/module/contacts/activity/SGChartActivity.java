/*
 * Shows a patient's glucose sensor record page in a WebView. The static startActivity helpers pack
 * the page address and title into a "data" bundle. onCreate then runs initTitle, initView (which
 * builds the WebView and its clients), initData (which appends patient, date and doctor query
 * parameters and loads the page) and setListener, in that order. Link clicks are intercepted:
 * "cmd:" links carry JSON that opens other screens or closes this one, and other links are decoded
 * and loaded in place. Handled addresses are appended to urlArray, which doBack walks backwards,
 * skipping entries flagged as redirects.
 */
package com.fenrobex.pro.module.contacts.activity;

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
import com.fenrobex.pro.base.activity.BaseActivity2;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.bean.UrlStatusBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.shop.activity.PayProductActivity;
import com.fenrobex.pro.module.shop.activity.ServiceGoHomeActivity;
import com.fenrobex.pro.module.shop.util.ShopUtil;
import com.google.gson.Gson;

import me.jessyan.autosize.internal.CustomAdapt;

public class SGChartActivity extends BaseActivity2 implements CustomAdapt{
    private static final String TAG = "WebViewActivity2";
    private WebView webView;
    private String url;
    private String title;
    private RelativeLayout error_layout;
    private TextView tv_error;
    private FrameLayout progress_layout;
    private ProgressBar progressBar;
    /**
     * Prefix that marks a link as a JSON command rather than a page to load.
     */
    private static final String CMD = "cmd:";
    /**
     * Read from the "patientId" and "name" keys, which only the Bundle overload of startActivity
     * can supply; absent keys give 0 and null.
     */
    private int patientId;
    private String patientName;

    /**
     * Passes no colour and no fromRegister, leaves the caller open and uses request code -1, so an
     * Activity caller gets no result back.
     */
    public static void startActivity(Context context,
                                     @NonNull String content, String title) {
        startActivity(context, content, title, null, null, false, -1);
    }

    public static void startActivity(Context context,
                                     @NonNull String content, String title, String color, Object fromRegister, boolean isFinish, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("title", title);
        if (color != null) {
            bundle.putString("color", color);
        }
        // A Boolean is stored under "fromRegister" and a String under "historyUrl"; any other type
        // is dropped.
        if (fromRegister != null) {
            if (fromRegister instanceof Boolean) {
                bundle.putBoolean("fromRegister", (boolean) fromRegister);
            } else if (fromRegister instanceof String) {
                bundle.putString("historyUrl", (String) fromRegister);
            }
        }

        startActivity(context, bundle, isFinish, requestCode);
    }

    public static void startActivity(Context context, Bundle bundle, boolean finishCurrent, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SGChartActivity.class);
        intent.putExtra("data", bundle);
        // An Activity caller uses startActivityForResult so finishSelf's RESULT_OK can reach it;
        // other contexts can only start the screen plainly.
        if (context instanceof Activity) {
            Activity test = (Activity) context;
            test.startActivityForResult(intent, requestCode);
            // The caller is finished only after the new screen is launched.
            if (finishCurrent) {
                test.finish();
            }
        } else {
            context.startActivity(intent);
        }
        leftOutRightIn(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTitle();
        // initView must run before initData, because initData uses webView and progress_layout,
        // which initView assigns.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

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
        // Without the bundle there is no address to load, so the screen closes at once.
        if (bundle == null) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finishSelf();
            return;
        }
        String content = bundle.getString("content", "");
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finish();
        }

        int defaultColor = getResources().getColor(R.color.default_titlebar);

        title = bundle.getString("title", null);
        progress_layout.setBackgroundColor(Color.TRANSPARENT);

            setTitleLeft();
        url = content;

        url=ShopUtil.doUrl(url);

       // getInt falls back to 0 when the key is missing.
       patientId = bundle.getInt("patientId");

        patientName = bundle.getString("name");
        setTitle(patientName + "-瞬感记录");
        // Start and end are both today's date, so the query covers a single day.
        String startTime = TimeUtil.getInstance().getStandardDate(
                "yyyy-MM-dd");
        String endTime = startTime;
        // The parameters are joined with "&", so the address returned by doUrl is expected to
        // already carry a query part.
        url += "&patientId=" + patientId + "&startTime=" + startTime + "&endTime=" + endTime + "&userType=2&doctorId=" + GlobalConfig.getDoctorId() + "&type=2&clientsn=doctor&app=1&isFirst=1&sourceType=10";


        webView.loadUrl(url);
        MyUtil.showLog(TAG, "initData  url " + url);

        // The key is the current size, so keys run 0, 1, 2 in insertion order; the page loaded
        // here is always key 0.
        urlArray.put(urlArray.size(), new UrlStatusBean(url, urlArray.size()));
    }

    /**
     * AutoSize reads these two methods: a 360 dp design size, applied along the screen height
     * because isBaseOnWidth is false.
     */
    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void setListener() {
        error_layout.setOnClickListener(this);

        // btn_left comes from the base class and may be absent from the layout.
        if (btn_left != null) {
            btn_left.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                doBack();
                break;
            case R.id.load_error:
                this.reload();
                break;
            // A tap on the page reloads it only when the view's R.id.error tag holds the Integer
            // 1.
            case R.id.webView:
                Object object = webView.getTag(R.id.error);
                if (object != null && object instanceof Integer && ((Integer) object) == 1) {
                    _loadingError = false;
                    webView.reload();
                }
                break;
        }

    }

    /**
     * Navigation history of handled addresses, keyed by insertion index; each UrlStatusBean
     * records whether the entry was a redirect.
     */
    private SparseArray<UrlStatusBean> urlArray = new SparseArray<>();

    /**
     * Returns true when it handled the press itself (by loading an earlier entry or closing), and
     * false when the WebView had no history and the screen was closed with RESULT_OK. Example:
     * keys 0 to 3, with key 2 flagged as a redirect. The search starts at key 2, skips it, picks
     * key 1, loads that address and trims keys 3 and 2.
     */
    public boolean doBack() {
        if (webView != null && webView.canGoBack()) {

            int keyOfBackUrl = -1;
            // At least two entries are needed, since the newest entry is the current page.
            if (urlArray.size() - 2 >= 0) {
                for (int i = urlArray.size() - 2; i >= 0; i--) {
                    int keyAt = urlArray.keyAt(i);
                    if (!urlArray.get(keyAt).isRedirect()) {
                        keyOfBackUrl = keyAt;
                        break;
                    }
                }
                if (keyOfBackUrl >= 0) {
                    webView.loadUrl(urlArray.get(keyOfBackUrl).getUrl());
                    // Drops every entry after the target, newest first. For keys 0..4 and a
                    // target of 1, it removes 4, 3 and 2.
                    for (int i = urlArray.size() - 1; i >= 0 && urlArray.keyAt(i) > keyOfBackUrl; i--)
                        urlArray.removeAt(i);
                } else {
                    // Every earlier entry is a redirect, so there is nowhere to go back to.
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else {
            finishSelf();
            return false;
        }
    }

    /**
     * Sets RESULT_OK before closing so a caller using startActivityForResult sees success.
     */
    public void finishSelf() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Set by onReceivedError so that onPageFinished does not reveal a failed page; cleared by
     * reload and by a tap on the page.
     */
    private boolean _loadingError = false;
    private int lastTag = -1;

    /**
     * Hides both the error panel and the page while the reload runs; onPageFinished makes the page
     * visible again once loading succeeds.
     */
    private void reload() {
        _loadingError = false;
        MyUtil.showLog("点击重新加载");
        error_layout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        webView.reload();
        progressBar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setOnClickListener(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load fetches fresh data instead of cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 取消缓存
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // 支持获取手势焦点，输入用户名、密码或其他
        settings.setNeedInitialFocus(true);
        settings.setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());


        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);


        // Returning true for every link means the WebView never follows a link itself; each load
        // happens through an explicit loadUrl below.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyUtil.showLog("shouldOverrideUrlLoading  url " + url);
                //启动意图处理qq链接
                if (url.startsWith("mqq://") || url.startsWith("mqqwpa://") || url.contains("wpa.qq")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtil.showToast("请先安装手机QQ");
                    }
                } else {
                    // 记入历史的地址：解析成功时为解析后的地址，否则为原地址
                    String currentUrl = url;
                    if (url.startsWith(CMD)) {
                        Gson gson = new Gson();
                        // Takes the text after the last "cmd:" as the JSON payload.
                        String data = url.substring(url.lastIndexOf(CMD) + CMD.length());
                        //数据：{"type":1,"data":"goto_service","orderId":16372,"productId":21480}
                        //{"type":1,"data":"goto_pay/goto_chat","orderId":16372,"productId":21480}
                        //{"type":1,"data":"","orderId":170,"productId":66}
                        //{"type":4,"data":""}
                        ActivityBean bean = gson.fromJson(data, ActivityBean.class);

                        MyUtil.showLog("shouldOverrideUrlLoading 以cmd开头  " + bean.toString());

                        // An empty data field skips navigation but still reaches the type check
                        // below. Example: {"type":4,"data":""} skips the switch and closes the
                        // screen.
                        if (!TextUtils.isEmpty(bean.getData())) {

                            switch (bean.getData()) {
                                case "goto_service":
                                    Bundle b = new Bundle();
                                    b.putInt("productId", bean.getProductId());
                                    skip(ServiceGoHomeActivity.class,b,false);
                                    break;
                                case "goto_pay":
                                    PayProductActivity.startActivityForResult(SGChartActivity.this, bean.getOrderId(), -1, false);
                                    break;
                                case "goto_chat":
                                    // Calls a JavaScript function defined by the loaded page.
                                    webView.loadUrl("javascript:openkfWinsTYS()");
                                    break;
                                case "goto_share":
                                    view.loadUrl(url);
                                    break;
                                case "goto_history":
                                    view.loadUrl(url);
                                    break;
                            }
                        }

                        // Type 4 closes the screen with RESULT_OK, whatever the data field was.
                        if (bean.getType() == 4) {
                            setResult(Activity.RESULT_OK);
                            finishSelf();
                        }
                    } else {
                        try {
                            // Decodes the link into a bundle whose "content" is the real address
                            // and whose optional "data" is an ActivityBean.
                            Bundle bundle = ShopUtil.urlDecode(url);

                            currentUrl = ShopUtil.doUrl(bundle.getString("content"));
                            try {
                                ActivityBean serializable = (ActivityBean) bundle.getSerializable("data");
                                if (serializable != null) {
                                    MyUtil.showLog(" shouldOverrideUrlLoading 不以cmd开头  但是包含cmd " + serializable.toString());
                                    // Type 4 closes the screen instead of loading the decoded
                                    // address.
                                    if (serializable.getType() != 4) {
                                        view.loadUrl(currentUrl);
                                    } else {
                                        setResult(Activity.RESULT_OK);
                                        finishSelf();
                                    }
                                } else {
                                    view.loadUrl(currentUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    WebView.HitTestResult result = view.getHitTestResult();
                    // With no hit-test result, the newest entry (key size-1, or key 0 when the
                    // array is empty) is flagged as a redirect so doBack skips it; an empty array
                    // yields null and nothing is flagged.
                    if (result == null) {
                        int keyOfBackUrl = -1;
                        if (urlArray.size() - 1 >= 0) {
                            keyOfBackUrl = urlArray.size() - 1;
                        } else {
                            keyOfBackUrl = 0;
                        }
                        UrlStatusBean urlStatusBean = urlArray.get(keyOfBackUrl);
                        if (urlStatusBean != null) {
                            urlStatusBean.setRedirect(true);
                            urlArray.put(keyOfBackUrl, urlStatusBean);
                        }
                    }


                    // Appended with key equal to the size, which keeps keys in step with insertion
                    // order.
                    urlArray.put(urlArray.size(), new UrlStatusBean(currentUrl, urlArray.size()));
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Callbacks can still arrive while the screen is closing, after its views should
                // no longer change.
                if (isFinishing()) {
                    return;
                }
                if (_loadingError == false) {
                    showWebLoadingResult(true);
                }
                // 地址中 auto_jump=1 表示自动返回，此时隐藏返回按钮
                try {
                    if (url.contains("auto_jump=")) {
                        // Reads the single character after "auto_jump=". Example:
                        // "...auto_jump=1&a=2" gives "1" and hides the back button. If the marker
                        // ends the address, substring throws and the catch ignores it.
                        if (StringUtil.StrTrimInt(url.split("auto_jump=")[1].substring(0, 1)) == 1) {
                           if (View.INVISIBLE != btn_left.getVisibility()){
                               btn_left.setVisibility(View.INVISIBLE);
                           }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                if (isFinishing()) {
                    return;
                }
                MyUtil.showLog("加载失败  " + "onReceivedError " + errorCode + " " + description + " " + failingUrl);
                // Command links are never real pages, so their failures are ignored.
                if (!failingUrl.startsWith(CMD)) {
                    view.stopLoading();
                    _loadingError = true;
                    showWebLoadingResult(false);
                }
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyUtil.showLog("WebViewActiivty2 onProgress newProgress " + newProgress);
                // The bar is hidden at 100; below that it is shown and advanced.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);

                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String tit) {
            }
        });
    }

    private void showWebLoadingResult(boolean b) {
        if (b) {
            if (error_layout.getVisibility() == View.VISIBLE) {
                error_layout.setVisibility(View.GONE);
            }

            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.INVISIBLE);

        } else {
            // Replaces the failed page with empty content so that the browser's own error page is
            // never shown under the message.
            webView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
            tv_error.setText("轻触屏幕重新加载");
            tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_error.setBackgroundColor(Color.TRANSPARENT);
            tv_error.setTextColor(getResources().getColor(
                    R.color.color_text_gray_light));
            error_layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When doBack returns false, the screen has already been closed and the key passes to
            // the superclass.
            if (doBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Request 200 returning RESULT_OK reloads the page.
            case 200:
                webView.reload();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stops any load in progress before the base class tears the screen down.
            webView.stopLoading();
        }
        super.onDestroy();
    }


}

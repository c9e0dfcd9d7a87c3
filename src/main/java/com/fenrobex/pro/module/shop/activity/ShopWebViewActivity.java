/*
 * Hosts the shop's web pages in a WebView and turns special links from those pages into native
 * actions. A caller passes a URL through start, and initData cleans it and loads it.
 * shouldOverrideUrlLoading then intercepts each link the page follows: it decodes the link into a
 * target URL plus an optional ActivityBean, and either runs a dial, buy, add-to-cart, pay, chat or
 * service action or loads the URL itself. Each intercepted URL is pushed onto urlArray, with the
 * previous entry flagged when it counts as a redirect, so doBack can skip redirects when going
 * back. Once per load, onProgressChanged picks the title bar's right-hand control, and product
 * requests come back through onSuccessCallBack keyed by their request tag.
 */
package com.fenrobex.pro.module.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ActivityBean;
import com.fenrobex.pro.common.bean.UrlStatusBean;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SocialSharingUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.request.ProductRequestBean;
import com.fenrobex.pro.module.shop.response.ProductResponseBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopWebViewActivity extends BaseActivity {

    private static final String TAG = "ShopWebViewActivity";
    private WebView webView;
    /**
     * btn_share and btn_history are created lazily in showCartButton and reused on later calls.
     */
    private ImageButton btn_share;
    private Button btn_history;
    private ProgressBar progressBar;
    //用来存储每个页面的Url以及页面和它的上个页面的链接状态
    private SparseArray<UrlStatusBean> urlArray = new SparseArray<UrlStatusBean>();
    //用来存储需要解码的url
    private HashMap<String, String> map = new HashMap<String, String>();
    //缓存正在编辑的商品数据
    private ProductBean product = null;
    //当前页面是否为商品详情页
    private boolean isChange2ProductDetail = false;
    //页面加载时是否需要刷新标题栏右侧按钮
    private boolean ifFirstLoad = true;
    /**
     * The processed initial URL; reload falls back to it when currentUrl is null.
     */
    private String url;
    /**
     * Set to the initial URL by initData and refreshed from the WebView history by reload.
     */
    private String currentUrl;
    private FrameLayout progress_layout;
    private RelativeLayout error_layout;
    private TextView tv_error;
    /**
     * Set by onReceivedError and cleared by reload, doBack and a WebView tap; while it is set,
     * onPageFinished does not show the page.
     */
    private boolean _loadingError = false;
    private LinearLayout right_layout;
    /**
     * Item count from the last goto_buy link; only that branch assigns it, so it keeps its value
     * across later links.
     */
    private int productCount;

    /**
     * Does nothing for a null or empty URL; otherwise wraps it under "content" in a Bundle stored
     * as the "data" extra, the same shape initData reads back.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", url);

        Intent intent = new Intent();
        intent.setClass(context, ShopWebViewActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Passes the caller's Bundle through unchecked; initData expects the URL under "content" and
     * closes the screen if the "data" extra is missing.
     */
    public static void start(Context context, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClass(context, ShopWebViewActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);

    }

    /**
     * The order matters: initView creates the WebView that initData loads into, and setListener
     * attaches click handlers to views found in initView.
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

    /**
     * Forwards the lifecycle to the WebView so its page pauses and resumes along with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        // Looked up once; showCartButton later swaps its children and visibility.
        right_layout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
    }

    @Override
    public void initView() {

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        error_layout = (RelativeLayout) findViewById(R.id.load_error);
        tv_error = (TextView) findViewById(R.id.tv_error);

        initWebView();

    }

    /**
     * Reads the URL, removes every space, normalises it with ShopUtil.doUrl and loads it. A
     * missing Bundle shows a toast and ends the screen with RESULT_OK through finishSelf before
     * anything is loaded.
     */
    @Override
    public void initData() {

        Bundle bundle = getIntent().getBundleExtra("data");

        if (bundle == null) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finishSelf();
            return;
        }
        String data = bundle.getString("content", "");

        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finish();
        }

        progress_layout.setBackgroundColor(Color.TRANSPARENT);

        this.url = data;

        if (url != null && url.contains(" ")) {
            url = url.replace(" ", "");
        }

        url = ShopUtil.doUrl(url);
        currentUrl = url;
        // The initial page becomes key 0 of urlArray. Keys are always assigned as the current
        // size, and doBack only removes the top keys, so they run 0, 1, 2 and so on without gaps,
        // which doBack relies on.
        webView.loadUrl(url);
        //第一次进入，把Url放入数组中，back key位置为起点
        urlArray.put(urlArray.size(), new UrlStatusBean(url, urlArray.size()));
        // Keyed by the processed URL and holding the raw one, so onProgressChanged can find the
        // raw link for the page the WebView reports and decode its ActivityBean.
        map.put(url, data);
    }

    @Override
    public void setListener() {
        error_layout.setOnClickListener(this);
        webView.setOnClickListener(this);

        // btn_left and btn_right are guarded because either may be null at this point.
        if (btn_left != null) btn_left.setOnClickListener(this);
        if (btn_right != null) btn_right.setOnClickListener(this);
    }

    /**
     * btn_right's tag, set by showCartButton, selects its action: 0 closes the screen, 1 opens the
     * cart, and any other tag does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                doBack();
                break;
            case R.id.btn_right:
                int tag = StringUtil.StrTrimInt(btn_right.getTag());
                if (tag == 0) {
                    finish();
                } else if (tag == 1) {
                    skip(CartActivity.class, false);
                }
                break;
            case R.id.load_error:
                reload();
                break;
            case R.id.webView:
                // Tapping the WebView retries only while its R.id.error tag parses to 1; the flag
                // is cleared first so the next onPageFinished can report success.
                boolean ifLoadingError = StringUtil.StrTrimInt(webView.getTag(R.id.error)) == 1 ? true : false;
                if (ifLoadingError) {
                    _loadingError = false;
                    webView.reload();
                }
                break;
        }
    }

    /**
     * Back is consumed only when doBack walked the page stack; when there is no history, doBack
     * has already finished the screen and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back by loading a URL taken from urlArray instead of calling goBack, so entries flagged
     * as redirects are skipped. Both flags are reset so the next load picks the title button
     * again. Returns true when it handled the history and false after finishing because the
     * WebView had none.
     */
    public boolean doBack() {
        ifFirstLoad = true;
        isChange2ProductDetail = false;

        //判断webView是否可以跳转到上一页
        if (webView != null && webView.canGoBack()) {
            int index = urlArray.size() - 1;
            //默认要回退的位置
            int pos = -1;
            // Scans downward from the entry below the current page for the newest entry not
            // flagged as a redirect. Example: keys 0 = A, 1 = B (redirect), 2 = C; index is 2, B
            // at key 1 is skipped, and A at key 0 gives pos 0.
            for (int i = index - 1; i >= 0; i--) {
                int k = 0;
                k = urlArray.keyAt(i);

                UrlStatusBean bl = urlArray.get(k);

                if (!bl.isRedirect()) {
                    pos = k;
                    break;
                }
            }
            // The error flag is cleared before the load so that onPageFinished will show the page
            // instead of keeping the error view.
            if (pos >= 0) {
                _loadingError = false;
                //回退
                webView.loadUrl(urlArray.get(pos).getUrl());
                //移除无效的url
                int size = urlArray.size();
                // size is read before any removal, so every key above pos is dropped; in the
                // example, keys 1 and 2 go and A is back on top.
                for (int j = pos + 1; j < size; j++) {

                    urlArray.remove(j);

                }
            } else//全部为重定向的url,直接退出
            {
                // Closes without setting a result, unlike finishSelf.
                finish();
            }
            return true;
        } else {
            finishSelf();
        }

        return false;
    }

    /**
     * Sets RESULT_OK before closing, for callers that started the screen for a result.
     */
    private void finishSelf() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Retries the page that the WebView's history marks as current, falling back to the initial
     * url. Both the error view and the WebView are hidden until onPageFinished calls
     * showWebLoadingResult(true), which shows the WebView again; the progress bar restarts from 0.
     */
    private void reload() {
        _loadingError = false;
        error_layout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null) {
            WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex());
            if (item != null) {
                currentUrl = item.getUrl();
            }
        }

        webView.loadUrl(currentUrl == null ? url : currentUrl);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        // Renders in software; the settings below turn on JavaScript and DOM storage and bypass
        // the cache, so each load fetches from the network.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String originUrl) {
                MyUtil.showLog("ShopWebviewActivity", "shouldOverrideUrlLoading originUrl " + originUrl);
                if (!originUrl.startsWith("mqq://") && !originUrl.startsWith("mqqwpa://") && !originUrl.contains("wpa.qq")) {
                    // Set so that the next onProgressChanged at 50 or more picks the title button
                    // for the new page.
                    ifFirstLoad = true;
                    Bundle bundle = ShopUtil.urlDecode(originUrl);
                    String url = bundle.getString("content", "");
                    // A "tel:" title means the decoded content is a number to dial; it opens the
                    // dialer rather than loading anything, yet it is still pushed onto urlArray
                    // below.
                    boolean isPhone = TextUtils.equals("tel:", bundle.getString("title"));
                    if (isPhone) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        url = ShopUtil.doUrl(url);
                        if (StringUtil.isValidURLString(url)) {
                            // Only valid URLs are recorded, keyed by the processed URL with the
                            // raw link as the value, for onProgressChanged to decode later.
                            map.put(url, originUrl);
                        }

                        Serializable object = bundle.getSerializable("data");
                        isChange2ProductDetail = ShopUtil.isGoProductDetail(url);

                        // A link to the shop index goes back through doBack instead of being
                        // loaded.
                        if (url.contains(GlobalConfig.getShopIndexUrl())) {
                            doBack();
                        } else if (object != null && object instanceof ActivityBean) {

                            final ActivityBean activityBean = (ActivityBean) object;
                            if (!TextUtils.isEmpty(activityBean.getData())) {

                                // The action string picks a native step. goto_buy and
                                // goto_addtocart fetch product details first; the code passed in
                                // is added to 21402, giving request tags 111402 and 101402, which
                                // onSuccessCallBack matches. goto_pay opens payment for a result
                                // handled in onActivityResult, and goto_chat calls a JavaScript
                                // function on the current page.
                                switch (activityBean.getData()) {
                                    case "goto_buy":
                                        productCount = activityBean.getNum();
                                        getGoodsDetail(activityBean.getProductId(), 90000);
                                        break;
                                    case "goto_addtocart":
                                        getGoodsDetail(activityBean.getProductId(), 80000);
                                        break;
                                    case "goto_pay":
                                        PayProductActivity.startActivityForResult(ShopWebViewActivity.this, activityBean.getOrderId(), -1, false);
                                        break;
                                    case "goto_chat":
                                        webView.loadUrl("javascript:openkfWinsTYS()");
                                        break;
                                    case "goto_share":
                                        view.loadUrl(url);//默认分享流程按转链处理
                                        break;
                                    case "goto_history":
                                        view.loadUrl(url);//默认往期活动按转链处理
                                        break;
                                    case "goto_service":
                                    {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putInt("productId", activityBean.getProductId());
                                        skip(ServiceGoHomeActivity.class, bundle1, false);
                                    }
                                    break;
                                    default:
                                        if (StringUtil.isValidURLString(url)) {
                                            view.loadUrl(url);
                                        }
                                        break;
                                }
                            } else {
                                // Without an action string the link is loaded only if its URL is
                                // valid, while the plain branch below loads it without that check.
                                if (StringUtil.isValidURLString(url)) {
                                    view.loadUrl(url);
                                }
                            }
                        } else {
                            view.loadUrl(url);
                        }
                    }

                    if (view.getHitTestResult() == null) {//如果是重定向的url,则把它的前一个页面的url置为重定向状态
                        // index is size - 1 whenever the array is non-empty and 0 when it is
                        // empty; for an empty array get(0) returns null and nothing is marked.
                        // Example: with keys 0 and 1, entry 1, the page being left, is flagged so
                        // that doBack skips it.
                        int index = urlArray.size() - 1;
                        if (index - 1 >= 0) {

                            index = urlArray.size() - 1;
                        } else {
                            index = 0;
                        }

                        //获取它的前一个页面的url,并标识为重定向状态
                        UrlStatusBean bl = urlArray.get(index);
                        if (bl != null) {
                            bl.setRedirect(true);
                            urlArray.put(index, bl);
                        }
                    }
                    //把当前的url压入栈,状态为非重定向
                    urlArray.put(urlArray.size(), new UrlStatusBean(url, urlArray.size()));
                } else {
                    //当点击QQ在线客服的时候
                    try {
                        // If no installed app handles the link, startActivity throws and a toast
                        // asks for the needed app to be installed.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl)));
                    } catch (Exception e) {
                        ToastUtil.showToast("请先安装手机QQ");
                    }
                }
                return true;
            }

            // Reports success only when onReceivedError has not flagged this load, and does
            // nothing once the screen is finishing.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing()) return;
                if (!_loadingError) showWebLoadingResult(true);
            }

            // Failures for cmd: links and for the external-app links handled above are ignored.
            // Any other failure stops loading, sets _loadingError so the following onPageFinished
            // does not hide the error, and shows the retry view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyUtil.showLog(ShopWebViewActivity.class.getSimpleName(), "errorCode " + errorCode + " description " + description);
                if (isFinishing()) return;
                if (failingUrl.startsWith("cmd:")
                        || failingUrl.contains("mqqwpa://")
                        || failingUrl.contains("mqq://")
                        || failingUrl.contains("wpa.qq")) {
                } else {
                    view.stopLoading();
                    _loadingError = true;
                    showWebLoadingResult(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title becomes the screen title.
                setTitle(title);
            }

            // Runs its first block once per load, when progress reaches 50 or more while
            // ifFirstLoad is set. That block chooses the title button from the current history
            // item: a product detail page gets the cart button, a page whose raw link decodes to
            // an ActivityBean with a URL gets type 2, and anything else gets close. ifFirstLoad is
            // then cleared until shouldOverrideUrlLoading or doBack sets it again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 50 && ifFirstLoad) {

                    WebBackForwardList list = webView.copyBackForwardList();
                    ActivityBean bean = null;

                    if (list != null) {
                        WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex());
                        if (item != null) {

                            isChange2ProductDetail = ShopUtil.isGoProductDetail(item.getUrl());
                            // The lookup needs the history item's URL to equal a key stored by
                            // initData or shouldOverrideUrlLoading; a page reached any other way
                            // finds no raw link and, unless it is a product detail page, gets the
                            // close button.
                            String urlForDecode = map.get(item.getUrl());
                            if (!TextUtils.isEmpty(urlForDecode)) {
                                Bundle bundle = ShopUtil.urlDecode(urlForDecode);
                                Serializable object = bundle.getSerializable("data");
                                if (object != null && object instanceof ActivityBean) {

                                    bean = (ActivityBean) object;
                                }
                            }
                        }
                    }

                    if (isChange2ProductDetail) {
                        showCartButton(1, null);
                    } else {
                        showCartButton(bean == null || TextUtils.isEmpty(bean.getUrl()) ? 0 : 2, bean);
                    }
                    ifFirstLoad = false;
                }
                // At 100 the bar hides; below that it is shown if hidden and set to the current
                // value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (!progressBar.isShown()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 显示标题栏右侧按钮
     * 1:购物车,
     * 2,3:分享或往期活动
     * 其他:关闭
     */
    private void showCartButton(int type, final ActivityBean activityBean) {
        // Types 2 and 3 both require an ActivityBean and hide btn_right; the bean's action then
        // places a history or share button in right_layout, and any other action adds nothing.
        // Type 1 and the default show btn_right with a tag that onClick reads.
        switch (type) {
            case 1:
                if (btn_right == null) {
                    setTitleRight(getString(R.string.sc_shopcar));
                } else {
                    btn_right.setText(getString(R.string.sc_shopcar));
                }
                // Tag 1 makes onClick open the cart.
                btn_right.setTag(1);
                if (right_layout != null && right_layout.isShown())
                    right_layout.setVisibility(View.GONE);
                if (!btn_right.isShown()) btn_right.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                if (activityBean == null) return;

                if (btn_right != null && btn_right.isShown()) btn_right.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activityBean.getData())) {

                    final String url = activityBean.getUrl();
                    switch (activityBean.getData()) {
                        case "goto_history":
                            if (StringUtil.isValidURLString(url)) {
                                // The button is built once and reused; its click listener is
                                // replaced on every call so that it loads the URL of the latest
                                // bean.
                                if (btn_history == null) {
                                    btn_history = new Button(this);
                                    btn_history.setBackgroundResource(R.drawable.titlebar_btn_bg);
                                    btn_history.setText("往期活动");
                                    btn_history.setTextColor(ResLoader.Color(this,R.color.white));
                                }
                                // Cleared first so that only one control sits in right_layout;
                                // adding the reused button while it still had this parent would
                                // throw.
                                if (right_layout.getChildCount() > 0) right_layout.removeAllViews();
                                right_layout.addView(btn_history);
                                right_layout.setVisibility(View.VISIBLE);
                                btn_history.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.loadUrl(url);
                                    }
                                });
                            }
                            break;
                        case "goto_share":
                            // Built once like the history button; the share listener reads the
                            // bean captured on this call and shares its URL, title, description
                            // and image URL.
                            if (btn_share == null) {
                                btn_share = new ImageButton(this);
                                btn_share.setBackgroundResource(R.drawable.knowledge_share);
                                btn_share.setId(R.id.share);
                            }
                            if (right_layout.getChildCount() > 0) right_layout.removeAllViews();
                            right_layout.addView(btn_share);
                            right_layout.setVisibility(View.VISIBLE);
                            btn_share.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    SocialSharingUtil util = new SocialSharingUtil(ShopWebViewActivity.this);
                                    util.setSocialSharingBean(activityBean.getUrl(), activityBean.getShareTitle(),
                                            activityBean.getDesc(), activityBean.getImageUrl(), activityBean.getImageUrl(), 1);
                                    util.showShareOptionDialog();
                                }
                            });
                            break;
                    }
                }
                break;

            default:
                if (btn_right == null) {
                    setTitleRight(getString(R.string.basic_close));
                } else {
                    btn_right.setText(getString(R.string.basic_close));
                }
                // Tag 0 makes onClick close the screen.
                btn_right.setTag(0);
                if (right_layout != null && right_layout.isShown())
                    right_layout.setVisibility(View.GONE);
                if (!btn_right.isShown()) btn_right.setVisibility(View.VISIBLE);
                if (right_layout != null && right_layout.isShown())
                    right_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * On success, hides the error view and shows the WebView. On failure, replaces the WebView's
     * content with an empty document and shows the error view, whose click runs reload.
     */
    private void showWebLoadingResult(boolean success) {

        if (success) {
            if (error_layout.getVisibility() == View.VISIBLE)
                error_layout.setVisibility(View.GONE);

            if (webView.getVisibility() != View.VISIBLE)
                webView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.INVISIBLE);
        } else {
            webView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
            tv_error.setText("轻触屏幕重新加载");
            tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_error.setBackgroundColor(Color.TRANSPARENT);
            tv_error.setTextColor(getResources().getColor(R.color.color_text_gray_light));
            error_layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Routes results by the tag at the end of the request URL. 101402 comes from goto_addtocart
     * and adds the product to the cart; 111402 comes from goto_buy and opens order submission. A
     * null product in either case shows a data-error toast.
     */
    @Override
    public <T> void onSuccessCallBack(T result, String url) {
        super.onSuccessCallBack(result, url);
        if (url.endsWith(String.valueOf(101402))) {
            product = ((ProductResponseBean) result).getProduct();
            if (product != null) {
                onBtnAddtocart();
            } else {
                ToastUtil.showToast(getString(R.string.sc_goodsdetail_data_error));
            }
        } else if (url.endsWith(String.valueOf(111402))) {
            product = ((ProductResponseBean) result).getProduct();
            if (product != null) {
                ArrayList<ProductBean> plist = new ArrayList<ProductBean>();
                // Example: goto_buy with num 3 orders 3 items; with num 0 or less it orders 1.
                product.setCount(productCount > 0 ? productCount : 1);
                plist.add(product);
                Bundle bundle = new Bundle();
                bundle.putSerializable("productList", plist);
                skip(OrderSubmitActivity.class, bundle, false);
            } else {
                ToastUtil.showToast(getString(R.string.sc_goodsdetail_data_error));
            }
        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String url) {
        super.onFailureCallBack(errMsg, url);
        // The same tags as the requests: 101402 (add to cart) and 111402 (buy now).
        if (url.endsWith(String.valueOf(21402 + 80000))) {

        } else if (url.endsWith(String.valueOf(21402 + 90000))) {

        }
    }

    /**
     * Posts a product request for the given product and the configured doctor id. The callback tag
     * is 21402 plus code, so codes 80000 and 90000 give 101402 and 111402, and the response is
     * parsed as ProductResponseBean.
     */
    private void getGoodsDetail(int product_id,int code) {
        ProductRequestBean bean = new ProductRequestBean(GlobalConfig.getDoctorId(), product_id);

        RestAdapterUtils.getRestAPI(BaseAPI.class)
                .requestPostBase(bean, baseCallBack.getCallBack(21402 + code, ProductResponseBean.class));

    }

    /**
     * Adds the fetched product to the local cart database with quantity 1. On success it flags the
     * cart as changed through ShopUtil and shows a dialog whose OK action does nothing and whose
     * cancel action opens the cart; on failure a toast reports it.
     */
    private void onBtnAddtocart() {
        boolean ifSuccess = MyDBUtil.getInstance().addToCart(product, 1);
        if (ifSuccess) {
            MyUtil.showLog("333333333333");
            ShopUtil.setCartChanged(true);
            DialogUtil.confirmDialog(this, getString(R.string.sc_add2cart_success), getString(R.string.sc_goshop),
                    getString(R.string.sc_gopayoff), new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick(Bundle bundle) {
                }

                @Override
                public void onCancleClick() {//结算
                    skip(CartActivity.class, true);
                }
            }).show();
        } else {
            ToastUtil.showToast(getString(R.string.sc_add2cart_failed));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of RESULT_OK from the PayProductActivity request reloads the page.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PayProductActivity.REQUEST_CODE) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Any load still in progress is stopped before the base class tears the screen down.
        if (webView != null) webView.stopLoading();
        super.onDestroy();
    }
}

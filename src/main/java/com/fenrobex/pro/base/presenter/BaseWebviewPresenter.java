/*
 * Backs a screen that shows web pages: every link followed inside the page is recorded in urlCache
 * and loaded in the same WebView, and doBack walks that list backwards. Once set on the WebView,
 * the two client objects pass page start, finish, load errors, progress and title to the view, and
 * do nothing after the view is unbound.
 */
package com.fenrobex.pro.base.presenter;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrobex.common.base.AbstractBasePresenter;
import com.fenrobex.pro.base.activity.IWebView;
import com.fenrobex.pro.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a web page screen. It keeps the pages opened in it (addUrlCache), so doBack can
 * return to the previous one, and gives the screen WebView clients that report progress, title,
 * success and load errors to the view.
 */
public abstract class BaseWebviewPresenter<V extends IWebView> extends AbstractBasePresenter<V> {

    /** The first page to show, set by parseIntent. */
    protected String url;
    /**
     * Pages in the order they were opened, newest last; the last entry is the page on screen, so
     * doBack drops it and loads the one before.
     */
    private final List<String> urlCache = new ArrayList<String>();

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
            // Returning true stops the WebView from loading the URL itself; the presenter records
            // it first and then loads it, so every followed link ends up in urlCache.
            addUrlCache(newUrl);
            view.loadUrl(newUrl);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            if (getView() != null) {
                getView().showProgress(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            if (getView() != null) {
                getView().loadSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (getView() != null) {
                getView().showErrorLayout(true);
            }
        }
    };

    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (getView() != null) {
                getView().updateDateProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getView() != null) {
                getView().updatePageTitle(title);
            }
        }
    };

    /** Remembers a page opened in the screen; the same URL twice in a row counts once. */
    public void addUrlCache(String pageUrl) {
        if (pageUrl == null) {
            return;
        }
        // Only back-to-back duplicates are skipped: A, B, A records three entries, so back from
        // the second A goes to B.
        if (urlCache.isEmpty() || !urlCache.get(urlCache.size() - 1).equals(pageUrl)) {
            urlCache.add(pageUrl);
        }
    }

    /**
     * Back: shows the previous page when there is one, otherwise closes the screen. Always
     * returns true (the back key is handled).
     */
    public boolean doBack() {
        V view = getView();
        if (view == null) {
            // Without a view, false is returned; this is the one case where back is not reported
            // as handled.
            return false;
        }
        if (urlCache.size() > 1) {
            // With A, B, C recorded, back removes C and loads B, leaving A, B; if that load gets
            // recorded again, the duplicate check in addUrlCache leaves the list unchanged.
            urlCache.remove(urlCache.size() - 1);
            view.loadUrl(urlCache.get(urlCache.size() - 1));
        } else {
            // With one page or none left, back closes the screen instead.
            view.finish();
        }
        return true;
    }

    @Override
    protected <T> void onFailureCallBack(String errorString, T originData) {
        ToastUtil.showToast(errorString);
    }

    @Override
    protected boolean isResponseSuccess(int statusCode) {
        // Only status 200 counts as success.
        return statusCode == 200;
    }
}

/*
 * Drives a paged list: the header pull, the footer pull and a scroll to the bottom all go through
 * loadData, which lets only one request run at a time and calls the subclass's doRequest for
 * pageNum. The reply comes back through onSuccessCallBack or onFailureCallBack. These ignore tags
 * the subclass does not claim, clear the loading flag, replay a refresh that was asked for in the
 * meantime, and then update the view. pageNum moves on only after a page with rows, so a failed or
 * empty page is asked for again on the next pull-up.
 */
package com.fenrobex.pro.base.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.fenrobex.common.base.AbstractBasePresenter;
import com.fenrobex.common.net.BaseRetrofitHttpCallBack;
import com.fenrobex.pro.base.view.IRefreshLoadMoreView;
import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;

/**
 * Presenter of a paged list: pages start at 1, a pull-down reloads page 1, a pull-up or reaching
 * the end asks for the next page. The subclass sends the request for pageNum (doRequest), tells
 * its responses apart (isTagMatch), says whether a page has rows (hasData) and turns them into
 * list rows (handleData). An empty page ends the list with the server's message. Page 1 is asked
 * for by itself once the screen is bound and set up.
 */
public abstract class BasePullToRefreshPresenter<V extends IRefreshLoadMoreView> extends AbstractBasePresenter<V>
        implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener, AdapterView.OnItemClickListener {

    /** The page the next request asks for, from 1. */
    protected int pageNum = 1;
    /**
     * Set from doRequest until a matching reply or failure arrives; while it is set, further
     * loadData calls start no request.
     */
    private boolean loading;
    /**
     * A refresh asked for while a request was running; the reply to that request is then thrown
     * away and page 1 is loaded instead.
     */
    private boolean refreshPending;

    /**
     * Binds the list screen and asks for page 1 once the screen has finished setting itself up
     * (its parseIntent has then run), on the next turn of the main loop.
     */
    @Override
    public void bindView(V view) {
        super.bindView(view);
        // Posting defers the first load until the code that called bindView has finished; the null
        // check skips the load if the view was unbound before the posted task ran.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showLoading();
                    loadData(true);
                }
            }
        });
    }

    /** Loads page 1 again (isRefresh) or the next page. */
    public void loadData(boolean isRefresh) {
        // A load-more while busy is dropped, since the next pull-up will ask again; a refresh is
        // remembered so it is not lost.
        if (loading) {
            if (isRefresh) {
                refreshPending = true;
            }
            return;
        }
        if (isRefresh) {
            // Reset only when a request really starts, so a queued refresh leaves the page number
            // of the running request untouched.
            pageNum = 1;
        }
        loading = true;
        doRequest();
    }

    /** The retrofit callback for a request tagged with the given number. */
    public BaseRetrofitHttpCallBack.Callback getCallBack(int tag) {
        return getCallBack(tag, false);
    }

    protected abstract void doRequest();

    protected abstract boolean isTagMatch(String path);

    protected abstract <T> boolean hasData(T t);

    protected abstract <T> void handleData(T t);

    protected abstract <T> void onItemClick(T t, int position);

    @Override
    public <T> void onSuccessCallBack(T result, String code) {
        // Replies whose tag the subclass does not claim, or that have no tag, are ignored and
        // leave the loading flag set.
        if (code == null || !isTagMatch(code)) {
            return;
        }
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            // The stale reply is discarded; loadData(true) resets pageNum to 1 and sends a new
            // request, so the old rows stay until that reply clears them.
            loadData(true);
            return;
        }
        V view = getView();
        // A reply after the view is gone still clears the loading flag but changes nothing else;
        // pageNum stays as it was.
        if (view == null) {
            return;
        }
        view.dismissLoading();
        // On page 1 the old rows are cleared before the new ones are added, so a refresh replaces
        // the list rather than extending it, even when page 1 comes back empty.
        if (pageNum == 1) {
            view.clearDataList();
        }
        if (result != null && hasData(result)) {
            handleData(result);
            // Advances only after rows arrived: after page 1 with rows pageNum is 2, so the next
            // pull-up asks for page 2.
            pageNum++;
            view.enableRefresh();
        } else {
            // A null result or one that is not a BaseRespone gives a null message; showNoResult
            // then gets an empty string, while onNoMore receives the null as it is.
            String msg = result instanceof BaseRespone ? ((BaseRespone) result).getErrMsg() : null;
            if (pageNum == 1) {
                view.showNoResult(msg == null ? "" : msg);
            }
            view.onNoMore(msg);
        }
    }

    @Override
    public void onFailureCallBack(int tag, String code, String msg) {
        // Unlike the success path, a failure with a null code is taken as this list's own, so it
        // still clears the loading flag.
        if (code != null && !isTagMatch(code)) {
            return;
        }
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            loadData(true);
            return;
        }
        V view = getView();
        if (view == null) {
            return;
        }
        view.dismissLoading();
        // A failed first page replaces the list with the message; a failed later page keeps the
        // rows on screen and only shows a toast, and since pageNum did not advance, the same page
        // is asked for again.
        if (pageNum == 1) {
            view.showNoResult(msg == null ? "" : msg);
        } else {
            onFailureCallBack(msg, null);
        }
    }

    @Override
    protected <T> void onFailureCallBack(String errorString, T originData) {
        ToastUtil.showToast(errorString);
    }

    @Override
    protected boolean isResponseSuccess(int statusCode) {
        // Only status 200 is reported as success; 201 or 204 return false.
        return statusCode == 200;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false);
    }

    /**
     * Reaching the bottom works like a footer pull; repeated calls during one load are absorbed by
     * the loading flag.
     */
    @Override
    public void onScrollBottomRefresh(int lastVisiblePosition) {
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the ListView's header views and the subclass gets the index without
        // them, e.g. position 3 with one header gives index 2; getItemAtPosition still takes the
        // raw position.
        int index = position;
        if (parent instanceof android.widget.ListView) {
            index -= ((android.widget.ListView) parent).getHeaderViewsCount();
        }
        Object item = parent.getItemAtPosition(position);
        // A position with no item behind it is ignored.
        if (item != null) {
            onItemClick(item, index);
        }
    }
}

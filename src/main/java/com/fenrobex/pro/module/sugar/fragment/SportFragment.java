/*
 * Shows one patient's sport records as a paged list that loads through pull-to-refresh gestures.
 * The fragment registers itself as the header, footer and scroll-bottom listener of the
 * PullToRefreshView, and each of those callbacks calls loadingData. loadingData posts a request
 * with code 20501 whose reply arrives in onSuccessCallBack or onFailureCallBack. The pageNum field
 * and dataList are shared by these methods: a success with records appends them and advances
 * pageNum, a header pull resets pageNum to 1, and a page-1 success empties the list before
 * appending.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.SportBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.response.SportRecordListResponseBean;
import com.fenrobex.pro.module.sugar.adapter.SportRecordAdapter;
import com.fenrobex.pro.module.sugar.requestbean.SportRecordListRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SportFragment extends BaseFragment implements PullToRefreshView
        .OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private View view;
    private RelativeLayout default_relative;
    private TextView de_text;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it at 0, and
     * that value is then sent in every request.
     */
    private int patientId;
    /**
     * Next page to request, starting at 1; it advances only after a reply that carries records, so
     * an empty or failed reply makes the next footer load ask for the same page again.
     */
    private int pageNum = 1;
    /**
     * The adapter is given this same list instance in initView, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<SportBean> dataList = new ArrayList<>();
    private SportRecordAdapter adapter;

    public SportFragment(int patientId) {
        this.patientId = patientId;
    }

    public SportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_singlelistview, null);
        initView();
        initData();
        setListener();
        return view;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        adapter = new SportRecordAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * Builds the request from this fragment's patientId and the given page; the reply is delivered
     * later through the callback registered under 20501, not returned here.
     */
    private void loadingData(boolean refresh, final int pageNum) {
        /**
         * 获取运动记录
         */
        SportRecordListRequestBean sportRecordListRequestBean = new SportRecordListRequestBean(20501,
                patientId, pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(sportRecordListRequestBean, baseCallBack
                .getCallBack(20501, SportRecordListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(20501);
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        // Replies whose tag does not end with 20501 are ignored here.
        if (tag.endsWith(String.valueOf(20501))) {
            // Clearing happens only for page 1, so a header pull replaces the rows while later
            // pages append to them.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            SportRecordListResponseBean getSportRecordReturnEntity = (SportRecordListResponseBean) result;

            List<SportBean> recordList = getSportRecordReturnEntity.getRecordList();
            // An empty page stops automatic loading and shows the server's message as the end
            // text, while the existing rows stay and pageNum is not advanced; with pages 1 and 2
            // loaded, pageNum is 3, and an empty page 3 leaves it at 3.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getSportRecordReturnEntity.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                this.pageNum++;
                refresh_layout.setCanRefresh();
            }
            // Visibility follows the accumulated list, not this page: an empty page 1 hides the
            // list and shows the no-record text.
            if (dataList != null && !dataList.isEmpty()) {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText(mActivity.getResources().getString(R.string.mine_mon_no_record));
            }

        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String tag) {
        super.onFailureCallBack(errMsg, tag);
        // A failure only stops both indicators; the list, pageNum and auto-refresh state stay as
        // they were, so a retry asks for the same page.
        if (tag.endsWith(String.valueOf(20501))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Auto-refresh, switched off after an empty page, is switched back on before starting over
        // from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        loadingData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadingData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        loadingData(false, pageNum);
    }
}

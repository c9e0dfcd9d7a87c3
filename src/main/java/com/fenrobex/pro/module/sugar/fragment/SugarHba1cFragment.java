/*
 * Lists one patient's ProteinBean records page by page through pull-to-refresh gestures. The
 * fragment listens to the header, footer and scroll-bottom events of its PullToRefreshView, and
 * each of them calls requestGetHba1cRecord. That method posts a request with code 21001 whose
 * GetSugarProteinListResponse reply comes back in onSuccessCallBack or onFailureCallBack. Those
 * two methods update the shared dataList, pageNum and view visibility. The code 21001 ties
 * together the request, the callback lookup, the tag check and the release in onDestroy, so a
 * change to it must be made in all of them.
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
import com.fenrobex.pro.common.bean.ProteinBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.sugar.adapter.Hba1cListAdapter;
import com.fenrobex.pro.module.sugar.response.GetSugarProteinListResponse;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SugarHba1cFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private View view;
    /**
     * 如果结果为空时直接把整个布局隐藏,显示默认放回页面
     */
    private RelativeLayout default_relative;
    /**
     * 默认返回页面的textview
     */
    private TextView de_text;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private Hba1cListAdapter adapter;
    /**
     * 病人的id
     */
    private int patientId;
    /**
     * 分页设置
     */
    private int pageNum = 1;
    private List<ProteinBean> dataList = new ArrayList<>();

    public SugarHba1cFragment(int patientId) {
        this.patientId = patientId;
    }

    /**
     * Leaves patientId at 0, which every request then sends.
     */
    public SugarHba1cFragment() {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        adapter = new Hba1cListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        // The adapter holds dataList itself, so later clear and addAll calls only need
        // notifyDataSetChanged to show up.
        adapter.setData(dataList);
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

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        // Replies whose tag does not end with 21001 are not handled here.
        if (tag.endsWith(String.valueOf(21001))) {
            // Only a page-1 reply, which follows a header pull or the first load, wipes the rows;
            // later pages are appended.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Both indicators are checked because this one handler serves header pulls as well as
            // footer and scroll-bottom loads.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            GetSugarProteinListResponse response = (GetSugarProteinListResponse) result;
            List<ProteinBean> recordList = response.getRecordList();
            // An empty page switches off automatic loading and shows the response's message as the
            // end text; the rows already shown are kept.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(response.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                /**
                 * 这里是全部数据解析完之后显示
                 */
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Advanced only after a non-empty page: after pages 1 and 2 succeed pageNum is 3,
                // and an empty page 3 leaves it at 3 for the next footer load.
                this.pageNum++;
                refresh_layout.setCanRefresh();

            }
            // The choice uses the whole accumulated list, so an empty later page keeps earlier
            // rows visible, while an empty page 1 shows the no-record view instead.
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
        // On failure both indicators are stopped unconditionally, and pageNum is left alone so the
        // next attempt repeats the same page.
        if (tag.endsWith(String.valueOf(21001))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * 获取糖化蛋白记录
     */
    private void requestGetHba1cRecord(boolean refresh, final int pageNum) {
        // The page sent is the argument, which every caller takes from the pageNum field; the
        // reply arrives asynchronously under code 21001.
        CommonListRequestBean commonListRequestBean = new CommonListRequestBean(21001, patientId, 0, pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(commonListRequestBean, baseCallBack.getCallBack
                (21001, GetSugarProteinListResponse.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback registered for 21001, the same code used when the request was
        // sent.
        baseCallBack.onDestroy(21001);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        // Scroll-bottom and footer loads both ask for the current pageNum, which already points
        // one past the last page that returned records.
        requestGetHba1cRecord(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestGetHba1cRecord(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // The reset to 1 makes the next success clear the list before adding the fresh first page.
        pageNum = 1;
        requestGetHba1cRecord(false, pageNum);
    }
}

/*
 * Shows a patient's paged record list loaded with request code 20801. Each reply's records, minus
 * null entries, are added to resultList, which keeps every page so far; dataList, the list shown
 * by the adapter, is rebuilt from resultList on every reply. patientId is saved to the instance
 * state and read back in onCreateView, so a recreated fragment still asks for the same patient.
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
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.TroubleBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.sugar.adapter.DiscomfirtListAdapter;
import com.fenrobex.pro.module.sugar.response.GetTroubleRecordListResponseBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscomfirtFragment extends BaseFragment implements OnClickCallBackListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{

    private View view;
    private ListView listView;

    // 上下拉刷新
    private PullToRefreshView refresh_layout;
    private int pageNum = 1;
    private RelativeLayout default_relative;// 空白页面
    private TextView de_text;// 空白文字内容

    private DiscomfirtListAdapter adapter;
    /**
     * Cleared and refilled from resultList on each reply.
     */
    private List<TroubleBean> dataList = new ArrayList<TroubleBean>();
    /**
     * Holds the filtered records of all pages loaded since the last page-1 request.
     */
    private List<TroubleBean> resultList = new ArrayList<>();
    private int patientId;

    public DiscomfirtFragment() {
    }

    public DiscomfirtFragment(int patientId) {
        this.patientId = patientId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreateView; if the key is missing, the current field
        // value is kept.
        outState.putInt("patientId", patientId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (bundle != null) {
            patientId = bundle.getInt("patientId", patientId);
        }
        view = layoutInflater.inflate(R.layout.layout_singlelistview,null);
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
    public void initView() {

        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);

        listView.setFooterDividersEnabled(false);//禁止FooterView出现分割线
        listView.setHeaderDividersEnabled(false);//禁止HeaderView出现分割线
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);// 设置了这个属性后，设定的padding就能保留
        adapter = new DiscomfirtListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void setListener() {

        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }


    /**
     * 获取不适记录
     */
    private void requestGetDiscomfirtRecord(boolean showLoadingDialog, int pagenum) {
        // The reply reaches onSuccessCallBack with a tag ending in 20801.
        CommonListRequestBean bean = new CommonListRequestBean(20801,patientId, 0, pagenum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(20801, GetTroubleRecordListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(20801);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(20801))) {
            // dataList is cleared on every reply and rebuilt from resultList, while resultList is
            // cleared only for page 1. Example: page 1 brings 10 records and page 2 brings 5, so
            // after page 2 resultList holds 15 and dataList is refilled with all 15.
            dataList.clear();
            if (pageNum == 1) {
                resultList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetTroubleRecordListResponseBean result = (GetTroubleRecordListResponseBean) response;
            // 返回的recordlist 为null 时处理
            List<TroubleBean> retnlist = result.getRecordList();
            if (retnlist == null || retnlist.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(result.getErrMsg());
                // An empty reply after page 1 puts the records already loaded back into dataList,
                // which was cleared above. On page 1 it stays empty and the empty view shows.
                if (pageNum > 1) {
                    dataList.addAll(resultList);
                }
                adapter.notifyDataSetChanged();
            } else {
                formatList(retnlist);//对数据进行格式化
                // This tests the total so far, not this page. If page 2 holds only null entries
                // but page 1 had 10 records, dataList still gets those 10 and pageNum moves to 3.
                // Only when nothing has been kept since page 1 is nothing shown.
                if (resultList != null && resultList.size() > 0) {//加入需要的列表
                    dataList.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    refresh_layout.setCanRefresh();
                }
            }

            if (dataList == null || dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText(mActivity.getResources().getString(R.string.mine_mon_no_record));
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailureCallBack(String message, String tag) {
        super.onFailureCallBack(message, tag);
        // A failed list request only stops the refresh indicators.
        if (tag.endsWith(String.valueOf(20801))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();

        }
    }

    /**
     * 去掉空记录后追加到结果列表
     */
    private void formatList(List<TroubleBean> list) {
        // A null or empty list leaves resultList unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        List<TroubleBean> result = new ArrayList<>();

        for (TroubleBean bean : list) {
            // Null entries are skipped.
            if (bean == null || "".equals(bean)) {
                continue;
            }
                result.add(bean);
        }
            // Kept records are appended after those from earlier pages, in reply order.
            resultList.addAll(result);

    }

    @Override
    public void onClickCallBack(Bundle bundle) {

    }

    @Override
    public void onScrollBottomRefresh(int positon) {
        // Scrolling to the bottom and the footer pull both request the current pageNum.
        requestGetDiscomfirtRecord(false, pageNum);
    }

    /**
     * 上拉分页加载 历史
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestGetDiscomfirtRecord(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an empty page turned it off, then restarts from page 1,
        // which clears resultList when the reply arrives.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestGetDiscomfirtRecord(false, pageNum);
    }


}

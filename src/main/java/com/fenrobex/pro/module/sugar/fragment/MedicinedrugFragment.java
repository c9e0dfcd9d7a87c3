/*
 * Shows one patient's MedicalRecordBean records as a paged pull-to-refresh list. A header refresh
 * sets pageNum to 1 and requests that page; a footer drag or a scroll to the bottom requests the
 * current pageNum. onSuccessCallBack matches the request code in the tag and clears dataList only
 * for page 1. It then either appends a page that has rows and moves pageNum on, or turns auto
 * refresh off on an empty page, and finally shows the list or the empty-state panel. Every
 * callback uses views found in initView, so onCreateView must have run first.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.os.Bundle;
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
import com.fenrobex.pro.common.bean.MedicalRecordBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.response.GetMedicalRecordResponseBean;
import com.fenrobex.pro.module.sugar.adapter.MedicineRecordNewAdapter;
import com.fenrobex.pro.module.sugar.requestbean.GetMedicalRecordRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicinedrugFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {
    private View view;
    /**
     * Next page to request. It starts at 1, goes up after each page that has rows, and a header
     * refresh sets it back to 1.
     */
    private int pageNum = 1;
    private List<MedicalRecordBean> dataList = new ArrayList<>();
    /**
     * Patient whose records are requested. It stays 0 when the no-argument constructor is used.
     */
    private int patientId;
    private RelativeLayout default_relative;
    private TextView de_text;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private MedicineRecordNewAdapter adapter;

    public MedicinedrugFragment(int patientId) {
        this.patientId = patientId;
    }

    public MedicinedrugFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the host attaches the returned view.
        view = inflater.inflate(R.layout.layout_singlelistview, null);
        initView();
        initData();
        setListener();
        return view;
    }


    @Override
    public void initView() {
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        // Rows use the app's list_selector drawable when pressed.
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // An 8 dp top padding with clipToPadding off leaves a gap above the first row that scrolls
        // away with the content.
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        adapter = new MedicineRecordNewAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        // The adapter gets dataList before any data arrives, so later notifyDataSetChanged calls
        // show the rows that get added.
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
    public void initTitle() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * Posts the list request for page bh. The reply returns under a tag that ends in the same
     * request code.
     */
    private void requestMedicineRecords(boolean showLoading, int bh) {
        GetMedicalRecordRequestBean bean = new GetMedicalRecordRequestBean(20301, patientId, bh);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(20301,
                        GetMedicalRecordResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback held under the request code used by requestMedicineRecords.
        baseCallBack.onDestroy(20301);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Only tags ending in the list request code are handled; any other tag goes to the base
        // class alone.
        if (tag.endsWith(String.valueOf(20301))) {
            // Page 1 is a fresh load, so old rows are dropped before the new ones are added.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Ends whichever refresh indicator is active.
            if (refresh_layout.isHead())
                refresh_layout.onHeaderRefreshComplete();
            if (refresh_layout.isFoot())
                refresh_layout.onFooterRefreshComplete();
            GetMedicalRecordResponseBean getAttachmentResponseBean = (GetMedicalRecordResponseBean) response;
            List<MedicalRecordBean> medicalRecordBeanBeanList = getAttachmentResponseBean.getRecordList();
            // An empty or null page turns auto refresh off and shows the reply's message, and
            // pageNum is unchanged. For example, after pages 1 and 2 have rows pageNum is 3; an
            // empty page 3 keeps it at 3.
            if (medicalRecordBeanBeanList == null || medicalRecordBeanBeanList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getAttachmentResponseBean
                        .getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(medicalRecordBeanBeanList);
                adapter.notifyDataSetChanged();
                // A page 1 with rows moves pageNum to 2 for the next footer drag.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            // If a page-1 reload returns nothing, dataList was cleared above, so the empty-state
            // panel shows even though rows were listed before.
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
        // On failure both indicators are ended and pageNum is unchanged, so the next request asks
        // for the same page again.
        if (tag.endsWith(String.valueOf(20301))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on if an empty page switched it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Setting pageNum to 1 makes the next success clear dataList first.
        pageNum = 1;
        requestMedicineRecords(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer drag and a scroll to the bottom both request the page held in pageNum.
        requestMedicineRecords(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        requestMedicineRecords(false, pageNum);
    }
}

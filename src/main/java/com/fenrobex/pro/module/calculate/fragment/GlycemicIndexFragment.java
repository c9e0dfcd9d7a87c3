/*
 * Shows a paged, pull-to-refresh list of glycemic-index foods for one category. newInstance stores
 * the category id in the arguments, onCreate reads it back, and onViewCreated looks up views,
 * attaches the adapter and registers listeners, in that order. Header refresh resets pageNum to 1,
 * while footer refresh and scroll-to-bottom request the current page. Each request is tagged
 * 100720, and onSuccessCallBack appends the records to the shared dataList, advances pageNum and
 * switches between the list and the empty view.
 */
package com.fenrobex.pro.module.calculate.fragment;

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
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.calculate.adapter.GlycemicIndexListAdapter;
import com.fenrobex.pro.module.calculate.bean.EmsGlycemicIndexBean;
import com.fenrobex.pro.module.calculate.request.GetCheckListRequestBean;
import com.fenrobex.pro.module.calculate.response.GetGlycemicIndexResponseBean;

import java.util.ArrayList;

public class GlycemicIndexFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener {
    //基础控件
    private PullToRefreshView refresh_layout;
    private RelativeLayout default_relative;
    private TextView de_text;
    private ListView listView;
    private View contentView;

    /**
     * Next page to request: it starts at 1, rises only after a non-empty page arrives, and header
     * refresh sets it back to 1.
     */
    private int pageNum=1;
    /**
     * Filled from the arguments in onCreate; stays 0 when the fragment has no arguments.
     */
    private int mCategoryId;
    //基础数据
    private ArrayList<EmsGlycemicIndexBean> dataList = new ArrayList<>();
    private GlycemicIndexListAdapter adapter;
    public static String TABLAYOUT_FRAGMENT = "GlycemicIndexFragment";

    /**
     * index is boxed to Integer and stored as a Serializable under TABLAYOUT_FRAGMENT, which is
     * what onCreate casts back.
     */
    public static GlycemicIndexFragment newInstance(int index) {
        GlycemicIndexFragment baseFragment = new GlycemicIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, index);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist they must hold an Integer under this key, as newInstance puts;
            // otherwise the cast or the unboxing throws.
            mCategoryId = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_send_message_article, null);
        return contentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData and setListener, which use listView and refresh_layout
        // found there.
        initTitle();
        initView();
        initData();
        setListener();
    }
    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        default_relative =(RelativeLayout)contentView.findViewById(R.id.default_relative);
        de_text = (TextView)contentView.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView)contentView.findViewById(R.id.refresh_layout);
        listView = (ListView)contentView.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        de_text.setText(R.string.no_data);
    }

    @Override
    public void initData() {
        adapter = new GlycemicIndexListAdapter(getActivity());
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * 100720 is used both as the request code in the bean and as the callback tag that
     * onSuccessCallBack matches and onDestroy passes to baseCallBack.
     */
    private void getData(int pageNum){
        GetCheckListRequestBean getCheckListRequestBean = new GetCheckListRequestBean(100720,mCategoryId,pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(getCheckListRequestBean, baseCallBack.getCallBack(100720, GetGlycemicIndexResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Responses for other tags pass through without touching this list.
        if (tag.endsWith(String.valueOf(100720))) {
            // Clearing only for page 1 makes the first response after a header refresh replace the
            // list. For example, after pages 1 and 2 are loaded, pageNum is 3; a header refresh
            // sets it to 1, the reply clears and adds page 1, and pageNum becomes 2.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Both indicators are stopped before the body is checked, so they end even when the
            // response is null.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetGlycemicIndexResponseBean response= (GetGlycemicIndexResponseBean) t;
            if (response != null) {
                ArrayList<EmsGlycemicIndexBean> array = response.getRecordList();
                if (array != null&&array.size()>0) {
                    dataList.addAll(array);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    refresh_layout.setCanRefresh();
                }else {
                    refresh_layout.setCanAutoRefresh(false);
                    refresh_layout.setDoneRefresh(response.getErrMsg());
                }
                // With no rows at all, the empty view replaces both the list and the refresh
                // layout.
                if (dataList != null && !dataList.isEmpty()) {
                    default_relative.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    refresh_layout.setVisibility(View.VISIBLE);
                }else {
                    default_relative.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    refresh_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        ToastUtil.showToast(msg);
        if (refresh_layout.isHead()) {
            refresh_layout.onHeaderRefreshComplete();
        }
        if (refresh_layout.isFoot()) {
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes baseCallBack the same 100720 tag that getData used.
        baseCallBack.onDestroy(100720);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        getData(pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an earlier empty page switched it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum=1;
        getData(pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int curTabPage) {

        getData(pageNum);
    }
}

/*
 * Shows a paged list of articles fetched from the server under request code 101302, from which the
 * user picks items while sending a message; getSelectedList hands the picks back. The
 * PullToRefreshView drives paging: a header pull resets pageNum to 1, and a footer pull or
 * reaching the bottom requests the page held in pageNum. onSuccessCallBack merges each response
 * into dataList, which the adapter shares, and advances pageNum only after a page that has
 * records. onViewCreated runs initView before initData and setListener because both use the views
 * that initView looks up.
 */
package com.fenrobex.pro.module.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnScrollBottomListener;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.knowledge.response.ContentListResponseBean;
import com.fenrobex.pro.module.patient.adapter.SendMessageAllArticleAdapter;
import com.fenrobex.pro.module.patient.api.request.GetArticleListRequestBean;

import java.util.ArrayList;
import java.util.List;

public class SendMessagAllArticleFragment extends BaseFragment implements OnFooterRefreshListener, OnScrollBottomListener,
        OnHeaderRefreshListener {

    private RelativeLayout default_relative;

    private TextView de_text;

    private PullToRefreshView refresh_layout;

    private View contentView;

    private ListView listView;

    private SendMessageAllArticleAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initData, so it is only cleared or
     * appended in place before notifyDataSetChanged, never replaced.
     */
    private ArrayList<ContentBean> dataList = new ArrayList<>();


    /**
     * Next page to request: it starts at 1, a header pull resets it to 1, and it rises by one
     * after each page that has records, so a footer load after a full page 1 asks for page 2.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field so initView can look up the child views after inflation.
        contentView = inflater.inflate(R.layout.fragment_send_message_article, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        default_relative = (RelativeLayout) contentView.findViewById(R.id.default_relative);
        de_text = (TextView) contentView.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) contentView.findViewById(R.id.refresh_layout);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public void initData() {
        adapter = new SendMessageAllArticleAdapter(getActivity());
        adapter.setData(dataList, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly, which is the list the adapter was given.
                ContentBean bean = dataList.get(position);
                // Extras are looked up by key, so these names must stay in step with what
                // KnowledgeDetailActivity reads; this list always passes sendMessage as true.
                Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("id", bean.getContentId());
                intent.putExtra("name", bean.getTitle());
                intent.putExtra("imageUrl", bean.getImage());
                intent.putExtra("sendMessage", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void getData(int pageNum) {
        // The request is built from code 101302, an empty string, 0 and the page number, and the
        // same code is given to getCallBack so the responses can be matched in the callbacks
        // below.
        GetArticleListRequestBean requestBean = new GetArticleListRequestBean(101302,
                "", 0, pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,
                baseCallBack.getCallBack(101302, ContentListResponseBean.class));
    }


    @Override
    public <T> void onSuccessCallBack(T result, String method) {
        super.onSuccessCallBack(result, method);
        // Only responses whose method name ends with 101302 belong to this list; all others get
        // only the base class handling.
        if (method.endsWith(String.valueOf(101302))) {
            // Page 1 means a fresh load or a header refresh, so the old rows are dropped before
            // the new ones are added.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Ends whichever pull animation started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            ContentListResponseBean re = (ContentListResponseBean) result;
            List<ContentBean> dataList = re.getRecordList();
            // Example: pageNum is 2 and the server returns no records, so auto-loading is switched
            // off, the server message becomes the end text, pageNum stays 2 and the rows from page
            // 1 stay visible.
            if (dataList == null || dataList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(re.getErrMsg());
                if (pageNum > 1 && dataList != null) {
                    this.dataList.addAll(dataList);
                }
                adapter.notifyDataSetChanged();
            } else {
                // 添加数据
                this.dataList.addAll(dataList);
                adapter.notifyDataSetChanged();
                // pageNum advances only after records arrive, so the next footer or bottom load
                // fetches the following page.
                pageNum += 1;
                refresh_layout.setCanRefresh();
            }
            // When no rows exist at all, the hint panel replaces both the list and the refresh
            // view; a later non-empty result brings them back.
            if (this.dataList == null || this.dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                de_text.setText(getString(R.string.patient_no_data_tip));
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailureCallBack(String ex, String method) {
        super.onFailureCallBack(ex, method);
        if (method.endsWith(String.valueOf(101302))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
        // This toast appears for every failed request that reaches this fragment, not only for
        // 101302.
        ToastUtil.showToast(ex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same request code that getData registers to the callback helper as the
        // fragment is destroyed.
        baseCallBack.onDestroy(101302);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData(pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull re-enables the auto-loading that an empty page switched off, then restarts
        // at page 1 so that onSuccessCallBack clears the old rows.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        getData(pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int lastPosition) {
        // Reaching the bottom requests the same page that a footer pull would.
        getData(pageNum);
    }

    /**
     * The selection is tracked by the adapter, not by dataList.
     */
    public ArrayList<ContentBean> getSelectedList() {
        return adapter.getSelectedItemList();
    }

}

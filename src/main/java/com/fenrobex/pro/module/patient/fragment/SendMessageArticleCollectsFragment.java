/*
 * Lists the doctor's collected articles page by page under request code 101304 so the user can
 * pick some while sending a message; getSelectedList returns the picks. A header pull re-enables
 * auto-loading and resets pageNum to 1, while a footer pull or reaching the bottom requests the
 * current pageNum. onSuccessCallBack clears dataList on page 1, appends each page that has records
 * and then advances pageNum; an empty page stops auto-loading and leaves pageNum unchanged.
 * Tapping a row opens KnowledgeDetailActivity for that collected entry.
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
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnScrollBottomListener;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.mine.response.GetCollectionListResponseBean;
import com.fenrobex.pro.module.patient.adapter.SendMessageArticleCollectsAdapter;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;

import java.util.ArrayList;

public class SendMessageArticleCollectsFragment extends BaseFragment implements
        OnHeaderRefreshListener, OnFooterRefreshListener, OnScrollBottomListener {

    private RelativeLayout default_relative;
    private TextView de_text;

    private PullToRefreshView refresh_layout;

    private View contentView;

    private ListView listView;

    private SendMessageArticleCollectsAdapter adapter;

    /**
     * This list is shared with the adapter by reference, so it is only cleared or appended in
     * place before notifyDataSetChanged.
     */
    private ArrayList<KnowlegeBean> dataList = new ArrayList<>();


    /**
     * Page to request next: it is 1 after a header pull and is incremented only when a page
     * returns records.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    public void initTitle() {
    }

    public void initView() {
        default_relative = (RelativeLayout) contentView.findViewById(R.id.default_relative);
        de_text = (TextView) contentView.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) contentView.findViewById(R.id.refresh_layout);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
    }

    public void initData() {
        adapter = new SendMessageArticleCollectsAdapter(getActivity());
        adapter.setData(dataList, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the data, such as a footer view, have no bean behind them. Example:
                // with no headers and 5 items, position 5 gives 5 >= 5, so the click is ignored.
                if ((position - listView.getHeaderViewsCount()) >= dataList.size()) {
                    return;
                }
                // getItemAtPosition goes through the list's adapter, which takes header views into
                // account when it maps the position to a bean.
                KnowlegeBean knowlegeBean = (KnowlegeBean) listView.getItemAtPosition(position);

                Intent intent = new Intent(mActivity, KnowledgeDetailActivity.class);
                // The entry's content field travels as the url extra; edition and index 1 are
                // passed as well, for the detail screen to read by key.
                intent.putExtra("url", knowlegeBean.getContent());
                intent.putExtra("id", knowlegeBean.getId());
                intent.putExtra("name", knowlegeBean.getTitle());
                intent.putExtra("imageUrl", knowlegeBean.getImage());
                MyUtil.showLog("\u4f20\u9012ednition", knowlegeBean.getEdition() + "");
                intent.putExtra("edition", knowlegeBean.getEdition());
                intent.putExtra("index", 1);
                startActivity(intent);

            }
        });
    }

    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void getData(boolean show, int pageNum) {
        // The request is built from code 101304, 0, the current doctor id from GlobalConfig and
        // the page number; the same code registers the response callback.
        CommonListRequestBean requestBean = new CommonListRequestBean(
                101304, 0,
                GlobalConfig.getDoctorId(), pageNum);
        RestAdapterUtils
                .getRestAPI(BaseAPI.class)
                .requestPostBaseV4(
                        requestBean,
                        baseCallBack.getCallBack(
                                101304,
                                GetCollectionListResponseBean.class));

    }


    @Override
    public <T> void onSuccessCallBack(T result, String method) {
        super.onSuccessCallBack(result, method);
        // Responses are matched by the request code at the end of the method name, and other
        // requests are left to the base class.
        if (method.endsWith(String.valueOf(101304))) {
            // A fresh load or header refresh starts from page 1, so the previous rows are dropped
            // before new ones are appended.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetCollectionListResponseBean re = (GetCollectionListResponseBean) result;
            ArrayList<KnowlegeBean> dataList = (ArrayList<KnowlegeBean>) re
                    .getRecordList();
            // An empty page stops auto-loading and shows the server message.
            if (dataList == null || dataList.isEmpty()) {
                // The adapter is notified even for an empty page, so a page-1 list cleared above
                // is redrawn as empty.
                adapter.notifyDataSetChanged();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(re.getErrMsg());
            } else {
                // 添加数据
                this.dataList.addAll(dataList);
                adapter.notifyDataSetChanged();
                // Example: page 1 returns records, so pageNum becomes 2 and the next footer or
                // bottom load fetches page 2; an empty page 2 leaves pageNum at 2.
                pageNum += 1;
                refresh_layout.setCanRefresh();
            }

        }
    }

    @Override
    public void onFailureCallBack(String ex, String method) {
        // A failure ends the header or footer refresh state.
        super.onFailureCallBack(ex, method);
        // Only failures of 101304 end the pull state here, and this method shows no message beyond
        // what the base class does.
        if (method.endsWith(String.valueOf(101304))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the request code used in getData to the callback helper as the fragment is
        // destroyed.
        baseCallBack.onDestroy(101304);
    }

    /**
     * The selection lives in the adapter, and this method returns the adapter's list.
     */
    public ArrayList<KnowlegeBean> getSelectedList() {
        return adapter.getSelectedItemList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables the auto-loading that an earlier empty page turned off, before restarting at
        // page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        getData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls and bottom scrolls both fetch the current pageNum, and every call passes
        // false as the show flag.
        getData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int lastPosition) {
        getData(false, pageNum);
    }

}

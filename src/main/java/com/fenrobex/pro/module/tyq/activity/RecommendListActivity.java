/*
 * Lists recommended items of one type and hands the tapped item back to the caller. The static
 * launcher maps the caller's item type to a page type, and initData reads it back. Both the title
 * and the single request under code 10625 depend on that type. The response fills a list the
 * adapter already holds. Tapping a row returns it as the result under the key data and finishes
 * the screen.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.tyq.adapter.RecommendListAdapter;
import com.fenrobex.pro.module.tyq.bean.RecommendContentBean;
import com.fenrobex.pro.module.tyq.request.GetRecommendRequestBean;
import com.fenrobex.pro.module.tyq.response.RecommendListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private View emptyView;
    private ListView listView;
    private RecommendListAdapter adapter;
    /**
     * The adapter is given this same list in initView, so adding to it and notifying is enough to
     * show new rows.
     */
    private List<RecommendContentBean> dataList = new ArrayList<>();
    private TextView tv_empty;
    //页面类型
    //1商品，其余为文章
    private int type;

    /**
     * Maps itemType 6 to page type 2, 5 to 1 and any other value to 0; for example itemType 5
     * opens the shop list, while 6 and the rest get the article title.
     */
    public static void startActivityForResult(Activity ctx, int itemType, int requestCode) {

        Bundle data = new Bundle();
        data.putInt("type", itemType == 6 ? 2 : itemType == 5 ? 1 : 0);

        Intent intent = new Intent();
        intent.setClass(ctx, RecommendListActivity.class);
        intent.putExtra("data", data);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_refreshlist);
        // initData runs first because initTitle picks its string from type.
        initData();
        initTitle();
        initView();
        setListener();
        requestForRecommendList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitle(getString(type == 1 ? R.string.tyq_recommend_shop : R.string.tyq_recommend_article));
        setTitleLeft();
    }

    @Override
    public void initView() {
        View view = findViewById(R.id.refreshViewContainer);
        PullToRefreshView refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        // Both pull-to-refresh ends are disabled, so the list loads once per opening.
        refreshView.setmHeaderAble(false);
        refreshView.setmFooterAble(false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDividerHeight(1);
        emptyView = view.findViewById(R.id.emptyview);
        tv_empty = (TextView) view.findViewById(R.id.emptyview_tv);
        adapter = new RecommendListAdapter(this);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            type = data.getInt("type");
        }
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    private void requestForRecommendList() {
        GetRecommendRequestBean bean = new GetRecommendRequestBean(type);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10625, RecommendListResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(10625);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(10625))) {
            if (listView.getEmptyView() == null) {
                // The empty view is attached only after a reply arrives, so the empty message is
                // not shown while loading.
                listView.setEmptyView(emptyView);
            }
            RecommendListResponseBean bean = (RecommendListResponseBean) response;
            List<RecommendContentBean> data = bean.getRecordList();
            // A null or empty record list leaves the rows unchanged and shows the server message
            // in the empty view instead.
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                tv_empty.setText(bean.getErrMsg());
            }
        }
    }

    @Override
    public void onFailureCallBack(String error, String tag) {
        super.onFailureCallBack(error, tag);
        // When the list request fails, its error text is shown in the same empty view.
        if (tag.endsWith(String.valueOf(10625))) {
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
            tv_empty.setText(error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendContentBean bean = (RecommendContentBean) parent.getAdapter().getItem(position);
        // Reuses the launching intent as the result, replacing its data extra with the chosen
        // bean, which the caller reads back on RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("data", bean);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}

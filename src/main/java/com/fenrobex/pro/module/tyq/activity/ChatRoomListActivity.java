/*
 * Screen that lists the signed-in doctor's chat rooms, loaded in a single request with action code
 * 10602 and shown through ChatRoomListAdapter. onCreate wires the views, fires the first load and
 * then calls ChatRoomHelper.init. Pulling the header down repeats the same request. The adapter is
 * bound once to dataList, and the success callback clears and refills that same list before
 * notifying it. When the reply has no records, the list is hidden and the server message is shown
 * in the empty-state text instead.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.chatroom.helper.ChatRoomHelper;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.tyq.adapter.ChatRoomListAdapter;
import com.fenrobex.pro.module.tyq.bean.ChatroomBean;
import com.fenrobex.pro.module.tyq.response.ChartRoomListResponseBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * function：我的聊天室列表
 */
public class ChatRoomListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {


    private PullToRefreshView refresh_layout;
    private ListView listView;
    private ChatRoomListAdapter adapter;
    private TextView tv_norecord;

    /**
     * Handed to the adapter through setData. Only the success callback changes its contents.
     */
    private List<ChatroomBean> dataList = new ArrayList<ChatroomBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_myrecords);


        initTitle();
        initView();
        initData();
        setListener();

        // The first load is started explicitly here because initView turns auto refresh off.
        getChartRoomListData(true);

        ChatRoomHelper.init();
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
        setTitleLeft();
        setTitle(getString(R.string.mine_tangfriend_chart_room));
    }

    @Override
    public void initView() {
        tv_norecord = (TextView)findViewById(R.id.tv_norecord);
        tv_norecord.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        // With footer loading and auto refresh both off, data only arrives from explicit calls to
        // getChartRoomListData, so there is no paging.
        refresh_layout.setmFooterAble(false);
        refresh_layout.setCanAutoRefresh(false);

        // Top padding plus setClipToPadding(false) lets items scroll through the padded area. A
        // null divider with an 8dp height leaves blank gaps between items.
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setDivider(null);
        listView.setDividerHeight(ScreenUtil.dip2px(8));
        listView.setClipToPadding(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new ChatRoomListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
    }

    @Override
    public void initData() {

    }



    @Override
    public <T> void onSuccessCallBack(T data, String actionType) {
        super.onSuccessCallBack(data, actionType);

        // The list is cleared first so a refresh replaces the old rows rather than appending to
        // them. Whichever of header or footer is active is finished, so the indicator stops
        // whatever the result.
        if (actionType.endsWith(String.valueOf(10602))) {
            dataList.clear();
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            ChartRoomListResponseBean bean = (ChartRoomListResponseBean) data;
            List<ChatroomBean> recordList = bean.getRecordList();
            Log.e("聊天室列表===",String.valueOf(recordList));

            // A null record list and an empty one take the same path. When records exist, the list
            // is shown and the refresh view reports all data loaded, since everything comes in one
            // response.
            if (null != recordList && !recordList.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                tv_norecord.setVisibility(View.GONE);

                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));
            }
            else {
                // With no records, the server's error message is used both as the refresh view's
                // done text and as the empty-state text.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                // Notified even when empty, because dataList was just cleared and the adapter must
                // drop rows from an earlier load.
                adapter.notifyDataSetChanged();
                tv_norecord.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                tv_norecord.setText(bean.getErrMsg());

            }

        }
    }

    @Override
    public void onFailureCallBack(String message, String actionType) {
        super.onFailureCallBack(message, actionType);

        // On failure only the refresh indicators are stopped. dataList and the views are left
        // untouched, so an earlier successful load stays visible.
        if (actionType.endsWith(String.valueOf(10602))) {

            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

        }
    }



    /**
     * Posts action 10602 with the signed-in doctor's id. The callback is keyed by the same code,
     * so the reply reaches onSuccessCallBack or onFailureCallBack above.
     */
    private void getChartRoomListData(boolean is) {

        CommonRequestBean requestBean = new CommonRequestBean( 10602,0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).
                requestPostBase(requestBean, baseCallBack.
                        getCallBack(10602, ChartRoomListResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 10602 when the screen is destroyed.
        baseCallBack.onDestroy(10602);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads the whole list with the same request as the first load.
        getChartRoomListData(true);
    }
}

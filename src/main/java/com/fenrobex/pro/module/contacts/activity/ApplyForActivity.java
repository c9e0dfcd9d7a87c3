/*
 * Shows a paged, pull-to-refresh list of application messages for one doctor. From it the user can
 * open HealthDocActivity for a user, accept an application or delete one. Three requests go out
 * through BaseAPI, keyed 11103 (load a page), 11106 (accept) and 10107 (delete), and their answers
 * arrive in onSuccessCallBack or onFailureCallBack, told apart by the end of cmdCode. pageNum is
 * the next page to fetch: it restarts at 1 on pull-down refresh or after an accept, and a page-1
 * answer replaces the list. operationPosition carries the row acted on from the adapter callback
 * to the server answer, and doOperation records that something changed so onBackPressed can return
 * RESULT_OK.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.bean.NimUserBean;
import com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache;
import com.fenrobex.pro.module.contacts.adapter.ApplyForAdapter;
import com.fenrobex.pro.module.contacts.request.DoMsgApplyRequestBean;
import com.fenrobex.pro.module.contacts.response.DoMessageReadResponseBean;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请
 */
public class ApplyForActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,BaseAdapter.OnDeleteListener,OnClickCallBackListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private ApplyForAdapter adapter;
    /**
     * The same list object is given to the adapter in initData, and every change made to it below
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<MessageBean> dataList = new ArrayList<>();
    /**
     * Advanced only when a page comes back with records, so an empty or failed page is requested
     * again on the next load.
     */
    private int pageNum = 1;
    private int doctorId = 0;
    private TextView tv_empty;
    /**
     * Set after any successful accept or delete and never cleared; onBackPressed reads it.
     */
    private boolean doOperation = false;
    private int  operationPosition;     //操作数据在列表中的位置，无效时为 -1
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refreshlist);
        initTitle();
        initView();
        initData();
        setListener();
        // The first fetch must come after initView and initData, because its success callback uses
        // refreshView, adapter and dataList.
        getAddData(true);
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
        setTitle(getResources().getString(R.string.msgcenter_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        View layout = findViewById(R.id.refreshViewContainer);
        refreshView = (PullToRefreshView) layout.findViewById(R.id.refresh_layout);
        listView = (ListView) layout.findViewById(R.id.listView);
        View empty = layout.findViewById(R.id.emptyview);
        // While dataList is empty the list shows this view, and tv_empty inside it receives the
        // server's message or the error text for page 1.
        listView.setEmptyView(empty);
        tv_empty = (TextView) empty
                .findViewById(R.id.emptyview_tv);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
                if(bundle != null){
                    doctorId = bundle.getInt("doctorId");
                }
        // A missing bundle, a missing key or an explicit 0 all leave doctorId at 0, which selects
        // GlobalConfig.getDoctorId().
        if(doctorId==0)
        doctorId = GlobalConfig.getDoctorId();

        adapter = new ApplyForAdapter(this,this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
        // This activity is registered as the delete listener, so deleteData receives the position
        // chosen in the adapter.
        adapter.setDelete(true);
        adapter.setDeleteListener(this);
    }

    @Override
    public void setListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnScrollBottomListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            MyUtil.showLog(ApplyForActivity.class.getSimpleName() + "onclick 结束页面 返回上一页  ");
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed, so the result is set before the activity
        // finishes.
        if (doOperation) {
            // If no accept or delete succeeded, the result code is left untouched.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        MyUtil.showLog(ApplyForActivity.class.getSimpleName() + "onBackPressed 结束页面 返回上一页  ");
        finish();
    }

    private void getAddData(boolean isShowDialog) {
        // Asks for page pageNum for doctorId; the answer is matched in the callbacks by a cmdCode
        // ending in 11103 and read as MessageResponseBean.
        CommonListRequestBean bean = new CommonListRequestBean(
                11103, 0, doctorId, pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(11103, MessageResponseBean.class));
    }

    private void doMsgApply(int actType, int toDocId) {
        DoMsgApplyRequestBean bean = new DoMsgApplyRequestBean(actType, toDocId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(11106, DoMessageReadResponseBean.class));
    }
    /***
     * 删除申请消息
     */
    private void deleteMsgApply(int attType, int attId) {
        // The answer is matched by a cmdCode ending in 10107; the row to remove comes from
        // operationPosition, not from the response.
        DeleteRequestBean bean = new DeleteRequestBean(attType, 29, attId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10107, CommonResponseBean.class));
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //清空监听器结束加载状态
        if (refreshView.isHead()) {
            refreshView.onHeaderRefreshComplete();
        }
        if (refreshView.isFoot()) {
            refreshView.onFooterRefreshComplete();
        }
        // Back to page 1 so the coming success clears dataList instead of appending duplicates.
        pageNum = 1;
        getAddData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum already points past the last page received, so this appends the next one; for
        // example, after pages 1 and 2 have arrived it is 3.
        getAddData(false);

    }

    @Override
    public void onScrollBottomRefresh(int oldScrollY) {
            getAddData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These codes match those given to getCallBack above, so a new request code needs its own
        // line here.
        baseCallBack.onDestroy(11103);
        baseCallBack.onDestroy(11106);
        baseCallBack.onDestroy(10107);
    }

    @Override
    public <T> void onSuccessCallBack(T result, String cmdCode) {
        super.onSuccessCallBack(result, cmdCode);
        if (cmdCode.endsWith(String.valueOf(11103))) {
            // 正常返回数据
            if (refreshView.isHead())
                refreshView.onHeaderRefreshComplete();
            if (refreshView.isFoot()) {
                refreshView.onFooterRefreshComplete();
            }
            // A page-1 answer, whether from the first load, a pull-down or an accept, replaces the
            // list rather than adding to it.
            if (pageNum == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            MessageResponseBean msg = (MessageResponseBean) result;
            List<MessageBean> tempList = msg
                    .getRecordList();
            if (tempList != null && tempList.size() > 0) {
                dataList.addAll(tempList);
                // Only a non-empty page advances the counter; for example, 1 becomes 2, so the
                // next footer load asks for page 2.
                pageNum += 1;
                adapter.notifyDataSetChanged();
                refreshView.setCanRefresh();

            } else {
                // 无数据时显示提示
                refreshView.setCanAutoRefresh(false);
                // An empty page turns off automatic loading and shows errMsg as the end-of-list
                // text; on page 1 it also fills the empty view.
                refreshView.setDoneRefresh(msg.getErrMsg());
                if(pageNum ==1)
                    tv_empty.setText(msg.getErrMsg());
            }
        } else if (cmdCode.endsWith(String.valueOf(11106))){
            doOperation = true;
            ToastUtil.showToast(getString(R.string.basic_add_success));
            // After an accept the whole list is reloaded from page 1 instead of one row being
            // edited, so operationPosition is simply cleared.
            pageNum = 1;
            getAddData(false);
            operationPosition = -1;

            FriendsBean friend = ((DoMessageReadResponseBean) result).getFriend();
            // Only when the answer carries a friend is a P2P tip message sent to that account and
            // the friend cached as a NimUserBean.
            if (friend != null) {
                // 建立会话
                IMMessage message = MessageBuilder.createTipMessage(
                        friend.getAccid(),
                        SessionTypeEnum.P2P);
                message.setContent(getString(R.string.tyq_tip_message));
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                // 缓存会话
                NetIMUserInfoCache.getInstance().addUser(
                        NimUserBean
                                .copyFromFriendBean(friend));
            }
        }else if(cmdCode.endsWith(String.valueOf(10107))){
            doOperation = true;
            ToastUtil.showToast(getString(R.string.remind_delete_true));
            // A negative position skips the removal, so a delete answer with no pending row leaves
            // the list as it is.
            if(operationPosition >=0) {
                dataList.remove(operationPosition);
                adapter.notifyDataSetChanged();
            }
            operationPosition = -1;
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String cmdCode) {
        // Both refresh indicators are ended whatever state they were in; a page-1 failure goes to
        // the empty view and a later page's to a toast.
        if (cmdCode.endsWith(String.valueOf(11103))) {
            // 请求数据失败
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            if(pageNum ==1)
                tv_empty.setText(errorMsg);
            else
            ToastUtil.showToast(errorMsg);
        } else if (cmdCode.endsWith(String.valueOf(11106))){
            ToastUtil.showToast(errorMsg);
        }else if(cmdCode.endsWith(String.valueOf(10107))){
            ToastUtil.showToast(errorMsg);
        }

    }

    @Override
    public void deleteData(int position) {
        // The position is kept until the 10107 answer, which removes that row; the row's id and
        // deviant id form the request.
        operationPosition = position;
        deleteMsgApply(dataList.get(operationPosition).getId(), dataList.get(operationPosition).getDeviantId());
    }

    @Override
    public void onClickCallBack(Bundle bundle) {
        if (bundle != null) {
                // Type 0 opens HealthDocActivity for "userid", type 1 accepts the row whose
                // position is under "data", and other types do nothing.
                int type = bundle.getInt("type");
            int userId = bundle.getInt("userid");
            if(type == 0){
                HealthDocActivity.start(this,userId,false);
            } else if(type == 1){ //  点击确认添加好友
                operationPosition = bundle.getInt("data"); //操作数据在列表中的位置
                doMsgApply(dataList.get(operationPosition).getId(), dataList.get(operationPosition).getDeviantId());
            }
            }
    }
}

/*
 * Shows a patient's paged record list with comments, and lets the doctor add a comment or mark to
 * a record or delete one. List rows talk back through the public handler: a message whose what is
 * 2 opens a delete confirmation, and any other what opens the bottom input bar for the record id
 * carried in arg1. List requests (20901), comment posts (30214) and deletes (10107) all go through
 * baseCallBack and come back to onSuccessCallBack, which tells them apart by tag suffix. A
 * successful post or delete resets pageNum to 1 and reloads, so dataList is rebuilt from the first
 * page.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.HydcfyzBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.request.GetHydCfyzRequestBean;
import com.fenrobex.pro.module.contacts.response.GetHydCfyzResponseBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.sugar.adapter.HydCfyzListNewAdapter;
import com.fenrobex.pro.module.sugar.requestbean.DoctorCommentRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three PullToRefreshView listener interfaces so the refresh layout drives paging
 * through onHeaderRefresh, onFooterRefresh and onScrollBottomRefresh.
 */
public class CfyzFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {


    private View view;
    private ListView listView;

    // 上下拉刷新
    private PullToRefreshView refresh_layout;
    /**
     * Next page to request. It resets to 1 on header refresh and after a comment or delete
     * succeeds, and grows only when a page returns records; after pages 1 and 2 load it holds 3.
     */
    private int pageNum = 1;
    private RelativeLayout default_relative;// 空白页面
    private TextView de_text;// 空白文字内容

    private HydCfyzListNewAdapter adapter;
    /**
     * Filled in place by onSuccessCallBack; the adapter is notified after each change.
     */
    private List<HydcfyzBean> dataList = new ArrayList<HydcfyzBean>();
    private int patientId;
    private String patientIma;
    private String patientName;
    private LinearLayout linar_butteon;
    private Button button_text;
    private EditText edit_text;
    /**
     * Record id from msg.arg1 of the latest handler message, used both as the delete id and as the
     * target of a posted comment.
     */
    private int positionId;
    /**
     * 0 or 1 picks comment or mark wording for the hint, the length toast and the success toast,
     * and is also sent as the comment type; only messages whose what is not 2 set it.
     */
    private int whatnum;
    /**
     * Set by checkInfo and read by requestCfyzComment, so checkInfo must run first.
     */
    private String editIn;//编辑内容
    private int exclusive;

    /**
     * patientId is used in every request, and the other three values are passed to the adapter.
     * The no-argument constructor leaves patientId at 0.
     */
    public CfyzFragment(int patientId,String patientIma,String patientName, int exclusive) {
        this.patientId = patientId;
        this.patientIma = patientIma;
        this.patientName = patientName;
        this.exclusive = exclusive;
    }

    public CfyzFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // initView must run before setListener, because setListener attaches listeners to views
        // that initView finds.
        view = layoutInflater.inflate(R.layout.layout_singlelistview_photo,null);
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

        //底部布局

        linar_butteon = (LinearLayout) view.findViewById(R.id.linar_butteon);
        edit_text = (EditText) view.findViewById(R.id.edit_text);
        button_text = (Button) view.findViewById(R.id.button_text);


        listView.setFooterDividersEnabled(false);//禁止FooterView出现分割线
        listView.setHeaderDividersEnabled(false);//禁止HeaderView出现分割线
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);// 设置了这个属性后，设定的padding就能保留
        // The adapter gets the handler so its rows can post delete, comment or mark messages. The
        // handler is a field initialiser, so it already exists here.
        adapter = new HydCfyzListNewAdapter(mActivity, listView,patientIma,patientName,handler,exclusive);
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
        button_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInfo fills editIn with the trimmed text before the post reads it.
                if (checkInfo()){
                    requestCfyzComment(false,positionId,whatnum);
                }

            }
        });

        // Touching the list hides the input bar. Returning false leaves the touch to the list, so
        // scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (linar_butteon.isShown()){
                    linar_butteon.setVisibility(View.GONE);
                }

                return false;
            }
        });
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the text holds 140 or more characters, every change shows the limit toast
                // that matches whatnum. Any whatnum other than 0 or 1 shows nothing.
                if (s.length()>=140){//临界点特殊处理
                    if (whatnum == 0){
                        ToastUtil.showToast(getString(R.string.comment_input_confine));
                    } else if (whatnum == 1){
                        ToastUtil.showToast(getString(R.string.mark_input_confine));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Blank or whitespace-only input shows a toast and blocks the post.
     */
    private boolean checkInfo() {//字符有效性验证
        editIn = edit_text.getText().toString().trim();
        if (StringUtil.isBlank(editIn)) {
            ToastUtil.showToast(mActivity.getString(R.string.comment_input_null));
            return false;
        }
        return true;
    }

    /**
     * Example: a message with what=1 and arg1=57 sets whatnum 1 and shows the mark hint, and the
     * later post sends type 1 for id 57.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set before branching so both paths see it. The dialog's OK callback reads this field
            // when it is clicked, not when the dialog opens.
            positionId = StringUtil.StrTrimInt(msg.arg1);
            if (msg.what == 2){//删除操作
                DialogUtil.confirmDialog(mActivity,
                        getResources().getString(R.string.reminder),
                        getResources().getString(R.string.remind_delete),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancle),
                        new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick(Bundle bundle) {
                                deleteComment(String.valueOf(positionId));
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        }
                ).show();
            } else {
                whatnum = msg.what;
                popUpKeyboard(whatnum);
            }

            super.handleMessage(msg);

        }
    };

    /**
     * Clears earlier text and sets the hint by whatnum. toggleSoftInput flips the keyboard's
     * current state rather than forcing it shown.
     */
    private void popUpKeyboard(int whatnum) {//弹出输入键盘
        linar_butteon.setVisibility(View.VISIBLE);
        //强制显示键盘
        edit_text.setFocusable(true);
        edit_text.requestFocus();
        edit_text.setText("");
        if (whatnum == 0){
            edit_text.setHint(mActivity.getString(R.string.comment_input_one));
        } else if (whatnum == 1){
            edit_text.setHint(mActivity.getString(R.string.mark_input_one));
        }
        edit_text.setTextSize(14);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 删除评论 接口
     */
    public void deleteComment(String id) {
        // The id is the record id from positionId. The reply comes back under the callback keyed
        // 10107.
        DeleteRecordRequestBean request = new DeleteRecordRequestBean(10107, 0, GlobalConfig.getDoctorId(), id, 30);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(10107, CommonResponseBean.class));
    }



    /**
     * showLoadingDialog is not read. The reply reaches onSuccessCallBack with a tag ending in
     * 20901.
     */
    private void requestHydcfyzList(boolean showLoadingDialog, int pagenum) {
        GetHydCfyzRequestBean bean = new GetHydCfyzRequestBean(20901, patientId, pagenum, 2);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(20901, GetHydCfyzResponseBean.class));
    }

    private void requestCfyzComment(boolean showLoadingDialog, int id, int type){
        // Sends the trimmed editIn with type = whatnum and target = positionId, both taken from
        // the last handler message.
        DoctorCommentRequestBean request = new DoctorCommentRequestBean(30214,patientId,GlobalConfig.getDoctorId(),10,editIn,type,id);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(30214, CommonResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for all three request codes this fragment uses.
        baseCallBack.onDestroy(30214);
        baseCallBack.onDestroy(20901);
        baseCallBack.onDestroy(10107);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(20901))) {
            // Only page 1 clears the list, so later pages append to it.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetHydCfyzResponseBean result = (GetHydCfyzResponseBean) response;
            // 获取记录异常，返回的recordlist 为null 时处理
            List<HydcfyzBean> retnlist = result.getRecordList();
            // On an empty or missing page, auto refresh is turned off and the server's message is
            // shown. pageNum is left unchanged, so the next footer pull asks for the same page
            // again.
            if (retnlist == null || retnlist.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(result.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(retnlist);
                adapter.notifyDataSetChanged();
                // pageNum advances only after records were added.
                pageNum++;
                refresh_layout.setCanRefresh();
            }

            // When no records are held at all, the empty-state view replaces both the list and the
            // refresh layout.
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
        } else if (tag.endsWith(String.valueOf(30214))) {
            // After a post succeeds, the input is cleared and hidden, a toast picked by whatnum is
            // shown, and the list reloads from page 1 so the new entry appears.
            edit_text.setText("");
            linar_butteon.setVisibility(View.GONE);
            if (whatnum == 0){
                ToastUtil.showToast(mActivity.getString(R.string.comment_success));
            } else if (whatnum == 1){
                ToastUtil.showToast(mActivity.getString(R.string.beizhu_success));
            }
            pageNum = 1;
            requestHydcfyzList(false, pageNum);

        } else if (tag.endsWith(String.valueOf(10107))){//删除评论
            // A successful delete also reloads from page 1.
            pageNum = 1;
            requestHydcfyzList(false, pageNum);

            ToastUtil.showToast(mActivity.getString(R.string.remind_delete_true));
        }
    }

    @Override
    public void onFailureCallBack(String message, String tag) {
        super.onFailureCallBack(message, tag);
        // A failed list request only stops the refresh indicators; pageNum and dataList stay as
        // they were.
        if (tag.endsWith(String.valueOf(20901))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();

        }
    }

    @Override
    public void onScrollBottomRefresh(int positon) {
        // Scrolling to the bottom and the footer pull both request the current pageNum.
        requestHydcfyzList(false, pageNum);
    }

    /**
     * 上拉分页加载 历史
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestHydcfyzList(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an empty page turned it off, then restarts from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestHydcfyzList(false, pageNum);
    }
}

/*
 * Shows one patient's HydcfyzBean records as a paged list and lets the user send a text note for a
 * row or delete one. The adapter reports row actions through the public handler. what 2 opens a
 * delete confirmation, and any other what opens the input bar and sets the mode whatnum. The send
 * button posts the typed text with positionId and whatnum. A successful send or delete sets
 * pageNum to 1 and reloads the list. Paging works through the same pageNum and dataList flow:
 * requests carry pageNum, and the list callback clears on page 1, appends rows and moves pageNum
 * on.
 */
package com.fenrobex.pro.module.sugar.fragment;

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
import com.fenrobex.pro.common.util.MyUtil;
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

public class HydFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {
    private View view;
    /**
     * Mode set by the last handler message whose what is not 2. The values 0 and 1 pick different
     * hint, warning and success texts, and the value is sent as the status of the submit request.
     */
    private int whatnum;
    private int pageNum = 1;
    private List<HydcfyzBean> dataList = new ArrayList<>();
    private int patientId;
    private RelativeLayout default_relative;
    private TextView de_text;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private HydCfyzListNewAdapter adapter;
    /**
     * Bar holding edit_text and button_text. popUpKeyboard shows it; a touch on the list or a
     * successful submit hides it.
     */
    private LinearLayout linar_butteon;
    private EditText edit_text;
    private Button button_text;
    /**
     * Passed unchanged to the adapter in initView.
     */
    private int exclusive;
    /**
     * Trimmed text stored by checkInfo. requestDiseaseComment sends this field, so checkInfo must
     * run first.
     */
    private String editIn;
    /**
     * Row value taken from arg1 of the last handler message. Both the submit request and the
     * delete request use it.
     */
    private int positionId;
    private String patientIma;
    private String patientName;

    /**
     * Keeps the patient id for requests, plus the image, name and exclusive values that initView
     * passes to the adapter.
     */
    public HydFragment(int patientId, String patientIma, String patientName, int exclusive) {
        this.patientId = patientId;
        this.patientIma = patientIma;
        this.patientName = patientName;
        this.exclusive = exclusive;
    }

    public HydFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout that also holds the input bar, with no parent.
        view = inflater.inflate(R.layout.layout_singlelistview_photo, null);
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

        linar_butteon = (LinearLayout) view.findViewById(R.id.linar_butteon);
        edit_text = (EditText) view.findViewById(R.id.edit_text);
        button_text = (Button) view.findViewById(R.id.button_text);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        // The adapter receives the handler, which is how row actions reach this fragment. handler
        // is a field initializer, so it already exists when onCreateView runs.
        adapter = new HydCfyzListNewAdapter(mActivity, listView, patientIma, patientName, handler, exclusive);
        listView.setAdapter(adapter);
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
        button_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when checkInfo finds text that is not blank. checkInfo also stores
                // that text in editIn, which the request reads.
                if (checkInfo()) {
                    requestDiseaseComment(false, positionId, whatnum);
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides an open input bar. Returning false leaves the touch
                // to the list, so scrolling still works.
                if (linar_butteon.isShown()) {
                    linar_butteon.setVisibility(View.GONE);
                    return false;
                }
                return false;
            }
        });
        edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a warning on every text change while the length is 140 or more. When
                // whatnum is neither 0 nor 1, nothing is shown.
                if (s.length() >= 140) {
                    if (whatnum == 0) {
                        ToastUtil.showToast(getString(R.string.comment_input_confine));
                    } else if (whatnum == 1) {
                        ToastUtil.showToast(getString(R.string.mark_input_confine));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Receives row actions from the adapter: arg1 carries the row value and what picks the action.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // positionId is set before the branch, so a delete and a later submit both use the row
            // from this message.
            positionId = StringUtil.StrTrimInt(msg.arg1);
            MyUtil.showLog("AAAAAAAAAAAAaaa", msg.arg1 + "");

            // what 2 asks for confirmation first; only OK sends the delete.
            if (msg.what == 2) {
                DialogUtil.confirmDialog(mActivity,
                        getResources().getString(R.string.reminder),
                        getResources().getString(R.string.remind_delete),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancle),
                        new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick(Bundle data) {
                                deleteComment(String.valueOf(positionId));
                                MyUtil.showLog("bbbbbbbbbbbbbbbbbbb", positionId + "");
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        }).show();
            } else {
                // Any other what becomes the mode and opens the input bar. For example, what 1
                // shows the second hint and the submit later sends status 1.
                whatnum = msg.what;
                popUpKeyboard(whatnum);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the input bar, clears old text, sets the hint for the mode and toggles the soft
     * keyboard.
     */
    private void popUpKeyboard(int whatnum) {
        linar_butteon.setVisibility(View.VISIBLE);
        edit_text.setFocusable(true);
        edit_text.requestFocus();
        // Clearing here stops text typed for another row or mode from being sent.
        edit_text.setText("");
        if (whatnum == 0) {
            edit_text.setHint(mActivity.getString(R.string.comment_input_one));
        } else if (whatnum == 1) {
            edit_text.setHint(mActivity.getString(R.string.mark_input_one));
        }
        edit_text.setTextSize(14);  //调整文本大小
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than always opening it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns false and shows a toast when the trimmed text is empty, so input made only of spaces
     * is rejected.
     */
    private boolean checkInfo() {
        editIn = edit_text.getText().toString().trim();
        if (StringUtil.isBlank(editIn)) {
            ToastUtil.showToast(mActivity.getString(R.string.comment_input_null));
            return false;
        }
        return true;
    }

    /**
     * Posts a delete request whose status argument is positionId as text. The reply returns under
     * its own request code.
     */
    public void deleteComment(String status) {
        DeleteRecordRequestBean bean = new DeleteRecordRequestBean(10107, 0, GlobalConfig.getDoctorId(), status, 30);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(10107,
                        CommonResponseBean.class));
    }

    /**
     * 评论
     */
    private void requestDiseaseComment(boolean showLoading, int positionId, int status) {

        // Sends editIn with the row value and mode. The reply is handled under the same request
        // code in onSuccessCallBack.
        DoctorCommentRequestBean bean = new DoctorCommentRequestBean(30214, patientId, GlobalConfig.getDoctorId(), 9, editIn, status, positionId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(30214,
                        CommonResponseBean.class));
    }

    /**
     * Requests page bh of the patient's records. Replies reach the first branch of
     * onSuccessCallBack and onFailureCallBack.
     */
    private void requestHydcfyzList(boolean showLoading, int bh) {
        GetHydCfyzRequestBean bean = new GetHydCfyzRequestBean(20901, patientId, bh,1);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(20901,
                        GetHydCfyzResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for all three request codes this fragment posts.
        baseCallBack.onDestroy(20901);
        baseCallBack.onDestroy(30214);
        baseCallBack.onDestroy(10107);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        if (tag.endsWith(String.valueOf(20901))) {
            // Page 1 is a fresh load, so old rows are dropped; later pages are appended.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Ends whichever refresh indicator is active.
            if (refresh_layout.isHead())
                refresh_layout.onHeaderRefreshComplete();
            if (refresh_layout.isFoot())
                refresh_layout.onFooterRefreshComplete();
            GetHydCfyzResponseBean getAttachmentResponseBean = (GetHydCfyzResponseBean) response;
            List<HydcfyzBean> hydcfyzBean = getAttachmentResponseBean
                    .getRecordList();
            // An empty or null page turns auto refresh off, shows the reply's message and leaves
            // pageNum unchanged.
            if (hydcfyzBean == null || hydcfyzBean.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getAttachmentResponseBean
                        .getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(hydcfyzBean);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            // Only an empty dataList shows the empty-state panel and hides the list and the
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
            // After a successful submit the input is cleared and hidden, then page 1 is reloaded
            // so the new entry appears.
            edit_text.setText("");
            linar_butteon.setVisibility(View.GONE);
            if (whatnum == 0) {
                ToastUtil.showToast(mActivity.getString(R.string.comment_success));
            } else if (whatnum == 1) {
                ToastUtil.showToast(mActivity.getString(R.string.beizhu_success));
            }
            pageNum = 1;
            requestHydcfyzList(false, pageNum);
        } else if (tag.endsWith(String.valueOf(10107))) {
            // After a delete the list reloads from page 1. The notifyDataSetChanged below runs
            // before that reply arrives; rows change only in the list branch.
            pageNum = 1;
            requestHydcfyzList(false, pageNum);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(mActivity.getString(R.string.remind_delete_true));
        }
    }

    @Override
    public void onFailureCallBack(String message, String tag) {
        super.onFailureCallBack(message, tag);
        // Failures of submit and delete reach only the base class. Only a failed list request ends
        // the refresh indicators here.
        if (tag.endsWith(String.valueOf(20901))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        // Both a scroll to the bottom and a footer drag request the page held in pageNum.
        requestHydcfyzList(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestHydcfyzList(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on if an empty page switched it off, then starts again from page
        // 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestHydcfyzList(false, pageNum);
    }
}

/*
 * Shows the doctor's recommendation records as a paged list that switches between two record kinds
 * and can be narrowed to one year-month. Toggle taps, the date picker, pull-down, pull-up and
 * scroll-to-bottom all lead into getCommentList, which posts request 60203 with the current
 * pagenumber, a refereeType derived from listType, and the chosen month. onSuccessCallBack then
 * merges the page into resultList, copies it into the adapter's dataList and advances pagenumber,
 * so each load depends on state the previous response left behind. Tapping an eligible row posts
 * request 60202 for that row's mobile, and its reply is only shown as a toast.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.home.request.AddRecomentRequestBean;
import com.fenrobex.pro.module.mine.adapter.MyRecommendRecordsAdapter;
import com.fenrobex.pro.module.mine.bean.RecommentList;
import com.fenrobex.pro.module.mine.request.RecommentRequestListBean;
import com.fenrobex.pro.module.mine.response.RecommentResponseListBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendRecordsActivity extends BaseActivity implements OnClickCallBackListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private ListView listView;
    private ImageView ima_recommendrecord_patient, ima_recommendrecord_doctor;
    //  0代表点击患者   1代表点击医生
    private int listType = 1;
    private MyRecommendRecordsAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is refilled in place and never replaced,
     * so notifyDataSetChanged always sees the new rows.
     */
    private List<RecommentList> dataList = new ArrayList<RecommentList>();
    private List<RecommentList> list;
    /**
     * Position of the last tapped row; requestAddRecommend reads it later to pick which mobile to
     * send, so it must be set before that request runs.
     */
    private int record;
    /**
     * Next page to request, starting at 1. Every fresh query resets it to 1 and each non-empty
     * response increments it, so after pages 1 and 2 arrive it is 3.
     */
    private int pagenumber = 1;
    /**
     * Reused for every 60202 request; it is cleared and refilled with exactly one mobile number
     * each time.
     */
    List<String> mobileList = new ArrayList<String>();
    private TextView text_time_screen;
    /**
     * Selected "yyyy-MM" filter; it stays null until the picker confirms a month, and while it is
     * null the load paths send an empty date instead.
     */
    private String dataTime;
    private PullToRefreshView refresh_layout;
    /**
     * Rows accumulated across all pages of the current query; cleared only when a page-1 response
     * arrives, and copied whole into dataList after each page.
     */
    private List<RecommentList> resultList = new ArrayList<RecommentList>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myrecommend_recordsactivity);
        initTitle();
        initView();
        setListener();

        // initData only sets the start mode and the row click handler; it sends no request itself.
        initData();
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
        setTitle(getString(R.string.mine_contact_title_recommend));
        text_time_screen = (TextView) findViewById(R.id.text_time_screen);
    }
    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.line_recommrecord_down_list);
        ima_recommendrecord_patient = (ImageView) findViewById(R.id.ima_recommendrecord_patient);
        ima_recommendrecord_doctor = (ImageView) findViewById(R.id.ima_recommendrecord_doctor);

        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new MyRecommendRecordsAdapter(this);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }
    @Override
    public void initData() {
        // A "data" bundle whose "int" value is 0 opens the list with listType 0 and the matching
        // button highlighted; any other value, or no bundle, keeps the default listType 1.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            int from = bundle.getInt("int");
            if (from == 0) {
                ima_recommendrecord_doctor.setBackgroundResource(R.drawable.recommend_record_doctor);
                ima_recommendrecord_patient.setBackgroundResource(R.drawable.recommend_record_redpatient);
                listType = 0;
                pagenumber = 1;
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the bounds check, so record holds the tapped position even when
                // the tap is then ignored.
                record = position;
                // Taps at or past the loaded rows, such as on a footer view, return here.
                if (position - listView.getHeaderViewsCount() >= dataList.size())
                    return;
                // Only rows with point 0 whose status differs from "未认证" bring up the confirmation
                // dialog; the other branches do nothing.
                if (dataList.get(position).getPoint() == 0) {
                    if (!dataList.get(position).getStatus().equals("未认证")) {
                        DialogUtil.confirmDialogSingleButton(MyRecommendRecordsActivity.this, new OnClickCallBackListener() {
                            @Override
                            public void onClickCallBack(Bundle bundle) {
                                String flag = bundle.getString("KEY_NUMBER");
                                // When confirmed, the dialog's bundle carries "KEY_NUMBER" under
                                // the key of the same name; any other value leaves the request
                                // unsent.
                                if (flag.equals("KEY_NUMBER")) {
                                    requestAddRecommend();
                                }
                            }
                        });
                    }

                } else {
                    if (listType == 0) {
                    } else if (listType == 1) {
                    }
                }
            }
        });
    }
    /**
     * 医生推荐认证
     */
    private void requestAddRecommend() {
        mobileList.clear();
        mobileList.add(dataList.get(record).getMobile());
        // The request carries code 60202 and the current listType, so the same row tap posts a
        // different list kind depending on the active tab; the reply returns to onSuccessCallBack
        // under that code.
        AddRecomentRequestBean bean = new AddRecomentRequestBean(60202, GlobalConfig.getDoctorId(), 0, mobileList, 0, listType);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(60202,
                        CommonResponseBean.class));
    }
    @Override
    public void setListener() {
        ima_recommendrecord_patient.setOnClickListener(this);
        ima_recommendrecord_doctor.setOnClickListener(this);
        text_time_screen.setOnClickListener(this);
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * 医生推荐记录
     */
    private void getCommentList(boolean isCanClearData, int pageNumber, int refereeType, String myDate) {

        // refereeType and myDate are sent as given. isCanClearData is not read here; whether old
        // rows are dropped is decided by pagenumber in onSuccessCallBack.
        RecommentRequestListBean bean = new RecommentRequestListBean(60203, GlobalConfig.getDoctorId(), 0, refereeType, pageNumber, myDate);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(60203,
                        RecommentResponseListBean.class));
    }
    @Override
    public <T> void onSuccessCallBack(T result, String callFlag) {
        super.onSuccessCallBack(result, callFlag);
        // Flags are matched by the request code at their end: 60203 responses rebuild the list and
        // 60202 responses only show a toast.
        if (callFlag.endsWith(String.valueOf(60203))) {
            // dataList is emptied first and rebuilt from resultList, so it always mirrors every
            // page loaded so far rather than only the latest page.
            dataList.clear();
            // pagenumber still holds the page that was requested, so 1 here means a fresh query
            // and the earlier pages are discarded.
            if (pagenumber == 1) {
                resultList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            RecommentResponseListBean bean = (RecommentResponseListBean) result;
            List<RecommentList> recordList = bean.getRecordList();
            // Example: page 1 brings 10 rows, giving 10 shown and pagenumber 2; page 2 then brings
            // 5, giving 15 shown and pagenumber 3.
            if (recordList != null && !recordList.isEmpty()) {
                resultList.addAll(recordList);
                dataList.addAll(resultList);
                adapter.notifyDataSetChanged();
                pagenumber++;
                refresh_layout.setCanRefresh();
            } else {
                // An empty page stops automatic loading and shows the server message as the done
                // text. Past page 1 the earlier rows are put back, so with 15 rows loaded and an
                // empty page 3 the list still shows 15; an empty page 1 leaves the list blank.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pagenumber > 1) {
                    dataList.addAll(resultList);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (callFlag.endsWith(String.valueOf(60202))) {//推荐认证返回
            CommonResponseBean bean = (CommonResponseBean) result;
            ToastUtil.showToast(bean.getErrMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both callbacks so that responses arriving after the screen is gone are not
        // delivered here.
        baseCallBack.onDestroy(60203);
        baseCallBack.onDestroy(60202);
    }
    @Override
    public void onFailureCallBack(String msg, String callFlag) {
        super.onFailureCallBack(msg, callFlag);
        // On a list failure only the refresh indicators are closed; pagenumber is left unchanged,
        // so the next pull-up requests the same page again.
        if (callFlag.endsWith(String.valueOf(60203))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }
    @Override
    public void onClickCallBack(Bundle bundle) {
    }
    @Override
    public void onClick(View v) {
       super.onClick(v);
        switch (v.getId()) {
            case R.id.ima_recommendrecord_patient:
                // Acts only when switching away from the other tab; tapping the active tab sends
                // nothing. The switch restarts at page 1 with refereeType 1 and an empty date.
                if (listType == 1) {//点击患者，请求患者接口
                    ima_recommendrecord_patient.setBackgroundResource(R.drawable.recommend_record_redpatient);
                    ima_recommendrecord_doctor.setBackgroundResource(R.drawable.recommend_record_doctor);
                    listType = 0;
                    pagenumber = 1;
                    getCommentList(true, pagenumber, 1, "");
                }
                break;
            case R.id.ima_recommendrecord_doctor:
                // Mirrors the patient case: switching to listType 1 restarts at page 1 with
                // refereeType 2.
                if (listType == 0) {//点击医生，请求医生接口
                    ima_recommendrecord_doctor.setBackgroundResource(R.drawable.recommend_record_reddoctor);
                    ima_recommendrecord_patient.setBackgroundResource(R.drawable.recommend_record_patient);
                    listType = 1;
                    pagenumber = 1;
                    getCommentList(true, pagenumber, 2, "");
                }
                break;
            case R.id.text_time_screen:
                DialogUtil.showYearMonthDateTimeDialog(MyRecommendRecordsActivity.this, R.color.default_titlebar, MyRecommendRecordsActivity.this.getString(R.string.basic_cancel),
                        MyRecommendRecordsActivity.this.getString(R.string.basic_confirm), new OnClickCallBackListener() {
                            @Override
                            public void onClickCallBack(Bundle bundle) {
                                int type = bundle.getInt("type");
                                int year = bundle.getInt("year");
                                int month = bundle.getInt("month");
                                // Only picker results of type 6 are handled; this is the same
                                // value passed as the dialog's last argument.
                                if (type == 6) {
                                    // The month is zero-padded so the string matches "yyyy-MM":
                                    // month 3 gives "-03", while month 11 stays "-11".
                                    if (month < 10) {
                                        dataTime = year + "-0" + month;
                                    } else {
                                        dataTime = year + "-" + month;
                                    }
                                    // When judgeDate returns a positive result for the chosen
                                    // month, a toast is shown and no request is sent.
                                    if (TimeUtil.getInstance().judgeDate(dataTime,null,"yyyy-MM")>0){
                                        ToastUtil.showToast(MyRecommendRecordsActivity.this.getString(R.string.check_login_time_before));
                                        return;
                                    }
                                    // A newly chosen month starts a fresh query from page 1 for
                                    // the current tab.
                                    pagenumber = 1;

                                    if (listType == 1) {
                                        getCommentList(true, pagenumber, 2, dataTime);
                                    } else if (listType == 0) {
                                        getCommentList(true, pagenumber, 1, dataTime);
                                    }
                                }
                            }
                        }, 6);
                break;
        }
    }
    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        // Loads the next page for the current tab and month; pagenumber was already advanced by
        // the last successful response.
        if (dataTime != null) {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, dataTime);
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, dataTime);
            }
        } else {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, "");
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, "");
            }
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Same next-page load as onScrollBottomRefresh, triggered here by pulling up.
        if (dataTime != null) {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, dataTime);
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, dataTime);
            }
        } else {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, "");
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, "");
            }
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns automatic loading back on after an empty page switched it off, then reloads from
        // page 1 so the next success clears resultList.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pagenumber = 1;
        if (dataTime != null) {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, dataTime);
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, dataTime);
            }
        } else {
            if (listType == 1) {
                getCommentList(true, pagenumber, 2, "");
            } else if (listType == 0) {
                getCommentList(true, pagenumber, 1, "");
            }
        }
    }
}

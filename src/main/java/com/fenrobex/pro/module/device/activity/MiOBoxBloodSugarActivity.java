/*
 * Paged list of one patient's blood-sugar records over a fixed date window. The patient id comes
 * from the "data" bundle, initData computes the window once, and onCreate requests page 1. Pulling
 * down resets pageNum to 1, while pulling up or scrolling to the bottom requests the current
 * pageNum. Each successful page is appended to resultList, and dataList, the list the adapter
 * holds, is rebuilt from all of resultList before pageNum advances. An empty page turns off
 * auto-loading until the next pull-down. Requests go through callback code 20201.
 */
package com.fenrobex.pro.module.device.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.device.adapter.SugarRecordAdapter;
import com.fenrobex.pro.module.device.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.device.response.SugarValueListResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonRecordDateAndCountResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

//血糖数据列表
public class MiOBoxBloodSugarActivity extends BaseActivity implements
        OnClickCallBackListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private SugarRecordAdapter adapter;

    private PullToRefreshView	miobox_bloodrefresh_layout;
	private ListView			miobox_bloodlistView;

    private int 			    patientid; //用户ID

    private TextView tv_title;
    private int 						title_color;

    private String startDate;			// 起始时间
    private String endDate;				// 结束时间

    private static final int    DATARouting                     = -7;	//数据

    /**
     * This is the next page to request. It starts at 1, advances only after a non-empty page, and
     * is reset to 1 by a pull-down.
     */
    private int			pageNum		= 1;		// 当前页面
    /**
     * This same instance is handed to the adapter in initView, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<SugarValueBean>	dataList	= new ArrayList<SugarValueBean>();	    // 显示在listView中的ArrayList
    /**
     * Raw records from every page loaded since the last reset to page 1.
     */
    private List<SugarValueBean>	resultList	= new ArrayList<SugarValueBean>();	    // 接口返回的ArrayList，为了数据的拼接
    private String	            today;	// 客户端当前的日期
    private String              MODULE;
    private String[]				typeArray;	// 纪录类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mioboxbloodsugaractivity);
        initTitle();
        initView();
        initData();
        setListener();
        requestSugarValueList(false, pageNum);
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.sugar_title));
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
    public void initView() {

        miobox_bloodrefresh_layout     = (PullToRefreshView)findViewById(R.id.miobox_bloodrefresh_layout);
        miobox_bloodlistView           = (ListView)findViewById(R.id.miobox_bloodlistView);

        // The launching intent must carry a "data" bundle, because this line has no null check
        // before getInt.
        patientid = this.getIntent().getBundleExtra("data").getInt("patientid");//用户ID

        miobox_bloodlistView.setSelector(R.drawable.list_selector);
        miobox_bloodlistView.setFooterDividersEnabled(false);// 去掉尾部分割线
        miobox_bloodlistView.setHeaderDividersEnabled(false);// 去掉头部分割线

        typeArray = getResources().getStringArray(R.array.sugar_type);
        adapter = new SugarRecordAdapter(this);
        adapter.notifyDataSetChanged();
        miobox_bloodlistView.setAdapter(adapter);
        // The adapter keeps this reference, so later changes to dataList followed by
        // notifyDataSetChanged refresh the list.
        adapter.setData(dataList);
    }

    @Override
    public void initData() {

        MODULE      = getResources().getString(R.string.time_format_10);
        today       = TimeUtil.getInstance().getStandardDate(MODULE);
        // endDate is today shifted by 1 and startDate is endDate shifted by -8, both in the
        // time_format_10 pattern. The window is computed once, so every page uses the same range.
        endDate     = TimeUtil.getInstance().dateAddFrom(1,   today,   MODULE,5);
        startDate   = TimeUtil.getInstance().dateAddFrom(-8,   endDate, MODULE,5);

    }

    @Override
    public void onClickCallBack(Bundle data) {

    }

    @Override
    public void setListener() {

        miobox_bloodrefresh_layout.setOnHeaderRefreshListener(this);
        miobox_bloodrefresh_layout.setOnFooterRefreshListener(this);
        miobox_bloodrefresh_layout.setOnScrollBottomListener(this);


    }

    /**
     * 根据患者ID获取血糖记录列表
     */
    private void requestSugarValueList(boolean isMore, int pageNum) {

        // Each call reads the startDate, endDate and patientid fields; only the page number varies
        // between requests.
        SugarValueListRequestBean valueListRequestBean = new SugarValueListRequestBean(patientid, startDate, endDate, pageNum, 1);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(valueListRequestBean, baseCallBack.getCallBack(20201, SugarValueListResponseBean.class));
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        baseCallBack.onDestroy(20201);
        baseCallBack.onDestroy(10108);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);

        if (requestTag.endsWith(String.valueOf(20201))) {

            // dataList is always rebuilt from the full resultList, so formatData sees all pages
            // together. resultList is cleared only when pageNum is 1, meaning the first load or a
            // pull-down.
            dataList.clear();
            if (pageNum == 1) {
                resultList.clear();
            }

            // 下拉加载完成
            if (miobox_bloodrefresh_layout.isHead()) {
                miobox_bloodrefresh_layout.onHeaderRefreshComplete();
            }
            // 上拉加载完成
            if (miobox_bloodrefresh_layout.isFoot()) {
                miobox_bloodrefresh_layout.onFooterRefreshComplete();
            }

            SugarValueListResponseBean bean = (SugarValueListResponseBean) response;
            List<SugarValueBean> result = bean.getRecordList();

            if (result != null && !result.isEmpty()) {

                // Example: page 1 returns 10 records and page 2 returns 10 more, so resultList
                // holds 20, dataList is rebuilt from those 20 and pageNum becomes 3.
                resultList.addAll(result);
                dataList.addAll(PublicUtil.formatData(resultList,SugarValueBean.class));

                adapter.notifyDataSetChanged();

                pageNum++;
                miobox_bloodrefresh_layout.setCanRefresh();
            } else {
                miobox_bloodrefresh_layout.setCanAutoRefresh(false);
                miobox_bloodrefresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pageNum > 1) {
                    dataList.addAll(PublicUtil.formatData(resultList,SugarValueBean.class));
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestTag.endsWith(String.valueOf(10108))) {
            CommonRecordDateAndCountResponseBean countResponseBean = (CommonRecordDateAndCountResponseBean) response;


        }
    }

    @Override
    public void onFailureCallBack(String error_msg, String requestTag) {
        super.onFailureCallBack(error_msg, requestTag);
        // Both refresh indicators are reset whichever one was active. pageNum is unchanged, so the
        // next pull requests the same page again.
        if (requestTag.endsWith(String.valueOf(20201))) {
            miobox_bloodrefresh_layout.onHeaderRefreshComplete();
            miobox_bloodrefresh_layout.onFooterRefreshComplete();
            ToastUtil.showToast(error_msg);
        } else if (requestTag.endsWith(String.valueOf(10108))) {

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables the auto-loading that an empty page switched off.
        if (!miobox_bloodrefresh_layout.isCanAutoRefresh()) {
            miobox_bloodrefresh_layout.setCanAutoRefresh(true);
        }
        // Resetting to 1 makes the success handler clear resultList, so stale pages are dropped.
        pageNum = 1;
        requestSugarValueList(false,pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum already points at the next page, because it advanced after the last non-empty
        // response.
        requestSugarValueList(false,pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int pos) {
        requestSugarValueList(false,pageNum);
    }

}

/*
 * Lists the patients of one group as a pull-to-refresh, load-more list. It requests pages (request
 * 120803) by doctor id, group id and page number. A refresh resets pageNum to 1, and load-more
 * requests the current pageNum. The success callback appends rows to mList, notifies the adapter
 * and advances pageNum only when a page has rows. isRefresh and isLoading record which gesture
 * started the request so the matching completion call runs. Events that move a patient into or out
 * of this group restart the refresh.
 */
package com.fenrobex.pro.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.PatientListAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.srecyclerview.SRecyclerView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 患者-选项卡-布局页(带下拉刷新及上拉加载的列表页)
 */
public class PatientTabLayoutFragment extends BaseFragment{
    private static final String TAG = "PatientTabLayoutFragment";

    public static String TABLAYOUT_FRAGMENT = "patientTabLayoutFragment";
    private View contentView;
    /**
     * The next page to request. It starts at 1 and goes up only after a non-empty page arrives.
     */
    private int pageNum = 1;
    private SRecyclerView mRecyclerView;
    private PatientListAdapter patientAdapter;
    /**
     * The rows of the latest response only. It is replaced on each response.
     */
    private ArrayList<PatientBean> dataList = new ArrayList<>();
    /**
     * The list given to the adapter. It is cleared and appended in place and never reassigned, so
     * the adapter keeps seeing the same object.
     */
    private ArrayList<PatientBean> mList = new ArrayList<>();
    //是否刷新
    private boolean isRefresh;
    //是否加载更多
    private boolean isLoading;

    private View emptyView;
    private View emptyTipView;
    /**
     * The group whose patients this tab lists. It stays 0 when no arguments were set.
     */
    private int groupId;

    public PatientTabLayoutFragment() {
    }

    public static PatientTabLayoutFragment newInstance(int groupId) {
        PatientTabLayoutFragment fragment = new PatientTabLayoutFragment();
        Bundle args = new Bundle();
        // Stored under TABLAYOUT_FRAGMENT and read back in onViewCreated.
        args.putInt(TABLAYOUT_FRAGMENT, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_patient_list, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != getArguments()) {
            groupId = getArguments().getInt(TABLAYOUT_FRAGMENT);
        }
        // initView must come first because setListener and initData both use mRecyclerView. The
        // load listener is installed before initData calls startRefresh.
        initView();
        setListener();
        initData();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        emptyView = contentView.findViewById(R.id.nsvNoRecord);
        emptyTipView = contentView.findViewById(R.id.layoutNoRecord);
        TextView tvNoRecord = (TextView) emptyTipView.findViewById(R.id.tv_norecord);
        tvNoRecord.setText(R.string.patient_no_data_tip);
        mRecyclerView = (SRecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        patientAdapter = new PatientListAdapter(mList);
        mRecyclerView.setAdapter(patientAdapter);
        mRecyclerView.startRefresh(true);
    }

    @Override
    public void setListener() {
        initList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public <T> void onSuccessCallBack(T result, String requestID) {
        super.onSuccessCallBack(result, requestID);

        if (requestID.endsWith(String.valueOf(120803)) ) {
            // A page-1 response replaces the list, whether it comes from a refresh or the first
            // load, so old rows are cleared first.
            if (pageNum == 1) {
                mList.clear();
                patientAdapter.notifyDataSetChanged();
            }
            if (isRefresh) {
                isRefresh = false;
                mRecyclerView.refreshComplete();
            }

            GetMyPatientListResponseBean bean = (GetMyPatientListResponseBean)result;
            if(null != bean) {
                dataList = (ArrayList<PatientBean>) bean.getList();
                if (dataList != null && dataList.size() > 0) {
                    if (isLoading) {
                        isLoading = false;
                        mRecyclerView.loadingComplete();
                    }
                    mList.addAll(dataList);
                    // Page 1 redraws everything. Later pages insert a range: with 20 rows shown
                    // and 10 new, mList becomes 30 and rows 20 to 29 are inserted.
                    if (pageNum == 1) {
                        patientAdapter.notifyDataSetChanged();
                    } else {
                        // The new page occupies the last dataList.size() positions of mList.
                        int position = mList.size() - dataList.size();
                        patientAdapter.notifyItemRangeInserted(position, dataList.size());
                    }
                    // Advancing only on a non-empty page means a load-more after an empty page
                    // asks for the same page again.
                    pageNum = pageNum + 1;
                } else {
                    // An empty page after the first ends load-more with the no-more-data state. An
                    // empty first page only leads to the empty view below.
                    if (pageNum > 1) {
                        if (isLoading) {
                            isLoading = false;
                            mRecyclerView.loadNoMoreData();
                        }
                    }
                }

                // The empty view is set only when no rows at all are shown.
                if(null == mList || mList.isEmpty()) {
                    mRecyclerView.setEmptyView(emptyView);
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String msg, String requestID) {
        super.onFailureCallBack(msg, requestID);
        ToastUtil.showToast(msg);
        // Whichever indicator is running is stopped. pageNum is unchanged, so the next load-more
        // retries the same page.
        if (isRefresh) {
            mRecyclerView.refreshComplete();
        }
        if (isLoading) {
            mRecyclerView.loadingComplete();
        }
    }

    private void initList() {
        mRecyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                isRefresh = true;
                // Resetting to 1 makes the success callback clear mList before adding the fresh
                // first page.
                pageNum = 1;
                getData(pageNum);
            }

            @Override
            public void loading() {
                isLoading = true;
                // pageNum already points past the last page received, because the success callback
                // advanced it.
                getData(pageNum);
            }
        });
    }

    private void getData(int pageNum) {
        MyUtil.showLog(TAG,
                "com.fenrobex.pro.base.fragment.PatientTabLayoutFragment.getData.[pageNum = " + pageNum + "  groupId = " + groupId + "  mList = " + (mList == null ? " is null ": mList.size()) + "  mRecyclerView.getVisibility = " + mRecyclerView.getVisibility() + "  ; this = " + this);

        GetMyPatientListRequestBean requestBean = new GetMyPatientListRequestBean(
                120803, GlobalConfig.getDoctorId(), groupId, pageNum);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,
                baseCallBack.getCallBack(120803,
                        GetMyPatientListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(120803);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event != null) {
            MyUtil.showLog(TAG, "PatientTabLayoutFragment", "onEventMainThread.event" + event);
            if (event.what == BaseEventType.TYPE_ADD_GROUP_PATIENT
                    || event.what == BaseEventType.TYPE_DELETE_GROUP_PATIENT) {

                // Both event fields are read as group ids. A patient move refreshes the tabs of
                // both the source and the target group.
                int contentGroupId = StringUtil.StrTrimInt(event.content);
                int objectGroupId = StringUtil.StrTrimInt(event.object);
                if (contentGroupId == groupId || objectGroupId == groupId) {
                    // 移动患者与原来分组相关则刷新
                    mRecyclerView.startRefresh(true);
                }

            }
        }
    }
}

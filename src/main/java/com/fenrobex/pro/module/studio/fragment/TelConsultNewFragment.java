/*
 * Shows a doctor's service orders as a paged list, filtered by the order type and status passed to
 * setTypeStatus. Pull-to-refresh and load-more on the SRecyclerView both call getData, which posts
 * a request under action id 120301. onSuccessCallBack then clears the adapter on page 1, hands
 * each non-empty page to the adapter, advances pageNum and reports the total count to the host
 * activity. pageNum, isRefresh and isLoading are shared between the load listener and the
 * callbacks, and they decide which indicator gets closed. A TYPE_REFRESH_ORDER_STATE event whose
 * content matches orderType starts a new refresh.
 */
package com.fenrobex.pro.module.studio.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.srecyclerview.SRecyclerView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.studio.activity.OrderServiceActivity;
import com.fenrobex.pro.module.studio.activity.TelConsultActivity;
import com.fenrobex.pro.module.studio.adapter.TelConsultAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelConsultNewFragment extends BaseFragment {

    /**
     * Inflated once and kept across view recreation, so the list and its state survive when the
     * fragment's view is rebuilt.
     */
    private View convertView;
    private SRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    TelConsultAdapter adapter;
    private int orderStatus;
    private int orderType;
    private View emptyView;
    /**
     * Mark which gesture is waiting for a reply, so the callback closes the matching indicator.
     */
    private boolean isLoading, isRefresh;
    /**
     * Next page to request. It goes back to 1 on refresh and rises only after a non-empty page
     * arrives: after pages 1 and 2 load it is 3, and an empty page 3 leaves it at 3.
     */
    private int pageNum = 1;
    private TextView tv_empty;
    private ArrayList<ServiceListBean> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertView == null) {
            // With a null root, the layout_* attributes on the layout's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.fragment_tel_consult_new, null);
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        // initView must run first because the listener and the adapter both need mRecyclerView,
        // and setListener runs before initData so the load listener is already in place when
        // initData starts the first refresh.
        initView();
        setListener();
        initData();
        // Registered after initData, so a TYPE_REFRESH_ORDER_STATE event cannot reach a list that has no adapter yet.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so each view lifetime registers once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        mRecyclerView = (SRecyclerView) convertView.findViewById(R.id.recycleViewContainer);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        emptyView = convertView.findViewById(R.id.emptyview);
        tv_empty = (TextView) emptyView.findViewById(R.id.emptyview_tv);
        tv_empty.setText(mActivity.getString(R.string.none_data));
    }

    @Override
    public void initData() {
        adapter = new TelConsultAdapter(mActivity);

        adapter.setData(dataList);
        // The adapter reads orderType only here, so setTypeStatus must be called before the view
        // is created.
        adapter.setOrderType(orderType);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.startRefresh(true);
    }

    @Override
    public void setListener() {
        mRecyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                isRefresh = true;
                // Resetting to page 1 makes the success callback clear the old rows before adding
                // new ones.
                pageNum = 1;
                getData(pageNum);
            }

            @Override
            public void loading() {
                isLoading = true;
                // pageNum already points at the first page not yet loaded.
                getData(pageNum);
            }
        });
    }

    /**
     * Must be called before onViewCreated. orderType also decides which host activity
     * onSuccessCallBack casts to.
     */
    public void setTypeStatus(int orderType, int orderStatus) {
        this.orderType = orderType;
        this.orderStatus = orderStatus;
    }

    private void getData(int pageNumber) {
        // The doctor id is read from GlobalConfig on every request, and orderType, orderStatus and
        // the page number are sent with it.
        ServiceListRequestBean bean = new ServiceListRequestBean(120301, GlobalConfig.getDoctorId(), orderType, orderStatus, pageNumber);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(
                120301, ServiceListResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String flag) {
        super.onSuccessCallBack(t, flag);
        // Replies for other requests handled by the base class are ignored; only a flag ending in
        // "120301" belongs to this list.
        if (flag.endsWith(String.valueOf(120301))) {
            if (pageNum == 1) {
                adapter.clear();
            }
            if (isRefresh) {
                isRefresh = false;
                mRecyclerView.refreshComplete();
            }
            ServiceListResponseBean listBean = (ServiceListResponseBean) t;
            if (listBean != null) {
                // An orderType of 2 expects a TelConsultActivity host and 3 expects an
                // OrderServiceActivity; any other hosting activity makes the cast throw
                // ClassCastException, and other types skip the count update.
                if (orderType == 2) {
                    TelConsultActivity telConsultActivity = (TelConsultActivity) getActivity();
                    telConsultActivity.refresh(orderStatus, listBean.getTotalNum());
                } else if (orderType == 3) {
                    OrderServiceActivity orderServiceActivity = (OrderServiceActivity) getActivity();
                    orderServiceActivity.refresh(orderStatus, listBean.getTotalNum());
                }
                List<ServiceListBean> list = listBean.getRecordList();
                if (list != null && !list.isEmpty()) {
                    if (isLoading) {
                        isLoading = false;
                        mRecyclerView.loadingComplete();
                    }
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // Advanced only after a page with rows, so an empty or failed page is
                    // requested again next time.
                    pageNum++;
                    emptyView.setVisibility(View.GONE);
                } else {
                    // An empty page after the first means the end of the data, so load-more is
                    // switched to its no-more state.
                    if (pageNum > 1) {
                        if (isLoading) {
                            isLoading = false;
                            mRecyclerView.loadNoMoreData();
                        }
                    }
                    // An empty first page means there is nothing at all, so the empty view is
                    // shown.
                    if (pageNum == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (adapter == null || adapter.getItemCount() == 0) {
                    mRecyclerView.setEmptyView(emptyView);
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String err_msg, String flag) {
        super.onFailureCallBack(err_msg, flag);
        // On failure pageNum is left unchanged, so the next load or refresh asks for the same page
        // again.
        if (flag.endsWith(String.valueOf(120301))) {
            if (isRefresh) {
                mRecyclerView.refreshComplete();
            }
            if (isLoading) {
                mRecyclerView.loadingComplete();
            }
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone into epoch milliseconds. It returns 0
     * when the text does not match, and also for null input, because the NullPointerException from
     * trim is caught too.
     */
    private long getTimeFromString(String timeStr) {
        final String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date date = formatter.parse(timeStr.trim());
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Delivered on the main thread, so the refresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        switch (event.what) {
            case BaseEventType.TYPE_REFRESH_ORDER_STATE:
                // For event TYPE_REFRESH_ORDER_STATE, content must hold an integer order type; non-numeric text throws
                // NumberFormatException.
                int type = Integer.parseInt(event.content);
                // Only fragments whose orderType equals the event content refresh; content "2"
                // refreshes every fragment with type 2, whatever its status.
                if (type == orderType) {
                    mRecyclerView.startRefresh(true);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Configures a refresh-and-load-more list of DateGroupSugarRecordBean items driven by
 * SugarRecordListPresenter. It supplies the adapter, fixes the base-class feature flags, and logs
 * view visibility after the no-more, no-result and add-entry states.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenrobex.pro.base.fragment.AbstractRefreshLoadMoreFragment;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.sugar.adapter.SugarRecordListAdapter;
import com.fenrobex.pro.module.sugar.bean.DateGroupSugarRecordBean;
import com.fenrobex.pro.module.sugar.presenter.SugarRecordListPresenter;

public class SugarRecordListFragment extends AbstractRefreshLoadMoreFragment<SugarRecordListPresenter, DateGroupSugarRecordBean> {

    /**
     * Stores patientId and type in the arguments bundle under those exact keys, so anything
     * reading them back must use the same strings.
     */
    public static SugarRecordListFragment newInstance(int patientId, int type) {
        SugarRecordListFragment sugarRecordListFragment = new SugarRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("patientId", patientId);
        bundle.putInt("type",type);
        sugarRecordListFragment.setArguments(bundle);
        return sugarRecordListFragment;
    }

    @Override
    public void initAdapter() {
        // Uses getContext(), which returns null when the fragment is not attached, so this must
        // run while it is attached.
        mAdapter = new SugarRecordListAdapter(getContext());
    }

    @Override
    public void onNoMore(String errMsg) {
        super.onNoMore(errMsg);
        // Logged after the base handling, so the values are the resulting visibilities;
        // View.VISIBLE (0) and View.GONE (8) are printed alongside, so a logged 8 for mListView
        // means the list is gone.
        MyUtil.showLog("com.fenrobex.pro.module.sugar.fragment.SugarRecordListFragment.onNoMore.[errMsg]  mListView.getVisibility() = %d , mRootEmptyView.getVisibility() =%d, VISIBILISTy = %d GONE = %d ", mListView.getVisibility(), mRootEmptyView.getVisibility(), View.VISIBLE, View.GONE);
    }

    @Override
    public void showNoResult(String errMsg) {
        super.showNoResult(errMsg);
        MyUtil.showLog("com.fenrobex.pro.module.sugar.fragment.SugarRecordListFragment.showNoResult.[errMsg]  mListView.getVisibility() = %d , mRootEmptyView.getVisibility() =%d, VISIBILISTy = %d GONE = %d ", mListView.getVisibility(), mRootEmptyView.getVisibility(), View.VISIBLE, View.GONE);
    }

    @Override
    public void showAddEntry(boolean isShow) {
        super.showAddEntry(isShow);
        MyUtil.showLog("com.fenrobex.pro.module.sugar.fragment.SugarRecordListFragment.showAddEntry.[isShow]  mListView.getVisibility() = %d , mRootEmptyView.getVisibility() =%d, VISIBILISTy = %d GONE = %d ", mListView.getVisibility(), mRootEmptyView.getVisibility(), View.VISIBLE, View.GONE);
    }

    /**
     * Fixed flags returned to the base class: item clicks off; refresh, footer and scroll-bottom
     * loading on.
     */
    @Override
    protected boolean isOnItemClick() {
        return false;
    }

    @Override
    protected boolean isRefreshEnable() {
        return true;
    }

    @Override
    protected boolean isOnFooter() {
        return true;
    }

    @Override
    protected boolean isOnScrollBottom() {
        return true;
    }

}

/*
 * Shows a grid of 20 half-hour slots from 08:00 to 18:00, where each tap toggles that slot's
 * selection in the adapter. A saved selection can be given through setSelectData before or after
 * the view exists: it is kept in mBean and applied when initData builds the adapter. getSelectData
 * returns the adapter's current selection string, or an empty string before the adapter exists.
 */
package com.fenrobex.pro.module.studio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.module.studio.adapter.TelConsultSettingAdapter;
import com.fenrobex.pro.module.studio.bean.TelSettingListBean;

import java.util.ArrayList;
import java.util.List;

public class TelConsultWeekFragment extends BaseFragment {

    private GridView mGridView;
    private View convertView;
    private TelConsultSettingAdapter mAdapter;
    /**
     * Keeps the selection handed in before the adapter exists, so initData can apply it later.
     */
    private TelSettingListBean mBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_tel_consult_week, null);
        }
        // The reused view may still sit in its old parent and has to be detached before it is
        // returned again.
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
        initView();
        // The click listener from initView uses mAdapter, which is only created here; taps can
        // only arrive after this has run.
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        mGridView = (GridView) convertView.findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles by grid position, so tapping position 0 ("08:00-08:30") twice leaves it
                // unselected.
                if (mAdapter.contains(position)) {
                    mAdapter.remove(position);
                } else {
                    mAdapter.add(position);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new TelConsultSettingAdapter(getContext());
        mGridView.setAdapter(mAdapter);
        // The slot labels are set before the saved selection is applied to them.
        mAdapter.setData(initDate());
        if (mBean != null) {
            mAdapter.setSelectData(mBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    public String getSelectData() {
        if (mAdapter != null) {
            return mAdapter.getSelectData();
        }
        return "";
    }

    /**
     * Stores the bean for a later initData and also applies it at once when the adapter already
     * exists.
     */
    public void setSelectData(TelSettingListBean bean) {
        mBean = bean;
        if (mAdapter != null) {
            mAdapter.setSelectData(bean);
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Returns 20 labels at positions 0 to 19, each 30 minutes long; position 8 is "12:00-12:30".
     */
    private List<String> initDate() {
        List<String> date = new ArrayList<>();
        date.add("08:00-08:30");
        date.add("08:30-09:00");
        date.add("09:00-09:30");
        date.add("09:30-10:00");
        date.add("10:00-10:30");
        date.add("10:30-11:00");
        date.add("11:00-11:30");
        date.add("11:30-12:00");
        date.add("12:00-12:30");
        date.add("12:30-13:00");
        date.add("13:00-13:30");
        date.add("13:30-14:00");
        date.add("14:00-14:30");
        date.add("14:30-15:00");
        date.add("15:00-15:30");
        date.add("15:30-16:00");
        date.add("16:00-16:30");
        date.add("16:30-17:00");
        date.add("17:00-17:30");
        date.add("17:30-18:00");
        return date;
    }
}

/*
 * Shows a list of drug categories handed in at creation time, and opens a category's web page when
 * its row is tapped. newInstance stores the list in the arguments Bundle under "data", and
 * onCreate reads it back into dataList. onViewCreated then finds the views, binds the adapter or
 * shows the empty-state panel, and attaches the click handler, in that order.
 */
package com.fenrobex.pro.module.drug.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.module.drug.adpter.DrugListAdapter;
import com.fenrobex.pro.module.drug.bean.EmsDrugCategoryBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;
import java.util.List;

public class DrugListFragment extends BaseFragment {
    private TextView de_text;
    private View contentView;
    private ListView listView;
    private DrugListAdapter adapter;
    private RelativeLayout default_relative;
    private ArrayList<EmsDrugCategoryBean> dataList = new ArrayList<>();

    /**
     * The list must be an ArrayList at runtime, since it is cast before being stored; a null list
     * leaves the "data" key out, so onCreate later reads null.
     */
    public static DrugListFragment newInstance(int position,
                                               List<EmsDrugCategoryBean> list) {
        DrugListFragment f = new DrugListFragment();
        Bundle args = new Bundle();
        if (list != null)
            args.putSerializable("data", (ArrayList<EmsDrugCategoryBean>) list);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This replaces the empty default list, so dataList becomes null when newInstance
            // received null.
            dataList = (ArrayList<EmsDrugCategoryBean>) getArguments()
                    .getSerializable("data");
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout parameters are not
        // applied to its root.
        contentView = inflater.inflate(R.layout.fragment_drug_list, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        // initView must run before initData and setListener, because both use the views it finds.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initView() {
        listView = (ListView) contentView.findViewById(R.id.listView);
        default_relative = (RelativeLayout)contentView.findViewById(R.id.default_relative);
        de_text = (TextView) contentView.findViewById(R.id.de_text);
        de_text.setText(R.string.no_data);
    }

    @Override
    public void initData() {
        // A null or empty list shows the "no data" panel and hides the list; otherwise the adapter
        // is built over dataList itself.
        if (dataList != null && dataList.size() > 0) {
            default_relative.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new DrugListAdapter(getActivity());
            adapter.setData(dataList);
            listView.setAdapter(adapter);
        } else {
            default_relative.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose category URL is null or empty do nothing; otherwise the URL opens in
                // WebViewActivity2 with the category name passed as the next argument.
                if (!TextUtils.isEmpty(dataList.get(position).getCategoryListUrl()))
                    WebViewActivity2.startActivity(getActivity(),dataList.get(position).getCategoryListUrl(),dataList.get(position).getCategoryName());
            }
        });
    }
}

/*
 * Shows the cookbook categories fetched from the server and opens a list screen for the tapped
 * one. onViewCreated runs initView, initData and setListener in that order, since each later step
 * uses the ListView found by initView, and calls getData last to post request 100716.
 * onSuccessCallBack refills cookbookCategoryList, the list given to the adapter and read by the
 * click handler, and switches between the list and the no-data panel. The request code appears in
 * getData, the success filter and onDestroy, so all three must change together.
 */
package com.fenrobex.pro.module.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.module.food.activity.FoodCookBookListActicity;
import com.fenrobex.pro.module.food.adapter.FoodCookBookCategoryAdapter;
import com.fenrobex.pro.module.food.bean.EmsCookbookCategoryBean;
import com.fenrobex.pro.module.food.response.GetCookBookCategoryResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;

public class FoodCookBookCategoryListFragment extends BaseFragment {

	private View contentView;
	private ListView lv_category;
	private FoodCookBookCategoryAdapter cookBookCategoryAdapter;
	private ArrayList<EmsCookbookCategoryBean> cookbookCategoryList = new ArrayList<>();
	private RelativeLayout default_relative;
	private TextView de_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in contentView because initView looks its children up there;
		// with a null parent the layout root gets no layout params from container.
		contentView = inflater.inflate(R.layout.fragment_food_list, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
		getData();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		lv_category=(ListView)contentView.findViewById(R.id.lv_category);
		default_relative=(RelativeLayout)contentView.findViewById(R.id.default_relative);
		de_text=(TextView)contentView.findViewById(R.id.de_text);
		de_text.setText(R.string.no_data);
	}

	@Override
	public void initData() {
		cookBookCategoryAdapter=new FoodCookBookCategoryAdapter(getActivity());
		cookBookCategoryAdapter.setData(cookbookCategoryList);
		lv_category.setAdapter(cookBookCategoryAdapter);
	}

	@Override
	public void setListener() {
		lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// position indexes cookbookCategoryList directly, which matches rows as long as no
				// header views are added; with food_menu text "Menu" and category "Soup", the name
				// sent is "Menu-Soup".
				bundle.putSerializable("name", getString(R.string.food_menu)+"-"+cookbookCategoryList.get(position).getCategoryName());
				bundle.putSerializable("id",cookbookCategoryList.get(position).getId());
				skip(FoodCookBookListActicity.class,bundle,false);
			}
		});
	}

	private void getData() {
		CommonRequestBean requestBean=new CommonRequestBean(100716,0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,baseCallBack.
				getCallBack(100716, GetCookBookCategoryResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T response, String reqCode) {
		super.onSuccessCallBack(response, reqCode);
		// endsWith matches any reqCode ending in 100716, such as "100716" itself or a longer code
		// with that suffix.
		if(reqCode.endsWith(String.valueOf(100716))) {
			GetCookBookCategoryResponseBean responseBean=(GetCookBookCategoryResponseBean)response;
			// A null response leaves the views and the old list as they were.
			if(responseBean!=null) {
				ArrayList<EmsCookbookCategoryBean> list=responseBean.getRecordList();
				if(list!=null&&list.size()>0) {
					// The list is cleared and refilled in place, never reassigned, so the instance
					// given to the adapter in initData is the one updated before
					// notifyDataSetChanged.
					cookbookCategoryList.clear();
					cookbookCategoryList.addAll(list);
					cookBookCategoryAdapter.notifyDataSetChanged();
					default_relative.setVisibility(View.GONE);
					lv_category.setVisibility(View.VISIBLE);
				}else {
					// A null or empty record list hides the ListView but does not clear items kept
					// from an earlier response.
					default_relative.setVisibility(View.VISIBLE);
					lv_category.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String code, String reqCode) {
		super.onFailureCallBack(code, reqCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(100716);
	}

}

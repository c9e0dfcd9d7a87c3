/*
 * Shows the food categories fetched with request 100710 and opens FoodListActivity for the tapped
 * one. onViewCreated runs the view lookup, adapter setup and click listener in that order because
 * each step after the first uses lv_category, then posts the request last. The success handler
 * refills the shared category list in place and switches between the list and the no-data panel;
 * the request code must stay the same in getData, the success filter and onDestroy.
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
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.food.activity.FoodListActivity;
import com.fenrobex.pro.module.food.adapter.FoodCategoryAdapter;
import com.fenrobex.pro.module.food.bean.EmsFoodCategoryBean;
import com.fenrobex.pro.module.food.response.GetFoodCategoryResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;

/**
 * 食材分类fragment
 */
public class FoodListCategoryFragment extends BaseFragment {
	/**
	 * 缓存view
	 */
	private View contentView;
	/**
	 * Looked up in initView; initData and setListener both use it, so they must run after
	 * initView.
	 */
	private ListView lv_category;
	private FoodCategoryAdapter foodCategoryAdapter;
	/**
	 * Created once and only cleared and refilled, never reassigned, so the instance given to the
	 * adapter stays the one the click handler indexes.
	 */
	private ArrayList<EmsFoodCategoryBean> foodCategoryList = new ArrayList<>();
	private RelativeLayout default_relative;
	private TextView de_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		foodCategoryAdapter=new FoodCategoryAdapter(getActivity());
		foodCategoryAdapter.setData(foodCategoryList);
		lv_category.setAdapter(foodCategoryAdapter);
	}

	@Override
	public void setListener() {
		lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// With food_material text "Food" and category "Fruit", the name sent is
				// "Food-Fruit"; position is used directly as the list index, which holds while no
				// header views are added.
				bundle.putSerializable("name", getString(R.string.food_material)+"-"+foodCategoryList.get(position).getCategoryName());
				bundle.putSerializable("id",foodCategoryList.get(position).getId());
				skip(FoodListActivity.class,bundle,false);
			}
		});
	}

	private void getData() {
		CommonRequestBean requestBean=new CommonRequestBean(100710,0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,baseCallBack.
				getCallBack(100710, GetFoodCategoryResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T response, String reqCode) {
		super.onSuccessCallBack(response, reqCode);
		// Matches any reqCode whose last digits are 100710, including "100710" itself.
		if(reqCode.endsWith(String.valueOf(100710))) {
			GetFoodCategoryResponseBean responseBean=(GetFoodCategoryResponseBean)response;
			// A null response changes nothing, leaving the previous list and visibility in place.
			if(responseBean!=null) {
				ArrayList<EmsFoodCategoryBean> list=responseBean.getRecordList();
				if(list!=null&&list.size()>0) {
					// Visibility is switched before the list is refilled; both happen in the same
					// call, so the end state is the same either way.
					default_relative.setVisibility(View.GONE);
					lv_category.setVisibility(View.VISIBLE);
					foodCategoryList.clear();
					foodCategoryList.addAll(list);
					foodCategoryAdapter.notifyDataSetChanged();
				}else {
					// A null or empty record list shows the no-data panel but keeps items from an
					// earlier response in foodCategoryList.
					default_relative.setVisibility(View.VISIBLE);
					lv_category.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String code, String reqCode) {
		super.onFailureCallBack(code, reqCode);
		if (reqCode.endsWith(String.valueOf(100711))) {
				ToastUtil.showToast(code);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the callback registered under 100710 in getData; the code here must match the
		// one used there.
		baseCallBack.onDestroy(100710);
	}

}

/*
 * Shows the recipe categories fetched with request 100713 and opens FoodRecipeListActivity for the
 * tapped one. After the views, adapter and click listener are set up in that order, getData posts
 * the request; the success handler refills recipeCategoryBeans in place and switches between the
 * list and the no-data panel. The same request code is used to send, to filter the response and to
 * release the callback in onDestroy, so changing one means changing all three.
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
import com.fenrobex.pro.module.food.activity.FoodRecipeListActivity;
import com.fenrobex.pro.module.food.adapter.FoodRecipeCategoryAdapter;
import com.fenrobex.pro.module.food.bean.EmsRecipeCategoryBean;
import com.fenrobex.pro.module.food.response.GetRecipeCategoryResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;

public class FoodRecipeCategoryListFragment extends BaseFragment {

	private View contentView;
	private ListView lv_category;
	private FoodRecipeCategoryAdapter recipeCategoryAdapter;
	private ArrayList<EmsRecipeCategoryBean> recipeCategoryBeans = new ArrayList<>();
	private RelativeLayout default_relative;
	private TextView de_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in contentView so initView can find the ListView, panel and text inside it.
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
		recipeCategoryAdapter=new FoodRecipeCategoryAdapter(getActivity());
		recipeCategoryAdapter.setData(recipeCategoryBeans);
		// recipeCategoryBeans is empty at this point; rows appear only after a successful response
		// refills it.
		lv_category.setAdapter(recipeCategoryAdapter);
	}

	@Override
	public void setListener() {
		lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// The title is built from getCategoryKcal rather than a category name; with
				// food_recipe text "Recipe" and a value of 1200, the name sent is "Recipe-1200".
				bundle.putSerializable("name", getString(R.string.food_recipe)+"-"+recipeCategoryBeans.get(position).getCategoryKcal());
				// The id is taken from the same row as the title, so both extras describe the
				// tapped category.
				bundle.putSerializable("id",recipeCategoryBeans.get(position).getId());
				skip(FoodRecipeListActivity.class,bundle,false);
			}
		});
	}

	private void getData() {
		CommonRequestBean requestBean=new CommonRequestBean(100713,0,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,baseCallBack.
				getCallBack(100713, GetRecipeCategoryResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T response, String reqCode) {
		super.onSuccessCallBack(response, reqCode);
		// Matches any reqCode ending in 100713; other responses reaching this fragment are left to
		// the base class.
		if(reqCode.endsWith(String.valueOf(100713))) {
			GetRecipeCategoryResponseBean responseBean=(GetRecipeCategoryResponseBean)response;
			if(responseBean!=null) {
				ArrayList<EmsRecipeCategoryBean> list=responseBean.getRecordList();
				if(list!=null&&list.size()>0) {
					// Cleared and refilled in place rather than reassigned, so the list the
					// adapter was given and the one the click handler reads remain the same
					// instance.
					recipeCategoryBeans.clear();
					recipeCategoryBeans.addAll(list);
					recipeCategoryAdapter.notifyDataSetChanged();
					default_relative.setVisibility(View.GONE);
					lv_category.setVisibility(View.VISIBLE);
				}else {
					// A null or empty record list hides the ListView but leaves earlier items in
					// recipeCategoryBeans.
					default_relative.setVisibility(View.VISIBLE);
					lv_category.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String code, String reqCode) {
		// Only delegates to the base class, so a failed request leaves the list and no-data panel
		// as they were.
		super.onFailureCallBack(code, reqCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the callback registered under 100713 in getData.
		baseCallBack.onDestroy(100713);
	}

}

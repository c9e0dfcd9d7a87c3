/*
 * Shows one full-screen background image chosen by the "type" argument and, only on the last
 * image, a button that closes the host activity. onViewCreated reads the argument and then runs
 * initTitle, initView, initData and setListener in that order, because initData and setListener
 * use the views that initView looks up.
 */
package com.fenrobex.pro.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;

/**
 * 启动页
 */

public class SplashFragment extends BaseFragment {

	private View contentView;
	private int type;
	private ImageView img_tiyan;
	private RelativeLayout rel_background;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and kept in contentView so that initView can find its
		// children.
		contentView = inflater.inflate(R.layout.fragment_splash, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle && !bundle.isEmpty()) {
			// Without arguments type stays 0, so the first image is shown.
			type = StringUtil.StrTrimInt(bundle.getInt("type"));
		}
		MyUtil.showLog("type", type + "");
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {
		img_tiyan = (ImageView) contentView.findViewById(R.id.img_tiyan);
		rel_background = (RelativeLayout) contentView.findViewById(R.id.rel_background);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initData() {
		// type must lie in 0..imgs.length-1 or the array access throws; with three images, type 2
		// is the last one and shows the button.
		rel_background.setBackgroundResource(GlobalConfig.imgs[type]);
		if (type == GlobalConfig.imgs.length - 1) {
			img_tiyan.setVisibility(View.VISIBLE);
		} else {
			img_tiyan.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		img_tiyan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.img_tiyan) {
			// Result code 101 is set before finish so that it reaches the activity that started
			// this one.
			mActivity.setResult(101);
			mActivity.finish();
		}
	}

}

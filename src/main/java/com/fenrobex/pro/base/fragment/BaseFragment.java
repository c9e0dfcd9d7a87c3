/*
 * A base for the app's fragments that records Umeng page start and end under the subclass's class
 * name, and offers helpers for the title bar and for opening activities with a slide transition.
 * baseCallBack forwards network results to onSuccessCallBack and onFailureCallBack. Both of these
 * first check that the fragment still has its activity and host, and return early if not. On
 * failure, the message is turned into a toast, and raw network or exception text is replaced by a
 * generic network-error string.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.interfaces.OnConnectFragmentActivityListener;
import com.fenrobex.pro.base.wapi.IHttpCallBack;
import com.fenrobex.pro.common.util.MyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 1、所有Fragment基类
 * 
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, OnConnectFragmentActivityListener {

	public Button btn_left, btn_right;
	public Activity mActivity;
	/**
	 * Taken from the runtime subclass, so each concrete fragment is counted as its own page;
	 * onResume and onPause pair the start and end calls.
	 */
	private String name = this.getClass().getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment is attached; the navigation helpers and the callback guards
		// depend on it.
		this.mActivity = activity;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(name);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(name);
	}

	protected void setTitle(String title) {
		// getView() is only non-null once the view has been created; a layout without the title
		// view is silently skipped.
		TextView txt_title = (TextView) getView().findViewById(R.id.title_center_txt);
		if (txt_title != null) {
			txt_title.setText(title);
		}
	}

	/**
	 * 设置标题头左侧按钮为返回按钮
	 * 
	 * 
	 */
	public void setTitleLeft() {
		// Looked up in the host activity, unlike setTitleRight, which searches the fragment's own
		// view; clicks reach onClick, which is empty here.
		btn_left = (Button) mActivity.findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setText(getString(R.string.basic_back));
		btn_left.setOnClickListener(this);
	}

	/**
	 * 设置标题头右侧按钮文字并显示
	 * 
	 * 
	 */
	public void setTitleRight(String name) {
		// A null or empty label leaves the right button untouched.
		if (name != null && !name.equals("")) {
			btn_right = (Button) getView().findViewById(R.id.btn_right);
			btn_right.setText(name);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(this);
		}
	}

	/**
	 * startActivity
	 * 
	 * @param cla
	 * @param isOverFlow
	 *            是否结束
	 */
	public void skip(Class<?> cla, boolean isOverFlow) {
		Intent in = new Intent(mActivity, cla);
		startActivity(in);
		if (isOverFlow) {
			mActivity.finish();
		}
		// The transition is applied to mActivity after starting the new activity, and after
		// finishing when isOverFlow is true.
		leftOutRightIn(mActivity);
	}

	public void skip(Class<?> cla, Serializable ser, boolean isOverFlow) {
		Intent in = new Intent(mActivity, cla);
		if (ser != null) {
			// The Serializable and Bundle overloads both use the extra key "data"; when the
			// payload is null, the activity starts with no extra.
			in.putExtra("data", ser);
		}
		startActivity(in);
		if (isOverFlow) {
			mActivity.finish();
		}
		leftOutRightIn(mActivity);
	}

	public void skip(Class<?> cla, Bundle bundle, boolean isOverFlow) {
		Intent in = new Intent(mActivity, cla);
		if (bundle != null) {
			in.putExtra("data", bundle);
		}
		startActivity(in);
		if (isOverFlow) {
			mActivity.finish();
		}
		leftOutRightIn(mActivity);
	}

	/**
	 * 初始化控件
	 * 
	 */
	public abstract void initView();

	/**
	 * 设置标题
	 * 
	 */
	public abstract void initTitle();

	/**
	 * 设置监听
	 * 
	 */
	public abstract void setListener();

	/**
	 * 初始化数据
	 * 
	 */
	public abstract void initData();

	/**
	 * 右左进入动画
	 * 
	 */
	public static void leftOutRightIn(Context context) {
		((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 左右退出动画
	 * 
	 */
	public static void rightOut(Context context) {
		((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void notifyFragment(Bundle data) {
	}

	/**
	 * 通用底层回调
	 * 
	 */
	public IHttpCallBack baseCallBack = new IHttpCallBack() {

		@Override
		public void onSuccess(Object result, String tag) {
			onSuccessCallBack(result, tag);
		}

		@Override
		public void onFailure(int errorNo, String strMsg, String tag) {
			// errorNo is dropped here; the three-argument overload is not reached through this
			// callback.
			onFailureCallBack(strMsg, tag);
		}
	};

	/**
	 * OnSuccessCallBack()执行前执行判断,若未实现则不执行下去
	 * 
	 * @param result
	 * @param tag
	 */
	public <T> void onSuccessCallBack(T result, String tag) {
		// Returns if the fragment is detached; in this base class nothing follows the check.
		if (mActivity == null || getHost() == null) {
			MyUtil.showLog("BaseFragment", "onSuccess.[t, tag] "
					+ (mActivity == null ? "mActivity is null " : getHost() == null ? " getHost is null  " : ""));
			return;
		}

	}

	/**
	 * OnFailureCallBack()执行前执行判断,若未实现则不执行下去
	 * 
	 * @param strMsg
	 * @param tag
	 */
	public void onFailureCallBack(String strMsg, String tag) {
		// Logged before the guard, so the failure is recorded even when detached.
		MyUtil.showLog("BaseFragment failureMsg " + strMsg);
		if (mActivity == null || getHost() == null) {
			MyUtil.showLog("BaseFragment", "onFailureCallBack.[failureMsg, tag] "
					+ (mActivity == null ? "mActivity is null " : getHost() == null ? " getHost is null  " : ""));
			return;
		} else if (strMsg == null) {
			Toast.makeText(mActivity, getString(R.string.reterror_error), Toast.LENGTH_LONG).show();
			return;
		}
		// Checked in order and case-sensitive. For example, "java.net.UnknownHostException"
		// matches this branch and "connect timed out" matches the "time" branch, and both show the
		// network-error string. "Timeout" matches neither, so it is shown as it is.
		if (strMsg.indexOf("java") >= 0 || strMsg.endsWith("Error") || strMsg.indexOf("Exception") >= 0
				|| strMsg.indexOf("host") >= 0 || strMsg.indexOf("address") >= 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.reterror_network_java_net_error), Toast.LENGTH_LONG)
					.show();
		} else if (strMsg.indexOf("time") >= 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.reterror_network_java_net_error), Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分别用于需弹出不同提示(errorNo)的情况,默认为同一提示
	 * 
	 * @param errorNo
	 * @param strMsg
	 * @param tag
	 */
	public void onFailureCallBack(int errorNo, String strMsg, String tag) {
		// errorNo is ignored, so every code gets the same toast as the two-argument version.
		onFailureCallBack(strMsg, tag);
	}
}

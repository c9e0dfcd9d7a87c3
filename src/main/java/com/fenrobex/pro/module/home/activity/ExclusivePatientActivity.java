/*
 * Shows a doctor's exclusive-patient list page by page, with totals for exclusive patients,
 * actively prompted patients and earned points, plus a floating button that sends a push prompt to
 * patients not yet prompted. Request tag 30213 loads a page. Its success handler refreshes the
 * totals on page 1, appends records, advances pageNum and joins the no-active patient ids into
 * patientIds, which a button click then sends under tag 60205. The button image and its caption
 * are redrawn through changeFloatImgState and changeFloatTips. Both do nothing until a successful
 * list response sets isShowFloatingTips, and both override the requested state when all exclusive
 * patients are active or the send limit is reached. Taps reported by the root layout outside the
 * caption hide it.
 */
package com.fenrobex.pro.module.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyLinearLayout;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.home.adapter.ExclusivePatientListAdapter;
import com.fenrobex.pro.module.home.bean.ExclusiveBean;
import com.fenrobex.pro.module.home.request.SendPushRequestBean;
import com.fenrobex.pro.module.home.response.GetExclusivePatientResponseBean;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：ExclusivePatientActivity
 * 类描述：专属患者
 */
public class ExclusivePatientActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, OnClickCallBackListener {
	private String TAG = ExclusivePatientActivity.class.getSimpleName();
	private MyLinearLayout layout_root;
	private TextView tv_exclusive, tv_active, tv_integral;// 专属患者数量 主动提示数量
															// 收益
	private PullToRefreshView refreshView;
	private ListView listView;
	private View emptyview;// 空视图
	private TextView tv_empty;
	private ImageView img_float_tips;
	private TextView tv_float_tips;

	/**
	 * Next page to request. It is reset to 1 on pull-down and raised by one after each non-empty
	 * page, so only page-1 responses clear the list and refresh the totals.
	 */
	private int pageNum = 1;// 页码 从1开始
	private ExclusivePatientListAdapter adapter;
	private List<ExclusiveBean> dataList = new ArrayList<>();
	/**
	 * Comma-joined ids from a response's no-active list. A response without such a list leaves the
	 * old value, and a blank value makes the button click skip the request.
	 */
	private String patientIds;// 未提示的患者id
	private boolean isShowFloatingTips = false;// 远程判断页面是否需要完全显示
												// 是否显示浮动按钮和文案提示
	private boolean hasReachedTimesLimit = false;// 达到发送限制次数
													// 此时灰掉按钮和文案,不需要任何提示
	private boolean isExclusiveNumEqualsActiveNum = false;// 专属数量=主动提示数量
															// 此时按钮和文案显示不需要提示
	private boolean isScrolling = false;// 列表是否在滚动 主要是针对按钮和文案显示的点击事件做处理
	/**
	 * Last state passed with isUpdateCurState true, stored before the all-active and limit
	 * overrides are applied.
	 */
	private int currentState;
	/**
	 * Plain int constants, so changeFloatTips can also accept -1. That value matches no case, so
	 * the caption is left as it is unless an override applies.
	 */
	class FloatButtonState {
		static final int STATE_NORMAL = 0;// 保持正常
		static final int STATE_TRANSPARENT = 1;// 透明
		static final int STATE_PAUSE = 2;// 暂停提示
		static final int STATE_NONEED_PUSH = 3;// 不需要推送
		static final int STATE_DISABLE = 4;// 不可用
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exclusepatient);
		initTitle();
		initView();
		initData();
		setListener();
		// Loads page 1 at once; the float button is not touched until this response sets
		// isShowFloatingTips.
		requestExclusivePatient(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read from HomeUtil on each resume, so the button reflects sends counted there while
		// the page was hidden.
		hasReachedTimesLimit = HomeUtil.isReachedTimesLimit();
		if (!hasReachedTimesLimit) {// 未达到次数限制
			changeFloatImgState(HomeUtil.isFloatButtonEnable() ? FloatButtonState.STATE_NORMAL
					: FloatButtonState.STATE_DISABLE, true);
			// -1 leaves the caption text unchanged when the button is disabled, unless one of the
			// overrides in changeFloatTips replaces it.
			changeFloatTips(true, HomeUtil.isFloatButtonEnable() ? FloatButtonState.STATE_NORMAL
					: -1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.exclusepatient_title));
		setTitleLeft();
		setTitleRight(getString(R.string.mine_present_rule));
	}

	@Override
	public void initView() {
		layout_root = (MyLinearLayout) findViewById(R.id.exclusepatient_layout_root);
		tv_exclusive = (TextView) findViewById(R.id.exclusivepatient_tv_exclusive);
		tv_active = (TextView) findViewById(R.id.exclusivepatient_tv_activepatient);
		tv_integral = (TextView) findViewById(R.id.exclusivepatient_tv_integral);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setPadding(0, 10, 0, 0);
		listView.setClipToPadding(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(10);
		emptyview = findViewById(R.id.emptyview);
		tv_empty = (TextView) emptyview.findViewById(R.id.emptyview_tv);
		img_float_tips = (ImageView) findViewById(R.id.exclusepatient_img_float_tips);
		tv_float_tips = (TextView) findViewById(R.id.exclusepatient_tv_float_tips);
		Drawable button = ResLoader.generateCheckBoxBgDrawable(this, R.drawable.floating_tips_bg,
				R.drawable.floating_tips_bg_disable, R.drawable.floating_tips_bg_disable);
		tv_float_tips.setBackgroundDrawable(button);
	}

	@Override
	public void initData() {
		adapter = new ExclusivePatientListAdapter(this);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		layout_root.setOnClickCallBackListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(this);
		img_float_tips.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			WebViewActivity2.startActivity(ExclusivePatientActivity.this,
					"http://rules.example/events/doctorFunctionInfo/get_points.html",
					getString(R.string.mine_present_rule));
			break;
		case R.id.exclusepatient_img_float_tips:
			// A blank patientIds means no patient needs prompting. The tip time is saved and both
			// button and caption switch to the no-push state without a request.
			if (StringUtil.isBlank(patientIds)) {
				ToastUtil.showToast("今天您的患者很积极哦，不用提示了！");
				HomeUtil.saveExclusePatientTipTime();
				changeFloatImgState(FloatButtonState.STATE_NONEED_PUSH, true);
				changeFloatTips(true, FloatButtonState.STATE_NONEED_PUSH);
			} else {
				requestSendPushMsg(patientIds);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 方法名：requestSendPushMsg 描述：主动提示 参数：@param patientIds 参数：@return void
	 */
	private void requestSendPushMsg(String patientIds) {
		// Stays disabled until the 60205 success or failure branch re-enables it, so a second send
		// cannot start while one is pending.
		img_float_tips.setEnabled(false);
		SendPushRequestBean bean = new SendPushRequestBean(patientIds);
		RestAdapterUtils.getRestAPI(BaseAPI.class)
				.requestPostBase(bean, baseCallBack.getCallBack(60205, CommonResponseBean.class));
	}

	/**
	 * 方法名：requestExclusivePatient 描述：获取专属患者列表 参数：@param showDialog 参数：@return void
	 */
	private void requestExclusivePatient(boolean showDialog) {
		// Tag 30213 names the request and routes its response to the matching branches of
		// onSuccessCallBack and onFailureCallBack.
		CommonListRequestBean bean = new CommonListRequestBean(30213, 0,
				GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						bean,
						baseCallBack.getCallBack(30213,
								GetExclusivePatientResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under both request tags used by this page.
		baseCallBack.onDestroy(30213);
		baseCallBack.onDestroy(60205);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		// Matched by suffix against the request code that was passed to getCallBack.
		if (tag.endsWith(String.valueOf(30213))) {// 获取专属患者列表
			// Set only once data has arrived, so the empty view cannot appear before the first
			// load finishes.
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(emptyview);
			}
			if (refreshView.isHead()) {
				refreshView.onHeaderRefreshComplete();
			}
			if (refreshView.isFoot()) {
				refreshView.onFooterRefreshComplete();
			}
			GetExclusivePatientResponseBean bean = (GetExclusivePatientResponseBean) t;
			// Both flags are recomputed from every page. For example, exclusiveNum 5 with
			// activeNum 5 forces the no-push state in both float methods.
			isShowFloatingTips = bean.getExclusiveNum() > 0 ? true : false;
			isExclusiveNumEqualsActiveNum = bean.getExclusiveNum() == bean.getActiveNum();
			// Only page 1 clears the list and updates the three totals and the float button; later
			// pages only append.
			if (pageNum == 1) {
				dataList.clear();
				tv_exclusive.setText(String.valueOf(bean.getExclusiveNum()));
				tv_active.setText(String.valueOf(bean.getActiveNum()));
				tv_integral.setText(String.valueOf(bean.getEarnPoints()));
				changeFloatImgState(
						HomeUtil.isFloatButtonEnable() ? FloatButtonState.STATE_NORMAL : FloatButtonState.STATE_PAUSE,
						true);
				changeFloatTips(true, HomeUtil.isFloatButtonEnable() ? FloatButtonState.STATE_NORMAL
						: FloatButtonState.STATE_PAUSE);
			}
			List<ExclusiveBean> list = bean.getRecordList();
			if (list != null && list.size() > 0) {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				// pageNum advances only on a non-empty page, so after an empty page a footer
				// refresh asks for the same page again.
				pageNum++;
				refreshView.setCanRefresh();
			} else {
				// An empty page stops auto-loading and shows the server message as the end text.
				refreshView.setCanAutoRefresh(false);
				refreshView.setDoneRefresh(bean.getErrMsg());
				adapter.notifyDataSetChanged();
				// On page 1 the empty text is chosen: no exclusive patients, or patients but zero
				// points. When both are nonzero the existing text stays.
				if (pageNum == 1) {
					if (bean.getExclusiveNum() == 0) {// 无专属患者
						tv_empty.setText(getString(R.string.exclusivepatient_nopatient));
					} else if (bean.getEarnPoints() == 0) {// 有专属但是无记录
						tv_empty.setText(getString(R.string.exclusivepatient_norecords));
					}
				}

			}
			// Each id gets a trailing comma, e.g. [3, 7] builds "3,7,", and that text goes to
			// formatStringBuffer with the separator.
			List<Integer> nylist = bean.getNoActiveList();
			if (nylist != null && nylist.size() > 0) {
				StringBuilder ids = new StringBuilder();
				for (Integer i : nylist) {
					ids.append(i).append(",");
				}
				if (ids.length() > 0) {
					patientIds = StringUtil.formatStringBuffer(ids, ",");
					ids.setLength(0);
				}
			}
		} else if (tag.endsWith(String.valueOf(60205))) {// 主动提示
			// After a send, the tip time is stored and the button paused. The caption shows
			// disabled instead of paused if this send reached the limit.
			img_float_tips.setEnabled(true);
			ToastUtil.showToast(getString(R.string.exclusivepatient_send_success));
			HomeUtil.saveExclusePatientTipTime();
			changeFloatImgState(FloatButtonState.STATE_PAUSE, true);
			hasReachedTimesLimit = HomeUtil.isReachedTimesLimit();
			changeFloatTips(true,
					hasReachedTimesLimit ? FloatButtonState.STATE_DISABLE : FloatButtonState.STATE_PAUSE);
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		if (tag.endsWith(String.valueOf(30213))) {
			// A failed load clears isShowFloatingTips, so later float-button calls do nothing
			// until a list load succeeds.
			isShowFloatingTips = false;
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(emptyview);
			}
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			// A first-page failure goes into the empty view text; a later page shows a toast and
			// keeps the loaded rows on screen.
			if (pageNum == 1) {
				tv_empty.setText(msg);
			} else {
				ToastUtil.showToast(msg);
			}
		} else if (tag.endsWith(String.valueOf(60205))) {
			img_float_tips.setEnabled(true);
			ToastUtil.showToast(msg);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down re-enables auto-loading that an empty page switched off, then restarts from
		// page 1.
		if (!refreshView.isCanAutoRefresh()) {
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestExclusivePatient(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestExclusivePatient(false);
	}

	@Override
	public void onScrollBottomRefresh(int range) {
		// Loads more only after at least one page has been appended, so it does not repeat the
		// initial request.
		if (pageNum >= 2) {
			requestExclusivePatient(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Result 201 is set on every tap, including header and footer taps that return early.
		setResult(201);
		int headViewCount = listView.getHeaderViewsCount();
		if (headViewCount != 0) {
			if (position < headViewCount) {// 点击头部
				return;
			}
		}
		int footViewCount = listView.getFooterViewsCount();
		if (footViewCount != 0) {
			if (position >= listView.getCount() - footViewCount) {// 点击底部
				return;
			}
		}
		Bundle bundle = new Bundle();
		// Passes the tapped record's id under the key "userid" to the health-document page.
		bundle.putInt("userid", dataList.get(position).getId());
		skip(HealthDocActivity.class, bundle, false);
	}

	/**
	 * 方法名：changeFloatImgState 描述：设置浮动按钮状态 参数：@param state 参数：@param isUpdateCurState
	 * 是否持久性修改状态 true 持久性修改状态 参数：@return void
	 */
	private void changeFloatImgState(int state, boolean isUpdateCurState) {
		MyUtil.showLog(TAG, " 设置悬浮扭状态  " + state + "  是否修改当前状态  " + isUpdateCurState + " 是否显示  " + isShowFloatingTips);
		// Nothing changes while isShowFloatingTips is false. The limit override runs after the
		// all-active one and wins: STATE_NORMAL with both flags true ends as STATE_DISABLE.
		if (isShowFloatingTips) {
			if (isUpdateCurState) {
				currentState = state;
			}
			state = isExclusiveNumEqualsActiveNum ? FloatButtonState.STATE_NONEED_PUSH : state;
			state = hasReachedTimesLimit ? FloatButtonState.STATE_DISABLE : state;
			switch (state) {
			case FloatButtonState.STATE_NORMAL:
				img_float_tips.setBackgroundResource(R.drawable.floating_button_normal);
				img_float_tips.setEnabled(true);
				break;
			// The pressed background is used, but the button stays clickable.
			case FloatButtonState.STATE_TRANSPARENT:
				img_float_tips.setBackgroundResource(R.drawable.floating_button_pressed);
				img_float_tips.setEnabled(true);
				break;
			case FloatButtonState.STATE_PAUSE:
			// The three blocked states share one disabled look; only their caption texts differ.
			case FloatButtonState.STATE_NONEED_PUSH:
			case FloatButtonState.STATE_DISABLE:
				img_float_tips.setBackgroundResource(R.drawable.floating_button_disable);
				img_float_tips.setEnabled(false);
				break;
			default:
				break;
			}
			if (!img_float_tips.isShown()) {
				img_float_tips.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 方法名：changeFloatTips 描述： 参数： boolean isShow 是否显示 int state 提示状态
	 */
	private void changeFloatTips(boolean isShow, int state) {
		MyUtil.showLog(TAG, "changeFloatTips " + isShow + " " + state);
		if (isShowFloatingTips) {
			if (isShow) {
				String tips = null;
				// Same override order as changeFloatImgState, with the limit check last so it
				// takes precedence.
				if (isExclusiveNumEqualsActiveNum) {// 专属数量 = 主动提示数量
					state = FloatButtonState.STATE_NONEED_PUSH;
				}
				if (hasReachedTimesLimit) {// 达到次数限制
					state = FloatButtonState.STATE_DISABLE;
				}
				switch (state) {
				case FloatButtonState.STATE_NORMAL:
					tips = getString(R.string.exclusivepatient_send_notice);
					tv_float_tips.setEnabled(true);
					break;
				case FloatButtonState.STATE_PAUSE:
					tips = getString(R.string.exclusivepatient_pause);
					tv_float_tips.setEnabled(false);
					break;
				case FloatButtonState.STATE_NONEED_PUSH:
					tips = getString(R.string.exclusivepatient_notice_notneeded);
					tv_float_tips.setEnabled(false);
					break;
				case FloatButtonState.STATE_DISABLE:
					tips = getString(R.string.exclusivepatient_disable);
					tv_float_tips.setEnabled(false);
					break;
				default:
					break;
				}
				// An unmatched state such as -1 leaves tips null, so the caption keeps its old
				// text and visibility.
				if (!TextUtils.isEmpty(tips)) {
					tv_float_tips.setText(tips);
					if (!tv_float_tips.isShown()) {
						tv_float_tips.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// isShow false hides the caption, as happens for taps outside it.
				if (tv_float_tips.isShown()) {
					tv_float_tips.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClickCallBack(Bundle bundle) {
		// Outside taps are ignored while isScrolling is set.
		if (isScrolling) {
			return;
		}
		if (bundle != null) {
			int otherX = bundle.getInt("x");
			int otherY = bundle.getInt("y");
			int[] location = new int[2];
			tv_float_tips.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			int width = tv_float_tips.getWidth();
			int height = tv_float_tips.getHeight();
			MyUtil.showLog("clickcallback " + otherX + " " + otherY);
			// 点击位置在提示文案之外时隐藏提示
			if (otherX < x || otherX > (x + width) || otherY < y || otherY > (y + height)) {
				changeFloatTips(false, -1);
			}
		}
	}
}

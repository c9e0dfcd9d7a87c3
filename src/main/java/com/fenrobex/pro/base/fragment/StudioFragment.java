/*
 * Drives the studio home tab. It builds a banner carousel from cached dictionary data, binds the
 * achievement panel, core-service tiles and shortcut entries, and routes taps to other screens.
 * Each resume posts a home-data request, and onSuccessCallBack keeps the reply in response and
 * teamId, fills the counters and, once per install, shows a guide popup. The doctor's verification
 * code from GlobalConfig gates most taps and picks the create-studio button's text, and an
 * EventBus event re-applies that button state. Views must be bound in initView before setListener
 * runs, and the bus is registered once views exist and released in onDestroyView.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.fenrobex.pro.common.view.autoscrollviewpager.CircleIndicator;
import com.fenrobex.pro.common.view.autoscrollviewpager.ImagePagerAdapter;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.food.activity.FoodActivity;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeActivity;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.mine.activity.ApproveActivity;
import com.fenrobex.pro.module.msgscenter.activity.MsgsCenterActivity;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.studio.activity.AgreementActivity;
import com.fenrobex.pro.module.studio.activity.ControlSugerActivity;
import com.fenrobex.pro.module.studio.activity.FollowUpActivity;
import com.fenrobex.pro.module.studio.activity.FreeConsultActivity;
import com.fenrobex.pro.module.studio.activity.ImgTextConsultActivity;
import com.fenrobex.pro.module.studio.activity.OrderServiceActivity;
import com.fenrobex.pro.module.studio.activity.ProAchievementActivity;
import com.fenrobex.pro.module.studio.activity.TeamDetailActivity;
import com.fenrobex.pro.module.studio.activity.TeamRemarkActivity;
import com.fenrobex.pro.module.studio.activity.TelConsultActivity;
import com.fenrobex.pro.module.studio.activity.ToolAllActivity;
import com.fenrobex.pro.module.studio.bean.AchievementBean;
import com.fenrobex.pro.module.studio.request.StudioHomeRequestBean;
import com.fenrobex.pro.module.studio.response.StudioHomeResponseBean;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作室
 */
public class StudioFragment extends BaseFragment {

	/** 工作室成就（顶部） */
	private LinearLayout ll_studio_achievement_top;

	/** 工作室成就 */
	private LinearLayout ll_studio_achievement;

	/** 核心服务 */
	private FrameLayout frame_free_consult;// 免费咨询
	/**
	 * The image-text, phone, paid-service and sugar tiles open their screens only for verification
	 * code 4, while the free-consult tile above opens in every state.
	 */
	private FrameLayout frame_imgtext_consult; // 图文咨询
	private FrameLayout frame_tel_consult; // 电话咨询
	private FrameLayout frame_order_service; // 有偿服务
	private FrameLayout frame_control_suger; // 血糖管理

	/**
	 * 工作室页面默认背景
	 */
	private ImageView ivTopDefault;

	/**
	 * 建立工作室区域
	 */
	private RelativeLayout rv_create_studio;

	/**
	 * 轮播图
	 */
	private AutoScrollViewPager viewPager;

	/** 推荐热度 */
	private TextView tv_recommended_heat;

	private ImageView iv_hot;

	/** 反馈率 */
	private TextView tv_feedback_rate;

	/** 浏览量 */
	private TextView tv_page_view;

	/** 患者数 */
	private TextView tv_patient_count;

	/**
	 * 昨日新增
	 */
	private TextView tv_yesterday_visit;

	/** 免费咨询文字 */
	private TextView tv_free_consult;
	/** 图文咨询数 */
	private TextView tv_imgtext_consult;
	/** 电话咨询数 */
	private TextView tv_tel_consult;
	/** 有偿服务数 */
	private TextView tv_order_service;
	/** 血糖管理数 */
	private TextView tv_control_suger;

	/** 我要建立工作室 */
	private Button btn_create_studio;

	/** 学习 */
	private LinearLayout ll_education;

	/** 组队 */
	private LinearLayout ll_team_up;

	/** 小工具 */
	private LinearLayout ll_small_tools;

	private LinearLayout ll_drug_library;

	/** 任务 */
	private LinearLayout ll_task;

	/** 随访 */
	private LinearLayout ll_visit;

	/** 身边的食物 */
	private LinearLayout ll_food;

	/** 玩转经略 */
	private LinearLayout ll_strategy;

	/**
	 * Guide popup created by showStudioLead; kept as a field so onPause can dismiss it and it does
	 * not outlive the visible page.
	 */
	private PopupWindow popupWindow;

	private static final float WINDOW_ALPHA_DARK = 0.5F;

	/**
	 * Starts true but only matters once initViewPager has created viewPager; it becomes false when
	 * there is exactly one banner, so resume and pause then leave auto-scroll alone.
	 */
	private boolean isInfiniteLoop = true;

	/** 工作室首页数据 */
	private StudioHomeResponseBean response;

	/**
	 * Parsed from the last successful home response, or reset to 0 after a 201 result from the
	 * team screen; a value above 0 makes the team-up tap open TeamDetailActivity instead of
	 * TeamRemarkActivity.
	 */
	private int teamId;

	/**
	 * Root of the inflated page, kept so initTitle and initView can look up children and so
	 * showStudioLead has a view whose window token anchors the popup.
	 */
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_studio, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: initView fills the fields that setListener attaches listeners to, and
		// initTitle relies on contentView set in onCreateView.
		initTitle();
		initView();
		initData();
		setListener();
		// Registered only after views are bound, because the event handler calls initBtnState,
		// which writes to btn_create_studio.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity; with any other host the cast fails, the listener is
		// not set and the exception is only logged and reported.
		try {
			((MainTabActivity) activity).setOnConnectFragmentActivityListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the home data on every resume, so counters and teamId are refreshed after
		// returning from any screen opened from here.
		requestStudioData();
		// viewPager stays null when there are no banners, and with a single banner no loop is set
		// up, so auto-scroll restarts only for two or more banners.
		if (isInfiniteLoop && viewPager != null) {
			viewPager.startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isInfiniteLoop && viewPager != null) {
			viewPager.stopAutoScroll();
		}
		// Closes the guide popup when the page pauses, so a popup shown over this page is not left
		// on screen.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(11110);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated, so events stop arriving once the views the
		// handler touches are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.studio_home_title));
		// Weight 1 lets the message icon take the free width of the right-hand title area, with a
		// 3-pixel margin on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.titlebar_right_layout);
		params.setMargins(3, 3, 3, 3);
		ImageView messageIcon = new ImageView(mActivity);
		messageIcon.setBackgroundResource(R.drawable.workroom_top_massage);
		layout.addView(messageIcon, params);
		// The listener sits on the whole right-hand layout, not on the icon, so a tap anywhere in
		// that area opens the message centre.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skip(MsgsCenterActivity.class, false);
			}
		});
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		ll_studio_achievement_top = ((LinearLayout) contentView.findViewById(R.id.ll_studio_achievement_top));
		ll_studio_achievement = (LinearLayout) contentView.findViewById(R.id.ll_studio_achievement);
		frame_free_consult = (FrameLayout) contentView.findViewById(R.id.frame_free_consult);
		frame_imgtext_consult = (FrameLayout) contentView.findViewById(R.id.frame_imgtext_consult);
		frame_tel_consult = (FrameLayout) contentView.findViewById(R.id.frame_tel_consult);
		frame_order_service = (FrameLayout) contentView.findViewById(R.id.frame_order_service);
		frame_control_suger = (FrameLayout) contentView.findViewById(R.id.frame_control_suger);
		ivTopDefault = (ImageView) contentView.findViewById(R.id.ivTopDefault);
		rv_create_studio = (RelativeLayout) contentView.findViewById(R.id.rv_create_studio);

		tv_recommended_heat = (TextView) ll_studio_achievement.findViewById(R.id.tv_recommended_heat);
		tv_feedback_rate = (TextView) ll_studio_achievement.findViewById(R.id.tv_feedback_rate);
		tv_page_view = (TextView) ll_studio_achievement.findViewById(R.id.tv_page_view);
		tv_patient_count = (TextView) ll_studio_achievement.findViewById(R.id.tv_patient_count);
		tv_yesterday_visit = (TextView) ll_studio_achievement.findViewById(R.id.tv_yesterday_visit);
		iv_hot = (ImageView) ll_studio_achievement.findViewById(R.id.iv_hot);

		tv_free_consult = (TextView) contentView.findViewById(R.id.tv_free_consult);
		tv_imgtext_consult = (TextView) contentView.findViewById(R.id.tv_imgtext_consult);
		tv_tel_consult = (TextView) contentView.findViewById(R.id.tv_tel_consult);
		tv_order_service = (TextView) contentView.findViewById(R.id.tv_order_service);
		tv_control_suger = (TextView) contentView.findViewById(R.id.tv_control_suger);

		btn_create_studio = (Button) contentView.findViewById(R.id.btn_create_studio);
		ll_education = (LinearLayout) contentView.findViewById(R.id.ll_education);
		ll_team_up = (LinearLayout) contentView.findViewById(R.id.ll_team_up);
		ll_small_tools = (LinearLayout) contentView.findViewById(R.id.ll_search);
		ll_drug_library = (LinearLayout) contentView.findViewById(R.id.ll_follower_up);
		ll_strategy = (LinearLayout) contentView.findViewById(R.id.ll_strategy);
		ll_task = (LinearLayout) contentView.findViewById(R.id.ll_task);
		ll_visit = (LinearLayout) contentView.findViewById(R.id.ll_visit);
		ll_food = (LinearLayout) contentView.findViewById(R.id.ll_food);
		initViewPager();
		initBtnState();
	}

	/**
	 * 根据认证状态设置建立工作室按钮
	 */
	private void initBtnState() {
		// Codes handled here are 0 (unverified), 1 (verified), 3 or 5 (under review) and 4
		// (verified and opened, which hides the whole create area); any other value leaves the
		// button text as it is in the layout.
		int isverify = StringUtil.StrTrimInt(GlobalConfig.getDoctor().getIsverify());
		if (isverify == 0) {
			// 未认证状态
			btn_create_studio.setText(R.string.studio_home_authenticate);
		} else if (isverify == 1) {
			// 已认证状态
			btn_create_studio.setText(R.string.studio_home_open_btn_text);
		} else if (isverify == 3 || isverify == 5) {
			// 审核中
			btn_create_studio.setText(R.string.approve_yi_shenhezhong);
		} else if (isverify == 4) {
			// 已认证 + 开通状态
			rv_create_studio.setVisibility(View.GONE);
		}
	}

	private void initViewPager() {
		// The banner keeps a 1080:504 width-to-height ratio: on a 1080-pixel-wide screen it is 504
		// pixels high, and on a 720-pixel one 720 * 504 / 1080 = 336.
		View bannerView = contentView.findViewById(R.id.banner);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		int screenWidth = AppUtil.getScreenWidth(mActivity);
		int bannerHeight = screenWidth * 504 / 1080;
		params.width = screenWidth;
		params.height = bannerHeight;
		bannerView.setLayoutParams(params);
		// Banners come from the locally stored "banners" dictionary, not from the network, so what
		// shows depends on data saved before this page opens.
		List<BannerBean> list = DataModule.loadDict("banners", BannerBean.class);
		MyUtil.showLog("list====" + list);
		List<BannerBean> bannerList = new ArrayList<>();
		// 过滤掉不是BANNER类型的
		if (list != null && list.size() > 0) {
			for (BannerBean bean : list) {
				// Only entries whose trimmed type parses to 30 become carousel pages; null entries
				// and other types are dropped.
				if (bean != null && StringUtil.StrTrimInt(bean.getType()) == 30) {
					bannerList.add(bean);
					MyUtil.showLog("bannerList====" + bannerList);
				}
			}
		}
		if (bannerList.size() > 0) {
			ivTopDefault.setVisibility(View.GONE);
			bannerView.setVisibility(View.VISIBLE);
			viewPager = (AutoScrollViewPager) bannerView.findViewById(R.id.viewPager);
			// 当图片数量大于1时候，设置无限循环
			isInfiniteLoop = bannerList.size() > 1;
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, bannerList).setInfiniteLoop(isInfiniteLoop));
			if (isInfiniteLoop) {
				// 设置自动轮播
				viewPager.setInterval(2000);
				viewPager.startAutoScroll();
			}
			// Starts near the middle of the int range at a multiple of the banner count:
			// Integer.MAX_VALUE / 2 is 1073741823, and with 2 banners the remainder 1 is
			// subtracted, giving 1073741822, which leaves room to swipe a long way in both
			// directions.
			viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bannerList.size());

			// 底部圆点
			final LinearLayout viewGroup = (LinearLayout) bannerView.findViewById(R.id.viewGroup);
			bannerView.setVisibility(View.VISIBLE);
			// The indicator draws one dot per banner into the viewGroup container and follows the
			// pager's position.
			CircleIndicator mCircleIndicator = new CircleIndicator(mActivity);
			mCircleIndicator.setViewPager(viewPager);
			mCircleIndicator.setPageDotGroup(viewGroup);
			mCircleIndicator.setItemsCount(bannerList.size());
			mCircleIndicator.init();
		} else {
			// Without any usable banner the static default image is shown in place of the
			// carousel, and the carousel view is hidden.
			ivTopDefault.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) ivTopDefault.getLayoutParams();
			imageParams.width = AppUtil.getScreenWidth(mActivity);
			imageParams.height = AppUtil.getScreenWidth(mActivity) * 504 / 1080;
			bannerView.setLayoutParams(imageParams);
			bannerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		// Both achievement areas share the same handler case, and every view here goes through the
		// fragment's onClick switch by view id.
		ll_studio_achievement_top.setOnClickListener(this);
		ll_team_up.setOnClickListener(this);
		ll_studio_achievement.setOnClickListener(this);

		frame_free_consult.setOnClickListener(this);
		frame_imgtext_consult.setOnClickListener(this);
		frame_control_suger.setOnClickListener(this);
		frame_tel_consult.setOnClickListener(this);
		frame_order_service.setOnClickListener(this);

		btn_create_studio.setOnClickListener(this);

		ll_education.setOnClickListener(this);
		ll_small_tools.setOnClickListener(this);
		ll_drug_library.setOnClickListener(this);
		ll_strategy.setOnClickListener(this);

		ll_task.setOnClickListener(this);
		ll_visit.setOnClickListener(this);
		ll_food.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Read again on each tap, so the checks below always use the current verification state
		// rather than the one seen when the page was built.
		int isverify = GlobalConfig.getDoctor().getIsverify();
		switch (v.getId()) {
		// Codes 0, 3 and 5 get a prompt to verify, 1 and 4 open the achievement screen, and any
		// other code does nothing.
		case R.id.ll_studio_achievement:
		case R.id.ll_studio_achievement_top:
			// 工作室成就
			if (isverify == 0 || isverify == 3 || isverify == 5) {
				// 未认证，审核中的不能访问
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 4) {
				skip(ProAchievementActivity.class, false);
			}
			break;
		case R.id.ll_team_up:
			// 组队
			if (isverify == 4) {
				// 开通状态
				if (teamId > 0) {
					// The team screen is opened for a result; a result code of 201 is handled in
					// onActivityResult.
					startActivityForResult(new Intent(getContext(), TeamDetailActivity.class), 100);
				} else {
					skip(TeamRemarkActivity.class, false);
				}
			} else {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			}
			break;
		// The free-consult tile is the only core-service tile with no verification check.
		case R.id.frame_free_consult:
			// 免费咨询
			skip(FreeConsultActivity.class, false);
			break;
		// Image-text, phone, paid-service, sugar and follow-up entries share one rule: 4 opens the
		// screen, 0 or 5 asks the user to verify, 1 or 3 asks the user to open the studio, and
		// other codes are ignored.
		case R.id.frame_imgtext_consult:
			// 图文列表
			if (isverify == 4) {
				skip(ImgTextConsultActivity.class, false);
			} else if (isverify == 0 || isverify == 5) {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 3) {
				ToastUtil.showToast(getString(R.string.studio_home_need_open));
			}
			break;
		case R.id.frame_tel_consult:
			// 电话咨询
			if (isverify == 4) {
				skip(TelConsultActivity.class, false);
			} else if (isverify == 0 || isverify == 5) {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 3) {
				ToastUtil.showToast(getString(R.string.studio_home_need_open));
			}
			break;
		case R.id.frame_order_service:
			// 有偿服务
			if (isverify == 4) {
				skip(OrderServiceActivity.class, false);
			} else if (isverify == 0 || isverify == 5) {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 3) {
				ToastUtil.showToast(getString(R.string.studio_home_need_open));
			}
			break;
		case R.id.frame_control_suger:
			// 血糖管理
			if (isverify == 4) {
				skip(ControlSugerActivity.class, false);
			} else if (isverify == 0 || isverify == 5) {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 3) {
				ToastUtil.showToast(getString(R.string.studio_home_need_open));
			}
			break;
		// Only codes 0 and 1 act here; while the button shows the under-review text (3 or 5), a
		// tap does nothing.
		case R.id.btn_create_studio:
			// 我要建立工作室
			if (isverify == 0) {
				// 跳转认证
				skip(ApproveActivity.class, false);
			} else if (isverify == 1) {
				// 跳转协议，服务项设置
				skip(AgreementActivity.class, false);
			}
			break;
		case R.id.ll_education:
			// 学习
			skip(KnowledgeActivity.class, false);
			break;
		// The small-tools entry is bound to the ll_search id in initView, which is why this case
		// uses that id.
		case R.id.ll_search:
			// 小工具
			skip(ToolAllActivity.class, false);
			break;
		case R.id.ll_visit:
			// 随访
			if (isverify == 4) {
				skip(FollowUpActivity.class, false);
			} else if (isverify == 0 || isverify == 5) {
				ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
			} else if (isverify == 1 || isverify == 3) {
				ToastUtil.showToast(getString(R.string.studio_home_need_open));
			}
			break;
		// The task and strategy entries use URLs from the last successful home response, so taps
		// before the first reply, or when the URL is empty, are ignored.
		case R.id.ll_task:
			// 任务
			if (response != null && !TextUtils.isEmpty(response.getScientficUrl())) {
				WebViewActivity2.startActivity(getActivity(), response.getScientficUrl(), getString(R.string.studio_home_task_title));
			}
			break;
		case R.id.ll_food:
			// 身边的食物
			skip(FoodActivity.class, false);
			break;
		case R.id.ll_strategy:
			// 玩转经略
			if (response != null && !TextUtils.isEmpty(response.getPointUrl())) {
				WebViewActivity2.startActivity(getActivity(), response.getPointUrl(), getString(R.string.studio_home_strategy_title));
			}
			break;
		default:
			break;
		}
	}

	private void requestStudioData() {
		// The reply comes back through the callback built by baseCallBack with code 120201, which
		// onSuccessCallBack uses to tell it apart from other requests.
		StudioHomeRequestBean requestBean = new StudioHomeRequestBean(120201, 30);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean, baseCallBack.getCallBack(120201, StudioHomeResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		// Only replies whose tag ends with 120201 are handled here; any other tag is left to the
		// superclass call above.
		if (tag.endsWith(String.valueOf(120201))) {
			response = (StudioHomeResponseBean) result;
			// A null reply still replaces response, so the task and strategy entries go inactive,
			// while teamId and the counters keep their earlier values.
			if (response == null) {
				return;
			}
			// A missing or non-numeric team id parses to a value that is not above 0 here, and the
			// team-up tap then goes to TeamRemarkActivity.
			teamId = StringUtil.StrTrimInt(response.getTeamId());

			// 工作室成就统计
			AchievementBean achievementBean = response.getAchievement();
			if (achievementBean != null) {
				tv_recommended_heat.setText(achievementBean.getRecommendHeat() + "");
				tv_feedback_rate.setText(achievementBean.getPercentOfFav() + "");
				tv_page_view.setText(this.getString(R.string.pro_achievement_visit_unit, achievementBean.getTotalVisit()));
				tv_patient_count.setText(this.getString(R.string.pro_achievement_patient_unit, achievementBean.getTotalPatient()));
				// The yesterday count is shown only when it is above zero; zero or a negative
				// value hides the badge rather than showing 0.
				if (achievementBean.getAddedyday() > 0) {
					tv_yesterday_visit.setText(achievementBean.getAddedyday() + "");
					tv_yesterday_visit.setVisibility(View.VISIBLE);
				} else {
					tv_yesterday_visit.setVisibility(View.GONE);
				}
			}
			// 工作室核心服务
			if (response.getCountPicAndWordConsult() > 0) {
				tv_imgtext_consult.setText(response.getCountPicAndWordConsult() + "");
				tv_imgtext_consult.setVisibility(View.VISIBLE);
			} else {
				tv_imgtext_consult.setVisibility(View.GONE);
			}
			if (response.getCountTelConsult() > 0) {
				tv_tel_consult.setText(response.getCountTelConsult() + "");
				tv_tel_consult.setVisibility(View.VISIBLE);
			} else {
				tv_tel_consult.setVisibility(View.GONE);
			}
			if (response.getCountOrderService() > 0) {
				tv_order_service.setText(response.getCountOrderService() + "");
				tv_order_service.setVisibility(View.VISIBLE);
			} else {
				tv_order_service.setVisibility(View.GONE);
			}
			if (response.getCountSugarControl() > 0) {
				tv_control_suger.setText(response.getCountSugarControl() + "");
				tv_control_suger.setVisibility(View.VISIBLE);
			} else {
				tv_control_suger.setVisibility(View.GONE);
			}

			// The guide shows at most once: the flag is written only after showing, and only while
			// tab 0 is current; a reply that arrives on another tab leaves the flag blank, so a
			// later reply on tab 0 still shows it.
			if (StringUtil.isBlank(SharedUtil.getString("STUDIOFRAGMENT_LEAD", "")) && ((MainTabActivity) mActivity).getCurrentTabIndex() == 0) {
				showStudioLead();
				SharedUtil.setString("STUDIOFRAGMENT_LEAD", "STUDIOFRAGMENT_LEAD");
			}
		}
	}

	@Override
	public void onFailureCallBack(String errMsg, String tag) {
		super.onFailureCallBack(errMsg, tag);
	}

	private void setAlpha(Activity context, float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	private void showStudioLead() {
		// This local contentView shadows the field and holds the guide layout; the field is
		// reached through this.contentView for the anchor below.
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_studio_lead, null);
		// Full-screen and focusable, so the guide covers the whole page and takes key input while
		// it is open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// An empty background drawable is set so the popup window can be dismissed by the back key
		// and by touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The fragment's root view serves as the anchor here. Only its window token matters
		// for showAtLocation.
		popupWindow.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
		ImageView iv_top = (ImageView) contentView.findViewById(R.id.iv_top);
		// Tapping the top image is the explicit way to close the guide; onPause also closes it.
		iv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Delivered on the main thread because the handler changes button text and visibility.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		if (event == null) {
			return;
		}
		switch (event.what) {
		// This event re-reads the verification state so the create-studio button matches it
		// without rebuilding the view.
		case BaseEventType.TYPE_REFRESH_STUDIO_BUTTON_STATE:
			initBtnState();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 201 result from the team detail screen clears teamId so the next team-up tap goes to
		// TeamRemarkActivity; the request sent on the following onResume can set it again from the
		// server.
		if (resultCode == 201) {
			// 修改团队id，显示团队页面
			teamId = 0;
		}

	}

}

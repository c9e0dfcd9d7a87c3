/*
 * Builds the home tab: a banner carousel fed from the cached "banners" dictionary, shortcut
 * entries that open other screens, and a badge on the messages entry. Once the view exists,
 * initTitle, initView, initData and setListener run in that order, because the later steps use
 * views looked up in initView. Every onResume restarts the carousel and asks the server, with
 * request code 11110, whether anything is new. onSuccessCallBack matches the reply by that code
 * and shows or hides the badge. The user type read in initData decides the labels shown and which
 * screen two of the shortcuts open.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.fenrobex.pro.common.view.autoscrollviewpager.CircleIndicator;
import com.fenrobex.pro.common.view.autoscrollviewpager.ImagePagerAdapter;
import com.fenrobex.pro.module.home.activity.AddPatientActivity;
import com.fenrobex.pro.module.home.activity.DoctorManagerActivity;
import com.fenrobex.pro.module.home.activity.ExclusivePatientActivity;
import com.fenrobex.pro.module.home.activity.MyDoctorPatientActivity;
import com.fenrobex.pro.module.home.activity.MyWalletActivity;
import com.fenrobex.pro.module.home.response.GetHaveNewMsgResponseBean;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeActivity;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.medmanage.activity.IntegralUserActivity;
import com.fenrobex.pro.module.medmanage.activity.MedDoctorActivity;
import com.fenrobex.pro.module.mine.activity.MyPatientAddressListActivity;
import com.fenrobex.pro.module.msgscenter.activity.MsgsCenterActivity;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private View contentView;
    private FrameLayout layout_news;
    private TextView tv_department, tv_managepatient, tv_wallet, tv_communication, tv_knowledge;
    private ImageView img_news;
    /**
     * Set from the last new-message reply: true when either the system-notice flag or the
     * new-patient flag came back as 1.
     */
    private boolean haveNew;
    private AutoScrollViewPager viewPager;
    /**
     * Starts true but is recomputed in initViewPager as "more than one banner", so a single banner
     * is never auto-scrolled; onResume and onPause also check viewPager for null because it stays
     * null when no banner matched.
     */
    private boolean isInfiniteLoop = true;
    /**
     * 0 when no doctor is stored in GlobalConfig; 1 and 2 pick different targets in onClick, and 2
     * also relabels the shortcuts in initData.
     */
    private int userType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initData and setListener dereference the views that initView assigns,
        // so calling them first would throw a NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is expected to be MainTabActivity so it can register this fragment as its
            // listener; any other host throws ClassCastException, which is caught, printed and
            // reported through TestinAgent instead of crashing.
            MainTabActivity fa = (MainTabActivity) activity;
            fa.setOnConnectFragmentActivityListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInfiniteLoop && null != viewPager) {
            viewPager.startAutoScroll();
        }
        // Runs on every resume, not only the first, so the badge reflects messages that arrived
        // while another screen was on top.
        requestHaveNewMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInfiniteLoop && null != viewPager) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same request code 11110 that requestHaveNewMsg registers its callback under.
        baseCallBack.onDestroy(11110);
    }

    @Override
    public void initTitle() {
        setTitleRight(mActivity.getResources().getString(R.string.add_add));
    }

    @Override
    public void initView() {
        layout_news = (FrameLayout) contentView.findViewById(R.id.fragment_home_layout_news);
        img_news = (ImageView) contentView.findViewById(R.id.fragment_home_img_news);
        tv_department = (TextView) contentView.findViewById(R.id.fragment_home_tv_department);
        tv_managepatient = (TextView) contentView.findViewById(R.id.fragment_home_tv_managepatient);
        tv_wallet = (TextView) contentView.findViewById(R.id.fragment_home_tv_wallet);
        tv_communication = (TextView) contentView.findViewById(R.id.fragment_home_tv_communicationbook);
        tv_knowledge = (TextView) contentView.findViewById(R.id.fragment_home_tv_knowledge);
        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        View view = contentView.findViewById(R.id.banner);
        // The cast assumes the banner's parent is a LinearLayout; any other parent would make
        // getLayoutParams return a different type and throw here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int screenWith = AppUtil.getScreenWidth(mActivity);
        // Keeps a fixed 1080:504 aspect ratio, e.g. a 1080 px wide screen gets a 504 px banner and
        // a 720 px screen gets 336 px; the multiplication runs first so integer division does not
        // truncate the ratio to zero.
        int screenHeight = screenWith * 504 / 1080;
        params.width = screenWith;
        params.height = screenHeight;
        view.setLayoutParams(params);
        List<BannerBean> list = DataModule.loadDict("banners", BannerBean.class);
        MyUtil.showLog("list====" + list);
        List<BannerBean> bannerList = new ArrayList<BannerBean>();
        if (null != list && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                BannerBean bean = (BannerBean) iterator.next();
                // Only entries whose type parses to 30 belong on the home tab; null entries are
                // skipped so a gap in the cached list cannot throw.
                if (bean != null && StringUtil.StrTrimInt(bean.getType()) == 30) {
                    bannerList.add(bean);
                    MyUtil.showLog("bannerList====" + bannerList);
                }
            }
        }
        // With no matching banner the pager is never set up, viewPager stays null and the banner
        // view keeps its layout visibility.
        if (bannerList.size() > 0) {
            viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
            isInfiniteLoop = bannerList.size() > 1;
            viewPager.setAdapter(new ImagePagerAdapter(mActivity, bannerList).setInfiniteLoop(isInfiniteLoop));
            if (isInfiniteLoop) {
                viewPager.setInterval(2000);
                viewPager.startAutoScroll();
            }
            // Picks the largest multiple of the banner count not above Integer.MAX_VALUE / 2, e.g.
            // 1073741823 % 2 = 1 gives page 1073741822 for two banners, so the start index is
            // divisible by the count.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bannerList.size());
            LinearLayout viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
            // Made visible only after the pager and adapter are in place, so an empty carousel is
            // never shown.
            view.setVisibility(View.VISIBLE);
            CircleIndicator indicator = new CircleIndicator(mActivity);
            indicator.setViewPager(viewPager);
            indicator.setPageDotGroup(viewGroup);
            indicator.setItemsCount(bannerList.size());
            indicator.init();
        }
    }

    @Override
    public void initData() {
        if (GlobalConfig.getDoctor() != null) {
            userType = StringUtil.StrTrimInt(GlobalConfig.getDoctor().getUserType());
        }
        if (userType == 2) {
            // Enterprise accounts (type 2) get a points icon placed above the text; setBounds is
            // required because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
            // nothing for a drawable with empty bounds.
            Drawable drawable1 = getResources().getDrawable(R.drawable.fragment_home_jf);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_managepatient.setCompoundDrawables(null, drawable1, null, null);
            tv_managepatient.setText("积分账户");
            tv_department.setText("我的医生");
            setTitle("企业账号");
        } else {
            setTitle(mActivity.getResources().getString(R.string.home_title));
        }
        // Each entry gets a white normal state and a gray pressed state, so taps give visual
        // feedback.
        ResLoader.setBackgroundDrawable(layout_news, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
        ResLoader.setBackgroundDrawable(tv_department, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
        ResLoader.setBackgroundDrawable(tv_managepatient, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
        ResLoader.setBackgroundDrawable(tv_wallet, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
        ResLoader.setBackgroundDrawable(tv_communication, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
        ResLoader.setBackgroundDrawable(tv_knowledge, mActivity, R.drawable.white_bg_normal, R.drawable.gray_bg_pressed, 0);
    }

    @Override
    public void setListener() {
        layout_news.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_managepatient.setOnClickListener(this);
        tv_wallet.setOnClickListener(this);
        tv_communication.setOnClickListener(this);
        tv_knowledge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The Intent is filled by whichever case matches the clicked view id and then started once
        // after the switch.
        switch (v.getId()) {
            case R.id.fragment_home_layout_news:
                intent.setClass(mActivity, MsgsCenterActivity.class);
                break;

            case R.id.fragment_home_tv_department:
                // Type 1 and type 2 users each open their own doctor screen; every other type,
                // including the default 0, opens the doctor-patient screen.
                if (userType == 1) {
                    intent.setClass(mActivity, DoctorManagerActivity.class);
                } else if (userType == 2) {
                    intent.setClass(mActivity, MedDoctorActivity.class);
                } else {
                    intent.setClass(mActivity, MyDoctorPatientActivity.class);
                }
                break;
            case R.id.fragment_home_tv_managepatient:
                // Types 1 and 0 both open the exclusive-patient screen; only type 2 opens the
                // points-account screen, matching the relabelled entry.
                if (userType == 1) {
                    intent.setClass(mActivity, ExclusivePatientActivity.class);
                } else if (userType == 2) {
                    intent.setClass(mActivity, IntegralUserActivity.class);
                } else {
                    intent.setClass(mActivity, ExclusivePatientActivity.class);
                }
                break;
            case R.id.fragment_home_tv_wallet:
                intent.setClass(mActivity, MyWalletActivity.class);
                break;
            case R.id.fragment_home_tv_communicationbook:
                intent.setClass(mActivity, MyPatientAddressListActivity.class);
                break;
            case R.id.fragment_home_tv_knowledge:
                intent.setClass(mActivity, KnowledgeActivity.class);
                break;
            // The title bar's right button, labelled by initTitle, opens the add-patient screen.
            case R.id.btn_right:
                intent.setClass(mActivity, AddPatientActivity.class);
                break;
        }
        mActivity.startActivity(intent);
    }

    @Override
    public void notifyFragment(Bundle bundle) {
        super.notifyFragment(bundle);
    }

    private void showNotice(boolean hasNotice, boolean hasMessage) {
        // The badge shows if either flag is set and is removed with GONE rather than INVISIBLE
        // when both are clear.
        boolean hasNew = hasNotice || hasMessage;
        img_news.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    // 获取系统消息通知和新的患者添加消息
    private void requestHaveNewMsg() {
        // Request code 11110 identifies this call both to the server and to the callback that
        // routes the reply back to onSuccessCallBack.
        CommonRequestBean bean = new CommonRequestBean(11110, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, this.baseCallBack.getCallBack(11110, GetHaveNewMsgResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T object, String requestTag) {
        super.onSuccessCallBack(object, requestTag);
        // Replies are told apart by the trailing request code in their tag, so only the 11110
        // reply is cast to GetHaveNewMsgResponseBean.
        if (requestTag.endsWith(String.valueOf(11110))) {
            GetHaveNewMsgResponseBean response = (GetHaveNewMsgResponseBean) object;
            boolean hasNotice = response.getHaveNewSys() == 1;
            boolean hasMessage = response.getHaveNewAdd() == 1;
            haveNew = hasNotice || hasMessage;
            // The combined flag is passed as the message argument, so showNotice shows the badge
            // exactly when haveNew is true.
            showNotice(false, haveNew);
        }
    }

    @Override
    public void onFailureCallBack(String errCode, String msg) {
        super.onFailureCallBack(errCode, msg);
    }
}

/*
 * Edits the service settings for four durations, each on its own ControlSugerSettingFragment tab:
 * one month, three months, six months and one year. On create it posts request 120310 and hands
 * each returned entry to the tab at the same position. Saving posts request 120306 with the
 * selection from the visible tab only, which it locates through the shared index field. Confirm
 * validates that tab before sending, while next sends without checking. After a successful save
 * the doctor's isverify value is advanced, and a screen opened from home broadcasts two events and
 * closes.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.TabAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.studio.bean.SugerSettingBean;
import com.fenrobex.pro.module.studio.fragment.ControlSugerSettingFragment;
import com.fenrobex.pro.module.studio.request.ControlSugerSettingRequestBean;
import com.fenrobex.pro.module.studio.response.ControlSugerGetResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ControlSugerSettingActivity extends BaseActivity {

    private Button btn_confirm;
    private Button btn_next;
    private Button btn_back;
    private LinearLayout ll_btn_step;
    /**
     * This flag is set from the launching bundle and decides whether a successful save closes the
     * screen.
     */
    private boolean isFromHome;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabAdapter tabAdapter;
    private String[] mTabTitle;

    /**
     * Holds the position of the visible tab and is read by getSelectData and checkData. It starts
     * at 0, the one-month tab, because onPageSelected is not fired for the first page.
     */
    private int index;

    /**
     * Fragment positions match mTabTitle, and setSelectData relies on that order.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_control_suger_setting);
        initTitle();
        initView();
        initData();
        setListener();
        // The load is sent last so the fragments list is already filled when setSelectData indexes
        // into it.
        requestSettingRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.control_suger_setting_title));
        setTitleRight(getString(R.string.consult_setting_right));
    }

    @Override
    public void initView() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ll_btn_step = (LinearLayout) findViewById(R.id.ll_btn_step);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_back = (Button) findViewById(R.id.btn_back);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        // The "data" bundle is optional. Without it, or with isFromHome false, the confirm button
        // stays and the step buttons keep their layout default.
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            isFromHome = b.getBoolean("isFromHome");
            if (isFromHome) {
                ll_btn_step.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.GONE);
            }
        }

        // The number of titles sets the number of fragments created below.
        mTabTitle = new String[]{getString(R.string.service_one_month), getString(R.string.service_three_months),
                getString(R.string.service_six_months), getString(R.string.service_one_year)};

        for (int i = 0; i < mTabTitle.length; i++) {
            ControlSugerSettingFragment fragment = new ControlSugerSettingFragment();
            fragment.setIndex(i);
            fragments.add(fragment);
        }
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, mTabTitle);
        mViewPager.setAdapter(tabAdapter);
        // A limit equal to the tab count keeps all four fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // The tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setListener() {
        btn_confirm.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirm sends 0 and next sends 1. That value both chooses whether the tab is
            // validated and is sent to the server.
            case R.id.btn_confirm:
                saveSettingRequest(0);
                break;
            case R.id.btn_next:
                saveSettingRequest(1);
                break;
            case R.id.btn_right:
                WebViewActivity2.startActivity(
                        ControlSugerSettingActivity.this,
                        WAPI.urlFormatRemoteNew("events/fenrobex-docApp/ServiceIntro/ConRef.html"),
                        getString(R.string.consult_setting_right));
                break;
        }
    }

    private void requestSettingRequest() {
        // Request 120310 is built from the doctor id and loads the saved settings. Its reply is
        // handled in onSuccessCallBack.
        CommonRequestBean bean = new CommonRequestBean(120310, 0,
                GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
                baseCallBack.getCallBack(120310, ControlSugerGetResponse.class));
    }

    private void saveSettingRequest(int isverify) {
        // With 0 the request goes out only if checkData passes for the visible tab; any other
        // value posts without the check.
        if (isverify == 0) {
            if (checkData()) {
                ControlSugerSettingRequestBean bean = new ControlSugerSettingRequestBean(120306,
                        GlobalConfig.getDoctorId(), getSelectData(), isverify);
                RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
                        baseCallBack.getCallBack(120306, CommonResponseBean.class));
            }
        } else {
            ControlSugerSettingRequestBean bean = new ControlSugerSettingRequestBean(120306,
                    GlobalConfig.getDoctorId(), getSelectData(), isverify);
            RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
                    baseCallBack.getCallBack(120306, CommonResponseBean.class));
        }
    }

    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);
        // Replies are told apart by whether the tag ends with the request code given to
        // getCallBack.
        if (tag.endsWith(String.valueOf(120310))) {
            ControlSugerGetResponse t = (ControlSugerGetResponse) data;
            // A null reply leaves every tab as it was.
            if (t == null) {
                return;
            }
            setSelectData(t.getDoctorServicePrivateList());
        } else if (tag.endsWith(String.valueOf(120306))) {
            ToastUtil.showToast("设置成功");
            // The doctor's isverify moves from 0 to 5 or from 1 to 3; any other value stays
            // unchanged.
            if (GlobalConfig.getDoctor().getIsverify() == 0) {
                GlobalConfig.getDoctor().setIsverify(5);
            } else if (GlobalConfig.getDoctor().getIsverify() == 1) {
                GlobalConfig.getDoctor().setIsverify(3);
            }
            // Only a screen opened from home posts the two events and finishes; otherwise it stays
            // open after the toast.
            if (isFromHome) {
                EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_REFRESH_STUDIO_BUTTON_STATE));
                EventBus.getDefault().post(new BaseEvent(BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY));
                finish();
            }
        }
    }

    /**
     * Entry i goes to tab i, so the first entry fills the one-month tab and the fourth fills the
     * one-year tab. An empty list leaves all tabs unchanged.
     */
    private void setSelectData(List<SugerSettingBean> list) {
        if (CheckUtil.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SugerSettingBean info = list.get(i);
            ((ControlSugerSettingFragment) fragments.get(i)).setSelectData(info);
        }
    }

    /**
     * Only the visible tab is collected. With index 2 the list holds the six-month fragment's
     * selection, and if that fragment returns null the list is sent empty.
     */
    private List<SugerSettingBean> getSelectData() {
        List<SugerSettingBean> list = new ArrayList<>();
        SugerSettingBean item = ((ControlSugerSettingFragment) fragments.get(index)).getSelectData();
        if (item != null) {
            list.add(item);
        }
        return list;
    }

    private boolean checkData() {
        return ((ControlSugerSettingFragment) fragments.get(index)).checkData();
    }
}

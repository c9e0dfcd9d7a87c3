/*
 * Edits a doctor's phone consultation setup: a price, a service description and a schedule spread
 * over seven weekday tabs. onCreate registers for EventBus events, builds the views and the seven
 * day fragments, and then sends request 120308 to load the current settings. onSuccessCallBack
 * tells responses apart by the numeric code at the end of urlPath. A 120308 response fills the
 * form and the day fragments, and a 120304 response confirms a save started from btn_confirm or
 * btn_next. The mUseCommend flag, shared by onClick and resetContent, decides whether the
 * description shows locked recommended text or is editable. An isFromHome flag read from the
 * intent switches the screen to next/back step buttons and sends the user on to
 * OrderServiceSettingActivity after a save.
 */
package com.fenrobex.pro.module.studio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenrobex.pro.module.login.bean.CodeDataBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.studio.bean.TelSettingContentBean;
import com.fenrobex.pro.module.studio.bean.TelSettingListBean;
import com.fenrobex.pro.module.studio.fragment.TelConsultWeekFragment;
import com.fenrobex.pro.module.studio.request.TelConsultSettingRequestBean;
import com.fenrobex.pro.module.studio.response.TelConsultGetResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelConsultSettingActivity extends BaseActivity {

    private EditText edittext_price, edit_service_content;

    private CheckBox checkbox_use_recommend;

    private TextView tv_use_recommend;

    private Button btn_confirm, btn_next, btn_back;

    private LinearLayout ll_btn_step;

    /**
     * True while the recommended text is shown and the description is locked; onClick toggles it,
     * and resetContent forces it to false whenever it is given non-empty content.
     */
    private boolean mUseCommend = true;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private String[] mTabTitle;

    private TabAdapter tabAdapter;

    /**
     * Seven TelConsultWeekFragment instances in tab order; index i holds the day with week number
     * i + 1, which setSelectData and getSelectData both depend on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Read from the "data" bundle extra; stays false when that bundle is absent.
     */
    private boolean isFromHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tel_consult_setting);
        // Registered here and unregistered in onDestroy so that the close event can finish this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        initData();
        setListener();
        // The load request goes out last, after initData has filled fragments, so the response can
        // always be routed into the day fragments.
        requestSettingRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Event WHAT_CLOSE_SETTING_ACTIVITY closes this screen; every other event is ignored.
        if (event != null && event.what == BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.tel_consult_setting_title));
        setTitleRight(getString(R.string.consult_setting_right));
    }

    @Override
    public void initView() {
        edittext_price = (EditText) findViewById(R.id.edittext_price);
        edit_service_content = (EditText) findViewById(R.id.edit_service_content);
        checkbox_use_recommend = (CheckBox) findViewById(R.id.checkbox_use_recommend);
        tv_use_recommend = (TextView) findViewById(R.id.tv_use_recommend);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ll_btn_step = (LinearLayout) findViewById(R.id.ll_btn_step);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_back = (Button) findViewById(R.id.btn_back);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if(bundle!=null) {
            isFromHome = bundle.getBoolean("isFromHome");
            // Step mode: the next/back button row replaces the single confirm button.
            if (isFromHome) {
                ll_btn_step.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.GONE);
            }
        }
        // The titles run Monday to Sunday, so tab index 0 is Monday and carries week number 1.
        mTabTitle = new String[]{getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday),
                getString(R.string.friday), getString(R.string.saturday), getString(R.string.sunday)};
        for (int i = 0; i < mTabTitle.length; i++) {
            fragments.add(new TelConsultWeekFragment());
        }
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, mTabTitle);
        mViewPager.setAdapter(tabAdapter);
        // A limit of 7 keeps every day's page loaded, so all day fragments remain in place for
        // getSelectData.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // The form starts with the recommended description until the server response replaces it.
        resetContent(true, "");
    }

    @Override
    public void setListener() {
        checkbox_use_recommend.setOnClickListener(this);
        tv_use_recommend.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.checkbox_use_recommend:
            case R.id.tv_use_recommend:
                // The checkbox and its label share one handler; resetContent sets the checked
                // state itself, so the box and mUseCommend stay in agreement.
                if (mUseCommend) {
                    mUseCommend = false;
                } else {
                    mUseCommend = true;
                }
                resetContent(mUseCommend, "");
                break;
            case R.id.btn_confirm:
            // Both buttons save the same way; they differ only in what onSuccessCallBack does
            // afterwards, depending on isFromHome.
            case R.id.btn_next:
                saveSettingRequest();
                break;
            case R.id.btn_back:
                // Passes isFromHome true, the same bundle that is built after a successful save in
                // step mode.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromHome", true);
                skip(OrderServiceSettingActivity.class,bundle,false);
                break;
            case R.id.btn_right:
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew("events/fenrobex-docApp/ServiceIntro/PhoneRef.html"), getString(R.string.consult_setting_right));
                break;
            default:
                break;
        }
    }

    private void requestSettingRequest() {
        // The code 120308 is also the suffix onSuccessCallBack matches to recognise this response.
        CommonRequestBean request = new CommonRequestBean(120308, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request, baseCallBack.getCallBack(120308, TelConsultGetResponse.class));
    }

    private void saveSettingRequest() {
        // The checks run in order (empty price, price of zero, empty description), and the first
        // failure shows a toast and returns without sending; for example "0" passes the first
        // check and stops at the second.
        if (TextUtils.isEmpty(edittext_price.getText())) {
            ToastUtil.showToast(getString(R.string.consult_no_price));
            return;
        }
        if (Integer.parseInt(edittext_price.getText().toString()) == 0) {
            ToastUtil.showToast(getString(R.string.consult_price_not_zero));
            return;
        }
        if (TextUtils.isEmpty(edit_service_content.getText())) {
            ToastUtil.showToast(getString(R.string.consult_no_service_content));
            return;
        }
        TelSettingContentBean contentBean = new TelSettingContentBean();
        contentBean.setPrice(edittext_price.getText().toString());
        contentBean.setServiceContent(edit_service_content.getText().toString());
        contentBean.setType(2);// 设置为电话
        // getSelectData leaves out days with no selection, so the schedule list may be shorter
        // than seven or empty.
        TelConsultSettingRequestBean request = new TelConsultSettingRequestBean(120304, GlobalConfig.getDoctorId(), contentBean, getSelectData());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request, baseCallBack.getCallBack(120304, CommonResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T object, String urlPath) {
        super.onSuccessCallBack(object, urlPath);
        // Responses are told apart by the request code at the end of urlPath: 120308 is the
        // settings load and 120304 is the save.
        if (urlPath.endsWith(String.valueOf(120308))) {
            TelConsultGetResponse response = (TelConsultGetResponse) object;
            if (response == null) {
                return;
            }
            TelSettingContentBean contentData = response.getDoctorServiceMobile();
            if (contentData != null) {
                edittext_price.setText(contentData.getPrice());
                // The cursor is moved to the end only when a price came back, which avoids
                // selecting inside empty text.
                if (!TextUtils.isEmpty(contentData.getPrice())){
                    edittext_price.setSelection(edittext_price.getText().length());
                }
                // A non-empty server description makes the field editable and shows that text; an
                // empty one falls back to the recommended text. When contentData is null, price
                // and description are left as they were.
                if (!TextUtils.isEmpty(contentData.getServiceContent())) {
                    resetContent(false, contentData.getServiceContent());
                } else {
                    resetContent(true, "");
                }
            }
            // The schedule is applied even when contentData is null, since it comes from a
            // separate part of the response.
            setSelectData(response.getDoctorServiceScheduleList());
        } else if (urlPath.endsWith(String.valueOf(120304))) {
            // Outside step mode the screen stays open after the toast.
            ToastUtil.showToast("设置成功");
            if (isFromHome) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromHome", true);
                skip(OrderServiceSettingActivity.class, bundle, false);
            }
        }
    }

    /**
     * Non-empty content always wins over useRecommend: it clears the flag and checkbox and shows
     * the content as editable. With empty content, useRecommend true loads and locks the
     * recommended text, while false only unlocks the field and keeps whatever text it already
     * holds. So turning off the recommendation leaves the recommended text in place for editing.
     */
    private void resetContent(boolean useRecommend, String content) {
        if (!TextUtils.isEmpty(content)) {
            mUseCommend = false;
            checkbox_use_recommend.setChecked(false);
            edit_service_content.setText(content);
            edit_service_content.setSelection(edit_service_content.getText().length());
            edit_service_content.setEnabled(true);
            edit_service_content.setTextColor(Color.parseColor("#444444"));
        } else {
            if (useRecommend) {
                checkbox_use_recommend.setChecked(true);
                edit_service_content.setEnabled(false);
                edit_service_content.setTextColor(Color.parseColor("#999999"));
                // The recommended text comes from the cached CodeDataBean stored under "codedata";
                // if that is missing or its text is empty, consult_hint is used instead.
                CodeDataBean code = LoginDataUtil.getInstance().getObject("codedata", CodeDataBean.class);
                if (code != null && !TextUtils.isEmpty(code.getPubDoctorServiceMobileContent())) {
                    edit_service_content.setText(code.getPubDoctorServiceMobileContent());
                } else {
                    edit_service_content.setText(getString(R.string.consult_hint));
                }
                edit_service_content.setSelection(edit_service_content.getText().length());
            } else {
                checkbox_use_recommend.setChecked(false);
                edit_service_content.setEnabled(true);
                edit_service_content.setTextColor(Color.parseColor("#444444"));
            }
        }
    }

    private void setSelectData(List<TelSettingListBean> selectDatas) {
        // A null or empty schedule leaves every day fragment unchanged.
        if (CheckUtil.isEmpty(selectDatas)) {
            return;
        }
        for (int i = 0; i < selectDatas.size(); i++) {
            TelSettingListBean bean = selectDatas.get(i);
            int week = bean.getWeek();
            // Week numbers 1 to 7 map to indexes 0 to 6, so week 3 goes to the Wednesday fragment;
            // entries are applied in list order.
            TelConsultWeekFragment fragment = (TelConsultWeekFragment) fragments.get(week - 1);
            fragment.setSelectData(bean);
        }
    }

    private List<TelSettingListBean> getSelectData() {
        List<TelSettingListBean> result = new ArrayList<>();
        // The reverse of setSelectData: index i becomes week i + 1, and days whose fragment
        // returns an empty string are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            TelConsultWeekFragment fragment = (TelConsultWeekFragment) fragments.get(i);
            String during = fragment.getSelectData();
            if (!TextUtils.isEmpty(during)) {
                TelSettingListBean bean = new TelSettingListBean();
                bean.setWeek(i + 1);
                bean.setDuring(during);
                result.add(bean);
            }
        }
        return result;
    }
}

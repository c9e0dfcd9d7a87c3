/*
 * Edits a doctor's appointment-service settings: the number of bookings, the price, the service
 * text, and which weekday mornings and afternoons can be booked. On creation it loads the saved
 * settings (request 120309). The success callback fills the fields and ticks days in a seven-row
 * list shared with the list adapter. Saving validates the inputs and posts them with the adapter's
 * booking-time value (request 120305). When opened with isFromHome, step buttons replace the
 * confirm button, and a successful save moves on to ControlSugerSettingActivity. A close event on
 * EventBus finishes the screen.
 */
package com.fenrobex.pro.module.studio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.login.bean.CodeDataBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.studio.adapter.OrderServiceSettingAdapter;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAppointmentBean;
import com.fenrobex.pro.module.studio.request.OrderServiceSettingRequestBean;
import com.fenrobex.pro.module.studio.response.OrderServiceGetResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderServiceSettingActivity extends BaseActivity {
    private CheckBox checkbox_use_recommend;
    private TextView tv_use_recommend;
    private EditText edittext_times, edittext_price, edit_service_content;
    private Button btn_confirm, btn_next, btn_back;
    private ScrollListView listWeekSetting;
    private LinearLayout ll_btn_step;
    /**
     * mUseCommend is true while the service text is the recommended, read-only text. isFromHome is
     * read from the intent bundle and changes both the buttons and what happens after saving.
     */
    private boolean mUseCommend = true, isFromHome;
    private OrderServiceSettingAdapter adapter;
    /**
     * One row per weekday, each row holding {AM, PM}. The adapter receives this same list object,
     * so changing a row and then calling notifyDataSetChanged updates the screen.
     */
    private List<boolean[]> dataList = new ArrayList<boolean[]>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_service_setting);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        initData();
        setListener();
        // The load request is sent last because its callback writes into dataList and the adapter,
        // which initData must already have created.
        requestSettingRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent msg) {
        // Event WHAT_CLOSE_SETTING_ACTIVITY closes this screen. When this activity was opened as one step of a chain, a
        // later step can close it this way.
        if (msg != null && msg.what == BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.order_service_setting_title));
        setTitleRight(getString(R.string.consult_setting_right));
    }

    @Override
    public void initView() {
        edittext_times = (EditText) findViewById(R.id.edittext_times);
        edittext_price = (EditText) findViewById(R.id.edittext_price);
        edit_service_content = (EditText) findViewById(R.id.edit_service_content);

        // 勾选消息提示，默认为使用推荐文案
        checkbox_use_recommend = (CheckBox) findViewById(R.id.checkbox_use_recommend);
        tv_use_recommend = (TextView) findViewById(R.id.tv_use_recommend);

        // 确定按钮
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        ll_btn_step = (LinearLayout) findViewById(R.id.ll_btn_step);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_back = (Button) findViewById(R.id.btn_back);

        // 每天上午/下午的预约选择列表
        listWeekSetting = (ScrollListView) findViewById(R.id.listWeekSetting);
    }

    @Override
    public void initData() {
        // The extras are read from a bundle under the key "data". If there is no bundle,
        // isFromHome stays false and the single confirm button remains visible.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            isFromHome = bundle.getBoolean("isFromHome");
            if (isFromHome) {
                ll_btn_step.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.GONE);
            }
        }

        adapter = new OrderServiceSettingAdapter(this);
        // Seven weekday rows, all unbooked, until the loaded settings tick some of them.
        for (int i = 0; i < 7; i++) {
            dataList.add(new boolean[]{false, false});
        }
        adapter.setData(dataList);
        listWeekSetting.setAdapter(adapter);

        // The screen starts in recommended-text mode with the field disabled; the loaded settings
        // may replace this later.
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
            // Both buttons save. Which one the user sees depends only on isFromHome.
            case R.id.btn_next:
            case R.id.btn_confirm:
                saveSettingRequest();
                break;

            case R.id.btn_right:
                WebViewActivity2.startActivity(
                        this,
                        WAPI.urlFormatRemoteNew("events/fenrobex-docApp/ServiceIntro/BookRef.html"),
                        getString(R.string.consult_setting_right));
                break;

            case R.id.checkbox_use_recommend:
            case R.id.tv_use_recommend:
                // Flips the mode. Switching the recommendation off keeps the current text but
                // makes it editable. Switching it back on replaces the text with the recommended
                // wording.
                if (mUseCommend)
                    mUseCommend = false;
                else
                    mUseCommend = true;
                resetContent(mUseCommend, "");
                break;


            // Moves back to the ControlSugerSettingActivity step and passes isFromHome so that
            // screen stays in step mode too.
            case R.id.btn_back:
                //返回保健
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromHome", true);
                skip(ControlSugerSettingActivity.class, bundle, false);
                break;

            default:
                break;
        }
    }

    /**
     * Non-empty content takes priority over the flag. It forces custom mode and clears
     * mUseCommend, so the next toggle turns the recommendation back on. In recommended mode, the
     * text comes from the cached "codedata" bean if it has appointment content, otherwise from a
     * string resource. In every path that sets text, the cursor is moved to the end.
     */
    private void resetContent(boolean isUseRecommend, String content) {
        if (!TextUtils.isEmpty(content)) {//优先获取服务预约时间返回的自定义的服务内容
            mUseCommend = false;
            checkbox_use_recommend.setChecked(false);
            edit_service_content.setText(content);
            edit_service_content.setSelection(edit_service_content.getText().length());
            edit_service_content.setEnabled(true);
            edit_service_content.setTextColor(Color.parseColor("#444444"));
        } else {
            if (isUseRecommend) {
                checkbox_use_recommend.setChecked(true);
                edit_service_content.setEnabled(false);
                edit_service_content.setTextColor(Color.parseColor("#999999"));
                CodeDataBean dataBean = LoginDataUtil.getInstance().getObject("codedata", CodeDataBean.class);
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getPubDoctorServiceAppointmentContent())) {
                    edit_service_content.setText(dataBean.getPubDoctorServiceAppointmentContent());
                } else {
                    edit_service_content.setText(getString(R.string.order_service_hint));
                }
                edit_service_content.setSelection(edit_service_content.getText().length());
            } else {
                checkbox_use_recommend.setChecked(false);
                edit_service_content.setEnabled(true);
                edit_service_content.setTextColor(Color.parseColor("#444444"));
            }
        }
    }

    /**
     * Loads the current settings for the logged-in doctor. The reply arrives in onSuccessCallBack
     * and is matched by the 120309 tag suffix.
     */
    private void requestSettingRequest() {
        CommonRequestBean requestBean = new CommonRequestBean(
                120309, 0,
                GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(
                requestBean,
                baseCallBack.getCallBack(120309,
                        OrderServiceGetResponse.class));
    }

    private void saveSettingRequest() {
        // Checks run in order, and the first failure shows a toast and sends nothing. The booking
        // count must be present and between 1 and 50 inclusive (for example, "50" passes, "0" and
        // "51" fail). Price and service text must then be non-empty. In recommended mode the field
        // already holds the recommended text, so the content check passes.
        if (TextUtils.isEmpty(edittext_times.getText())) {
            ToastUtil.showToast(getString(R.string.order_service_no_times));
            return;
        }
        if (Integer.parseInt(edittext_times.getText().toString()) < 1
                || Integer.parseInt(edittext_times.getText().toString()) > 50) {
            ToastUtil.showToast(getString(R.string.order_service_times_limit));
            return;
        }
        if (TextUtils.isEmpty(edittext_price.getText())) {
            ToastUtil.showToast(getString(R.string.consult_no_price));
            return;
        }
        if (TextUtils.isEmpty(edit_service_content.getText())) {
            ToastUtil.showToast(getString(R.string.consult_no_service_content));
            return;
        }

        DoctorServiceAppointmentBean doctorServiceAppointmentBean = new DoctorServiceAppointmentBean();
        doctorServiceAppointmentBean.setBookingNumber(edittext_times.getText()
                .toString());
        doctorServiceAppointmentBean.setBookingPrice(edittext_price.getText()
                .toString());
        doctorServiceAppointmentBean.setServiceContent(edit_service_content
                .getText().toString());
        // The weekday availability is taken from the adapter, which works on the same dataList
        // rows.
        doctorServiceAppointmentBean.setBookingDate(adapter.getBookTime());
        OrderServiceSettingRequestBean requestBean = new OrderServiceSettingRequestBean(
                120305, GlobalConfig.getDoctorId(),
                doctorServiceAppointmentBean);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(
                requestBean,
                baseCallBack.getCallBack(120305,
                        CommonResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        // Responses are told apart by the request code at the end of the callback tag.
        if (tag.endsWith(120309 + "")) {
            OrderServiceGetResponse responseBean = (OrderServiceGetResponse) result;
            if (responseBean == null)
                return;
            DoctorServiceAppointmentBean doctorServiceAppointment = responseBean
                    .getDoctorServiceAppointment();
            // If no appointment settings come back, the defaults set in initData remain.
            if (doctorServiceAppointment != null) {
                edittext_price
                        .setText(doctorServiceAppointment.getBookingPrice());
                // The cursor is placed at the end only when there is text to place it after.
                if (!TextUtils.isEmpty(doctorServiceAppointment
                        .getBookingPrice()))
                    edittext_price.setSelection(edittext_price.getText()
                            .length());
                edittext_times.setText(doctorServiceAppointment
                        .getBookingNumber());
                if (!TextUtils.isEmpty(doctorServiceAppointment
                        .getBookingNumber()))
                    edittext_times.setSelection(edittext_times.getText()
                            .length());

                // 优先显示返回的自定义服务文案，无自定义则显示默认
                if (!TextUtils.isEmpty(doctorServiceAppointment.getServiceContent())) {
                    resetContent(false, doctorServiceAppointment.getServiceContent());
                } else {
                    resetContent(true, "");
                }

                // bookingDate is a comma-separated list of weekday-halfday pairs. For example,
                // "1-AM,3-PM" sets row 0's AM and row 2's PM to true; weekdays 1–7 map to rows
                // 0–6. Entries only ever set flags and never clear them, and halves other than AM
                // or PM are skipped.
                String bookingDate = doctorServiceAppointment.getBookingDate();
                if (!TextUtils.isEmpty(bookingDate)) {
                    String[] date = bookingDate.split(",");
                    for (int i = 0; i < date.length; i++) {
                        String[] week = date[i].split("-");
                        int weekIndex = Integer.parseInt(week[0]);
                        boolean[] booked = new boolean[]{false, false};
                        if ("AM".equals(week[1])) {
                            dataList.get(weekIndex - 1)[0] = true;
                        } else if ("PM".equals(week[1])) {
                            dataList.get(weekIndex - 1)[1] = true;
                        }
                    }
                    // Redraws the list once after all entries are applied, rather than once per
                    // entry.
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (tag.endsWith(120305 + "")) {
            // The save succeeded. Outside step mode the user stays on this screen.
            ToastUtil.showToast("设置成功");

            // In step mode, a successful save moves to the next setup screen and passes isFromHome
            // along.
            if (isFromHome) {//如果是从主页的保健入口直接跳转来的，保存成功后直接跳转到保健一
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromHome", true);
                skip(ControlSugerSettingActivity.class, bundle, false);
            }
        }
    }
}

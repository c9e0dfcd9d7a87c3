/*
 * Shows the detail of one service order and the actions a doctor can take on it. onCreate reads
 * the order id and type from the launching intent and sends the detail request. onSuccessCallBack
 * then routes every server response by the request code at the end of its tag: it fills the views,
 * runs a status change, or dials a fetched phone number. For a phone-type order in service, a
 * CountDownTimer keeps the call button disabled until the appointment's remaining time runs out,
 * then reloads the detail. An EventBus refresh event also reloads it, and onDestroy unregisters,
 * cancels the timer and releases every request callback.
 */
package com.fenrobex.pro.module.studio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.OrderExtBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.pub.activity.PhotoViewActivity;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.studio.adapter.OrderDetailImgAdapter;
import com.fenrobex.pro.module.studio.adapter.ServiceRecordListAdapter;
import com.fenrobex.pro.module.studio.bean.DoctorServicePatientAppointmentBean;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.DoMobileRequestBean;
import com.fenrobex.pro.module.studio.request.OrdertailChangeStatusBean;
import com.fenrobex.pro.module.studio.request.OrdertailRequestBean;
import com.fenrobex.pro.module.studio.response.DoMobileResponseBean;
import com.fenrobex.pro.module.studio.response.OrderDetailResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Read from the intent bundle; stays 0 if the bundle is absent. It is sent by requestDetail
     * and changeOrderStatus() and passed to the service record screen.
     */
    private int orderId;
    /**
     * Used only as the payload of the order-state refresh event posted after a successful status
     * change.
     */
    private int orderType;
    /**
     * Replaced on every successful detail response; isDisplayTimer reads its appointment limit
     * time.
     */
    private ServiceListBean mBean;
    /**
     * Copied from each detail response and sent by requestMoblie(); until the first response
     * arrives it is 0, so a tap sends 0.
     */
    private int appointmentId;
    private PatientBean patientBean;// 病人bean，用于发起聊天

    private LinearLayout ll_order_time_tip, ll_finish_time_tip;
    private TextView tv_order_time;
    private TextView tv_finish_time;
    private TextView tv_limit_time;// 还剩的时间
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_status;
    private TextView tv_dynamic;
    private TextView tv_order_num;
    private TextView tv_pay_time;
    private TextView tv_sick_des;
    private TextView tv_record_none;
    private MyGridView gridview_record;
    private OrderDetailImgAdapter mAdapter;
    private Button btn_consult;
    private Button btn_tel;
    private Button btn_finish;
    private LinearLayout ll_btn;
    private LinearLayout ll_btn_tel;
    /**
     * At most one timer runs: startTimer cancels any previous one, and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    private long limitTime;// 距服务开始剩余的秒数
    private LinearLayout ll_record;
    private ScrollListView lv_record;
    private TextView tv_sevice_record_none;

    private LinearLayout ll_record_outer;
    private ServiceRecordListAdapter recordListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and setListener, which dereference the views;
        // requestDetail needs orderId, which initData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        initTitle();
        initView();
        initData();
        setListener();
        requestDetail();
        // Registration happens after the first detail request has been sent. Event TYPE_REFRESH_ORDER_DETAIL triggers a
        // reload of the detail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.order_detail_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_dynamic = (TextView) findViewById(R.id.tv_dynamic);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_sick_des = (TextView) findViewById(R.id.tv_sick_des);
        tv_record_none = (TextView) findViewById(R.id.tv_record_none);
        ll_order_time_tip = (LinearLayout) findViewById(R.id.ll_order_time_tip);
        ll_finish_time_tip = (LinearLayout) findViewById(R.id.ll_finish_time_tip);
        gridview_record = (MyGridView) findViewById(R.id.gridview_record);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        btn_consult = (Button) findViewById(R.id.btn_consult);
        btn_tel = (Button) findViewById(R.id.btn_tel);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        ll_btn_tel = (LinearLayout) findViewById(R.id.ll_btn_tel);
        tv_limit_time = (TextView) findViewById(R.id.tv_limit_time);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        lv_record = (ScrollListView) findViewById(R.id.lv_record);
        tv_sevice_record_none = (TextView) findViewById(R.id.tv_sevice_record_none);
        ll_record_outer = (LinearLayout) findViewById(R.id.ll_record_outer);
    }

    @Override
    public void initData() {
        // The caller puts "orderId" and "orderType" inside a bundle stored under "data"; without
        // it both stay 0 and the detail request goes out with id 0.
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        if (bundleExtra != null) {
            orderId = bundleExtra.getInt("orderId");
            orderType = bundleExtra.getInt("orderType");
        }
        mAdapter = new OrderDetailImgAdapter(this);
        gridview_record.setAdapter(mAdapter);
        lv_record.setFocusable(false);
        recordListAdapter = new ServiceRecordListAdapter(this, true);
        lv_record.setAdapter(recordListAdapter);
    }

    @Override
    public void setListener() {
        btn_consult.setOnClickListener(this);
        btn_tel.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        gridview_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer on the tapped image, using the list filled from the
                // comma-separated medical records string.
                PhotoViewActivity.start(OrderDetailActivity.this, (ArrayList) mAdapter.dataList, position);
            }
        });
        ll_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // patientBean is null until the detail has loaded, so an early tap does nothing.
            case R.id.btn_consult:// 进入聊天
                if (patientBean != null) {
                    SessionHelper.startP2PSession(this, patientBean.getNeteaseId(),
                            StringUtil.StrTrim(patientBean.getPatientName()), patientBean.getId(), 1);
                }
                break;
            case R.id.btn_tel:// 拨打电话
                // Only sends the request; the call is placed when the 61122 response arrives in
                // onSuccessCallBack.
                requestMoblie();
                break;
            case R.id.btn_finish:// 结束问诊
                // 弹出提示对话框
                DialogUtil.confirmDialog(OrderDetailActivity.this, getResources().getString(R.string.reminder),
                        getResources().getString(R.string.control_suger_setting_finish_confirm),
                        getResources().getString(R.string.confirm), getResources().getString(R.string.cancle),
                        new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick(Bundle bundle) {
                                // Only the OK button ends the consultation, through the
                                // no-argument changeOrderStatus.
                                changeOrderStatus();
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        }).show();
                break;
            case R.id.ll_record:// 服务记录
                Bundle bundle = new Bundle();
                // orderId is boxed and stored as a Serializable under the key "id" for the record
                // list screen.
                bundle.putSerializable("id", orderId);
                skip(ServiceRecordListActivity.class, bundle, false);
                break;
        }
    }

    private void requestDetail() {
        // The same code is passed to the request bean and to the callback; onSuccessCallBack
        // matches on it, so both must change together.
        OrdertailRequestBean bean = new OrdertailRequestBean(120302, orderId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
                baseCallBack.getCallBack(120302, OrderDetailResponseBean.class));
    }

    private void changeOrderStatus() {
        // Puts orderId in the second argument with 0 in the third; the public overload below swaps
        // the two positions.
        OrdertailChangeStatusBean bean = new OrdertailChangeStatusBean(61121, orderId, 0, 9);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61121, CommonResponseBean.class));
    }

    /**
     * 急性普通指标结束问诊
     *
     * @param orderId
     */
    public void changeOrderStatus(int orderId) {
        // Uses the orderId parameter, not the field. Its 61124 response only shows a toast and
        // reloads; no order-state event is posted.
        OrdertailChangeStatusBean bean = new OrdertailChangeStatusBean(61124, 0, orderId, 9);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61124, CommonResponseBean.class));
    }

    // 获取打电话的号码
    private void requestMoblie() {
        DoMobileRequestBean bean = new DoMobileRequestBean(61122, appointmentId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61122, DoMobileResponseBean.class));
    }

    /**
     * 急性普通指标　拨打电话
     *
     * @param id
     */
    public void requestMoblie(int id) {
        // Shares code 61122 with the private variant, so both responses reach the same dialing
        // branch.
        DoMobileRequestBean bean = new DoMobileRequestBean(61122, id);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61122, DoMobileResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        // Each branch compares the tag's ending with the request code that was passed to
        // getCallBack when the request was sent.
        if (tag.endsWith(String.valueOf(120302))) {
            OrderDetailResponseBean bean = (OrderDetailResponseBean) result;
            // A null detail result leaves every view as it was.
            if (bean == null) {
                return;
            }
            mBean = bean.getDoctorService();
            if (mBean != null) {
                // These overwrite the values used by the phone and chat buttons, so a reload
                // changes what those buttons target.
                appointmentId = mBean.getAppointmentId();
                patientBean = mBean.getPatient();
                OrderExtBean orderExtBean = mBean.getOrderExt();
                List<DoctorServicePatientAppointmentBean> serviceList = mBean.getServiceList();
                tv_pay_time.setText(mBean.getCreateTime());
                tv_type.setText(mBean.getTypeName());
                tv_status.setText(mBean.getStatusName());
                // The end-time row is shown or hidden on every response; the start-time row below
                // is only ever hidden here.
                if (!TextUtils.isEmpty(mBean.getServiceEndTime())) {
                    ll_finish_time_tip.setVisibility(View.VISIBLE);
                    tv_finish_time.setText(mBean.getServiceEndTime());
                } else {
                    ll_finish_time_tip.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mBean.getServiceStartTime())) {
                    tv_order_time.setText(mBean.getServiceStartTime());
                } else {
                    ll_order_time_tip.setVisibility(View.GONE);
                }
                tv_order_num.setText("" + mBean.getId());
                if (patientBean != null) {
                    ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(patientBean.getImage()), iv_head, 150, R.drawable.chat_default_protrait);
                    // The order's own name is preferred when it is non-empty; otherwise the name
                    // is built from the patient's trimmed name and nickname.
                    if (orderExtBean != null && !TextUtils.isEmpty(orderExtBean.getName())) {
                        tv_name.setText(orderExtBean.getName());
                    } else {
                        tv_name.setText(PublicUtil.formatName(StringUtil.StrTrim(patientBean.getName()), StringUtil.StrTrim(patientBean.getNickName())));
                    }
                }
                if (orderExtBean != null) {
                    tv_dynamic.setText(orderExtBean.getDisease());
                    tv_sick_des.setText(orderExtBean.getDiseaseDesc());
                    String medicalRecords = orderExtBean.getMedicalRecords();
                    if (!TextUtils.isEmpty(medicalRecords)) {
                        // A value such as "a,b" gives two grid items; String.split drops trailing
                        // empty parts, so "a,b," also gives two.
                        String[] split = medicalRecords.split(",");
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            arrayList.add(split[i]);
                        }
                        mAdapter.setData(arrayList);
                        mAdapter.notifyDataSetChanged();
                        gridview_record.setVisibility(View.VISIBLE);
                        tv_record_none.setVisibility(View.GONE);
                    } else {
                        gridview_record.setVisibility(View.GONE);
                        tv_record_none.setVisibility(View.VISIBLE);
                    }
                }
                // The service record section appears only for type 4 and shows either the list or
                // an empty-state text.
                if (mBean.getServiceType() == 4) { //  serviceType:1 急性问诊; 2 电话问诊 ;3 VFD问诊；4　vip
                    ll_record_outer.setVisibility(View.VISIBLE);
                    if (serviceList != null && serviceList.size() > 0) {
                        lv_record.setVisibility(View.VISIBLE);
                        tv_sevice_record_none.setVisibility(View.GONE);
                        recordListAdapter.setData(serviceList);
                        recordListAdapter.notifyDataSetChanged();
                    } else {
                        lv_record.setVisibility(View.GONE);
                        tv_sevice_record_none.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_record_outer.setVisibility(View.GONE);
                }
                // The action buttons appear only in status 4; in any other status the whole row
                // and each button are hidden.
                if (mBean.getServiceStatus() == 4) { //订单状态：3：待服务；4：服务中；5:结束
                    ll_btn.setVisibility(View.VISIBLE);
                    if (mBean.getServiceType() == 1) {// serviceType:1 急性问诊; 2 电话问诊 ;3 VFD问诊 4 vip;
                        btn_consult.setVisibility(View.VISIBLE);
                    } else if (mBean.getServiceType() == 2) {
                        ll_btn_tel.setVisibility(View.VISIBLE);
                        // Phone orders start the countdown that keeps the call button disabled
                        // until the appointment time is reached.
                        isDisplayTimer(mBean);// 启动计时器
                    } else if (mBean.getServiceType() == 3) {
                        // VFD问诊：按钮不做处理
                    } else { // Vip 聊天状态 //0：未聊天；1：聊天中；2：聊天结束
                        if (mBean.getHasChat() == 1) {
                            btn_consult.setVisibility(View.VISIBLE);
                        } else {
                            btn_consult.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ll_btn.setVisibility(View.GONE);
                    ll_btn_tel.setVisibility(View.GONE);
                    btn_consult.setVisibility(View.GONE);
                    btn_finish.setVisibility(View.GONE);
                }
            }
        } else if (tag.endsWith(String.valueOf(61121))) {
            // After a successful status change, the server message is shown, other screens are
            // told to refresh for this order type, and the detail is reloaded.
            ToastUtil.showToast(((CommonResponseBean) result).getErrMsg());
            EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_REFRESH_ORDER_STATE, String.valueOf(orderType), orderType));
            requestDetail(); // 刷新界面
        } else if (tag.endsWith(String.valueOf(61124))) {
            ToastUtil.showToast(((CommonResponseBean) result).getErrMsg());
            requestDetail(); // 刷新界面
        } else if (tag.endsWith(String.valueOf(61122))) {
            DoMobileResponseBean bean = (DoMobileResponseBean) result;
            if (bean != null) {
                String mobile = bean.getMobile();
                if (!TextUtils.isEmpty(mobile)) {
                    // ACTION_CALL places the call directly instead of opening the dialer; it is
                    // skipped when the server returns no number.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback for every request code this screen sends, so a late response does
        // not reach a destroyed Activity. The countdown timer is also cancelled here.
        EventBus.getDefault().unregister(this);
        // Without this cancel, a running timer would keep ticking and would call requestDetail
        // after the Activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        baseCallBack.onDestroy(120302);
        baseCallBack.onDestroy(61121);
        baseCallBack.onDestroy(61124);
        baseCallBack.onDestroy(61122);
    }

    private void isDisplayTimer(ServiceListBean bean) {
        // The server sends the remaining time as "day hour minute second"; for example, "0 1 30
        // 15" gives 3600 + 1800 + 15 = 5415 seconds.
        limitTime = formatTurnSecond(bean.getAppointmentLimitTime());
        // With zero remaining time the call button is enabled at once and the countdown text is
        // hidden.
        if (limitTime > 0) { // 启动定时器
            tv_limit_time.setVisibility(View.VISIBLE);
            btn_tel.setEnabled(false);
            // While the button is disabled the row gets a fixed color; default_titlebar restores
            // it once calling is allowed.
            ll_btn_tel.setBackgroundColor(Color.parseColor("#dddddd"));
            startTimer();
        } else {
            btn_tel.setEnabled(true);
            ll_btn_tel.setBackgroundColor(getResources().getColor(R.color.default_titlebar));
            tv_limit_time.setVisibility(View.GONE);
        }
    }

    // 开启计时器
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total is limitTime converted to milliseconds (5415 s becomes 5,415,000 ms), with a
        // tick every 990 ms.
        countDownTimer = new CountDownTimer(limitTime * 1000, 990) {// 初始值，间隔
            @Override
            public void onTick(long millisUntilFinished) {
                tv_limit_time.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {// 倒计时完毕
                // Reloading can reach isDisplayTimer again; if the server still reports time left,
                // startTimer replaces this timer with a new one.
                requestDetail();
                btn_tel.setEnabled(true);
                ll_btn_tel.setBackgroundColor(getResources().getColor(R.color.default_titlebar));
            }
        };
        countDownTimer.start();
    }

    // 格式：天 时 分 秒，以空格分隔，转换为总秒数
    public long formatTurnSecond(String str) {
        // The value needs at least four space-separated integers. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. An
        // empty or null value counts as no wait.
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(" ");
            int day = Integer.parseInt(split[0]);
            int hour = Integer.parseInt(split[1]);
            int munite = Integer.parseInt(split[2]);
            int second = Integer.parseInt(split[3]);
            // The sum is computed in int arithmetic and then widened to long on return.
            return ((day * 24) * 3600) + (hour * 3600) + (munite * 60) + second;
        } else {
            return 0;
        }
    }

    // 格式化时间
    public static String formatTime(long l) {
        // Splits milliseconds into whole days, hours, minutes and seconds, truncating down. For
        // example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as
        // "剩1天1小时1分1秒".
        long day = l / (24 * 60 * 60 * 1000);
        long hour = (l - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((l - (day * 24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long second = (l - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;

        StringBuffer sb = new StringBuffer();
        sb.append("剩");
        sb.append(day + "天");
        sb.append(hour + "小时");
        sb.append(min + "分");
        sb.append(second + "秒");
        return sb.toString();
    }

    /**
     * Delivered on the main thread, so requestDetail and the view updates it triggers run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event != null) {
            // Only the order-detail refresh type is handled; every other event type posted on the
            // bus is ignored here.
            switch (event.what) {
                case BaseEventType.TYPE_REFRESH_ORDER_DETAIL:
                    requestDetail();
                    break;
            }
        }
    }
}

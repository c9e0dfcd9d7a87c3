/*
 * Collects phone numbers, either picked on the contact screen or typed into the edit field, and
 * submits them in one batch recommendation request. Numbers picked from contacts become rows
 * inside linear_phone. On send, getPhones rebuilds listPhone from those rows, and then the typed
 * number is validated and appended. listPhone is shared by onActivityResult, the row delete
 * handlers and the send path, and the request, its callback and onDestroy all use the same task id
 * 101016. On success the screen sends the local broadcast "recevied_mypatient", finishes and shows
 * the server message.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.home.request.AddRecomentRequestBean;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class AddPatientActivity extends BaseActivity {
    private LinearLayout linear_phone;
    private ClearEditText edit_phone_number;
    /**
     * Request code for the ContactActivity launch, matched again in onActivityResult.
     */
    private final int PHONE_BOOK = 1;
    private Button ibtn_send;
    /**
     * Alternate send button shown in place of ibtn_send once more than five rows exist; both
     * buttons run the same send path in onClick.
     */
    private Button ibtn_send_down;
    /**
     * Hint image hidden when the first valid row is added and shown again when the last row is
     * deleted.
     */
    private ImageView image_address_list_down;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.add_add));
        setTitleLeft();
        // Text of the right title button, whose click reaches onClick as R.id.btn_right and opens
        // the contact picker.
        setTitleRight(getResources().getString(R.string.add_patient_book));

    }

    @Override
    public void initView() {
        linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
        ibtn_send = (Button) findViewById(R.id.ibtn_send);
        edit_phone_number = (ClearEditText) findViewById(R.id.edit_phone_number);
        image_address_list_down = (ImageView) findViewById(R.id.image_address_list_down);
        ibtn_send_down = (Button) findViewById(R.id.ibtn_send_down);

    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        ibtn_send.setOnClickListener(this);
        ibtn_send_down.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intentContact = new Intent(AddPatientActivity.this,
                        ContactActivity.class);
                // ContactActivity returns its result on this same intent via getIntent(), so this
                // extra travels back with the selection.
                intentContact.putExtra("isAdd", 1);
                startActivityForResult(intentContact, PHONE_BOOK);
                break;

            case R.id.ibtn_send:
            case R.id.ibtn_send_down:
                // 获取所有手机号
                getPhones();
                mobile = StringUtil.StrTrim(edit_phone_number.getText().toString()
                        .trim());
                // An empty field is skipped silently; an invalid one shows a toast, but sending
                // still goes ahead with the row numbers if there are any.
                if (!"".equals(mobile)) {
                    if (StringUtil.checkPhoneNumber(mobile)) {
                        listPhone.add(mobile);
                    } else {
                        ToastUtil.showToast(getString(R.string.check_login_phone));
                    }
                }

                // Nothing is sent when no row exists and the typed number was empty or invalid.
                if (listPhone.size() >= 1) {
                    // send goes out with the request and is read again in onSuccessCallBack to
                    // decide whether the SMS step runs.
                    send = 0;
                    addRecoment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用发短信的接口
     */
    private void sendMessage(String mobile) {
        // 发短信
        Uri uri = Uri.parse("smsto:" + (mobile));
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", DataModule.getInstance().getRecommendPatientUrl());
        startActivity(it);
    }

    /**
     * Inflates one row that shows phone and appends it to linear_phone; getPhones later reads the
     * row's tv_num text back.
     */
    private void addView(final String phone) {
        final LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_add_phone, null);
        linear_phone.addView(ll);
        TextView tv_num = (TextView) ll.findViewById(R.id.tv_num);
        ImageButton ibtn_delete = (ImageButton) ll.findViewById(R.id.ibtn_delete);
        tv_num.setText(phone);
        ibtn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_phone.removeView(ll);
                // remove(Object) drops only the first equal entry; the rows remain the source of
                // truth, because send rebuilds listPhone from them.
                listPhone.remove(phone);
                if (linear_phone.getChildCount() == 0) {
                    image_address_list_down.setVisibility(View.VISIBLE);
                }
                // Mirrors the threshold in onActivityResult, e.g. deleting from six rows to five
                // hides ibtn_send_down and shows ibtn_send again.
                if (linear_phone.getChildCount() < 6) {
                    ibtn_send_down.setVisibility(View.GONE);
                    ibtn_send.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private ArrayList<String> listPhone = new ArrayList<String>();
    private String mobile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED means the picker was closed without confirming, so
        // the intent may carry no bundle and is not read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHONE_BOOK:
                // Expects the nested bundle that the picker stores under "data" inside the "data"
                // extra; any result other than RESULT_CANCELED must carry it.
                Bundle bundle = data.getBundleExtra("data");
                ArrayList<String> selectedItemList = bundle.getStringArrayList("data");
                for (int i = 0; i < selectedItemList.size(); i++) {
                    MyUtil.showLog("BBBBBBBBbb", selectedItemList.get(i)
                            .toString().trim());
                    // Numbers already in listPhone, including ones picked in an earlier pass, are
                    // reported by toast and not added again.
                    if (listPhone.contains(selectedItemList.get(i))) {
                        ToastUtil.showToast(getString(R.string.check_recommend_phone_alreadyin));
                    } else {
                        // The number is added first and removed again if checkPhoneNumber rejects
                        // it, so only valid numbers stay and get a row.
                        listPhone.add(selectedItemList.get(i));
                        if (!StringUtil.checkPhoneNumber(selectedItemList.get(i))) {
                            listPhone.remove(selectedItemList.get(i));
                            ToastUtil.showToast((getString(R.string.bound_toast_phonenumber_true)));
                        } else {
                            image_address_list_down.setVisibility(View.GONE);
                            addView(selectedItemList.get(i));
                            // A sixth valid row makes getChildCount 6, which is greater than 5, so
                            // ibtn_send_down replaces ibtn_send.
                            if (linear_phone.getChildCount() > 5) {
                                ibtn_send_down.setVisibility(View.VISIBLE);
                                ibtn_send.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                break;
        }

    }

    /**
     * Flag sent with the request; onSuccessCallBack builds and sends the SMS only when it is 1.
     */
    private int send = 0;

    /**
     * Rebuilds listPhone from the number text of every row in linear_phone, clearing it first.
     */
    private void getPhones() {
        listPhone.clear();
        if (linear_phone.getChildCount() > 0) {
            for (int i = 0; i < linear_phone.getChildCount(); i++) {
                // Each child is assumed to be a layout_add_phone row added by addView, with a
                // LinearLayout root containing tv_num.
                LinearLayout ll_num = (LinearLayout) linear_phone.getChildAt(i);
                TextView tv = (TextView) ll_num.findViewById(R.id.tv_num);
                listPhone.add(tv.getText().toString());
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under the same id that addRecoment uses.
        baseCallBack.onDestroy(101016);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T data, String taskId) {
        super.onSuccessCallBack(data, taskId);

        // The callback is matched by the suffix of taskId against the request id.
        if (taskId.endsWith(String
                .valueOf(101016))) {
            AddDepartmentResponseBean response = (AddDepartmentResponseBean) data;
            ZhugeSDK.getInstance().onEvent(getApplicationContext(),
                    getResources().getString(R.string.add_patient));
            Intent intent = new Intent("recevied_mypatient");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            // finish only schedules the close, so the SMS step and the toast below still run.
            finish();
            MobclickAgent.onEvent(getApplicationContext(), "210001");
            if (send == 1) {
                // Joins the numbers with a trailing comma, e.g. entries A and B give "A,B,".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < listPhone.size(); i++) {
                    sb.append(listPhone.get(i)).append(",");
                }
                sendMessage(sb.toString());
            }
            ToastUtil.showToast(response.getErrMsg());
        }
    }

    @Override
    public void onFailureCallBack(String taskId, String errMsg) {
        super.onFailureCallBack(taskId, errMsg);
    }

    /**
     * 批量推荐
     */
    private void addRecoment() {
        // Sends the doctor id, the whole listPhone and the send flag under id 101016, so the
        // result reaches the matching branch in onSuccessCallBack.
        AddRecomentRequestBean request = new AddRecomentRequestBean(
                101016,
                GlobalConfig.getDoctorId(), 2, listPhone, send, 1);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(
                        101016,
                        AddDepartmentResponseBean.class));


    }
}

/*
 * Lets the user edit fasting and after-meal glucose alert bounds for one patient and sends them to
 * the server. onCreate reads the patient id and the list of bound records from the "data" bundle
 * and keeps a copy for display. initData then writes the limit-2 record into the first pair of
 * fields and the limit-3 record into the second. Tapping the title's right button validates the
 * four fields in order, writes their values back into the records and posts request 20206 through
 * baseCallBack. onSuccessCallBack shows the server message and sets result 1 without closing the
 * screen.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.bean.UplowValueBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyEdittext;
import com.fenrobex.pro.module.contacts.request.UpdateUplowValueRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSugarBoundActivity extends BaseActivity {

    private MyEdittext et_line1;// 空腹下限
    private MyEdittext et_line2;// 空腹上限

    private MyEdittext et_line3;// 餐后下限
    private MyEdittext et_line4;// 餐后上限
    /**
     * The records received from the caller; updateUplow edits these same objects and sends this
     * list.
     */
    private ArrayList<UplowValueBean> uplowList;
    /**
     * Copy used only to fill the fields; when no list arrives it stays empty and the fields start
     * blank.
     */
    private ArrayList<UplowValueBean> uplowList2 = new ArrayList<UplowValueBean>();

    /**
     * Stays 0 when no bundle arrives.
     */
    private int patientId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_bound);
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            patientId = StringUtil.StrTrimInt(b.getInt("patient"));
            uplowList = (ArrayList<UplowValueBean>) b
                    .getSerializable("sugarbound");
            if (null != uplowList) {

                this.uplowList2.addAll(uplowList);
            }
        }
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.set_sugar_bound_title));
        TextView tv_title = (TextView) findViewById(R.id.title_center_txt);
        tv_title.setTextSize(15);
        setTitleLeft();
        setTitleRight(getResources().getString(R.string.basic_finish));
    }

    @Override
    public void initView() {
        et_line1 = (MyEdittext) findViewById(R.id.et_line1);
        et_line2 = (MyEdittext) findViewById(R.id.et_line2);
        et_line3 = (MyEdittext) findViewById(R.id.et_line3);
        et_line4 = (MyEdittext) findViewById(R.id.et_line4);
    }

    /**
     * 按日期把集合分组
     */
    public Map<String, List<SugarValueBean>> getMapList(
            List<SugarValueBean> dataList) {

        Map<String, List<SugarValueBean>> map = new HashMap<String, List<SugarValueBean>>();

        // A null or empty input gives an empty map; otherwise each bean is appended, in input
        // order, to the list for its formatted date.
        if (dataList == null || dataList.size() == 0) {
            return map;
        } else {

            for (SugarValueBean bean : dataList) {
                String dateStr = TimeUtil.getInstance().formatDate2(
                        bean.getTime());
                List<SugarValueBean> list = map.get(dateStr);
                if (list == null) {
                    list = new ArrayList<SugarValueBean>();
                }
                list.add(bean);
                map.put(dateStr, list);
            }
        }

        return map;

    }

    @Override
    public void initData() {

        setUpLoad(uplowList2);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                updateUplow();
                break;
        }
    }

    /**
     * 给上下限文本框赋值
     */
    protected void setUpLoad(ArrayList<UplowValueBean> uplowList2) {
        MyUtil.showLog("uplowList", "!!" + uplowList2.size());
        // Limit 2 fills the fasting fields and limit 3 the after-meal fields; if a limit occurs
        // more than once, the later record wins.
        for (UplowValueBean UplowValueBean : uplowList2) {
            if (2 == UplowValueBean.getLimit()) {
                et_line1.setText(UplowValueBean.getLower() + "");
                et_line2.setText(UplowValueBean.getUpper() + "");
            }
            if (3 == UplowValueBean.getLimit()) {
                et_line3.setText(UplowValueBean.getLower() + "");
                et_line4.setText(UplowValueBean.getUpper() + "");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the request tag 20206 to baseCallBack when the screen is destroyed.
        baseCallBack.onDestroy(20206);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // The response is matched by the tag suffix "20206", the same number used to send the
        // request.
        if (tag.endsWith(String
                .valueOf(20206))) {
            CommonResponseBean bean = (CommonResponseBean) t;
            ToastUtil.showToast(bean.getErrMsg());
            // Sets result 1 but leaves the screen open, so the user must go back to return it.
            this.setResult(1);
        }
    }

    @Override
    public void onFailureCallBack(String str, String tag) {
        super.onFailureCallBack(str, tag);
        if (tag.endsWith(String
                .valueOf(20206))) {

        }
    }

    private ArrayList<UplowValueBean> updateList = new ArrayList<UplowValueBean>();

    /**
     * 设置血糖值警戒线
     */
    private void updateUplow() {
        // 上下线判定
        String vslowstr1 = et_line1.getText().toString().trim();
        if (vslowstr1.length() < 1) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_low_null));
            return;
        }
        double vslow1 = parseBound(vslowstr1);
        if (vslow1 < 2) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_low));
            et_line1.setText("");
            return;
        }
        if (vslow1 > 15) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_high));
            et_line1.setText("");
            return;
        }
        String vshighstr1 = et_line2.getText().toString().trim();
        if (vshighstr1.length() < 1) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_high_null));
            return;
        }
        double vshigh1 = parseBound(vshighstr1);
        // Unparseable text maps to negative infinity, so it passes this check and fails the check
        // against 4 below.
        if (vshigh1 > 20) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_high_high));
            et_line2.setText("");
            return;
        }
        if (vshigh1 < 4) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_cq_high_low));
            et_line2.setText("");
            return;
        }
        String vtlowstr1 = et_line3.getText().toString().trim();
        if (vtlowstr1.length() < 1) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_high_low_null));
            return;
        }
        double vtlow1 = parseBound(vtlowstr1);
        if (vtlow1 < 2) {
            et_line3.setText("");
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_low));
            return;
        }
        if (vtlow1 > 15) {
            et_line3.setText("");
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_high));
            return;
        }
        String vthighstr1 = et_line4.getText().toString().trim();
        if (vthighstr1.length() < 1) {
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_high_null));
            return;
        }
        double vthigh1 = parseBound(vthighstr1);
        if (vthigh1 > 20) {
            et_line4.setText("");
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_high_high));
            return;
        }
        if (vthigh1 < 4) {
            et_line4.setText("");
            ToastUtil.showToast(getResources().getString(
                    R.string.bound_toast_ch_high_low));
            return;
        }
        // Cleared on each save so records from an earlier attempt are not added twice.
        updateList.clear();


        for (UplowValueBean uplowValueBean : uplowList) {
            if (2 == uplowValueBean.getLimit()) {
                uplowValueBean.setLower(Float.parseFloat(vslowstr1));
                uplowValueBean.setUpper(Float.parseFloat(vshighstr1));
                // Each edited record is stamped with the logged-in user's id.
                uplowValueBean.setDoctorId(DataModule.getInstance().getLoginedUserId());
                updateList.add(uplowValueBean);
            }
            if (3 == uplowValueBean.getLimit()) {
                uplowValueBean.setLower(Float.parseFloat(vtlowstr1));
                uplowValueBean.setUpper(Float.parseFloat(vthighstr1));
                uplowValueBean.setDoctorId(DataModule.getInstance().getLoginedUserId());
                updateList.add(uplowValueBean);
            }
        }

        // The edits were written into the objects held in uplowList, so sending that list carries
        // the new bounds.
        UpdateUplowValueRequestBean requestBean = new UpdateUplowValueRequestBean(20206, patientId, uplowList);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(20206, CommonResponseBean.class));
    }

    /**
     * Parses a bound; malformed text gives negative infinity so the lower-limit checks reject it.
     */
    private double parseBound(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}

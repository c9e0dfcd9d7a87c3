/*
 * Shows one patient's profile to the signed-in doctor and lets the doctor either open a chat with
 * that patient or send a request to add them. onCreate reads the patient, a flag and an id from
 * the "data" bundle and finishes at once if the patient or the id is missing. It then runs
 * initTitle, initView, initData and setListener in that order and sends request 20106 for full
 * details. initData splits the illness dictionary into typed lists, which setdata later uses to
 * turn stored id strings into names. The right button either starts or returns to a chat, or sends
 * add request 30204, whose success marks the relation as 1.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.IllnessBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.netim.bean.NimUserBean;
import com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.contacts.request.DoPatientDoctorRelationRequestBean;
import com.fenrobex.pro.module.contacts.response.GetPatientResponseBean;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 患者基本信息
 */
public class PatientInformationActivity extends BaseActivity {
    /**
     * Patient on screen. It comes from the intent bundle first and is replaced by the 20106
     * response when that carries a patient. Its relation is changed in place: a null relation
     * becomes 0 in initTitle, and it is set to 1 after a successful add.
     */
    private PatientBean pb;

    TextView base_name;
    TextView base_nickname;
    TextView base_sex;
    TextView base_year;
    TextView base_height;
    TextView base_weight;
    TextView base_sugar_kind;
    TextView base_look_time;
    TextView base_qbfs;
    TextView base_qbzz;
    TextView base_tjzd;

    ImageView img_photo;
    TextView tv_name;
    TextView tv_type;
    TextView tv_gps;
    RadioGroup group;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    private Button rightButton;

    /**
     * The five lists are filled once in initData from each dictionary entry's type, 1 to 5.
     * setdata reads three of them through getNameById, and onCreate fills them before the detail
     * request goes out.
     */
    private List<IllnessBean> diabetesTypeList = new ArrayList<IllnessBean>();// 糖尿病类型，表格参数
    private List<IllnessBean> modeonSetList = new ArrayList<IllnessBean>();// 全部发生方式，表格参数
    private List<IllnessBean> onSetSympotomsList = new ArrayList<IllnessBean>();// 全部症状，表格参数
    private List<IllnessBean> _healthInsuranceList = new ArrayList<IllnessBean>();// 医保参数
    private List<IllnessBean> dianogticsList = new ArrayList<IllnessBean>();// 其它诊断参数
    /**
     * Raw "illnesss" dictionary, which may be null. When it is null, all five lists stay empty and
     * getNameById shows the stored id strings unchanged.
     */
    private List<IllnessBean> _illnessList;

    /**
     * Taken from the bundle key "userid", and 0 here aborts onCreate. Only the 20106 request uses
     * it; the add request sends pb.getId() instead.
     */
    private int patientId;// 用户ID
    /**
     * Read from the bundle key "falg" and false when that key is absent. When it is true and the
     * patient is already related, the right button closes screens instead of opening a new chat
     * session.
     */
    private boolean fromNim;
    LinearLayout linear_person;


    /**
     * Runs first in onCreate, after pb has been checked as non-null. Setting a null relation to 0
     * keeps the unboxing in the comparison below from throwing. The button is made visible in both
     * branches, and only its text differs: relation 1 shows chat and any other value shows add. It
     * also assigns rightButton, which setListener needs.
     */
    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.sugar_patients_details));
        setTitleLeft();
        rightButton = (Button) findViewById(R.id.btn_right);
        if (pb.getRelation() == null) {
            pb.setRelation(0);
        }
        if (1 == pb.getRelation()) {
            rightButton.setText("聊天");
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setText("添加");
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Header widgets such as photo, name, type, location and relation radios are looked up inside
     * layout_person. The detail fields are looked up from the activity's root view.
     */
    @Override
    public void initView() {
        base_name = (TextView) findViewById(R.id.base_name);
        base_nickname = (TextView) findViewById(R.id.base_nickname);
        base_sex = (TextView) findViewById(R.id.base_sex);
        base_year = (TextView) findViewById(R.id.base_year);
        base_height = (TextView) findViewById(R.id.base_height);
        base_weight = (TextView) findViewById(R.id.base_weight);
        base_sugar_kind = (TextView) findViewById(R.id.base_sugar_kind);
        base_look_time = (TextView) findViewById(R.id.base_look_time);
        base_qbfs = (TextView) findViewById(R.id.base_qbfs);
        base_qbzz = (TextView) findViewById(R.id.base_qbzz);
        base_tjzd = (TextView) findViewById(R.id.base_tjzd);
        linear_person = (LinearLayout) findViewById(R.id.layout_person);
        img_photo = (ImageView) linear_person.findViewById(R.id.img_photo);
        tv_name = (TextView) linear_person.findViewById(R.id.tv_name);
        tv_type = (TextView) linear_person.findViewById(R.id.tv_type);
        tv_gps = (TextView) linear_person.findViewById(R.id.tv_gps);
        group = (RadioGroup) linear_person.findViewById(R.id.radio_group);
        rb1 = (RadioButton) linear_person.findViewById(R.id.rb1);
        rb2 = (RadioButton) linear_person.findViewById(R.id.rb2);
        rb3 = (RadioButton) linear_person.findViewById(R.id.rb3);
    }

    /**
     * Dictionary entries whose type is not 1 to 5 are dropped. The header below is drawn from the
     * bundle's patient, before the server's details arrive, so it shows whatever the caller passed
     * in.
     */
    @Override
    public void initData() {
        _illnessList = DataModule.loadDict("illnesss", IllnessBean.class);
        if (_illnessList != null) {
            IllnessBean itemBean;
            for (int i = 0; i < _illnessList.size(); i++) {
                itemBean = _illnessList.get(i);
                switch (Integer.valueOf(itemBean.getType())) {
                    case 1:// 糖尿病
                        diabetesTypeList.add(itemBean);
                        break;
                    case 2:// 发生方式
                        modeonSetList.add(itemBean);
                        break;
                    case 3:// 症状
                        onSetSympotomsList.add(itemBean);
                        break;
                    case 4:// 医保
                        _healthInsuranceList.add(itemBean);
                        break;
                    case 5:// 其它诊断
                        dianogticsList.add(itemBean);
                        break;
                    default:
                        break;
                }
            }
        }
        String userImg = StringUtil.StrTrim(pb.getImage());
        int sex = StringUtil.StrTrimInt(pb.getSex());
        String url = WAPI.urlFormatRemote(userImg);
        ImageLoaderUtil.displayRoundedCorner(url, img_photo, 150, R.drawable.chat_default_protrait, sex);
        String type = StringUtil.StrTrim(pb.getType());
        HomeUtil.setSugarColorType(tv_type, type);

        String location = StringUtil.StrTrim(pb.getLocation());
        // The location view is shown in both branches; an empty location shows the gps_null text
        // instead.
        if (!"".equals(location)) {
            tv_gps.setVisibility(View.VISIBLE);
            tv_gps.setText(location);
        } else {
            tv_gps.setVisibility(View.VISIBLE);
            tv_gps.setText(getResources().getString(R.string.gps_null));
        }

        // The display name falls back from name to nickname to the anonymity string. For example,
        // an empty name with the nickname "abc" shows "abc".
        String name = StringUtil.StrTrim(pb.getName());
        if ("".equals(name)) {
            name = StringUtil.StrTrim(pb.getNickName());
        }
        if ("".equals(name)) {
            name = getResources().getString(R.string.anonymity);
        }
        tv_name.setText(name);

        //设置不可用
        rb1.setEnabled(false);
        // The radios only display the relation type; they are disabled, and the listener below
        // does nothing.
        rb2.setEnabled(false);
        rb3.setEnabled(false);

        // Only a non-null relation type selects a radio: 1, 2 and 3 check rb1, rb2 and rb3, and
        // any other value also checks rb1. A null type leaves all three unchecked.
        if (pb.getRelationType() != null && !"".equals(pb.getRelationType() + "") && !"null".equals(pb.getRelationType() + "")) {
            if (1 == pb.getRelationType()) {
                rb1.setChecked(true);
            } else if (2 == pb.getRelationType()) {
                rb2.setChecked(true);
            } else if (3 == pb.getRelationType()) {
                rb3.setChecked(true);
            } else {
                rb1.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });
    }

    /**
     * Depends on initTitle having already assigned rightButton. Clicks from both views arrive in
     * onClick.
     */
    @Override
    public void setListener() {
        img_photo.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Both an empty string and the literal text "null" count as no data.
     */
    private void setViewText(TextView tv, String data) {
        if ("".equals(data) || "null".equals(data)) {
            tv.setText(getResources().getString(R.string.mine_info_nodata));
        } else {
            tv.setText(data);
        }
    }

    /**
     * The patient is read from the extra bundle "data" under its own key "data", not from the
     * intent's top-level extras. The return after finish() matters because every init method
     * dereferences pb.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_information);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            pb = (PatientBean) bundle.getSerializable("data");
            fromNim = bundle.getBoolean("falg", false);
            patientId = bundle.getInt("userid");
        }
        if (pb == null || patientId == 0) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finish();
            return;
        }
        initTitle();
        initView();
        initData();
        setListener();
        getPatient();// 页面加载获取病人详情接口

    }

    // 页面加载获取病人详情
    private void getPatient() {
        // Repeats the onCreate guard. Request 20106 carries the patient id and the current doctor
        // id, and its result comes back through onSuccessCallBack or onFailureCallBack, matched by
        // the code at the end of the api string.
        if (pb != null && patientId != 0) {
            CommonRequestBean bean = new CommonRequestBean(20106, patientId, GlobalConfig.getDoctorId());
            RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                    baseCallBack.getCallBack(20106, GetPatientResponseBean.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passes baseCallBack.onDestroy the same two codes that getCallBack registers in this class,
     * 20106 and 30204.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(20106);
        baseCallBack.onDestroy(30204);
    }

    /**
     * Responses are told apart by the request code at the end of api. For 20106, pb is replaced
     * only when the response holds a patient, and setdata then repaints the details. For 30204,
     * the current pb is copied into the chat user cache, a "recevied_mypatient" local broadcast is
     * sent, and the title button becomes chat.
     */
    @Override
    public <T> void onSuccessCallBack(T json, String api) {
        super.onSuccessCallBack(json, api);
        if (api.endsWith(String.valueOf(20106))) {
            GetPatientResponseBean res = (GetPatientResponseBean) json;
            PatientBean patient = res.getPatient();
            if (patient != null) {
                pb = patient;
                setdata(pb);
            }
        }
        if (api.endsWith(String.valueOf(30204))) {
            NimUserBean userBean = NimUserBean.copyFromPatientBean(pb);
            NetIMUserInfoCache.getInstance().addUser(userBean);
            ToastUtil.showToast("添加成功");
            //添加成功发送广播
            Intent intent = new Intent("recevied_mypatient");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            setTitleRight("聊天");
            // Setting the relation to 1 sends the next right-button click down onClick's chat
            // branch instead of adding again.
            pb.setRelation(1);
        }
    }

    /**
     * Failures of both requests get only the base handling. An add that fails leaves the relation
     * unchanged, so the button keeps offering add.
     */
    @Override
    public void onFailureCallBack(String message, String api) {
        super.onFailureCallBack(message, api);
    }

    /**
     * A relation of 1 means chat, and anything else, including null, sends the add request. When
     * the screen came with the flag set, the activity stored in DataModule's activityMap under
     * this class's name is finished, the whole map is cleared, and this screen closes. Otherwise a
     * P2P session opens with the patient's account, list name, id and 1, and any exception becomes
     * an error toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                if (pb.getRelation() != null && 1 == pb.getRelation()) {
                    if (fromNim) {
                        Activity activity = (Activity) DataModule.getInstance().activityMap
                                .get(PatientInformationActivity.class.getName());
                        if (activity != null) {
                            activity.finish();
                        }
                        DataModule.getInstance().activityMap.clear();
                        finish();
                    } else {
                        try {
                            SessionHelper.startP2PSession(this, pb.getAccount(), pb.getListName(), pb.getId(),1);
                        } catch (Exception e) {
                            ToastUtil.showToast(getString(R.string.basic_data_error));
                        }
                    }
                } else {
                    addRecoment(pb.getId());
                }
                break;
            case R.id.btn_add:
                addRecoment(pb.getId());
                break;
        }
    }

    /**
     * Sends request 30204 with the patient id, the doctor id and the fixed values 1 and 0. Its
     * success is handled in onSuccessCallBack.
     */
    private void addRecoment(int userid) {
        DoPatientDoctorRelationRequestBean bean = new DoPatientDoctorRelationRequestBean(30204, userid, GlobalConfig.getDoctorId(), 1, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(30204, CommonResponseBean.class));
    }

    /**
     * The parameter hides the field of the same name, and callers pass that field. A relation of 1
     * shows the chat_talk text; otherwise rightButton is replaced with getRightButton() and gets
     * the add text and this listener. A sex of 0 shows man and any other value shows woman.
     */
    protected void setdata(PatientBean pb) {
        if (pb.getRelation() != null && pb.getRelation() == 1) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getResources().getString(R.string.chart_talk));
            rightButton.setOnClickListener(this);
        } else {
            rightButton = getRightButton();
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("添加");
            rightButton.setOnClickListener(this);
        }

        base_sex.setText(getString(pb.getSex() == 0 ? R.string.man : R.string.woman));

        String name = StringUtil.StrTrim(pb.getName());
        if (!"".equals(name)) {
            base_name.setText(name);
        } else {
            base_name.setText(getResources().getString(R.string.mine_info_nodata));
        }

        String nickName = StringUtil.StrTrim(pb.getNickName());
        if (!"".equals(nickName)) {
            base_nickname.setText(nickName);
        } else {
            base_nickname.setText(getResources().getString(R.string.mine_info_nodata));
        }

        String birthday = StringUtil.StrTrim(pb.getBirthday());
        if (!"".equals(birthday)) {
            // Only the first four characters of the birthday are shown as the year, so
            // "1980-05-01" appears as "1980".
            base_year.setText(birthday.substring(0, 4));
        } else {
            base_year.setText(getResources().getString(R.string.mine_info_nodata));
        }
        String height = StringUtil.StrTrim(pb.getHeight());
        if (!"".equals(height)) {
            base_height.setText("" + height);
        } else {
            base_height.setText(getResources().getString(R.string.mine_info_nodata));
        }
        String weight = StringUtil.StrTrim(pb.getWeight());
        if (!"".endsWith(weight)) {
            base_weight.setText("" + weight);
        } else {
            base_weight.setText(getResources().getString(R.string.mine_info_nodata));
        }

        // setViewText also treats the literal text "null" as empty here.
        String loof_time = StringUtil.StrTrim(pb.getConfirmed());
        setViewText(base_look_time, loof_time);
        String sugarKind = StringUtil.StrTrim(pb.getType());
        HomeUtil.setSugarColorType(base_sugar_kind, sugarKind);

        // Symptoms, onset mode and other diagnoses are stored as id lists and mapped with the type
        // 3, type 2 and type 5 dictionary lists.
        String symptoms = StringUtil.StrTrim(pb.getSymptoms());
        if (!"".equals(symptoms)) {
            base_qbzz.setText(getNameById(symptoms, onSetSympotomsList, 3));
        } else {
            base_qbzz.setText(getResources().getString(R.string.mine_info_nodata));
        }

        String qbfs = StringUtil.StrTrim(pb.getModeonset());
        if (!"".equals(qbfs)) {
            base_qbfs.setText(getNameById(qbfs, modeonSetList, 2));
        } else {
            base_qbfs.setText(getResources().getString(R.string.mine_info_nodata));
        }

        String qltzd = StringUtil.StrTrim(pb.getDiagnostic());
        MyUtil.showLog("其它诊断  " + qltzd);
        if (!"".equals(qltzd)) {
            base_tjzd.setText(getNameById(qltzd, dianogticsList, 5));
        } else {
            base_tjzd.setText(getResources().getString(R.string.mine_info_nodata));
        }
    }

    // 根据id和类型获取糖尿病表格中对应的name
    private String getNameById(String id, List<IllnessBean> list, int type) {
        // Any id string containing "43", even as part of "143", or an empty one gives the no-data
        // text. An empty dictionary list returns the ids unchanged. Otherwise the string is split
        // on "、" and every dictionary entry whose id matches a part adds its name and a separator.
        // For example, "2、5" with entries 2→A and 5→B gives "A、B". Ids with no match are skipped,
        // so a string where nothing matches returns "".
        if (id.contains("43") || "".equals(id)) {
            return getResources().getString(R.string.mine_info_nodata);
        }
        if (list == null || list.size() == 0) {
            return id;
        }
        String[] str = id.split("、");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (String.valueOf(list.get(j).getId()).equals(str[i])) {
                    sb.append(list.get(j).getName());
                    sb.append("、");
                }
            }

        }
        String result = sb.toString();
        // Removes the separator left after the last name.
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        MyUtil.showLog("计算结果  " + result);
        return result;
    }
}

/*
 * Collects a doctor's details and either creates a new doctor record or updates an existing one.
 * The mode depends on whether a doctorId arrives in the "data" bundle extra. Form fields and
 * picker dialogs write into member fields: region, hospital, department and level come back
 * through onClickCallBack, tagged with a type number. Confirm builds a DoctorBean and posts it
 * through RestAdapterUtils and BaseAPI. Each response comes back to onSuccessCallBack, which picks
 * its handler by the request code at the end of the tag. In add mode, typing a valid 11-digit
 * phone runs a lookup that prefills the form; in edit mode the doctor is fetched by id.
 */
package com.fenrobex.pro.module.medmanage.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DepartmentBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.beichen.request.GetBcDoctorByMobileRequestBean;
import com.fenrobex.pro.module.beichen.response.GetBcDoctorByMobileResponseBean;
import com.fenrobex.pro.module.medmanage.request.DoDoctorUserInfoSimpleRequestBean;
import com.fenrobex.pro.module.pub.api.request.AddDepartmentRequestBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.UpdateUserInfoRequestBean;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.register.request.GetDepartmentRequestBean;
import com.fenrobex.pro.module.register.response.GetDepartmentResponseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own OnClickCallBackListener, so every picker dialog opened here reports its choice
 * to onClickCallBack, and the int passed as the dialog's last argument becomes the "type" that
 * selects the case there.
 */
public class AddMedDoctorActivity extends BaseActivity implements
        OnClickCallBackListener {

    private ImageView img_left, img_right;
    private TextView title_center_txt, tv_date, tv_level, tv_where,
            tv_hospital, tv_department;
    private EditText et_name, et_desc, et_skill;
    ClearEditText et_phone;
    /**
     * Zero means add mode; a nonzero id from the intent switches initData into edit mode.
     */
    private int doctorId = 0;
    /**
     * Set only by picker case 1 and sent, together with hospital, by requestAddHospital.
     */
    private String department;
    private String hospital;
    public static int type = -1;
    /**
     * 0 when the button labelled R.string.man is checked and 1 for R.string.woman; it is sent as
     * the string "0" or "1".
     */
    private int sex = 0;
    /**
     * The record loaded either by id (30106) or by phone lookup (30601); it stays null until one
     * of those responses has a doctor, and mendInformation edits this same object in place before
     * sending it.
     */
    private DoctorBean doctor;
    /**
     * These name fields stay null until a loaded doctor or a picker sets them; addDoctor refuses
     * to submit while any of them is null or empty.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String hospiName;
    private String departName;
    /**
     * These ids are seeded from the logged-in doctor in initData, then overwritten by a loaded
     * doctor or by the pickers, and reset to 0 when a higher-level choice changes.
     */
    private int currentProvinceId;
    private int currentCityId;
    private int currentAreaId;
    private int currentHospitalId;
    private int currentDepartmentId;
    private List<LevelBean> levelList = new ArrayList<LevelBean>();
    public static final int APPROVE_NO = 0;
    public static final int APPROVE_YES = 1;
    public static final int APPROVE_PASS = 2;
    public static final int APPROVE_CHECK = 3;
    /**
     * Starts at 0; both submit paths replace a negative value with 15 before sending.
     */
    private int currentLevelId;
    private String levelName;
    /**
     * Set to false after a successful lookup so the same 11-digit number is not queried again, and
     * set back to true once the length leaves 11.
     */
    private boolean isRequest = true;// 用于判断是否进行手机号码验证
    /**
     * When true, the phone watcher returns early, so editing the number never triggers a lookup.
     */
    private boolean isMend = false;// 用于判断当前为添加医生操作还是修改医生操作
    /**
     * Filled from the 30503 department response and cleared whenever the hospital or region
     * changes.
     */
    private List<DepartmentBean> departmentList = new ArrayList<DepartmentBean>();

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
        setContentView(R.layout.activity_add_med_doctor);
        // initTitle must run before initData, because initData writes title_center_txt, and
        // initView must run before setListener, which attaches listeners to the views it finds.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        img_left = (ImageView) findViewById(R.id.img_left);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        title_center_txt.setText(getString(R.string.med_doctor_add));
        img_right = (ImageView) findViewById(R.id.img_right);
        // The right-hand title icon is the confirm button; onClick routes it to mendInformation or
        // addDoctor.
        img_right.setImageResource(R.drawable.img_sure);
        img_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_name = (EditText) findViewById(R.id.et_name);
        et_desc = (EditText) findViewById(R.id.et_desc);
        et_skill = (EditText) findViewById(R.id.et_skill);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_where = (TextView) findViewById(R.id.tv_where);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_department = (TextView) findViewById(R.id.tv_department);
        // Sex is tracked by changeListener, not read from the group at submit time.
        radioGroup.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public void initData() {
        // With no "data" bundle, doctorId stays 0 and the screen opens in add mode.
        Bundle args = getIntent().getBundleExtra("data");
        if (args != null) {
            doctorId = args.getInt("doctorId", 0);
        }
        levelList.addAll(GlobalConfig.getLevel());
        // Region, hospital and department ids start from the logged-in doctor's own values,
        // converted with StringUtil.StrTrimInt, so the hospital and department pickers have ids to
        // work with before the user picks anything.
        DoctorBean doctorInfo = GlobalConfig.getDoctor();
        currentProvinceId = StringUtil.StrTrimInt(doctorInfo.getProvinceId());
        currentCityId = StringUtil.StrTrimInt(doctorInfo.getCityId());
        currentAreaId = StringUtil.StrTrimInt(doctorInfo.getDistrictId());
        currentHospitalId = StringUtil.StrTrimInt(doctorInfo.getHospitalId());
        currentDepartmentId = StringUtil
                .StrTrimInt(doctorInfo.getDepartmentId());
        // Edit mode turns off the phone lookup, retitles the screen and fetches the doctor by id;
        // the 30106 response then fills the form.
        if (doctorId != 0) {
            isRequest = false;// 不做需要验证手机状态
            isMend = true;
            title_center_txt.setText("修改医生");
            getDoctor();
        } else {
            title_center_txt.setText(getString(R.string.med_doctor_add));
            isMend = false;
        }
    }

    @Override
    public void setListener() {
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_where.setOnClickListener(this);
        tv_hospital.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Reads the field itself rather than s, so the value is trimmed before its length
                // is checked.
                String phone = et_phone.getText().toString().trim();
                // Besides blocking lookups while editing, this stops et_phone.setText from
                // setNameAgeBirthdaySex from re-entering the lookup.
                if (isMend) {
                    return;
                }
                // For example, when the 11th digit is typed with isRequest true and the number
                // passes checkPhoneNumber, verifyPhone is posted. The 30601 response then sets
                // isRequest to false, so later changes that keep 11 characters do not query again.
                // Deleting one digit drops the length to 10 and re-arms the lookup.
                if (phone.length() == 11) {
                    if (isRequest) {
                        if (StringUtil.checkPhoneNumber(phone)) {
                            verifyPhone(phone);
                        } else {
                            // An invalid 11-digit number leaves isRequest true, so the check runs
                            // again on each change while the length stays 11.
                            ToastUtil
                                    .showToast(getString(R.string.add_patient_true_phone));
                        }
                    }
                } else {
                    isRequest = true;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the loaded doctor into the form and the member fields; it is called from both the
     * phone-lookup and by-id responses. Phone, name, experience, skill, birthday and level only
     * overwrite the form when non-empty, so the user's own entries survive. Region, hospital and
     * department names and ids are overwritten even when the response has them empty.
     */
    private void setNameAgeBirthdaySex() {
        String phone = StringUtil.StrTrim(doctor.getMobile());
        if (!"".equals(phone)) {
            et_phone.setText(phone);
        }
        String name = StringUtil.StrTrim(doctor.getName());
        if (!"".equals(name)) {
            et_name.setText(name);
        }
        String desc = StringUtil.StrTrim(doctor.getExperience());
        if (!"".equals(desc)) {
            et_desc.setText(desc);
        }
        String skill = StringUtil.StrTrim(doctor.getSkill());
        if (!"".equals(skill)) {
            et_skill.setText(skill);
        }

        String birthday = StringUtil.StrTrim(doctor.getBirthday());

        if (birthday.length() > 0) {
            tv_date.setText(birthday);
        }

        // With no level name, currentLevelId and levelName keep whatever was there before.
        if (!"".equals(StringUtil.StrTrim(doctor.getLevel()))) {
            levelName = doctor.getLevel();
            currentLevelId = StringUtil.StrTrimInt(doctor.getLevelId());
            tv_level.setText(levelName);
        }
        // This replaces the ids seeded in initData or picked earlier with the loaded doctor's
        // values.
        provinceName = StringUtil.StrTrim(doctor.getProvinceName());
        cityName = StringUtil.StrTrim(doctor.getCityName());
        areaName = StringUtil.StrTrim(doctor.getDistrictName());
        currentProvinceId = StringUtil.StrTrimInt(doctor.getProvinceId());
        currentCityId = StringUtil.StrTrimInt(doctor.getCityId());
        currentAreaId = StringUtil.StrTrimInt(doctor.getDistrictId());
        tv_where.setText(provinceName + cityName + areaName);
        hospiName = StringUtil.StrTrim(doctor.getHospital());
        tv_hospital.setText(hospiName);
        currentHospitalId = StringUtil.StrTrimInt(doctor.getHospitalId());
        departName = StringUtil.StrTrim(doctor.getDepartment());
        tv_department.setText(departName);
        currentDepartmentId = StringUtil.StrTrimInt(doctor.getDepartmentId());

        // "1" selects the female button and any other non-empty value except "null" selects male.
        // Checking a button fires changeListener, which keeps sex in step.
        String modoifySex = doctor.getSex();
        if (modoifySex != null && !"".equals(modoifySex)
                && !"null".equals(modoifySex)) {
            if ("1".equals(doctor.getSex())) {
                ((RadioButton) findViewById(R.id.radioFemale)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.radioMale)).setChecked(true);
            }

        }

    }

    /**
     * Used when a phone lookup finds no doctor: it blanks the personal fields but keeps the phone,
     * region, hospital and department, and checks the female button.
     */
    private void clearText() {
        et_name.setText("");
        et_desc.setText("");
        et_skill.setText("");
        tv_date.setText("");
        tv_level.setText("");
        ((RadioButton) findViewById(R.id.radioFemale)).setChecked(true);

    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first, then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.img_left:
            finish();
            break;
        case R.id.img_right:
            // isMend, set in initData, decides between updating the loaded doctor and creating a
            // new one.
            if (isMend) {
                mendInformation();
            } else {
                addDoctor();
            }
            break;
        case R.id.tv_where:
            // The trailing 5 matches case 5 in onClickCallBack, which stores the chosen province,
            // city and district.
            DialogUtil.showSystemDistrictialog(this, 0,
                    getString(R.string.basic_cancel),
                    getString(R.string.basic_confirm), this, 5);
            break;
        case R.id.tv_hospital:
            if ("".equals(currentProvinceId) || "".equals(currentCityId)
                    || "".equals(currentAreaId)) {
                ToastUtil.showToast(getResources().getString(
                        R.string.approve_area));
            } else {
                // Passes the current province, city and area ids; the chosen hospital comes back
                // as case 4.
                DialogUtil.showSystemHospitalialog(this, 0,
                        getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 4,
                        StringUtil.StrTrimInt(currentProvinceId),
                        StringUtil.StrTrimInt(currentCityId),
                        StringUtil.StrTrimInt(currentAreaId));
            }
            break;
        case R.id.tv_department:
            if (!"".equals(currentHospitalId)) {
                // Fetches departments for the current hospital; the dialog opens only when the
                // 30503 response arrives.
                requestDepartment();
            } else {
                // Shows the department list already held in departmentList; a choice comes back as
                // case 2.
                DialogUtil.showSystemDepartmentDialog(this, departmentList, 0,
                        getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 2);
            }
            break;
        case R.id.tv_level:
            // The chosen level comes back as case 3 with levelId and levelName.
            DialogUtil.showSystemLevelDialog(this, 0,
                    getString(R.string.basic_cancel),
                    getString(R.string.basic_confirm), this, 3);
            break;
        case R.id.tv_date:
            // The picker starts at the loaded doctor's birthday, or today's date formatted as
            // yyyy-MM-dd when no doctor is loaded.
            String oldDate = doctor != null ? doctor.getBirthday()
                    : TimeUtil.getInstance().getStandardDate("yyyy-MM-dd");
            DialogUtil.creatDateDialog(this, R.color.default_titlebar,
                    getResources().getString(R.string.cancle),
                    getResources().getString(R.string.confirm),
                    oldDate, new OnClickCallBackListener() {

                        @Override
                        public void onClickCallBack(Bundle args) {
                            final Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            // Only the year is compared: a date in the current calendar year is
                            // rejected with a toast, and any earlier year is accepted and shown as
                            // the "date" value.
                            if (args.getInt("year") < year) {
                                tv_date.setText(args.get("date") + "");
                            } else {
                                ToastUtil
                                        .showToast(getResources()
                                                .getString(
                                                        R.string.doctor_add_time));
                            }
                        }
                    });
            break;
        default:
            break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T resonpose, String tag) {
        super.onSuccessCallBack(resonpose, tag);
        // Update succeeded: result code 101 goes back to the caller and the server's message is
        // shown after finish.
        if (tag.endsWith(String.valueOf(30107))) {
            CommonResponseBean result = (CommonResponseBean) resonpose;
            setResult(101);
            finish();
            ToastUtil.showToast(result.getErrMsg());
        } else if (tag.endsWith(String
                .valueOf(30110))) {
            CommonResponseBean result = (CommonResponseBean) resonpose;
            setResult(101);
            finish();
            ToastUtil.showToast(result.getErrMsg());
        } else if (tag.endsWith(String
                .valueOf(30601))) {
            // isRequest is cleared before setNameAgeBirthdaySex writes et_phone, so that write
            // cannot start another lookup.
            isRequest = false;
            GetBcDoctorByMobileResponseBean result = (GetBcDoctorByMobileResponseBean) resonpose;
            doctor = result.getDoctor();
            if (doctor != null) {
                setNameAgeBirthdaySex();
            } else {
                ToastUtil.showToast(getResources().getString(
                        R.string.beichen_not_regist));
                clearText();
            }
        } else if (tag.endsWith(String
                .valueOf(30106))) {
            // The by-id fetch reuses the phone-lookup response type; a null doctor leaves the form
            // as initData seeded it.
            GetBcDoctorByMobileResponseBean result = (GetBcDoctorByMobileResponseBean) resonpose;
            doctor = result.getDoctor();
            if (doctor != null) {
                setNameAgeBirthdaySex();
            }
        } else if (tag.endsWith(String
                .valueOf(30503))) {
            GetDepartmentResponseBean result = (GetDepartmentResponseBean) resonpose;
            List<DepartmentBean> lists = result.getRecordList();
            // A null list leaves the previous departments in place, and the dialog still opens
            // with them.
            if (lists != null) {
                departmentList.clear();
                departmentList.addAll(lists);
            }
            DialogUtil.showSystemDepartmentDialog(this, departmentList, 0,
                    getString(R.string.basic_cancel),
                    getString(R.string.basic_confirm), this, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for the five request codes this screen handles in
        // onSuccessCallBack.
        baseCallBack.onDestroy(30107);
        baseCallBack.onDestroy(30110);
        baseCallBack.onDestroy(30601);
        baseCallBack.onDestroy(30106);
        baseCallBack.onDestroy(30503);
    }

    @Override
    public void onFailureCallBack(String errorMsg, String tag) {
        super.onFailureCallBack(errorMsg, tag);
        // Failures only show the message, so isRequest stays true after a failed lookup and the
        // next change at 11 digits retries it.
        ToastUtil.showToast(errorMsg);
    }

    /**
     * Sets sex by comparing the checked button's label with the man and woman string resources,
     * not by view id; a label that matches neither leaves sex unchanged.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = group.getCheckedRadioButtonId();
            // 根据ID获取RadioButton的实例
            RadioButton rb = (RadioButton) AddMedDoctorActivity.this
                    .findViewById(index);
            if (rb.getText().equals(
                    getResources().getString(R.string.man))) {
                sex = 0;
            }
            if (rb.getText().equals(
                    getResources().getString(R.string.woman))) {
                sex = 1;
            }
        }
    };

    /**
     * Posts a lookup by mobile under code 30601; the result reaches onSuccessCallBack, which
     * prefills the form or clears it.
     */
    private void verifyPhone(String mobile) {// 根据手机号获取医生基本信息
        GetBcDoctorByMobileRequestBean request = new GetBcDoctorByMobileRequestBean(
                30601, mobile);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                request,
                baseCallBack.getCallBack(
                        30601,
                        GetBcDoctorByMobileResponseBean.class));
    }

    private void requestDepartment() {
        // Asks for the current hospital's departments under code 30503; the response fills
        // departmentList and opens the picker.
        GetDepartmentRequestBean request = new GetDepartmentRequestBean(
                30503, StringUtil
                        .StrTrimInt(currentHospitalId));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(
                        30503,
                        GetDepartmentResponseBean.class));

    }

    private void getDoctor() {
        // Fetches the doctor by doctorId under code 30106; the response is parsed as
        // GetBcDoctorByMobileResponseBean, like the phone lookup.
        CommonRequestBean request = new CommonRequestBean(
                30106, 0, doctorId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(30106,
                        GetBcDoctorByMobileResponseBean.class));
    }

    /**
     * Updates the doctor loaded by getDoctor or by a phone lookup; until one has loaded, confirm
     * does nothing.
     */
    private void mendInformation() {
        if (doctor == null) {
            return;
        }
        // Checks run in order: the name must be non-blank, then the trimmed phone must be longer
        // than 8 characters, so 8 characters are rejected and 9 pass. Both are stored as the raw
        // text, untrimmed.
        if (StringUtil.StrTrim(et_name.getText().toString()).length() > 0) {
            doctor.setName(et_name.getText().toString());
            if (StringUtil.StrTrim(et_phone.getText().toString()).length() > 8) {
                doctor.setMobile(et_phone.getText().toString());

                // A level of 0 is sent as 0; only a negative id becomes 15.
                if (currentLevelId < 0) {
                    currentLevelId = 15;
                    doctor.setLevelId(currentLevelId);
                } else {
                    doctor.setLevelId(currentLevelId);
                }

                // Age is the current calendar year minus the number in the birthday's first four
                // characters, so a birthday later this year still counts as passed. An empty
                // birthday leaves the stored birthday and age unchanged.
                String birthday = StringUtil.StrTrim(tv_date.getText()
                        .toString());
                if (birthday.length() > 0) {
                    doctor.setBirthday(birthday);
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int birth = StringUtil.StrTrimInt(birthday.substring(0, 4));
                    int age = year - birth;
                    doctor.setAge(age);
                }

                // Experience and skill only overwrite when non-empty, so clearing either field
                // keeps the old value.
                String desc = StringUtil.StrTrim(et_desc.getText().toString());
                if (desc.length() > 0) {
                    doctor.setExperience(desc);
                }

                String skill = StringUtil.StrTrim(et_skill.getText()
                        .toString());
                if (skill.length() > 0) {
                    doctor.setSkill(skill);
                }
                // Sex is always taken from the radio state, which setNameAgeBirthdaySex set when
                // the doctor loaded.
                doctor.setSex(sex + "");
                // Region, hospital and department are the loaded doctor's unless the user picked
                // new ones.
                doctor.setProvinceId(currentProvinceId);
                doctor.setCityId(currentCityId);
                doctor.setDistrictId(currentAreaId);
                doctor.setHospitalId(currentHospitalId);
                doctor.setDepartmentId(currentDepartmentId);
                doctor.setProvinceName(provinceName);
                doctor.setCityName(cityName);
                doctor.setDistrictName(areaName);
                doctor.setHospital(hospiName);
                doctor.setDepartment(departName);
                // Sends the edited doctor, with its own id and the constant 1, under code 30107;
                // success returns result 101 and closes the screen.
                UpdateUserInfoRequestBean request = new UpdateUserInfoRequestBean(
                        30107, doctor.getId(),
                        1, doctor);
                RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                        request,
                        baseCallBack.getCallBack(
                                30107,
                                CommonResponseBean.class));
            } else {
                // Reached when the trimmed phone has 8 or fewer characters.
                ToastUtil.showToast(getResources().getString(
                        R.string.doctor_add_phone));
            }
        } else {
            ToastUtil.showToast(getResources().getString(
                    R.string.doctor_add_name));
        }
    }

    private void addDoctor() {
        // Validation stops at the first failure, with a toast, in this order: phone, name,
        // birthday, region, hospital, department.
        DoctorBean addDoc = new DoctorBean();
        // Only emptiness is checked here; the phone's format is checked only by the text watcher.
        String phone = StringUtil.StrTrim(et_phone.getText().toString());
        if (!"".equals(phone)) {
            addDoc.setMobile(phone);
        } else {
            ToastUtil.showToast(getResources().getString(
                    R.string.doctor_add_phone));
            return;
        }

        String name = StringUtil.StrTrim(et_name.getText().toString());
        if (name.length() > 0) {
            addDoc.setName(name);
        } else {
            ToastUtil.showToast(getResources().getString(
                    R.string.doctor_add_name));
            return;
        }
        addDoc.setSex(sex + "");

        // Unlike the update path, a birthday is required to add a doctor.
        String birthday = StringUtil.StrTrim(tv_date.getText().toString());
        if (birthday.length() > 0) {
            addDoc.setBirthday(birthday);
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int birth = StringUtil.StrTrimInt(birthday.substring(0, 4));
            int age = year - birth;
            addDoc.setAge(age);
        } else {
            ToastUtil.showToast("请选择出生日期");
            return;
        }

        // Only the names are checked; a selected region always comes with its ids through picker
        // case 5 or a loaded doctor.
        if (provinceName == null || cityName == null || areaName == null
                || provinceName.equals("") || cityName.equals("")
                || areaName.equals("")) {
            ToastUtil.showToast("请选择省市区");
            return;
        }
        if (hospiName == null || hospiName.equals("")) {
            ToastUtil.showToast("请选择医院");
            return;
        }
        if (departName == null || departName.equals("")) {
            ToastUtil.showToast("请选择科室");
            return;
        }

        // Ids start from the logged-in doctor's own region, hospital and department in initData,
        // so they are sent unchanged unless a doctor found by phone or the user sets new ones.
        addDoc.setHospitalId(currentHospitalId);
        addDoc.setProvinceId(currentProvinceId);
        addDoc.setCityId(currentCityId);
        addDoc.setDistrictId(currentAreaId);
        addDoc.setDepartmentId(currentDepartmentId);

        // Same default as the update path: a negative level becomes 15, and 0 is kept.
        if (currentLevelId < 0) {
            currentLevelId = 15;
            addDoc.setLevelId(currentLevelId);
        } else {
            addDoc.setLevelId(currentLevelId);
        }
        // Description and skill are sent untrimmed, even when empty, unlike the update path.
        addDoc.setDesc("" + et_desc.getText().toString());
        addDoc.setSkill(et_skill.getText() + "");
        // The new doctor is linked to the logged-in user as its parent.
        addDoc.setParentId(DataModule.getInstance().getLoginedUserId());

        DoDoctorUserInfoSimpleRequestBean request = new DoDoctorUserInfoSimpleRequestBean(
                30110, addDoc);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(30110,
                        CommonResponseBean.class));
    }

    private void requestAddHospital() {
        // Sends the logged-in doctor's id, the current area id, and the hospital and department
        // names from picker case 1, under code 30504.
        AddDepartmentRequestBean request = new AddDepartmentRequestBean(
                30504,
                GlobalConfig.getDoctorId(),
                StringUtil.StrTrimInt(currentAreaId), hospital, department);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(30504,
                        AddDepartmentResponseBean.class));
    }

    @Override
    public void onClickCallBack(Bundle args) {
        // Dispatches on the "type" value the dialog was opened with: 2 is a department, 3 a level,
        // 4 a hospital and 5 a region.
        switch (StringUtil.StrTrimInt(args.getInt("type"))) {
        case 1:
            // Case 1 carries hospital and department names, which are submitted at once through
            // requestAddHospital.
            hospital = args.getString("hospital");
            department = args.getString("department");
            requestAddHospital();
            break;
        case 2:
            // Only the department changes; the hospital and region stay as they were.
            currentDepartmentId = StringUtil.StrTrimInt(args
                    .getInt("departmentId"));
            departName = args.getString("departmentName");
            tv_department.setText(departName);
            break;
        case 3:
            currentLevelId = StringUtil.StrTrimInt(args.getInt("levelId"));
            levelName = StringUtil.StrTrim(args.getString("levelName"));
            tv_level.setText(levelName);
            break;
        case 4:
            // A new hospital clears the department id, name and cached list, so a department from
            // the previous hospital can't be sent; addDoctor then stops at the department check
            // until one is picked.
            currentHospitalId = StringUtil
                    .StrTrimInt(args.getInt("hospitalId"));
            hospiName = StringUtil.StrTrim(args.getString("hospitalName"));
            tv_hospital.setText(hospiName);
            departmentList.clear();
            currentDepartmentId = 0;
            departName = "";
            tv_department.setText(departName);
            break;
        case 5:
            // A new region clears the hospital and department. For example, after picking a
            // region, confirm in add mode stops with the hospital toast until a hospital and then
            // a department are chosen again.
            currentProvinceId = StringUtil.StrTrimInt(args
                    .getInt("provinceId"));
            currentCityId = StringUtil.StrTrimInt(args.getInt("cityId"));
            currentAreaId = StringUtil.StrTrimInt(args.getInt("districtId"));
            provinceName = StringUtil.StrTrim(args.getString("provinceName"));
            cityName = StringUtil.StrTrim(args.getString("cityName"));
            areaName = StringUtil.StrTrim(args.getString("districtName"));
            String where = provinceName + cityName + areaName;
            tv_where.setText(where);
            currentHospitalId = 0;
            hospiName = "";
            tv_hospital.setText(hospiName);
            departmentList.clear();
            currentDepartmentId = 0;
            departName = "";
            tv_department.setText(departName);
            break;
        default:
            break;
        }
    }
}

/*
 * Collects a doctor's registration details (name, sex, region, hospital, department, level) and
 * posts them to the server before moving on to the photo step. Each text view opens a DialogUtil
 * picker with this activity as listener and a numeric type; onClickCallBack stores the picked
 * values by that type and clears choices that depend on them. Departments are fetched per hospital
 * and cached. checkInfo validates the fields and copies them into the shared DoctorBean,
 * requestUpdateDoctor sends it, and onSuccessCallBack routes the three request ids (30107, 30504,
 * 30503) by suffix. The callbacks for those ids are released in onDestroy.
 */
package com.fenrobex.pro.module.register.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DepartmentBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.AddDepartmentRequestBean;
import com.fenrobex.pro.module.pub.api.request.UpdateUserInfoRequestBean;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.register.request.GetDepartmentRequestBean;
import com.fenrobex.pro.module.register.response.GetDepartmentResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RegistInformationActivity extends BaseActivity implements
        OnClickCallBackListener {
    private Button regist_next;
    private TextView tv_address;
    private TextView tv_hospital;
    private TextView tv_department;
    private TextView tv_level;
    private EditText edittext_name;
    /**
     * For the id fields below, 0 means nothing has been picked yet; checkInfo and the hospital
     * click test for 0.
     */
    private int districtId;
    private int provinceId;
    private String areaName;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int hospitalId;
    private String hospitalName;
    private int departmentId;
    private String departmentName;
    /**
     * Typed hospital and department names from a type 1 callback, kept until the 30504 response
     * returns their ids.
     */
    private String hospital;
    private String department;
    private int levelId;
    private String levelName;
    private DoctorBean doctor;
    /**
     * Departments of the current hospital. Emptied whenever the hospital or the region changes, so
     * the next department click fetches them again.
     */
    private List<DepartmentBean> departmentList = new ArrayList<DepartmentBean>();
    /**
     * Read from the start intent and passed on unchanged to RegistPhotoActivity.
     */
    private int doctorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_information);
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
        setTitleLeft(0);
        setTitleRight(getResources().getString(R.string.regist_jump));
    }

    @Override
    public void initView() {
        regist_next = (Button) findViewById(R.id.regist_next);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_level = (TextView) findViewById(R.id.tv_level);
        edittext_name = (EditText) findViewById(R.id.edittext_name);
    }

    @Override
    public void initData() {
        // The same DoctorBean instance that checkInfo fills in and that is saved after a
        // successful update.
        doctor = GlobalConfig.getDoctor();
        // The "data" bundle is optional; without it doctorId keeps its default of 0.
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            doctorId = data.getInt("doctorId");
        }
    }

    @Override
    public void setListener() {
        regist_next.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_hospital.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_level.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.regist_next:
                if (checkInfo()) {
                    requestUpdateDoctor();
                }
                break;
            case R.id.tv_address:
                // The final argument 5 matches the region case in onClickCallBack, just as 4, 2
                // and 3 match the hospital, department and level cases.
                DialogUtil.showSystemDistrictialog(this, 0,
                        getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 5);
                break;
            case R.id.tv_hospital:
                // Hospitals are listed per district, so all three region ids must be set first.
                if (provinceId != 0 && cityId != 0 && districtId != 0) {
                    DialogUtil.showSystemHospitalialog(this, 0,
                            getString(R.string.basic_cancel),
                            getString(R.string.basic_confirm), this, 4,
                            provinceId, cityId, districtId);
                } else {
                    ToastUtil.showToast(getString(R.string.regist_address));
                }
                break;
            case R.id.tv_department:
                // With a hospital set and no cached list, the list is fetched first and the 30503
                // response opens the dialog. Otherwise the cached list is shown; with no hospital
                // that list is empty.
                if (hospitalId != 0 && departmentList.isEmpty()) {
                    requestDepartment();
                } else {
                    DialogUtil.showSystemDepartmentDialog(this, departmentList,
                            0, getString(R.string.basic_cancel),
                            getString(R.string.basic_confirm), this, 2);
                }
                break;
            case R.id.tv_level:
                DialogUtil.showSystemLevelDialog(this, 0,
                        getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 3);
                break;
            // The title's right button skips this step. It moves to the photo screen without
            // validating or sending anything.
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("doctorId", doctorId);
                skip(RegistPhotoActivity.class, bundle, true);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T response, String taskId) {
        super.onSuccessCallBack(response, taskId);
        // Task ids are matched by suffix, so a task id ending in "30107" is treated as the profile
        // update.
        if (taskId.endsWith(String.valueOf(30107))) {
            CommonResponseBean bean = (CommonResponseBean) response;
            // Persists the doctor as checkInfo modified it, before leaving for the photo screen.
            DataModule.getInstance().saveLoginedUserInfo(doctor);
            Bundle bundle = new Bundle();
            bundle.putInt("doctorId", doctorId);
            skip(RegistPhotoActivity.class, bundle, true);
        } else if (taskId.endsWith(String
                .valueOf(30504))) {
            AddDepartmentResponseBean bean = (AddDepartmentResponseBean) response;
            // Ids come back as strings and are converted with StrTrimInt.
            int id = StringUtil.StrTrimInt(bean.getHospitalId());
            // The pending typed names become the chosen hospital and department only now that the
            // server has returned ids for them.
            hospitalName = hospital;
            departmentName = department;
            this.hospitalId = id;
            this.departmentId = StringUtil.StrTrimInt(bean.getDepartmentId());
            tv_hospital.setText(hospital);
            tv_department.setText(department);
        } else if (taskId.endsWith(String
                .valueOf(30503))) {
            GetDepartmentResponseBean bean = (GetDepartmentResponseBean) response;
            List<DepartmentBean> list = bean.getRecordList();
            // A null record list keeps the previous contents, but the dialog still opens.
            if (list != null) {
                departmentList.clear();
                departmentList.addAll(list);
            }
            DialogUtil.showSystemDepartmentDialog(this, departmentList, 0,
                    getString(R.string.basic_cancel),
                    getString(R.string.basic_confirm), this, 2);
        }
    }

    @Override
    public void onFailureCallBack(String errInfo, String taskId) {
        super.onFailureCallBack(errInfo, taskId);
    }

    /**
     * Checks the fields in a fixed order and toasts about the first one missing: doctor, name,
     * region, hospital, level. Department is not required. Only after every check passes is the
     * doctor modified, so a failed check leaves it untouched.
     */
    private boolean checkInfo() {
        if (doctor == null) {
            ToastUtil.showToast(getString(R.string.regist_get_doctor));
            return false;
        }
        String name = edittext_name.getText().toString();
        if (StringUtil.isBlank(name)) {
            ToastUtil.showToast(getString(R.string.regist_name));
            return false;
        } else if (provinceId == 0 || cityId == 0 || districtId == 0) {
            ToastUtil.showToast(getString(R.string.regist_address));
            return false;
        } else if (hospitalId == 0) {
            ToastUtil.showToast(getString(R.string.regist_hospitail));
            return false;
        } else if (levelId == 0) {
            ToastUtil.showToast(getString(R.string.regist_level));
            return false;
        }
        doctor.setName(name);
        ToggleButton tb = (ToggleButton) findViewById(R.id.rigist_sex);
        // A checked toggle is stored as "0" and an unchecked one as "1".
        int sex = tb.isChecked() ? 0 : 1;
        doctor.setSex(sex + "");
        doctor.setProvinceId(provinceId);
        doctor.setCityId(cityId);
        doctor.setDistrictId(districtId);
        doctor.setHospitalId(hospitalId);
        doctor.setHospital(hospitalName);
        doctor.setDepartmentId(departmentId);
        doctor.setDepartment(departmentName);
        doctor.setLevelId(levelId);
        doctor.setLevel(levelName);
        doctor.setDistrictName(areaName);
        doctor.setCityName(cityName);
        doctor.setProvinceName(provinceName);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for all three request ids that this screen can start.
        baseCallBack.onDestroy(30107);
        baseCallBack.onDestroy(30504);
        baseCallBack.onDestroy(30503);
    }

    private void requestUpdateDoctor() {
        UpdateUserInfoRequestBean bean = new UpdateUserInfoRequestBean(
                30107, GlobalConfig.getDoctorId(), 0,
                doctor);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(30107,
                        CommonResponseBean.class));
    }

    /**
     * Sends the typed hospital and department names under the currently chosen district. The 30504
     * response fills in the ids.
     */
    private void requestAddHospital() {
        AddDepartmentRequestBean bean = new AddDepartmentRequestBean(
                30504, GlobalConfig.getDoctorId(),
                districtId, hospital, department);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(30504,
                        AddDepartmentResponseBean.class));
    }

    /**
     * Called only when hospitalId is non-zero, so the request always names a chosen hospital.
     */
    private void requestDepartment() {
        GetDepartmentRequestBean bean = new GetDepartmentRequestBean(
                30503, hospitalId);
        RestAdapterUtils
                .getRestAPI(BaseAPI.class)
                .requestPostBase(bean,
                        baseCallBack.getCallBack(
                                30503,
                                GetDepartmentResponseBean.class));
    }

    @Override
    public void onClickCallBack(Bundle data) {
        // A missing "type" key reads as 0, which matches no case, so the callback does nothing.
        int type = StringUtil.StrTrimInt(data.getInt("type"));
        switch (type) {
            // Free-text entry: the names are kept aside and only shown once the add request
            // succeeds.
            case 1:
                hospital = data.getString("hospital");
                department = data.getString("department");
                requestAddHospital();
                break;
            case 2:
                departmentId = data.getInt("departmentId");
                departmentName = data.getString("departmentName");
                tv_department.setText(departmentName);
                break;
            case 3:
                levelId = data.getInt("levelId");
                levelName = data.getString("levelName");
                tv_level.setText(levelName);
                break;
            // A new hospital makes the cached departments and the chosen department invalid, so
            // both are cleared.
            case 4:
                hospitalId = data.getInt("hospitalId");
                hospitalName = data.getString("hospitalName");
                tv_hospital.setText(hospitalName);
                departmentList.clear();
                departmentId = 0;
                departmentName = "";
                tv_department.setText(departmentName);
                break;
            case 5:
                provinceId = data.getInt("provinceId");
                cityId = data.getInt("cityId");
                districtId = data.getInt("districtId");
                provinceName = data.getString("provinceName");
                cityName = data.getString("cityName");
                areaName = data.getString("districtName");
                // Names are joined with no separator; for example "P", "C" and "D" display as
                // "PCD".
                String address = provinceName + cityName + areaName;
                tv_address.setText(address);
                // A new region makes the hospital and department choices invalid. Hospital id 0
                // blocks checkInfo until a hospital is picked again.
                hospitalId = 0;
                hospitalName = "";
                tv_hospital.setText(hospitalName);
                departmentList.clear();
                departmentId = 0;
                departmentName = "";
                tv_department.setText(departmentName);
                break;
        }
    }
}

/*
 * Shows a doctor's patients in a list sorted by pinyin initial, with a letter side bar and a
 * search box that filters by name, pinyin or mobile number. The patients are the logged-in
 * doctor's own, or another doctor's when one is passed in the "data" bundle. Loading is chained:
 * initData calls getDepart, and its 30605 response sets up the right button and then calls
 * getData, whose response arrives under tag 302020. When a department exists, it also calls getNim
 * to cache the department's IM profile. In department mode the right button toggles a selection
 * mode; checked patients collect in checkList, and confirming calls addDepart (30606), whose
 * response sends one custom IM message per referral. A local broadcast with action
 * "recevied_mypatient" reloads the list.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.common.view.PinyinComparator;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.component.netim.bean.NimUserBaseBean;
import com.fenrobex.pro.component.netim.bean.NimUserBean;
import com.fenrobex.pro.component.netim.bean.NimUserResponseBean;
import com.fenrobex.pro.component.netim.bean.RequestNimInfoBean;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.module.beichen.request.GetBCDoctorPatientListRequestBean;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.contacts.adapter.MyDoctorPatientAdapter;
import com.fenrobex.pro.module.contacts.response.GetPatientListResponseBean;
import com.fenrobex.pro.module.home.activity.AddPatientActivity;
import com.fenrobex.pro.module.mine.bean.ReferralBean;
import com.fenrobex.pro.module.mine.request.AddReferralInfoRequestBean;
import com.fenrobex.pro.module.mine.response.AddReferralInfoResponseBean;
import com.fenrobex.pro.module.mine.response.CheckReferralDoctorResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的病人
 *
 */
public class MyPatientAddressListActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {

    private Button btn_right;
    private TextView tv_norecord;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    /**
     * Full patient list from the last load. The adapter is handed this same list object, so
     * clearing, adding and sorting it followed by notifyDataSetChanged updates the screen;
     * filterData can swap in a separate list.
     */
    private ArrayList<PatientBean> mList = new ArrayList<PatientBean>();
    private MyDoctorPatientAdapter adapter;
    /**
     * Doctor whose patients are loaded: the id of the DoctorBean passed in, otherwise the
     * logged-in doctor.
     */
    private int doctorId;
    /**
     * Sent as starType with every list request; it stays 0 throughout this class.
     */
    private int type = 0;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private ClearEditText mClearEditText;
    /**
     * Patient from the most recent long press, kept in a field because the delete success callback
     * arrives later and removes this bean from mList.
     */
    private PatientBean pb;
    private ArrayList<PatientBean> dataList;
    /**
     * Patients ticked in selection mode, filled through addPatient and removePatient. Its order
     * sets the id string in addDepart and is paired index by index with the referral records in
     * the 30606 response.
     */
    private ArrayList<PatientBean> checkList = new ArrayList<PatientBean>();
    /**
     * A value of 1 makes a tap open a chat and disables long-press delete; any other value opens
     * the health record and allows delete. It stays 0 when no bundle is passed.
     */
    private int index = 0;
    /**
     * Stays 0 until the 30605 response reports a department. Zero makes the right button add
     * patients; nonzero makes it drive the referral selection.
     */
    private int departmentId = 0;
    private boolean inSelectionMode;
    /**
     * IM account of the department: the target of referral messages and the account looked up by
     * getNim.
     */
    private String departmentNeteaseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must look up the views before initData touches btn_right and
        // listView, and setListener attaches refresh and click handlers last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allpantient);
        initTitle();
        initView();
        initData();
        setListener();

    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.add_patient_book));
    }

    @Override
    public void initView() {
        btn_right = (Button) findViewById(R.id.btn_right);
        tv_norecord = (TextView) findViewById(R.id.tv_norecord);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

    }

    @Override
    public void initData() {
        // Without this bundle the screen falls back to the logged-in doctor's list with index 0.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            DoctorBean db = (DoctorBean) bundle.getSerializable("doctor");
            if (db != null) {
                // Viewing another doctor: the title becomes that doctor's name and the right
                // button is hidden. The 30605 handler shows it again only when doctorId equals the
                // logged-in doctor.
                doctorId = StringUtil.StrTrimInt(db.getId());
                setTitle(db.getName());
                btn_right.setVisibility(View.GONE);
            } else {
                doctorId = GlobalConfig.getDoctorId();
            }
            index = StringUtil.StrTrimInt(bundle.getInt("index"));
        } else {
            doctorId = GlobalConfig.getDoctorId();
        }
        adapter = new MyDoctorPatientAdapter(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        // Binds the adapter to mList itself rather than a copy, which is what lets later in-place
        // changes to mList show.
        adapter.setData(mList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows past the last patient, after the header count is subtracted, are
                // only logged and ignored.
                if (position - listView.getHeaderViewsCount() >= mList.size()) {
                    MyUtil.showLog("bnbbbb" + position + "$$$" + mList.size());
                    return;
                }
                // getItemAtPosition already accounts for header views, so the bean matches the
                // tapped row even when position differs from its mList index.
                PatientBean bean = (PatientBean) listView.getItemAtPosition(position);
                if (index == 1) {
                    // Opens a one-to-one chat using the patient's IM account, trimmed nickname and
                    // id.
                    SessionHelper.startP2PSession(MyPatientAddressListActivity.this, bean.getNeteaseId(),
                            StringUtil.StrTrim(bean.getNickName()), bean.getId(), 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userid", bean.getId());
                    skip(HealthDocActivity.class, bundle, false);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                    long id) {
                // Stored before the dialog opens, because the confirm callback runs after this
                // method has returned.
                pb = (PatientBean) listView.getItemAtPosition(position);
                if (index != 1) {
                    DialogUtil.chooseDiffentButton(MyPatientAddressListActivity.this,
                            getString(R.string.reminder), getString(R.string.doctor_delite_doctor_patient),
                            getString(R.string.confirm), getString(R.string.cancle), new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle bundle) {
                                    // The dialog reports which button was pressed through the
                                    // "KEY_NUMBER" entry; only that value triggers the delete
                                    // request.
                                    if (bundle.getString("KEY_NUMBER").equals("KEY_NUMBER")) {
                                        deletePatient(pb);
                                    }
                                }
                            });
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same touch.
                return true;
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no patient has that initial, and the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts the load chain; the patient list itself is requested only after the department
        // check answers.
        getDepart();
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        // The right button is handled by onClick below, whose action depends on departmentId and
        // inSelectionMode.
        btn_right.setOnClickListener(this);

    }

    /**
     * Builds the list shown for a search string and sorts it with pinyinComparator before giving
     * it to the adapter. Each patient is matched on a display name (name, else nickname, else the
     * anonymity string) and on the mobile number. An empty string shows mList itself.
     */
    private void filterData(String filterStr) {
        List<PatientBean> filterDateList = new ArrayList<PatientBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty input reuses mList directly, so the sort below reorders mList in place instead
            // of a copy.
            filterDateList = mList;
        } else {
            filterDateList.clear();
            for (PatientBean sortModel : mList) {
                String name = StringUtil.StrTrim(sortModel.getName());
                if (name.equals("")) {
                    name = StringUtil.StrTrim(sortModel.getNickName());
                }
                if (name.equals("")) {
                    name = getResources().getString(R.string.anonymity);
                }
                // A patient matches when the typed text occurs anywhere in the display name, or
                // when the pinyin spelling of that name starts with it.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
                // The mobile number is also matched as a substring, so typing digits finds
                // patients by phone.
                String tvNumber = StringUtil.StrTrim(sortModel.getMobile());
                if (tvNumber.indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        if (filterDateList != null) {
            adapter.setData(filterDateList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume, so broadcasts reload the list while the
        // screen is showing.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("recevied_mypatient"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also releases the base callbacks for each request tag this screen uses.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        baseCallBack.onDestroy(10110);
        baseCallBack.onDestroy(30202);
        baseCallBack.onDestroy(30605);
        baseCallBack.onDestroy(30606);
        baseCallBack.onDestroy(60204);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Auto refresh is turned off after each load completes, so it is switched back on before
        // pulling again.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // A pull reloads the whole list; the list request carries a fixed 0 alongside doctorId and
        // type.
        getData(doctorId, false, type);
    }

    /**
     * Any broadcast with the registered action reloads the list for the current doctorId.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyUtil.showLog(" 添加患者广播", " 2222222222");
            getData(doctorId, false, type);
        }
    };

    /**
     * Sends a delete request built from the logged-in doctor's id and the patient's id; the
     * response arrives under tag 10110, which removes pb from mList.
     */
    private void deletePatient(PatientBean bean) {
        DeleteRecordRequestBean req = new DeleteRecordRequestBean(10110, 0,
                GlobalConfig.getDoctorId(), StringUtil.StrTrim(bean.getId()), 19);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(req,
                baseCallBack.getCallBack(10110, CommonResponseBean.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_right:
            // No department: opens AddPatientActivity for a result with request code 100.
            if (departmentId == 0) {
                skipForResult(AddPatientActivity.class, 100);
            } else {
                // In selection mode, pressing again leaves it, then asks to
                // confirm only if at least one patient was checked.
                if (inSelectionMode) {
                    btn_right.setText(getString(R.string.transfer_treatment));
                    inSelectionMode = false;
                    adapter.setIndex(0);
                    if (checkList.size() > 0) {
                        // The confirm callback runs addDepart; checkList is cleared only after the
                        // referral succeeds.
                        DialogUtil.showReferal(this, new OnClickCallBackListener() {
                            @Override
                            public void onClickCallBack(Bundle bundle) {
                                addDepart();
                            }
                        }, 1);
                    } else {
                        ToastUtil.showToast("请选择患者");
                    }
                } else {
                    // Entering selection mode: the label changes to the send text and the adapter
                    // is switched to index 1.
                    btn_right.setText(getString(R.string.doctor_send_patient));
                    inSelectionMode = true;
                    adapter.setIndex(1);
                }
            }
            break;

        default:
            break;
        }

    }

    /**
     * Requests the patient list for userId with starType; the response is handled in the 302020
     * branch of onSuccessCallBack.
     */
    private void getData(int userId, boolean showDialog, int starType) {
        GetBCDoctorPatientListRequestBean req = new GetBCDoctorPatientListRequestBean(30202,
                userId, 0, starType);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(req,
                baseCallBack.getCallBack(302020, GetPatientListResponseBean.class));
    }

    /**
     * Asks whether the logged-in doctor belongs to a department; the 30605 branch uses the answer
     * to set up the right button and then loads the list.
     */
    private void getDepart() {
        CommonRequestBean req = new CommonRequestBean(30605, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(req, baseCallBack
                .getCallBack(30605, CheckReferralDoctorResponseBean.class));
    }

    private void addDepart() {
        // Joins the checked patient ids with commas, e.g. ids 5, 9 and 12 give "5,9,12", with no
        // trailing comma.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < checkList.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(checkList.get(i).getId());
        }
        AddReferralInfoRequestBean req = new AddReferralInfoRequestBean(30606,
                GlobalConfig.getDoctorId(), departmentId, sb.toString());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(req,
                baseCallBack.getCallBack(30606, AddReferralInfoResponseBean.class));
    }

    private void getNim() {
        // Requests the IM profile of the department account only, so the 60204 response can be put
        // in the local user cache.
        List<String> list = new ArrayList<String>();
        list.add(departmentNeteaseId);
        RequestNimInfoBean req = new RequestNimInfoBean(list, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(req,
                baseCallBack.getCallBack(60204, NimUserResponseBean.class));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Each response is routed by the numeric suffix of its tag.
        if (tag.endsWith(String.valueOf(302020))) {
            // Cleared first so a reload replaces the old rows instead of appending to them.
            mList.clear();
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            GetPatientListResponseBean respBean = (GetPatientListResponseBean) t;
            MyUtil.showLog("MyPatientAddressListActivity", "onSuccessCallBack.[t, tag = " + respBean);
            dataList = (ArrayList<PatientBean>) respBean.getRecordList();
            // A non-empty result gets sort letters from filledData and is sorted by pinyin. Auto
            // refresh is then disabled with an "all loaded" message, since the whole list comes in
            // one response.
            if ((dataList != null) && (dataList.size() > 0)) {
                mList.addAll(filledData(dataList));
                listView.setVisibility(View.VISIBLE);
                tv_norecord.setVisibility(View.GONE);
                Collections.sort(mList, pinyinComparator);
                adapter.notifyDataSetChanged();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));
            } else {
                // An empty result shows the server's error message both in the empty view and in
                // the refresh footer.
                tv_norecord.setVisibility(View.VISIBLE);
                tv_norecord.setText(respBean.getErrMsg());
                listView.setVisibility(View.GONE);
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(respBean.getErrMsg());
                adapter.notifyDataSetChanged();
            }
        } else if (tag.endsWith(String.valueOf(10110))) {
            // Removes the patient chosen by the last long press from the full list and refreshes
            // the adapter.
            mList.remove(pb);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
        } else if (tag.endsWith(String.valueOf(30605))) {
            CheckReferralDoctorResponseBean respBean = (CheckReferralDoctorResponseBean) t;
            // Records the department id; the button label and later onClick behaviour depend on
            // whether this is 0.
            departmentId = StringUtil.StrTrimInt(respBean.getDepartmentId());
            // The right button is shown only when viewing the logged-in doctor's own patients.
            if (doctorId == GlobalConfig.getDoctorId()) {
                btn_right.setVisibility(View.VISIBLE);
            }
            if (departmentId == 0) {
                btn_right.setText(getString(R.string.add_add));
            } else {
                departmentNeteaseId = StringUtil.StrTrim(respBean.getDepartmentNeteaseId());
                btn_right.setText(getString(R.string.transfer_treatment));
                getNim();
            }
            // The patient list loads after the department check, whatever the check returned.
            getData(doctorId, true, type);
        } else if (tag.endsWith(String.valueOf(30606))) {
            AddReferralInfoResponseBean respBean = (AddReferralInfoResponseBean) t;
            List<ReferralBean> list = respBean.getRecordList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The i-th referral record is paired with the i-th checked patient, the order
                    // in which their ids were sent by addDepart.
                    PatientBean pb = checkList.get(i);
                    ReferralBean rb = list.get(i);
                    // The attachment carries the patient's name, type, confirmed date, age, sex
                    // and id together with the new referral record's id.
                    DepartmentAttachment attachment = new DepartmentAttachment(
                            12, GlobalConfig.getDoctorId(), 1,
                            StringUtil.StrTrim(pb.getName()), StringUtil.StrTrimInt(pb.getType()),
                            TimeUtil.getInstance().formatDate2(pb.getConfirmed()), StringUtil.StrTrimInt(pb.getAge()),
                            StringUtil.StrTrimInt(pb.getSex()), StringUtil.StrTrimInt(pb.getId()),
                            StringUtil.StrTrimInt(rb.getId()));
                    // One custom one-to-one message per referral goes to the department's IM
                    // account, with its text taken from a string resource.
                    IMMessage message = MessageBuilder.createCustomMessage(departmentNeteaseId, SessionTypeEnum.P2P,
                            ResLoader.String(MyApplication.getInstance().getApplicationContext(),
                                    R.string.recent_chat_list_department), attachment);
                    NIMClient.getService(MsgService.class).sendMessage(message, true);
                }

            }
            // The checked patients are cleared after the success toast, so the next selection
            // starts empty.
            ToastUtil.showToast("转诊成功");
            checkList.clear();
        } else if (tag.endsWith(String.valueOf(60204))) {
            NimUserResponseBean responseBean = (NimUserResponseBean) t;
            List<NimUserBean> list = responseBean.getRecordList();
            if (list != null && !list.isEmpty()) {
                List<NimUserBaseBean> nimList = new ArrayList<NimUserBaseBean>();
                nimList.addAll(list);
                // Returned IM profiles are cached through addOrUpdateUsers with addToLocal set to
                // true.
                addOrUpdateUsers(nimList, true);
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorCode, String tag) {
        super.onFailureCallBack(errorCode, tag);
        // Only the list request's failure is handled here: it stops any running header or footer
        // refresh animation.
        if (tag.endsWith(String.valueOf(302020))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onScrollBottomRefresh(int scrollBy) {

    }

    /**
     * 为ListView填充数据
     * 
     * @param rdata
     * @return
     */
    private List<PatientBean> filledData(ArrayList<PatientBean> rdata) {
        // Sets a sort letter on each incoming bean in place and returns the beans in a new list.
        // The letter is the upper-cased first character of the pinyin spelling when it is A–Z, and
        // "#" otherwise. For example, pinyin starting with "z" gives "Z", a name that is blank
        // after the nickname fallback gives "#", and pinyin starting with a digit gives "#".
        ArrayList<PatientBean> customerFriend = new ArrayList<PatientBean>();
        for (PatientBean patientBean : rdata) {
            PatientBean sortModel = new PatientBean();
            String name = StringUtil.StrTrim(patientBean.getName());
            if ("".equals(name)) {
                name = StringUtil.StrTrim(patientBean.getNickName());
            }
            if ("".equals(name)) {
                patientBean.setSortLetters("#");
            } else {
                // 汉字转换成拼音
                String pingyin = characterParser.getSelling(name);
                if (pingyin.equals("")) {
                    patientBean.setSortLetters("#");
                } else {
                    String sortString = pingyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        patientBean.setSortLetters(sortString.toUpperCase());
                    } else {
                        patientBean.setSortLetters("#");
                    }
                }
            }
            // The incoming bean, now carrying its sort letter, is what gets added.
            customerFriend.add(patientBean);
        }
        return customerFriend;

    }

    /**
     * Adds a patient to checkList, the list addDepart sends when the referral is confirmed;
     * removePatient takes one back out.
     */
    public void addPatient(PatientBean bean) {
        checkList.add(bean);
    }

    public void removePatient(PatientBean bean) {
        checkList.remove(bean);
    }

    private void addOrUpdateUsers(List<NimUserBaseBean> list, boolean addToLocal) {
        // A null or empty list leaves the cache untouched.
        if (list == null || list.isEmpty()) {
            return;
        }

        List<NimUserInfo> infos = new ArrayList<NimUserInfo>();
        for (NimUserBaseBean user : list) {
            // Users that are null or have an empty account are skipped, so only entries with an
            // account reach NimUserInfoCache.
            if (user != null && !TextUtils.isEmpty(user.getAccount())) {
                infos.add(user);
            }
        }
        NimUserInfoCache.getInstance().addOrUpdateUsers(infos, addToLocal);
    }
}

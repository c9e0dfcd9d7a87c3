/*
 * Lets a doctor pick one patient for a MioBox device, then pick a glucose meter and send the
 * pairing to the server. onCreate requests the doctor's patients (code 30212); onSuccessCallBack
 * refills mList with them, gives each a sort letter through filledData and sorts the list by
 * pinyin. Typing in the filter box hands the adapter a filtered, sorted list and points mShownList
 * at it, so taps resolve to the right patient. Tapping a patient marks it, stores patientid and
 * requests the meter list (10501); onClickCallBack, given a type 5 bundle, opens the introduction
 * screen and posts the pairing (10506).
 */
package com.fenrobex.pro.module.device.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.PinyinComparator;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.module.contacts.response.GetUnConfirmedPatientListResponseBean;
import com.fenrobex.pro.module.device.adapter.MiOBoxPatientListAdapter;
import com.fenrobex.pro.module.device.request.MioBoxSelectPatientRequestBean;
import com.fenrobex.pro.module.device.request.MioBoxUserSetRequestBean;
import com.fenrobex.pro.module.device.request.MioGlucoseMeterRequestBean;
import com.fenrobex.pro.module.device.response.MioGlucoseMeterResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiOBoxSelectPatientActivity extends BaseActivity implements
		OnClickCallBackListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Full sorted list; the adapter may show a filtered subset of it.
	 */
	private ArrayList<PatientBean> mList = new ArrayList<PatientBean>();
	/** List currently given to the adapter; click positions index into this list. */
	private List<PatientBean> mShownList = mList;
	private EditText miobox_filter_edit;// 输入框查询
	private ListView miobox_listView;// 列表视图
	private PullToRefreshView miobox_refresh_layout;
	private SideBar miobox_sidrbar;// 右侧导航栏
	private TextView miobox_dialog;// 中间放大化展示字符视图
	private MiOBoxPatientListAdapter adapter;
	/**
	 * Id of the most recently tapped patient; the introduction bundle and getUpData both read it,
	 * so a tap has to come before a meter is picked.
	 */
	private int patientid;
	private int assposition;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Set from the dialog bundle in onClickCallBack just before getUpData sends it.
	 */
	private String glucoseMeterId;
	private int id;

	/** 初始化界面 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which wires the views it found, and getPatientList
		// goes last so the adapter and comparator exist when the response comes back.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mioboxselect_patientactivity);
		initTitle();
		initView();
		initData();
		setListener();
		getPatientList();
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
		setTitle(getString(R.string.miobox_select_patient));
	}

	@Override
	public void initView() {
		miobox_filter_edit = (EditText) findViewById(R.id.miobox_filter_edit);
		miobox_listView = (ListView) findViewById(R.id.miobox_listView);
		miobox_refresh_layout = (PullToRefreshView) findViewById(R.id.miobox_refresh_layout);
		miobox_sidrbar = (SideBar) findViewById(R.id.miobox_sidrbar);
		miobox_dialog = (TextView) findViewById(R.id.miobox_dialog);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// The adapter is handed mList itself, so adding to mList and calling notifyDataSetChanged
		// refreshes the rows without another setData.
		adapter = new MiOBoxPatientListAdapter(this);
		miobox_listView.setSelector(R.drawable.list_selector);
		miobox_listView.setFooterDividersEnabled(false);
		miobox_listView.setHeaderDividersEnabled(false);
		miobox_listView.setAdapter(adapter);
		adapter.setData(mList);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		miobox_sidrbar.setTextView(miobox_dialog);
		// 设置右侧触摸监听

		miobox_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						// getPositionForSection gives -1 when no row carries this letter; the list
						// then stays where it is.
						if (position != -1) {
							miobox_listView.setSelection(position);
						}

					}
				});

		miobox_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position comes from the adapter, so the lookup goes through the shown list.
				assposition = position;
				PatientBean patient = mShownList.get(position);
				patientid = patient.getId();
				// Tapping the marked patient only unmarks it. Tapping any other patient clears
				// every mark in the full mList, not only in the shown rows, requests the meter
				// list and then marks this one, so this handler leaves one patient marked.
				if (patient.isFlag()) {
					patient.setFlag(false);
				} else {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).isFlag()) {
							mList.get(i).setFlag(false);
						}
					}
					getMioGlucoseMeter();
					patient.setFlag(true);
				}
				adapter.notifyDataSetChanged();

			}
		});

		miobox_filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke; an empty string brings back the full list.
				filterData(s.toString());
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

	@Override
	public void setListener() {
		miobox_refresh_layout.setOnFooterRefreshListener(this);
		miobox_refresh_layout.setOnScrollBottomListener(this);
		miobox_refresh_layout.setOnHeaderRefreshListener(this);
	}

	/**
	 * Fetches the meter list for the dialog; 10501 is both the request code and the key that
	 * onSuccessCallBack and onDestroy match on.
	 */
	private void getMioGlucoseMeter() {
		MioGlucoseMeterRequestBean request = new MioGlucoseMeterRequestBean(
				10501);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(10501,
						MioGlucoseMeterResponseBean.class));
	}

	/** 请求患者列表接口 **/
	public void getPatientList() {
		// Asks for the current doctor's whole list with no page argument, so footer and
		// scroll-bottom refreshes reload the list rather than append to it.
		MioBoxSelectPatientRequestBean requestBean = new MioBoxSelectPatientRequestBean(
				30212, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class)
				.requestPostBase(
						requestBean,
						baseCallBack
								.getCallBack(
										30212,
										GetUnConfirmedPatientListResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with each getCallBack code this screen registers: 30212, 10501 and 10506.
		baseCallBack.onDestroy(30212);
		baseCallBack.onDestroy(10501);
		baseCallBack.onDestroy(10506);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T response, String requestCode) {
		super.onSuccessCallBack(response, requestCode);
		// Codes are matched by string suffix, so requestCode only has to end with the number.
		if (requestCode.endsWith(String
				.valueOf(30212))) {
			// The list is cleared before the empty check, so an empty response also empties the
			// list on screen.
			mList.clear(); // 清空list集合数据
			// Both indicators are ended here because the same request serves pull-down, pull-up
			// and scroll-bottom.
			if (miobox_refresh_layout.isHead()) {
				miobox_refresh_layout.onHeaderRefreshComplete();
			}
			if (miobox_refresh_layout.isFoot()) {
				miobox_refresh_layout.onFooterRefreshComplete();
			}
			GetUnConfirmedPatientListResponseBean responseBean = (GetUnConfirmedPatientListResponseBean) response;
			List<PatientBean> list = responseBean.getRecordList();
			if (list == null || list.size() <= 0) {
				// Auto refresh is switched off on both outcomes and only onHeaderRefresh turns it
				// back on; for an empty result the server's errMsg becomes the done text.
				miobox_refresh_layout.setCanAutoRefresh(false);
				miobox_refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				adapter.notifyDataSetChanged();
			} else {
				// filledData sets the sort letter on each bean before the pinyin sort below.
				mList.addAll(filledData(list));
				for (int i = 0; i < mList.size(); i++) {
					id = mList.get(i).getId();
				}
				miobox_listView.setVisibility(View.VISIBLE);
				Collections.sort(mList,pinyinComparator);// 排序
				adapter.notifyDataSetChanged();
				miobox_refresh_layout.setCanAutoRefresh(false);
				miobox_refresh_layout
						.setDoneRefresh(getString(R.string.basic_data_all_loaded));
			}
		} else if (requestCode.endsWith(String
				.valueOf(10501))) {
			MioGlucoseMeterResponseBean responseBean = (MioGlucoseMeterResponseBean) response;
			// This activity is passed as the listener and 5 as the dialog type; onClickCallBack
			// acts only on a bundle whose type is 5.
			DialogUtil.showSinglePicTxtDialog(this, responseBean.getRecordList(), this,
					5, null, true);
		}
		else if (requestCode.endsWith(String
				.valueOf(10506))) {
			CommonResponseBean responseBean = (CommonResponseBean) response;
		}
	}

	@Override
	public void onFailureCallBack(String msg, String requestCode) {
		super.onFailureCallBack(msg, requestCode);
		if (requestCode.endsWith(String
				.valueOf(30212))) {
			if (miobox_refresh_layout.isHead()) {
				miobox_refresh_layout.onHeaderRefreshComplete();
			}
			if (miobox_refresh_layout.isFoot()) {
				miobox_refresh_layout.onFooterRefreshComplete();
			}
		} else if (requestCode.endsWith(String
				.valueOf(10506))) {
		}
	}

	/** 为ListView 填充数据 **/
	@SuppressLint("DefaultLocale")
	private List<PatientBean> filledData(List<PatientBean> listPatient) {
		List<PatientBean> mSortList = new ArrayList<PatientBean>();
		// The letter comes from the trimmed name, or from the nickname when the name is blank.
		// Example: if getSelling returns a spelling that starts with "w", the letter is W; an
		// empty spelling, or one that starts with a digit, gets #.
		for (int i = 0; i < listPatient.size(); i++) {
			new PatientBean();
			String pinyin = StringUtil.StrTrim(listPatient.get(i).getName());
			if ("".equals(pinyin)) {
				pinyin = StringUtil.StrTrim(listPatient.get(i).getNickName());
			}
			if ("".equals(pinyin)) {
				listPatient.get(i).setSortLetters("#");
			} else {
				String sortString = characterParser.getSelling(pinyin);
				if (sortString.equals("")) {
					listPatient.get(i).setSortLetters("#");
				} else {
					sortString = sortString.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						listPatient.get(i).setSortLetters(
								sortString.toUpperCase());
					} else {
						listPatient.get(i).setSortLetters("#");
					}
				}
			}
			// The same bean objects are collected, so the sort letter set above is also visible
			// through the caller's list.
			mSortList.add(listPatient.get(i));
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<PatientBean> filterDateList = new ArrayList<PatientBean>();
		// An empty filter reuses mList itself rather than a copy, so the sort below reorders the
		// full list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else {
			filterDateList.clear();
			for (PatientBean patientBean : mList) {
				// A blank name falls back to the nickname and then to the anonymity string, so an
				// unnamed patient can be found by typing that word.
				String name = StringUtil.StrTrim(patientBean.getName());
				if (name.equals("")) {
					name = StringUtil.StrTrim(patientBean.getNickName());
				}
				if (name.equals("")) {
					name = getResources().getString(R.string.anonymity);
				}
				// A patient matches when the filter is a substring of the display name or a prefix
				// of its converted spelling; both tests are case-sensitive, so "an" does not match
				// "An".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(patientBean);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (filterDateList != null) {
			adapter.setData(filterDateList);
			// mShownList must follow the adapter's list so that onItemClick indexes the same rows
			// the user sees.
			mShownList = filterDateList;
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void onClickCallBack(Bundle b) {
		String cname;
		// Only type 5 is handled; a bundle of any other type does nothing.
		switch (b.getInt("type")) {
		case 5:
			cname = b.getString("cname");
			// Stored in the field before getUpData, which reads it.
			glucoseMeterId = b.getString("glucoseMeterId");
			int glucoseMeterDescIndex = b.getInt("glucoseMeterDescIndex");
			int id = b.getInt("id");
			Bundle mBundle = new Bundle();
			mBundle.putInt("glucoseMeterDescIndex", glucoseMeterDescIndex);
			mBundle.putInt("patientid", patientid);
			// The introduction screen gets the chosen meter's index and the patient from the last
			// tap; the pairing request is posted right after.
			skip(MiOBoxIntroduceActiviry.class, mBundle, false);
			getUpData();
			break;
		}
	}

	private void getUpData(){
		// Reads DATANUMBER from the "data" bundle of the intent that opened this screen, so that
		// bundle has to be present.
		Bundle bundle = getIntent().getBundleExtra("data");
		String dataNumber = bundle.getString("DATANUMBER");
		// Sends doctor, patient, data number and meter id under code 10506; onSuccessCallBack
		// casts its reply and does nothing more with it.
		MioBoxUserSetRequestBean requestBean = new MioBoxUserSetRequestBean(10506, GlobalConfig.getDoctorId(), 0,patientid,dataNumber,glucoseMeterId,"");
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(10506,
						CommonResponseBean.class));
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Reloads the whole list; see getPatientList.
		getPatientList();
	}

	@Override
	public void onScrollBottomRefresh(int position) {
		getPatientList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto refresh back on, since each completed load switches it off.
		if (!miobox_refresh_layout.isCanAutoRefresh()) {
			miobox_refresh_layout.setCanAutoRefresh(true);
		}
		getPatientList();
	}
}

/*
 * Screen listing one doctor's patients, filtered by a type picked from a popup under the title.
 * onCreate reads doctorId from the optional "bundle" extra, then builds the title, views, adapter
 * and listeners in that order. Every load goes through getData, which posts request 30212 with
 * doctorId, page and type. onSuccessCallBack matches that code and refills patientList, which is
 * shared with the adapter, and ends the pull-to-refresh state. Tapping a row opens that patient's
 * health document, and the right button opens doctor details with the same doctorId.
 */
package com.fenrobex.pro.module.beichen.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.beichen.adapter.BeiChenDoctorPatientAdapter;
import com.fenrobex.pro.module.beichen.request.GetBCDoctorPatientListRequestBean;
import com.fenrobex.pro.module.beichen.response.GetBCDoctorPatientListResponseBean;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.home.activity.AddDoctorActivity;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class BeiChenDoctorPatientActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {

	private ListView listView;
	private PullToRefreshView refresh_layout;

	private BeiChenDoctorPatientAdapter adapter;
	/**
	 * Handed to the adapter once in initData; later loads clear and refill this same object and
	 * then notify the adapter, instead of calling setData again.
	 */
	private ArrayList<PatientBean> patientList = new ArrayList<PatientBean>();

	/**
	 * Reset to 1 whenever the list is reloaded from the top, either by a header refresh or by a
	 * filter change.
	 */
	private int pageNum = 1;
	/**
	 * 1.异常患者 2.最新患者 0.全部患者
	 */
	private int type = 1;
	/**
	 * Null until the title is first tapped; showMoreMenu builds a fresh popup on each open.
	 */
	private PopupWindow moreMenu;
	private TextView title_center_txt;
	/**
	 * When true, the doctor-detail button is hidden; nothing in this class sets it to true.
	 */
	private boolean isMe = false;
	private PatientBean pb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beichen_activity_patients);

		// The extra is optional; without it, doctorId keeps its default of 0 and requests go out
		// with that value.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			this.doctorId = StringUtil.StrTrimInt(bundle.getInt("doctorId"));
			isMe = false;
		}
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		title_center_txt = (TextView) findViewById(R.id.title_center_txt);
		title_center_txt.setText(getResources().getString(
				R.string.beichen_unusual));
		title_center_txt.setOnClickListener(this);
		// 添加一个标题右下角的小箭头
		Drawable drawable = getResources().getDrawable(R.drawable.sanjiao);
		// setCompoundDrawables draws with the drawable's bounds, so they must be set first. A
		// 20x10 drawable gets bounds (0,2,25,15), making it 25 wide and 13 tall, shifted 2 px
		// down.
		drawable.setBounds(0, 2, drawable.getMinimumWidth() + 5,
				drawable.getMinimumHeight() + 5);
		title_center_txt.setCompoundDrawables(null, null, drawable, null);

		setTitleLeft();
		Button button = getRightButton();
		// isMe is false at this point on every path, so the button is shown.
		if (isMe) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
		}
		button.setText(getResources().getString(R.string.doctor_detail));
		button.setOnClickListener(this);
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		chat_doctor = (LinearLayout) findViewById(R.id.chat_doctor);
	}

	private LinearLayout chat_doctor;
	private int doctorId;

	@Override
	public void initData() {
		adapter = new BeiChenDoctorPatientAdapter(this);
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		// setData runs after setAdapter and passes the shared list, which is still empty here.
		adapter.setData(patientList);
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				PatientBean e = (PatientBean) listView
						.getItemAtPosition(position);
				// Null-checked because getItemAtPosition can return null for a position that has
				// no bean behind it.
				if (e != null) {
					HealthDocActivity.start(BeiChenDoctorPatientActivity.this, e.getId().intValue(), false);
				}
			}
		});

		// Returning true marks a long press as handled, so the item click listener does not also
		// fire and no document is opened.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		chat_doctor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("doctorId", doctorId);
			skip(AddDoctorActivity.class, bundle1, false);
			break;
		case R.id.title_center_txt:
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// The title acts as a toggle: a tap closes an open popup, otherwise it builds a new
			// popup and shows it.
			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			} else {
				showMoreMenu();
				int moreMenuWidth = moreMenu.getWidth();
				// Half of the width difference is halved again for the x offset. For a popup width
				// of 300 and a title width of 200, this gives 50 and then 25; integer division
				// truncates at each step.
				int moreMenuoffset = (moreMenuWidth - v.getWidth()) / 2;
				moreMenu.showAsDropDown(v, moreMenuoffset / 2, 0);
			}
			break;
		case R.id.tv_all_patient:
			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			}
			// Each filter row follows the same steps: close the popup, store the type, retitle the
			// screen, go back to page 1 and reload.
			type = 0;
			title_center_txt.setText(getResources().getString(
					R.string.beichen_all_patient));
			pageNum =1;
			getData(true, pageNum, type);
			break;
		case R.id.tv_new_patient:
			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			}
			type = 2;
			title_center_txt.setText(getResources().getString(
					R.string.beichen_new_patient));
			pageNum =1;
			 getData(true, pageNum, type);
			break;
		case R.id.tv_unusual:
			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			}
			type = 1;
			title_center_txt.setText(getResources().getString(
					R.string.beichen_unusual));
			pageNum =1;
			 getData(true, pageNum, type);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes both request codes this screen posts, 30212 for the list and 10110 for deletion,
		// to the shared callback's onDestroy.
		baseCallBack.onDestroy(30212);
		baseCallBack.onDestroy(10110);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T bean, String ErrCode) {
		super.onSuccessCallBack(bean, ErrCode);
		// The code is matched as a suffix of ErrCode, so any code text ending in "30212" takes
		// this branch.
		if (ErrCode.endsWith(String.valueOf(30212))) {
			// Cleared first, so every successful load replaces the rows rather than appending to
			// them, whatever page was asked for.
			patientList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}

			GetBCDoctorPatientListResponseBean result = (GetBCDoctorPatientListResponseBean) bean;
			List<PatientBean> list = result.getRecordList();
			
			// On a null or empty list, the server's error message is shown as the finished text,
			// and the adapter is still notified so the cleared rows disappear.
			if (list == null
					|| (list != null && list.isEmpty())) {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout
						.setDoneRefresh(result
								.getErrMsg());
				adapter.notifyDataSetChanged();
			} else {
				patientList.addAll(list);
				adapter.notifyDataSetChanged();
				// Both branches switch auto refresh off; onHeaderRefresh is the only place here
				// that switches it back on.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(getResources().getString(
						R.string.basic_data_all_loaded));
			}
		} else if (ErrCode.endsWith(String.valueOf(10110))) {
		}
	}

	@Override
	public void onFailureCallBack(final String ErrCode, String message) {
		super.onFailureCallBack(ErrCode, message);
		// Here the code is looked for at the end of message, not ErrCode. On a match, only the
		// header and footer are closed, and the rows stay as they were.
		if (message.endsWith(String.valueOf(30212))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Re-enables auto refresh, which every successful load turns off.
		if (refresh_layout.isCanAutoRefresh() == false) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(false, pageNum, type);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onScrollBottomRefresh(int firstItem) {
		// Asks again for the current pageNum and type, with both values unchanged.
		getData(false, pageNum, type);
	}

	@SuppressWarnings("unchecked")
	private void getData(boolean isRefresh, int page, int type) {

		GetBCDoctorPatientListRequestBean request = new GetBCDoctorPatientListRequestBean(
				30212, doctorId, page, type);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						request,
						baseCallBack.getCallBack(30212,
								GetBCDoctorPatientListResponseBean.class));
	}

	/**
	 * Posts under code 10110. It uses the doctor id from GlobalConfig rather than this screen's
	 * doctorId, and sends the patient id as a trimmed string.
	 */
	private void deletePatient(PatientBean pb) {
		DeleteRecordRequestBean request = new DeleteRecordRequestBean(
				10110, 0, GlobalConfig.getDoctorId(),
				StringUtil.StrTrim(pb.getId()), 19);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						request,
						baseCallBack.getCallBack(10110,
								CommonResponseBean.class));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	private void showMoreMenu() {
		// Wires the popup's three rows to this activity's onClick, where their ids pick type 1, 2
		// or 0.
		View view = View.inflate(this, R.layout.layout_more_menu, null);
		TextView tv_unusual = (TextView) view.findViewById(R.id.tv_unusual);
		TextView tv_new_patient = (TextView) view
				.findViewById(R.id.tv_new_patient);
		TextView tv_all_patient = (TextView) view
				.findViewById(R.id.tv_all_patient);

		tv_unusual.setOnClickListener(this);
		tv_new_patient.setOnClickListener(this);
		tv_all_patient.setOnClickListener(this);
		moreMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a non-null background lets a tap outside the popup
		// close it.
		moreMenu.setFocusable(true);
		moreMenu.setOutsideTouchable(true);
		moreMenu.update();
		moreMenu.setBackgroundDrawable(new PaintDrawable());
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The popup holds focus, so Back reaches this listener. Back closes the popup and
				// returns true so the key is consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					moreMenu.dismiss();
					return true;
				}
				return false;
			}
		});
	}
}

/*
 * Lists patients fetched page by page for groupId and lets the user tick rows. It then sends the
 * ticked patients' ids to be added to addToGroupId. Pull-to-refresh callbacks drive loading: a
 * header pull resets pageNum to 1, while footer pulls and scroll-to-bottom ask for the current
 * pageNum. onSuccessCallBack appends each page to dataList, which backs the adapter. Row clicks
 * record ticks in the adapter's position-keyed maps, and the button reads them back as id strings,
 * joins them and sends request 120808. On success the added rows are removed, the ticks are
 * cleared and TYPE_ADD_GROUP_PATIENT is posted on the EventBus.
 */
package com.fenrobex.pro.module.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.adapter.AddGroupMemberAdapter;
import com.fenrobex.pro.module.patient.api.request.DoGroupMemberRequestBean;
import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择要添加的组成员
 *
 */
public class GroupMemberFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Bundle key under which newInstance stores groupId and onCreate reads it back.
	 */
	public static String TABLAYOUT_FRAGMENT = "groupMemberFragment";
	public static String TABLAYOUT_FRAGMENT_ADD_GROUP_ID = "TABLAYOUT_FRAGMENT_ADD_GROUP_ID";
	private View contentView;
	private Button btnAddGroupMember;

	private int groupId;
	private int addToGroupId;

	private ArrayList<PatientBean> dataList = new ArrayList<PatientBean>();
	private AddGroupMemberAdapter adapter;
	private ListView listView;

	private RelativeLayout default_relative;
	private TextView de_text;

	private PullToRefreshView refresh_layout;
	/**
	 * Next page to request, starting at 1; it rises by one after each non-empty page and a header
	 * refresh resets it to 1. Example: after pages 1 and 2 both return rows it is 3, so the next
	 * footer pull requests page 3.
	 */
	private int pageNum = 1;
	/**
	 * Filled from the adapter when the button is pressed; patientsId is the comma-joined form of
	 * these ids, sent with request 120808.
	 */
	private ArrayList<String> patientIdList = new ArrayList<>();
	private String patientsId;

	public GroupMemberFragment() {

	}

	/**
	 * groupId selects which patients are fetched (sent with every list request); addToGroupId is
	 * the group the checked patients are added to and the id posted with event TYPE_ADD_GROUP_PATIENT.
	 */
	public static GroupMemberFragment newInstance(int groupId, int addToGroupId) {
		GroupMemberFragment fragment = new GroupMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TABLAYOUT_FRAGMENT, groupId);
		bundle.putSerializable(TABLAYOUT_FRAGMENT_ADD_GROUP_ID, addToGroupId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Both ids are stored as boxed Integers under the keys used by newInstance; a fragment
			// created without arguments keeps both at 0.
			groupId = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
			addToGroupId = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT_ADD_GROUP_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_group_member, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		// initView must run before initData and setListener, because both use the views it looks
		// up.
		initData();
		setListener();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		// 遮罩层
		default_relative = (RelativeLayout) contentView.findViewById(R.id.default_relative);
		de_text = (TextView) contentView.findViewById(R.id.de_text);
		refresh_layout = (PullToRefreshView) contentView.findViewById(R.id.refresh_layout);
		listView = (ListView) contentView.findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		btnAddGroupMember = (Button) contentView.findViewById(R.id.btnAddGroupMember);
	}

	@Override
	public void initData() {
		// No request is sent here; the first page arrives only when one of the refresh callbacks
		// below calls getData.
		adapter = new AddGroupMemberAdapter(getActivity());
		adapter.setData(dataList, null);
		listView.setAdapter(adapter);
		// 设置监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 改变CheckBox的状态
				AddGroupMemberAdapter.ViewHolder vh = (AddGroupMemberAdapter.ViewHolder) view.getTag();
				vh.cbCheckPatient.toggle();
				// 将CheckBox的选中状况记录下来
				adapter.getIsSelected().put(position, vh.cbCheckPatient.isChecked());
				if (vh.cbCheckPatient.isChecked())
					adapter.getSelectedItemSparseArray().put(position, dataList.get(position));
				else
					adapter.getSelectedItemSparseArray().delete(position);
			}
		});
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);

		// The fragment itself is the click listener, so presses reach onClick below.
		btnAddGroupMember.setOnClickListener(this);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		// Responses are told apart by the request code the tag ends with: 120803 for the patient
		// list, 120808 for the add request.
		if (requestTag.endsWith(String.valueOf(120803))) {// 获取患者列表
			// A first page replaces the list instead of adding to it, so a header refresh starts
			// from a clean list.
			if (pageNum == 1)
				dataList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetMyPatientListResponseBean rsb = (GetMyPatientListResponseBean) response;
			List<PatientBean> temp = rsb.getList();
			// A non-empty page is appended and advances pageNum; an empty or missing page ends
			// paging by turning off auto refresh and showing the server's errMsg as the done text.
			if (temp != null && !temp.isEmpty()) {
				// 上拉加载更多
				dataList.addAll(temp);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(rsb.getErrMsg());
				if (pageNum > 1 && temp != null) {
					dataList.addAll(temp);
				}
				adapter.notifyDataSetChanged();
			}

			// With no rows, the placeholder and its no-data tip replace the list, the button and
			// the refresh layout; otherwise those three are shown and the placeholder hidden.
			if ((dataList == null || dataList.isEmpty())) {
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.patient_no_data_tip));
				listView.setVisibility(View.GONE);
				btnAddGroupMember.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
			} else {
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
				btnAddGroupMember.setVisibility(View.VISIBLE);
			}
		}else if (requestTag.endsWith(String.valueOf(120808))) {//向组添加成员
			// Rows are removed by the PatientBean objects the adapter reports as selected, then
			// the tick map is cleared so no row stays checked after the list shifts.
			dataList.removeAll(adapter.getSelectedItemList());
			adapter.notifyDataSetChanged();
			adapter.isSelected.clear();

			ToastUtil.showToast(getString(R.string.apply_add_true));
			// Event TYPE_ADD_GROUP_PATIENT carries the target group id as a string, so subscribers can refresh that
			// group.
			EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_ADD_GROUP_PATIENT, String.valueOf(addToGroupId), null));
		}
	}
	
	@Override
	public void onFailureCallBack(String message, String requestTag) {
		super.onFailureCallBack(message, requestTag);
		// Only the list request has a refresh indicator to stop; every failure message is shown as
		// a toast.
		if (requestTag.endsWith(String.valueOf(120803))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		ToastUtil.showToast(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddGroupMember://向组添加成员
			// Example: selected ids 12, 7 and 30 are joined as 12,7,30. With nothing ticked, a
			// toast asks for a selection and no request is sent.
			patientIdList = adapter.getSelectedText();
			if (patientIdList!=null && patientIdList.size()>0){
			    for (int i = 0 ;i<patientIdList.size();i++){
			        if (i==0){
			            patientsId = patientIdList.get(0);
                    }else {
                        patientsId = patientsId.concat(",").concat(patientIdList.get(i));
                    }
                }
				addGroupMember(patientsId);
            }else {
                ToastUtil.showToast(getString(R.string.patient_group_add_no_patient));
            }
			break;
		default:
			break;
		}
	}

	private void getData(int pageNum) {
		// Each list request carries the doctor id from GlobalConfig, groupId and the requested
		// page.
		GetMyPatientListRequestBean grb = new GetMyPatientListRequestBean(120803, GlobalConfig.getDoctorId(), groupId, pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(grb, baseCallBack.getCallBack(120803, GetMyPatientListResponseBean.class));
	}

	private void addGroupMember(String patientIds) {
		// Patients go to addToGroupId, not groupId; the reply is read as CommonResponseBean.
		DoGroupMemberRequestBean grgb = new DoGroupMemberRequestBean(120808,patientIds, addToGroupId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(grgb, baseCallBack.getCallBack(120808, CommonResponseBean.class));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Auto refresh is turned off when a page comes back empty; a header pull turns it back on
		// and restarts at page 1.
		if (!refresh_layout.isCanAutoRefresh())
			refresh_layout.setCanAutoRefresh(true);
		pageNum = 1;
		getData(pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int totalItemCount) {
		// Scroll-to-bottom and footer pulls both request the current pageNum, which advances only
		// when a non-empty page arrives.
		getData(pageNum);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each request code this fragment sends is handed to baseCallBack.onDestroy when the
		// fragment is destroyed.
		baseCallBack.onDestroy(120803);
		baseCallBack.onDestroy(120808);
	}

}

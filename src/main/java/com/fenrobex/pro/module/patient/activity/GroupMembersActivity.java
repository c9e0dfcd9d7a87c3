/*
 * Shows the patients of one group in a paged pull-to-refresh list, loaded page by page with
 * request 120803. A patient can be deleted from the group after a confirmation dialog (request
 * 120808), and a button opens AddGroupMemberActivity. pageNum is shared by all loaders: header
 * refresh and the TYPE_ADD_GROUP_PATIENT event reset it to 1, a non-empty page advances it, and
 * footer and scroll-bottom loads request its current value. A successful deletion posts
 * TYPE_DELETE_GROUP_PATIENT on EventBus; the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.PatientConfig;
import com.fenrobex.pro.module.patient.adapter.GroupMemberAdapter;
import com.fenrobex.pro.module.patient.api.request.DoGroupMemberRequestBean;
import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMembersActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
	
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private GroupMemberAdapter adapter;
	private RelativeLayout default_relative;
	private TextView de_text;
	/**
	 * Next page to request; starts at 1.
	 */
	private int pageNum = 1;
	private ArrayList<PatientBean> dataList = new ArrayList<>();
	private Button btnAddGroupMember;
	/**
	 * Set when a row's delete action is tapped, and removed from dataList when request 120808
	 * succeeds.
	 */
	private PatientBean deletePatientBean;
	private ArrayList<DoctorPatientGroupBean> allGroups;
	private DoctorPatientGroupBean group;
	private String title ;
	private int groupId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_member);
		initView();
		initData();
		// Runs after initData because the title comes from the group read there.
		initTitle();
		setListener();
		EventBus.getDefault().register(this);
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(title);
	}
	
	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		btnAddGroupMember = (Button) findViewById(R.id.btnAddGroupMember);
	}

	@Override
	public void initData() {
		Bundle args = getIntent().getBundleExtra("data");
		if (args != null) {
			group = (DoctorPatientGroupBean) args.getSerializable("KEY_GROUP");
			// When the bundle is present, it has to carry KEY_GROUP, because group is dereferenced
			// right away.
			groupId = group.getId();
			title = group.getGroupName();
			allGroups = (ArrayList<DoctorPatientGroupBean>) args.getSerializable("KEY_GROUP_ALL");
		}
		adapter = new GroupMemberAdapter(this, false);
		adapter.setData(dataList);
		adapter.setOnClickListener(new GroupMemberAdapter.OnClickListener() {
			
			@Override
			public void onClickCallBack(int position) {
				// Remembers the exact bean so the success reply can remove that same object from
				// dataList.
				deletePatientBean = dataList.get(position);
				//弹出确认对话框,点击删除群成员
				DialogUtil.confirmDialog(GroupMembersActivity.this, 
						getResources().getString(R.string.reminder), getResources().getString(R.string.remind_delete), 
						getResources().getString(R.string.confirm), getResources().getString(R.string.cancle),new DialogUtil.ConfirmDialog() {
							
							@Override
							public void onOKClick(Bundle arg1) {
								deleteGroupMember(String.valueOf(deletePatientBean.getId()));
							}
							
							@Override
							public void onCancleClick() {
								
							}
						}).show();
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		btnAddGroupMember.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddGroupMember: //添加患者至组
			Bundle args = new Bundle();
			args.putSerializable("KEY_GROUP", group);
			// Hands the current group and the full group list to the add screen.
			args.putSerializable("KEY_GROUP_ALL", allGroups);
			skip(AddGroupMemberActivity.class, args, false);
			
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T bean, String url) {
		super.onSuccessCallBack(bean, url);
		
		if (url.endsWith(String.valueOf(120803))) { // 获取患者列表
			// A first-page reply replaces the list instead of appending to it.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			
			GetMyPatientListResponseBean response = (GetMyPatientListResponseBean) bean;
			List<PatientBean> patientList = response.getList();
			// An empty or missing page marks the end of the list: auto loading is switched off,
			// errMsg is shown as the done text, and pageNum is not advanced.
			if (patientList == null || patientList.isEmpty()) {// 没有更多数据了
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(response.getErrMsg());
				if (pageNum > 1 && patientList != null) {
					dataList.addAll(patientList);
				}
				adapter.notifyDataSetChanged();
			} else {
				dataList.addAll(patientList);
				adapter.notifyDataSetChanged();
				// Example: after page 1 returns rows, pageNum becomes 2, so the next footer or
				// scroll load asks for page 2.
				pageNum++;
				refresh_layout.setCanRefresh();
			}
			//无数据底布局
			if(dataList == null ||dataList.isEmpty()){
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.patient_no_data_tip));
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
			}else {
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			}
			
		}else if(url.endsWith(String.valueOf(120808))){//删除分组成员的回调
			dataList.remove(deletePatientBean);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
			//开启事件传递
			EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_DELETE_GROUP_PATIENT, String.valueOf(groupId), Integer.valueOf(PatientConfig.GroupConfig.NONE_GROUP.getType())));
		}
	}
	
	@Override
	public void onFailureCallBack(String error, String url) {
		super.onFailureCallBack(error, url);
		if (url.endsWith(String.valueOf(120803))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		// The error toast is shown for a failure of either request.
		ToastUtil.showToast(error);
	}

	/**
	 * 获取数据，分页加载
	 */
	private void getData(int pageNum) {
		// Requests one page of members for this doctor and groupId.
		GetMyPatientListRequestBean requestBean = new GetMyPatientListRequestBean(120803, GlobalConfig.getDoctorId(), groupId, pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean, baseCallBack.getCallBack(120803, GetMyPatientListResponseBean.class));
	}
	
	
	private void deleteGroupMember(String toIds) {
		// Deletes the member whose id is passed in toIds; its reply is handled under code 120808.
		DoGroupMemberRequestBean doReqBean = new DoGroupMemberRequestBean(120808, toIds, 0);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(doReqBean, baseCallBack.getCallBack(120808, CommonResponseBean.class));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto loading back on after an end-of-list reply switched it off.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		// 下拉刷新必须从第一页开始
		this.pageNum = 1;
		getData(pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int arg0) {
		// Loads the same pageNum as a footer pull does.
		getData(pageNum);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both request callbacks before unregistering from EventBus.
		baseCallBack.onDestroy(120803); 
		baseCallBack.onDestroy(120808); 
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		if (event != null) {
			// Event TYPE_ADD_GROUP_PATIENT asks for a reload, for example after members were added on another
			// screen, so re-enable auto loading and restart at page 1.
			if (event.what == BaseEventType.TYPE_ADD_GROUP_PATIENT) {// 刷新组成员
				if (!refresh_layout.isCanAutoRefresh()) {
					refresh_layout.setCanAutoRefresh(true);
				}
				// 刷新必须从第一页开始
				this.pageNum = 1;
				getData(pageNum);
			}
		}
	}
}

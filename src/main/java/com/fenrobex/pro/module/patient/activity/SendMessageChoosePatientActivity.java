/*
 * Lists the patients of one group, page by page, with checkboxes, and returns the ticked patients
 * to the caller. The group comes in the start intent's "data" bundle under "content" and is needed
 * for the title and for every page request. Pages are fetched only from the pull-to-refresh
 * callbacks. Each success response with action code 120803 either appends a page and advances
 * pageNum or marks the list as finished, and then switches between the list and an empty-state
 * panel.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.patient.adapter.AddGroupMemberAdapter;
import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @menu 发送消息
 * @module 选择发送对象
 * @function 选择发送对象
 */
public class SendMessageChoosePatientActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener
		, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener
{
	private RelativeLayout default_relative;
	private TextView de_text;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private Button btnAddGroupMember;

	private AddGroupMemberAdapter adapter;
	private ArrayList<PatientBean> dataList = new ArrayList<>();
	private DoctorPatientGroupBean groupBean;
	
	/**
	 * Next page to request, starting at 1; reset to 1 by a header refresh and increased after each
	 * non-empty page.
	 */
	private int pageNum = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message_patient);
		// initTitle runs after initData because the title is read from groupBean, which initData
		// fills in.
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitleRight(getString(R.string.send_choose_all));
		setTitle(groupBean.getGroupName());
	}

	@Override
	public void initView()
	{
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		btnAddGroupMember = (Button) findViewById(R.id.btnAddGroupMember);
	}

	@Override
	public void initData()
	{
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle != null){
			// Without this bundle groupBean stays null, and both initTitle and getData dereference
			// it.
			groupBean = (DoctorPatientGroupBean) bundle.getSerializable("content");
		}
		adapter = new AddGroupMemberAdapter(this);
		adapter.setData(dataList, null);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row's ViewHolder comes from the view's tag; the tap flips its checkbox,
				// records the new state by position, and keeps the patient in the sparse array
				// while ticked, removing it when unticked.
				AddGroupMemberAdapter.ViewHolder holder = (AddGroupMemberAdapter.ViewHolder) view.getTag();
				holder.cbCheckPatient.toggle();
				adapter.getIsSelected().put(position, holder.cbCheckPatient.isChecked());
				if (holder.cbCheckPatient.isChecked() == true) {
					adapter.getSelectedItemSparseArray().put(position, dataList.get(position));
				} else {
					adapter.getSelectedItemSparseArray().delete(position);
				}
			}
		});
	}

	@Override
	public void setListener()
	{
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		btnAddGroupMember.setOnClickListener(this);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String action) {
		super.onSuccessCallBack(response, action);
		if (action.endsWith(String.valueOf(120803))) {
			// A first-page response replaces the list instead of appending to it, so a header
			// refresh does not duplicate rows.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}

			GetMyPatientListResponseBean bean = (GetMyPatientListResponseBean) response;
			List<PatientBean> list = bean.getList();
			// Example: with pageNum 1, a page of 20 patients fills the list and pageNum becomes 2,
			// so the next footer or scroll-bottom refresh asks for page 2.
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				// An empty or missing page means there is nothing more; auto refresh is turned off
				// and the response's message is shown as the done text until a header refresh
				// turns it back on.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(bean.getErrMsg());
				if (pageNum > 1 && list != null) {
					dataList.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}

			// With no patients at all, the list and refresh layout are hidden and the empty-state
			// panel with its tip is shown.
			if (dataList != null && !dataList.isEmpty()) {
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			} else {
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.patient_no_data_tip));
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String action) {
		super.onFailureCallBack(msg, action);
		if (action.endsWith(String.valueOf(120803)))
		{
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		// The toast is shown for any failed action, not only the list request.
		ToastUtil.showToast(msg);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_right:
				adapter.doSelectAll();
				break;
			case R.id.btnAddGroupMember:
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				// The result holds only the ticked patients, under bundle key "data".
				bundle.putSerializable("data", adapter.getSelectedItemList());
				intent.putExtra("data", bundle);
				this.setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}
	
	private void getData(int pageNum)
	{
		// Requests one page of the group's patients for the current doctor, with the callback
		// bound to code 120803 and the response parsed as GetMyPatientListResponseBean.
		GetMyPatientListRequestBean bean = new GetMyPatientListRequestBean
				(120803, GlobalConfig.getDoctorId(), groupBean.getId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
				baseCallBack.getCallBack(120803, GetMyPatientListResponseBean.class));
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns back on the auto refresh that an empty page switched off, then starts again from
		// page 1.
		if(!refresh_layout.isCanAutoRefresh()){
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int totalItemCount) {
		// Loads the next page when the list is scrolled to the bottom, as a footer pull does.
		getData(pageNum);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the callback registered for the list request code.
		baseCallBack.onDestroy(120803);
	}
}

/*
 * Shows the doctor's patient groups and lets the user open one or delete the ticked one. It also
 * reloads the list when a group is created elsewhere. The first list comes from the arguments
 * under KEY_GROUP_MANAGER_DATA and is copied into dataList, which backs PatientGroupAdapter. A row
 * tap opens GroupMembersActivity with that group and the whole list. The delete button reads the
 * adapter's selection, asks for confirmation, stores the matching bean in groupBean and sends
 * request 120807, whose success removes that bean locally. While started, the fragment is
 * registered on the EventBus, and a TYPE_CREATE_GROUP event triggers request 120802, whose
 * non-empty result replaces dataList.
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

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.activity.GroupMembersActivity;
import com.fenrobex.pro.module.patient.adapter.PatientGroupAdapter;
import com.fenrobex.pro.module.patient.api.request.DeleteGroupRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientGroupListResponseBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者节点--分组管理
 *
 */
public class PatientGroupFragment extends BaseFragment {

    /**
     * Bundle keys for the tapped group and the full group list passed to GroupMembersActivity.
     */
    public static final String KEY_GROUP = "KEY_GROUP";
    public static final String KEY_GROUP_ALL = "KEY_GROUP_ALL";
	private View convertView;
    private ArrayList<DoctorPatientGroupBean> dataList = new ArrayList<>();
    private PatientGroupAdapter adapter;
    private ListView listView;
    private Button btnDeleteGroup;
	private RelativeLayout default_relative;
	/**
	 * Set in the confirm callback just before the delete request and read in the success callback
	 * to know which bean to drop; it links the two across the network round trip.
	 */
	private DoctorPatientGroupBean groupBean;

	public PatientGroupFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused; it is detached from any previous parent because a
		// view can have only one parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_patient_group, null);
		}
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		listView = (ListView) convertView.findViewById(R.id.listView);
		btnDeleteGroup = (Button) convertView.findViewById(R.id.btnDeleteGroup);
		default_relative = (RelativeLayout) convertView.findViewById(R.id.default_relative);
	}

	@Override
	public void initData() {
        if (getArguments()!=null){
            Serializable data = getArguments().getSerializable("KEY_GROUP_MANAGER_DATA");
            // The argument is copied only when it is a non-null, non-empty List; otherwise
            // dataList keeps its current rows, which are empty on first creation.
            if (!CheckUtil.isNull(data) && data instanceof List && !CheckUtil.isEmpty((ArrayList) data)){
                dataList.clear();
                dataList.addAll((ArrayList) data);
            }
        }
        if (dataList!=null){
            adapter = new PatientGroupAdapter(getActivity());
            adapter.setData(dataList, null);
            listView.setAdapter(adapter);
            initList();
            // With no groups the placeholder is shown; otherwise the list and the delete button
            // are shown instead.
            if (dataList.size()>0){//有数据
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                btnDeleteGroup.setVisibility(View.VISIBLE);
            }else {//默认界面
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                btnDeleteGroup.setVisibility(View.GONE);
            }
        }else {//默认界面
            default_relative.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            btnDeleteGroup.setVisibility(View.GONE);
        }


	}

    private void initList() {
        // 设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose bean or id is null opens nothing.
                if (dataList.get(position)!=null && dataList.get(position).getId()!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_GROUP, dataList.get(position));
                    // The whole list goes along with the tapped group, so the members screen
                    // receives every group as well.
                    bundle.putSerializable(KEY_GROUP_ALL, dataList);
                    skip(GroupMembersActivity.class, bundle, false);
                }

            }
        });
    }

    @Override
    public void setListener() {
        btnDeleteGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnDeleteGroup:
                // The adapter reports the selection as a string map. Only its groupId entry is
                // read, so one group is deleted per press, and it must be a decimal integer or
                // Integer.parseInt throws NumberFormatException. An empty or null map shows a
                // toast asking for a group.
                Map<String, String> dataMap = adapter.getSelectedData();
                if (dataMap!=null && dataMap.size()>0){
                    final int groupId = Integer.parseInt(dataMap.get("groupId"));
                    // 弹出提示框
                    DialogUtil.confirmDialog(getActivity(),
                            getResources().getString(R.string.reminder),
                            getResources().getString(R.string.remind_delete),
                            getResources().getString(R.string.confirm),
                            getResources().getString(R.string.cancle),
                            new DialogUtil.ConfirmDialog() {
                                @Override
                                public void onCancleClick() {

                                }

                                @Override
                                public void onOKClick(Bundle bundle) {
                                    // The bean is found by comparing its id with groupId. Example:
                                    // a selection with groupId '5' matches the bean whose getId()
                                    // is 5, which is stored before the request so the success
                                    // handler can remove it.
                                    for (DoctorPatientGroupBean b : dataList) {
                                        if (b.getId() ==groupId) {
                                            groupBean = b;
                                            break;
                                        }
                                    }
                                    deleteGroup(groupId);

                                }
                            }).show();
                }else {
                    ToastUtil.showToast(getString(R.string.patient_group_add_no_group));
                }
                break;
            default:
                break;
        }
    }

    private void deleteGroup(int groupId) {
        DeleteGroupRequestBean drg = new DeleteGroupRequestBean(120807, GlobalConfig.getDoctorId(), groupId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(drg, baseCallBack.getCallBack(120807, CommonResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);
        // Request 120807 is the delete; 120802 is the reload of the group list.
        if (requestTag.endsWith(String.valueOf(120807))) {
            dataList.remove(groupBean);
            // Both selection maps are cleared before the refresh so no position stays ticked after
            // the row is gone.
            adapter.isSelected.clear();
            adapter.selectedData.clear();
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
            //发送通知，告知患者分组管理改变
            EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_DELETE_GROUP));
            // When the last group is deleted, the placeholder replaces the list and the delete
            // button.
            if (dataList.size() == 0) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                btnDeleteGroup.setVisibility(View.GONE);
            }
        } else if (requestTag.endsWith(String.valueOf(120802))) {
            GetMyPatientGroupListResponseBean rs = (GetMyPatientGroupListResponseBean) response;
            if (rs != null) {
                ArrayList<DoctorPatientGroupBean> list = (ArrayList<DoctorPatientGroupBean>) rs.getList();
                // An empty or missing reloaded list leaves the current rows and views unchanged. A
                // non-empty one replaces the contents of dataList in place, so the adapter keeps
                // the same list object.
                if (list != null && list.size() > 0) {
                    default_relative.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    btnDeleteGroup.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String message, String requestTag) {
        super.onFailureCallBack(message, requestTag);
        // Every failure, for either request, is shown as a toast.
        ToastUtil.showToast(message);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Both request codes used here are handed to baseCallBack.onDestroy.
        baseCallBack.onDestroy(120807);
        baseCallBack.onDestroy(120802);
    }

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts only from start to stop, so TYPE_CREATE_GROUP events posted while this fragment is
		// stopped are missed, and it will not reload a group created in that time.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each onStart registration is undone here, keeping register and unregister paired;
		// greenrobot EventBus throws if an already registered subscriber registers again.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		if (event == null)
			return;
		if (event.what == BaseEventType.TYPE_CREATE_GROUP) {//创建分组成功，刷新分组数据
			getData();
		}
	}

	private void getData(){
        // The list request carries code 120802 and the doctor id from GlobalConfig; its reply is
        // parsed as GetMyPatientGroupListResponseBean.
        CommonRequestBean grb = new CommonRequestBean(120802, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(grb, baseCallBack.getCallBack(120802, GetMyPatientGroupListResponseBean.class));
    }

}

/*
 * Lets the user pick one member of a group, either to make them the new owner, to remove them, or
 * just to return their account id to the caller. The caller launches it with
 * startActivityForResult, passing the group id, the current owner and an operation type. onCreate
 * reads these and requests the member list under tag 10609. The success callback merges the
 * members of every returned group record, prepares and sorts them so the SideBar can jump by
 * letter. A tap either returns the member's NetEase id at once, or shows a confirm dialog and then
 * sends a change-owner (10610) or kick (10606) request whose success closes the screen.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.JSONUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.adapter.GroupMemberListAdapter;
import com.fenrobex.pro.module.tyq.bean.GroupBean;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.fenrobex.pro.module.tyq.request.AddGroupMemberRequestBean;
import com.fenrobex.pro.module.tyq.request.ChangeGroupOwnerRequestBean;
import com.fenrobex.pro.module.tyq.request.GetGroupMemberRequestBean;
import com.fenrobex.pro.module.tyq.response.GetGroupMemberResponseBean;
import com.fenrobex.pro.module.tyq.util.TyqUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <P>
 * Description: 群成员变更界面<br>
 * </p>
 */

public class DoGroupMemberOperationActivity extends BaseActivity {
	/** 变更群主 */
	protected static final int TYPE_CHANGE_OWNER = 0x01;
	/**
	 * Operation type: remove the tapped member from the group after the user confirms.
	 */
	protected static final int TYPE_KICKOUT_MEMBER = 0x02;
	/**
	 * Public, unlike the other two types: a pick-only mode in which the owner extra may be empty
	 * and the chosen member's NetEase id is returned under "RESULET_EXTRA_DATA".
	 */
	public static final int TYPE_SPECIFY_MEMBER = 0x03;

	/**
	 * Handed to the adapter in initView; the 10609 success callback clears and refills this same
	 * list and then calls notifyDataSetChanged.
	 */
	private ArrayList<MemberBean> dataList = new ArrayList<>();
	private GroupMemberListAdapter adapter;

	private SideBar sideBar;
	private TextView dialog;
	private ListView listView;
	/**
	 * Holds one of the TYPE_ constants; it is TYPE_CHANGE_OWNER when a non-empty bundle lacks the
	 * "type" key.
	 */
	private int operationType;

	private String tid;
	/**
	 * Current owner account, sent with change and kick requests and passed to TyqUtil.filledData
	 * in every mode except TYPE_SPECIFY_MEMBER.
	 */
	private String owner;

	/**
	 * The context is cast to Activity, so it must be one; the extras are wrapped in a Bundle under
	 * the key "data", which initData reads back.
	 */
	public static void startActivityForResult(Context context, String tid,
			String owner, int type, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("tid", tid);
		bundle.putString("owner", owner);
		bundle.putInt("type", type);

		Intent intent = new Intent();
		intent.setClass(context, DoGroupMemberOperationActivity.class);
		intent.putExtra("data", bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_listview);
		// initView must run before initData, because initData wires the sideBar and dialog views
		// that initView looks up.
		initView();
		initData();
		initTitle();
		setListener();

		// && binds tighter than ||, so this reads: empty tid, or (not pick-only and empty owner).
		// For example, pick-only mode with a tid and no owner passes the check.
		if (TextUtils.isEmpty(tid) || operationType != TYPE_SPECIFY_MEMBER && TextUtils.isEmpty(owner)) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			finish();
		}
		// The result arrives in onSuccessCallBack under tag 10609.
		getGroupMember(true);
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
		if (operationType == TYPE_CHANGE_OWNER) {
			setTitle(getString(R.string.tangfriend_choose_new_owner));
		} else if (operationType == TYPE_KICKOUT_MEMBER) {
			setTitle(getString(R.string.tyq_group_kick_member));
		}else if (operationType == TYPE_SPECIFY_MEMBER) {
			setTitle(getString(R.string.tyq_group_specify_member));
		}
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		adapter = new GroupMemberListAdapter(this);

		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		// A missing or empty bundle leaves tid and owner null, which the check in onCreate treats
		// as bad data.
		if (bundle != null && !bundle.isEmpty()) {
			tid = bundle.getString("tid");
			owner = bundle.getString("owner");
			operationType = bundle.getInt("type", TYPE_CHANGE_OWNER);
		}

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Looks up the first row for the touched letter's first character; -1 means no
				// member sorts under it, so the list stays put.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Subtracts header rows so the index points into dataList; taps on headers or past
				// the end are ignored.
				final int index = position - listView.getHeaderViewsCount();
				if (index >= dataList.size() || index < 0) {
					return;
				}
                // Pick-only mode returns the member without a confirm dialog.
                if (operationType == TYPE_SPECIFY_MEMBER) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULET_EXTRA_DATA", dataList.get(index).getNeteaseId());
                    setResult(Activity.RESULT_OK, intent);
                    DoGroupMemberOperationActivity.this.finish();
                } else {
                    String name = PublicUtil
                            .formatPatientName(
                                    StringUtil.StrTrim(dataList.get(position)
                                            .getNickName()),
                                    StringUtil.StrTrim(dataList.get(position)
                                            .getName()));
                    // tips stays null for any other type, and the blank check below then shows no
                    // dialog.
                    String tips = null;
                    if (operationType == TYPE_CHANGE_OWNER) {
                        tips = getString(R.string.format_tyq_changeowner_tips);
                    } else if (operationType == TYPE_KICKOUT_MEMBER) {
                        tips = getString(R.string.format_tyq_kickout_tips);
                    }
                    if (!StringUtil.isBlank(tips)) {
                        DialogUtil
                                .confirmDialog(
                                        DoGroupMemberOperationActivity.this,
                                        StringUtil.formatStr(tips, name),
                                        getString(R.string.basic_confirm),
                                        getString(R.string.basic_cancel),
                                        new DialogUtil.ConfirmDialog() {
                                            @Override
                                            public void onOKClick(
                                                    Bundle bundle) {
                                                // index is final and captured, so the member chosen
                                                // at tap time is the one acted on when OK is
                                                // pressed.
                                                if (operationType == TYPE_CHANGE_OWNER) {
                                                    changeGroupOwner(
                                                            true,
                                                            dataList.get(index)
                                                                    .getNeteaseId());
                                                } else if (operationType == TYPE_KICKOUT_MEMBER) {
                                                    kickGroupMember(true,
                                                            dataList.get(index));
                                                }
                                            }

                                            @Override
                                            public void onCancleClick() {

                                            }
                                        }).show();
                    }
                }
			}
		});
	}

	@Override
	public <T> void onSuccessCallBack(T response, String tag) {
		super.onSuccessCallBack(response, tag);
		// Responses are told apart by the tag ending with the request code given to getCallBack.
		if (tag.endsWith(String.valueOf(10609))) {
			// The list is cleared before the records are checked.
			dataList.clear();
			List<GroupBean> recordList = ((GetGroupMemberResponseBean) response)
					.getRecordList();

			if (recordList != null && !recordList.isEmpty()) {
				List<MemberBean> list = new ArrayList<>();
				for (int i = 0; i < recordList.size(); i++) {
					// Members of every group record are merged; for example, records with 3 and 4
					// members give 7 entries.
					list.addAll(recordList.get(i).getMemberList());
				}
				dataList.addAll(TyqUtil.filledData(list,
                        operationType == TYPE_SPECIFY_MEMBER ? NetIMCache.getAccount() : owner));
				// MyComparator is an inner class, so it is created through a TyqUtil instance.
				Collections.sort(dataList, new TyqUtil().new MyComparator());

				adapter.notifyDataSetChanged();
			}
		} else if (tag.endsWith(String.valueOf(10610))) {
			ToastUtil.showToast(getString(R.string.tyq_changeowner_success));
			// RESULT_OK tells the caller the owner changed.
			setResult(RESULT_OK);
			finish();
		} else if (tag.endsWith(String
				.valueOf(10606))) {
			// A successful kick closes the screen without setting a result.
			finish();
		}
	}

	@Override
	public void onFailureCallBack(String tag, String message) {
		super.onFailureCallBack(tag, message);
		if (message.endsWith(String.valueOf(10609))) {
		} else if (message.endsWith(String
				.valueOf(10610))) {
		} else if (message.endsWith(String
				.valueOf(10606))) {
		}
	}

	/**
	 * 获取群成员列表
	 */
	private void getGroupMember(boolean isShowDialog) {
		// The response is parsed as GetGroupMemberResponseBean and delivered under tag 10609.
		GetGroupMemberRequestBean friendsListRequestBean = new GetGroupMemberRequestBean(JSONUtil.beanToJSONArray(tid).toString()           ,"1");
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						friendsListRequestBean,
						baseCallBack.getCallBack(
								10609,
								GetGroupMemberResponseBean.class));
	}

	/**
	 * 变更群主
	 */
	private void changeGroupOwner(boolean isShowDialog, String newOwner) {
		// Sends the group id, the old owner and the new owner's NetEase id, with 10610 as the
		// request code.
		ChangeGroupOwnerRequestBean changeRequestBean = new ChangeGroupOwnerRequestBean(
				10610, tid, owner, newOwner,
				2);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						changeRequestBean,
						baseCallBack.getCallBack(
								10610,
								CommonResponseBean.class));
	}

	/**
	 * 移除群成员（群消息）
	 */
	private void kickGroupMember(boolean isShowDialog, MemberBean patient) {
		// The notice text fills the tyq_format_kick_tips format with the logged-in doctor's name
		// and the removed member's display name.
		AddGroupMemberRequestBean addGroupRequestBean = new AddGroupMemberRequestBean(
				2, tid, owner,
				patient.getNeteaseId(), "0", String.format(
						getString(R.string.tyq_format_kick_tips),
						GlobalConfig.getDoctor().getName(),
						PublicUtil.formatPatientName(patient.getNickName(),
								patient.getName())));
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						addGroupRequestBean,
						baseCallBack.getCallBack(
								10606,
								CommonResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls baseCallBack.onDestroy for each of the three request codes this screen passes to
		// getCallBack.
		baseCallBack.onDestroy(10610);
		baseCallBack.onDestroy(10606);
		baseCallBack.onDestroy(10609);
	}
}

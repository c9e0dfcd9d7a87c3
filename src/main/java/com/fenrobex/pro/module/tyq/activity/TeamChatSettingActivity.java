/*
 * Shows and edits the settings of one IM team chat whose id arrives in the launching Intent's
 * "data" bundle. onCreate reads the id, looks up the cached Team and posts a member-list request.
 * The success callback for request code 10609, matched by URI suffix, fills dataList with every
 * group's members and appends the invite and, for the owner, delete tiles. It also decides which
 * owner-only rows are visible. Leaving, dismissing, muting and clearing history call the IM SDK
 * directly, while renaming goes through the REST API and returns through onSuccessCallBack; cache
 * observers registered in onCreate and removed in onDestroy keep the name and grid current.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.JSONUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.tyq.adapter.ChatSetingAdapter;
import com.fenrobex.pro.module.tyq.bean.GroupBean;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.fenrobex.pro.module.tyq.request.AddGroupMemberRequestBean;
import com.fenrobex.pro.module.tyq.request.EditTeamInfoRequestBean;
import com.fenrobex.pro.module.tyq.request.GetGroupMemberRequestBean;
import com.fenrobex.pro.module.tyq.request.UpdateTeamNickRequestBean;
import com.fenrobex.pro.module.tyq.response.GetGroupMemberResponseBean;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

public class TeamChatSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
	private static final String TAG = "TeamChatSettingActivity";
	/**
	 * Puts the team id under "data" inside a Bundle, which is itself stored as extra "data";
	 * initData unwraps both levels. The context must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public static void startActivityForResult(Context context, String tid, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("data", tid);
		Intent intent = new Intent();
		intent.setClass(context, TeamChatSettingActivity.class);
		intent.putExtra("data", bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private MyGridView memberGridView;
	private ChatSetingAdapter adapter;
	/**
	 * Grid backing list: real members first, then the sentinel tiles. It is passed to the adapter
	 * once in initData and afterwards only mutated in place, each change followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<MemberBean> dataList = new ArrayList<MemberBean>();
	private TextView tv_teammenber;
	private LinearLayout layout_team_name, layout_transferteam, layout_clearhistory;
	private ToggleButton toggle_nodisturb;
	private Button btn_exit;
	private String tid;
	private String tname;
	/**
	 * Set to true only when the first group's owner type is 2 and its user id equals the signed-in
	 * doctor id. It is cleared after an ownership transfer succeeds.
	 */
	private boolean isSelfAdmin = false;
	/**
	 * Negative sentinel ids mark the invite and delete tiles; onItemClick treats only ids above
	 * zero as real members.
	 */
	public static final int TAG_INVITE_MEMBER = -1;
	public static final int TAG_DELETE_MEMBER = -2;
	private String ownerAccId;
	private Team team;
	/**
	 * Set just before this screen's own quit or dismiss call, so that onRemoveTeam does not also
	 * show the kicked-out toast and result.
	 */
	private boolean isQuitTeam = false;
	private boolean isDisMissTeam = false;
	/**
	 * True while the ownership-transfer screen is open; during that time member-change events do
	 * not reload the grid.
	 */
	private boolean isIntent2LocalAction = false;
	private TextView tv_team_name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_teamchatsetting);
		initTitle();
		initView();
		initData();
		setListener();
		// tid is filled by initData, so initData must run before this check.
		if (TextUtils.isEmpty(tid)) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			finish();
		}
		// May be null if the team is not cached yet; onSuccessCallBack repeats the lookup when the
		// member list arrives.
		team = TeamDataCache.getInstance().getTeamById(tid);
		// All member, name and owner state on this screen is filled from this request's callback,
		// so the grid stays empty until it answers.
		getGroupMember(true);
		registerObservers(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyUtil.showLog(TAG, "onresume isIntnt2LocalAction " + isIntent2LocalAction);
		// Clears the flag set when the transfer screen was launched, so later member-change events
		// reload the list again.
		if (isIntent2LocalAction) {
			isIntent2LocalAction = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Observers are removed before super.onDestroy; the base callbacks are then released for
		// each listed request code.
		registerObservers(false);
		super.onDestroy();
		baseCallBack.onDestroy(10608);
		baseCallBack.onDestroy(10609);
		baseCallBack.onDestroy(10612);
		baseCallBack.onDestroy(10606);
	}

	@Override
	public void initTitle() {
		setTitleLeft();
	}

	@Override
	public void initView() {
		// The member-count label and the grid sit inside an included layout, so both are looked up
		// from that container.
		View layout_tv_teammemeber = findViewById(R.id.teamchatsetting_member_gridview);
		tv_teammenber = (TextView) layout_tv_teammemeber.findViewById(R.id.team_tv_teammemeber);
		memberGridView = (MyGridView) layout_tv_teammemeber.findViewById(R.id.team_gridview);
		layout_team_name = (LinearLayout) findViewById(R.id.teamchatsetting_layout_name);
		invisibleCutLine(layout_team_name);
		initViewGroupTitle(layout_team_name, getString(R.string.teamchatsetting_group_name));
		tv_team_name = (TextView) layout_team_name.findViewById(R.id.tv_arrow_right);
		layout_transferteam = (LinearLayout) findViewById(R.id.teamchatsetting_layout_transferteam);
		initViewGroupTitle(layout_transferteam, getString(R.string.teamchatsetting_transferteam));
		invisibleCutLine(layout_transferteam);
		layout_clearhistory = (LinearLayout) findViewById(R.id.teamchatsetting_layout_clearhistory);
		invisibleCutLine(layout_clearhistory);
		initViewGroupTitle(layout_clearhistory, getString(R.string.teamchatsetting_clearhistory));
		// The clear-history row shows no value text, so its right-hand text view is hidden.
		layout_clearhistory.findViewById(R.id.tv_arrow_right).setVisibility(View.GONE);
		toggle_nodisturb = (ToggleButton) findViewById(R.id.teamchatsetting_toggle_nodisturb);
		btn_exit = (Button) findViewById(R.id.teamchatsetting_btn_exit);
	}
	
	/**
	 * 隐藏上下分割线
	 * @param layout
	 */
	private void invisibleCutLine(View layout) {
		if (layout != null) {
			View cuttop = layout.findViewById(R.id.tv_arrow_cuttop);
			if (cuttop != null && cuttop.isShown()) {
				cuttop.setVisibility(View.GONE);
			}
			View cutbottom = layout.findViewById(R.id.tv_arrow_cutbottom);
			if (cutbottom != null && cutbottom.isShown()) {
				cutbottom.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置标题栏文字内容
	 * @param viewGroupLayout
	 * @param title
	 */
	private void initViewGroupTitle(ViewGroup viewGroupLayout, String title) {
		if (viewGroupLayout != null) {
			TextView tv_arrow_left = (TextView) viewGroupLayout.findViewById(R.id.tv_arrow_left);
			if (tv_arrow_left != null) {
				tv_arrow_left.setText(title);
			}
		}
	}

	@Override
	public void initData() {
		// tid stays null when the extra is missing or the bundle is empty, and onCreate treats
		// that as a data error.
		if (getIntent().getBundleExtra("data") != null) {
			if (!getIntent().getBundleExtra("data").isEmpty()) {
				tid = getIntent().getBundleExtra("data").getString("data");
			}
		}
		adapter = new ChatSetingAdapter(this);
		adapter.setData(dataList);
		memberGridView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		memberGridView.setOnItemClickListener(this);
		// Row and button clicks reach the onClick override below, which calls super first.
		layout_team_name.setOnClickListener(this);
		layout_transferteam.setOnClickListener(this);
		layout_clearhistory.setOnClickListener(this);
		toggle_nodisturb.setOnCheckedChangeListener(this);
		btn_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.teamchatsetting_btn_exit:
			quitTeam();
			break;
		case R.id.teamchatsetting_layout_clearhistory:
			//清空聊天记录
			DialogUtil.confirmDialog(TeamChatSettingActivity.this, getString(R.string.tyq_clearchathistory_tips), getString(R.string.basic_confirm), getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {
				@Override
				public void onOKClick(Bundle params) {
					NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
					MessageListPanelHelper.getInstance().notifyClearMessages(tid);
				}
				@Override
				public void onCancleClick() {
				}
			}).show();
			break;
		case R.id.teamchatsetting_layout_name:
			//更新群名称
			DialogUtil.showSingleEdittextInputDialog(this, getString(R.string.tangfriend_private_nameremark), getString(R.string.tangfriend_inputnew_private_nameremark), getString(R.string.tangfriend_input_nonull), new OnClickCallBackListener() {
				@Override
				public void onClickCallBack(Bundle params) {
					// The dialog returns the trimmed input under "trimName". It is kept in tname
					// before the request so that the 10608 success branch can display it.
					tname = params.getString("trimName");
					updateTeamName(tname, true);
				}
			});
			break;
		case R.id.teamchatsetting_layout_transferteam:
			//转让群主
			isIntent2LocalAction = true;
			DoGroupMemberOperationActivity.startActivityForResult(this, tid, ownerAccId, 1, 300);
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T result, String URI) {
		super.onSuccessCallBack(result, URI);
		// Each branch matches the end of the request URI against the request code given to
		// baseCallBack.getCallBack.
		if (URI.endsWith(String.valueOf(10609))) {
			//成员列表-显示 
			dataList.clear();
			GetGroupMemberResponseBean object = (GetGroupMemberResponseBean) result;
			List<GroupBean> groupList = object.getRecordList();
			if (groupList != null && !groupList.isEmpty()) {
				for (GroupBean groupBean : groupList) {
					if (groupBean.getMemberList() != null && !groupBean.getMemberList().isEmpty()) {
						dataList.addAll(groupBean.getMemberList());
					}
				}
				// Set before any sentinel tiles are appended, so the count covers only real
				// members; for example, 5 members gives a count of 5.
				tv_teammenber.setText("全部成员（" + dataList.size() + "）");
				//获得群主<群名称 群主id>
				GroupBean temGroupBean = groupList.get(0);
				ownerAccId = temGroupBean.getAccid();
				tname = temGroupBean.getGroupName();
				if (team == null) {
					team = TeamDataCache.getInstance().getTeamById(tid);
				}
				if (team != null) {
					toggle_nodisturb.setChecked(team.mute());
				}
				
				// At this point dataList holds only members, so fewer than 2 members, or a cached
				// member count below 2, switches the button to delete. For example, a single
				// member gives disMiss true.
				boolean disMiss = (dataList != null && dataList.size() < 2) || ((team != null && team.getMemberCount() < 2));
				btn_exit.setText(getString(disMiss ? R.string.basic_delete : R.string.mine_delete_exit));
				if (!btn_exit.isShown()) {
					btn_exit.setVisibility(View.VISIBLE);
				}
				
				setTitle(tname);
				tv_team_name.setText(tname);
				// Only sets the flag to true here; it returns to false only in onActivityResult
				// after a transfer.
				if (2 == temGroupBean.getOwnerType() && GlobalConfig.getDoctorId() == temGroupBean.getUserId()) {
					isSelfAdmin = true;
				}
				
				//添加成员
				MemberBean inviteMemberBean = new MemberBean();
				inviteMemberBean.setId(TAG_INVITE_MEMBER);
				dataList.add(inviteMemberBean);
				MyUtil.showLog("111111111111111", temGroupBean.getOwnerType() + " " + GlobalConfig.getDoctorId() + " " + temGroupBean.getUserId() + " " + isSelfAdmin);
				if (isSelfAdmin) {
					layout_team_name.setVisibility(View.VISIBLE);
					layout_transferteam.setVisibility(View.VISIBLE);
					// The owner gets the delete tile only when at least 2 members remain.
					if (!disMiss) {
						MemberBean deleteMemberBean = new MemberBean();
						deleteMemberBean.setId(TAG_DELETE_MEMBER);
						dataList.add(deleteMemberBean);
					}
					
				} else {
					layout_team_name.setVisibility(View.GONE);
					layout_transferteam.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (URI.endsWith(String.valueOf(10612))) {
		} else if (URI.endsWith(String.valueOf(10608))) {
			//设置群名称
			setTitle(tname);
			tv_team_name.setText(tname);
		} else if (URI.endsWith(String.valueOf(10606))) {
			//退出群组
			Intent intent = new Intent();
			intent.putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_QUIT");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onFailureCallBack(String result, String URI) {
		super.onFailureCallBack(result, URI);
		if (URI.endsWith(String.valueOf(10609))) {
		} else if (URI.endsWith(String.valueOf(10612))) {
		} else if (URI.endsWith(String.valueOf(10606))) {
		}
	}

	/**
	 * 群消息设置
	 * @param isLoading
	 * @param muteFlag
	 */
	private void updateMuteTeam(boolean isLoading, int muteFlag) {
		// A muteFlag of 1 mutes the team and any other value unmutes it; success, failure and
		// exceptions are only logged.
		NIMClient.getService(TeamService.class).muteTeam(tid, muteFlag == 1).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				MyUtil.showLog(TeamChatSettingActivity.class.getSimpleName(), "muteTeam onSuccess ");
			}
			@Override
			public void onFailed(int code) {
				MyUtil.showLog(TeamChatSettingActivity.class.getSimpleName(), "muteTeam onFailed code " + code);
			}
			@Override
			public void onException(Throwable exception) {
				exception.printStackTrace();
			}
		});
	}
	
	/**
	 * 群名称
	 * @param isLoading
	 */
	private void updateTeamName(String tname, boolean isLoading) {
		// Sends the team id, the new name and the current IM account; the answer arrives under
		// code 10608.
		EditTeamInfoRequestBean bean = new EditTeamInfoRequestBean(tid, tname, NetIMCache.getAccount());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10608, CommonResponseBean.class));
	}
	
	/**
	 * 群昵称
	 * @param isLoading
	 */
	private void updateTeamNick(boolean isLoading, String nick) {
		// Posts the nickname change under request code 10611, with the team id, owner account id
		// and current IM account.
		UpdateTeamNickRequestBean bean = new UpdateTeamNickRequestBean(10611, tid, ownerAccId, NetIMCache.getAccount(), nick);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10611, CommonResponseBean.class));
	}
	
	/**
	 * 成员列表
	 * @param isLoading
	 */
	private void getGroupMember(boolean isLoading) {
		// The team id is sent wrapped as a JSON array string; the reply is parsed as
		// GetGroupMemberResponseBean under code 10609.
		GetGroupMemberRequestBean bean = new GetGroupMemberRequestBean(JSONUtil.beanToJSONArray(tid).toString(), "1");
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10609, GetGroupMemberResponseBean.class));
	}
	
	/**
	 * 退出群聊
	 */
	private void quitTeam() {
		// Here dataList includes the sentinel tiles: invite always, plus delete for an owner with
		// at least 2 members. An owner with 1 member has 2 entries (2 < 4, dismiss) and with 2
		// members has 4 (no dismiss). A non-owner with 1 member has 2 entries (2 < 3, dismiss) and
		// with 2 members has 3 (no dismiss).
		boolean disMiss = (dataList != null && dataList.size() < (isSelfAdmin ? 4 : 3)) || ((team != null && team.getMemberCount() < 2));
		if (disMiss) {//解散群
			// Set before the call so that the team-removed event this causes is ignored by
			// onRemoveTeam.
			isDisMissTeam = true;
			NIMClient.getService(TeamService.class).dismissTeam(tid).setCallback(new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void param) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_DISMISS"));
					ToastUtil.showToast(getResources().getString(R.string.dismiss_team_success));
					finish();
				}
				@Override
				public void onFailed(int code) {
					MyUtil.showLog(TAG, "disMissTeam Failed code " + code);
					ToastUtil.showToast(getResources().getString(R.string.dismiss_team_failed));
				}
				@Override
				public void onException(Throwable exception) {
					exception.printStackTrace();
					ToastUtil.showToast(getResources().getString(R.string.dismiss_team_failed));
				}
			});
		} else {
			// An owner of a team with other members gets only an error toast, and no request is
			// sent.
			if (isSelfAdmin) {
				ToastUtil.showToast(getString(R.string.teamchatsetting_transfererror));
			} else {
				// Set before the call for the same reason as isDisMissTeam.
				isQuitTeam = true;
				NIMClient.getService(TeamService.class).quitTeam(tid).setCallback(new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {
						ToastUtil.showToast("您已退出圈子");
						Intent intent = new Intent();
						intent.putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_QUIT");
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					@Override
					public void onFailed(int code) {
						MyUtil.showLog(TeamChatSettingActivity.class.getSimpleName(), "退出圈子失败  " + " code " + code);
						ToastUtil.showToast("退出圈子失败");
					}
					@Override
					public void onException(Throwable exception) {
						exception.printStackTrace();
					}
				});
			}
		}
	}
	
	/**
	 * 退出群聊
	 * @param isLoading
	 */
	private void quitTeam(boolean isLoading, String doctorUserId, String doctorNetId) {
		// Posts a request with type 2, the team, owner account and doctor ids; its success under
		// code 10606 finishes the screen with the quit reason.
		AddGroupMemberRequestBean bean = new AddGroupMemberRequestBean(2, tid, ownerAccId, doctorUserId, "0", doctorNetId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10606, CommonResponseBean.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results from any child screen are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 300:
			MyUtil.showLog(TAG, "onActivityResult 转让群主");
			// After a transfer this user loses owner rights: owner-only rows are hidden and the
			// delete tile is removed. It can only be the last entry, because onSuccessCallBack
			// appends it last.
			isSelfAdmin = false;
			layout_team_name.setVisibility(View.GONE);
			layout_transferteam.setVisibility(View.GONE);
			if (dataList != null && !dataList.isEmpty()) {
				MemberBean tmpMemberBean = dataList.get(dataList.size() - 1);
				if (TAG_DELETE_MEMBER == tmpMemberBean.getId()) {
					dataList.remove(tmpMemberBean);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions map directly onto dataList. Any exception, such as an index out of range,
			// is reported through TestinAgent instead of crashing.
			int tmpId = dataList.get(position).getId();
			if (tmpId > 0) {
				MemberBean tmpMemberBean = dataList.get(position);
				// The parsed user id is compared with the signed-in doctor id, so tapping your own
				// tile does nothing.
				if (StringUtil.StrTrimInt(tmpMemberBean.getUserId()) == GlobalConfig.getDoctorId()) {//不能操作自己
					return;
				}
				// Opens the member's personal settings screen with their user id, user type and
				// NetEase id.
				PersonalSettingActivity.startActivityForResult(TeamChatSettingActivity.this, tmpMemberBean.getUserId(), tmpMemberBean.getUserType(), tmpMemberBean.getNeteaseId(), -1);
			} else if (tmpId == TAG_DELETE_MEMBER) {
				//删除成员
				DoGroupMemberOperationActivity.startActivityForResult(this, tid, ownerAccId, 2, -1);
			} else if (tmpId == TAG_INVITE_MEMBER) {
				//邀请成员
				CreateGroupActivity.startActivityForResult(this, tid, ownerAccId, dataList, -1);
			}
		} catch (Exception e) {
			TestinAgent.uploadException(this, e.getMessage(), e.getCause());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also fires when onSuccessCallBack sets the toggle from team.mute() and the state
		// changes. isChecked and the toggle's own state agree here.
		updateMuteTeam(true, toggle_nodisturb.isChecked() ? 1 : 2);
	}
	
	/**
	 * Called with true from onCreate and false from onDestroy; it also registers or removes the
	 * user-info observer.
	 */
	private void registerObservers(boolean register) {
		if (register) {
			TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(teamMemberObserver);
			TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataObserver);
		} else {
			TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(teamMemberObserver);
			TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataObserver);
		}
		registerUserInfoChangedObserver(register);
	}
	
	TeamDataCache.TeamDataChangedObserver teamDataObserver = new TeamDataCache.TeamDataChangedObserver() {
		@Override
		public void onUpdateTeams(List<Team> teams) {
			MyUtil.showLog(TAG, "TeamDataChangedObserver.onUpdateTeams");
			// Only the first team whose id matches tid is applied.
			for (Team team : teams) {
				if (team.getId().equals(tid)) {
					updateTeamInfo(team);
					break;
				}
			}
		}
		@Override
		public void onRemoveTeam(Team team) {
			// When this screen itself quit or dismissed the team, the SDK callbacks already set
			// the result and finish, so nothing is done here.
			if (isQuitTeam || isDisMissTeam) {
				return;
			}
			MyUtil.showLog(TAG, "TeamDataChangedObserver.onRemoveTeam");
			if (!team.getId().equals(tid)) {
				return;
			}
			TeamChatSettingActivity.this.team = team;
			// Only the removal of this screen's team reaches here and ends this screen.
			ToastUtil.showToast("您被踢出圈子 " + tname);
			Intent intent = new Intent();
			intent.putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_QUIT");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	
	TeamDataCache.TeamMemberDataChangedObserver teamMemberObserver = new TeamDataCache.TeamMemberDataChangedObserver() {
		@Override
		public void onUpdateTeamMember(List<TeamMember> members) {
			MyUtil.showLog(TAG, "TeamMemberDataChangedObserver.onUpdateTeamMember isIntent2LocalAction " + isIntent2LocalAction);
			// Reloads the member list on any member update unless the transfer screen is open.
			if (!isIntent2LocalAction) {
				getGroupMember(true);
			}
		}
		@Override
		public void onRemoveTeamMember(TeamMember member) {
			MyUtil.showLog(TAG, "TeamMemberDataChangedObserver.onRemoveTeamMember");
			// The signed-in account's own removal does not trigger a reload.
			if (TextUtils.equals(member.getAccount(), NetIMCache.getAccount())) {// 移除自己
				return;
			}
			getGroupMember(false);
		}
	};
	
	/**
	 * 更新群名称
	 * @param team
	 */
	private void updateTeamInfo(Team team) {
		// Refreshes the cached team and the name shown in the title and the name row; the mute
		// toggle is not touched.
		TeamChatSettingActivity.this.team = team;
		tname = team.getName();
		setTitle(tname);
		tv_team_name.setText(tname);
	}
	
	private UserInfoObservable.UserInfoObserver userInfoObserver;
	/**
	 * The observer is created once and reused, so unregistering removes the same instance that was
	 * registered. Any user-info change redraws the grid.
	 */
	private void registerUserInfoChangedObserver(boolean register) {
		if (register) {
			if (userInfoObserver == null) {
				userInfoObserver= new UserInfoObservable.UserInfoObserver() {
					@Override
					public void onUserInfoChanged(List<String> accounts) {
						adapter.notifyDataSetChanged();
					}
				};
			}
			UserInfoHelper.registerObserver(userInfoObserver);
		} else {
			UserInfoHelper.unregisterObserver(userInfoObserver);
		}
	}

}

/*
 * Shows a contact's settings screen and picks its actions from the relationship the server
 * reports. onCreate reads friendId, friendType and sessionId from the nested data bundle, then
 * posts the member-detail request under code 10613. Its response feeds showUi, which fills id,
 * mobile, neteaseId and nickname and tags the operation button 0 for adding a friend or 1 for a
 * private chat. Later clicks use those fields: the button either posts the add-friend request
 * (10615) or opens a P2P session, and editing the remark name posts 10619. Stubbed rows are
 * inflated only where they apply: health data for non-doctors, clearing chat history for friends,
 * and the doctor-patient toggle for non-friend non-doctors.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.request.FriendOperationRequestBean;
import com.fenrobex.pro.module.tyq.request.GetGroupMemberDetailRequestBean;
import com.fenrobex.pro.module.tyq.request.SetFriendsShowRequestBean;
import com.fenrobex.pro.module.tyq.response.GetGroupMemberDetailResponseBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/*联系人设置页，按与对方的关系显示 加好友 或 开启私聊
 */
public class PersonalSettingActivity extends BaseActivity {
	private HeadImageView img_head;
	private TextView tv_nickname, tv_remarkname;
	private RelativeLayout layout_remarkname, layout_healthdata, layout_clearchartrecord;
	private ImageView img_tag;
	private TextView tv_name, tv_phone;
	private Button btn_operation;

	/**
	 * 所需请求参数
	 */
	private int id, friendId, friendType;// 登陆用户id,好友id、好友类型
	/**
	 * neteaseId, nickname and mobile are set only in showUi, so they hold null until the detail
	 * response arrives; sessionId comes from the launching intent and keys both the detail request
	 * and the clear-history call.
	 */
	private String neteaseId, sessionId, mobile,nickname;// 网易id、会话id、用户手机号、好友昵称
	/**
	 * Stays null unless showDoDPRelation inflated its stub, in which case getAddFriend sends 0 for
	 * the relation flag.
	 */
	private ToggleButton toggle_dpRelation;//医患关系开关

	/**
	 * Packs the arguments into a Bundle stored under the extra key data, which initData reads
	 * back; ctx is cast to Activity, so any other Context fails with ClassCastException.
	 */
	public static void startActivityForResult(Context ctx, int friendId, int friendType,
			String sessionId, int requestCode) {
		Bundle data = new Bundle();
		data.putInt("friendId", friendId);
		data.putInt("friendType", friendType);
		data.putString("sessionId", sessionId);
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.setClass(ctx, PersonalSettingActivity.class);
		((Activity) ctx).startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personalsetting);
		initTitle();
		initView();
		// initData must run before the detail request below, which is built from friendId,
		// friendType and sessionId.
		initData();
		setListener();
		//查询成员详情
		getGroupMemberDetailData(true);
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
	}

	@Override
	public void initView() {
		img_head = (HeadImageView) findViewById(R.id.personalsetting_img_head);
		img_tag = (ImageView) findViewById(R.id.personalsetting_img_tag);
		tv_name = (TextView) findViewById(R.id.personalsetting_tv_name);
		tv_nickname = (TextView) findViewById(R.id.personalsetting_tv_nickname);
		tv_phone = (TextView) findViewById(R.id.personalsetting_tv_mobile);
		tv_remarkname = (TextView) findViewById(R.id.personalsetting_tv_remarkname);
		layout_remarkname = (RelativeLayout) findViewById(R.id.personalsetting_layout_remarkname);
		btn_operation = (Button) findViewById(R.id.personalsetting_btn_operation);
		
		ResLoader.setBackgroundDrawable(btn_operation, this,R.drawable.btn_half_confirm_normal,R.drawable.btn_half_confirm_pressed, 0 );
	}

	@Override
	public void initData() {
		
		Bundle b = getIntent().getBundleExtra("data");
		// With a missing or empty bundle the ids stay 0 and sessionId stays null; showUi later
		// takes friendId and friendType from the server record when either is 0.
		if (b != null && !b.isEmpty()) {
			friendId = b.getInt("friendId");
			friendType = b.getInt("friendType");
			sessionId=b.getString("sessionId");
			Log.e("bundle====", "friendId===" + friendId + "friendType==="
					+ friendType +"sessionId==="+ sessionId);
		}
	}

	@Override
	public void setListener() {
		layout_remarkname.setOnClickListener(this);
		btn_operation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
       //添加朋友
		case R.id.personalsetting_btn_operation:
			// The tag is set by showUi: 0 after a non-friend response, 1 after a friend response.
			int operationType = StringUtil.StrTrimInt(btn_operation.getTag());
			/*type 不同状态标记
			 * 0 加好友
			 * 1 开启私聊
			 */
      if (operationType == 0) {
    	  getAddFriend(true);
      		} else if (operationType == 1) {
      	Log.e("开启私人聊天===", "neteaseId="+neteaseId+"nickname=="+nickname 
      			+"friendId===" + friendId + "friendType===" + friendType);
				// Opens the P2P chat with the account and nickname that showUi stored, then closes
				// this screen.
				SessionHelper.startP2PSession(this, neteaseId,nickname,friendId, friendType);
				finish();
			}
			break;
		//完善备注名
		case R.id.personalsetting_layout_remarkname:
			DialogUtil.showSingleEdittextInputDialog(this, getString(R.string.tangfriend_remark_name), getString(R.string.tangfriend_inputnew_remark_name), getString(R.string.tangfriend_input_nonull),
					new OnClickCallBackListener() {
				@Override
				public void onClickCallBack(Bundle data) {
					// The dialog returns the entered text under trimName; it is written here first
					// because setFriendsShow reads the remark back from this TextView.
					tv_remarkname.setText(data.getString("trimName"));
					setFriendsShow(true);

				}
			});
			break;
			//查看健康数据
		case R.id.personalsetting_healthdata:
			// This id is assigned to the inflated row in showHealthDocLayout, so this case fires
			// only after that row exists.
			HealthDocActivity.start(this, friendId);
			break;
			//清空消息记录
		case R.id.personalsetting_clearchatrecord:

			// On confirm, deletes the local P2P history for sessionId through the NIM message
			// service, then tells the message list panel to clear the same session so an open chat
			// view refreshes.
			DialogUtil.confirmDialog(this, getString(R.string.tyq_clearchathistory_tips), getString(R.string.basic_confirm), getString(R.string.basic_cancel),new DialogUtil.ConfirmDialog() {
				@Override
				public void onOKClick(Bundle data) {
					// 清空消息记录
					NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
					// 刷新
					MessageListPanelHelper.getInstance().notifyClearMessages(sessionId);
				}

				@Override
				public void onCancleClick() {
				}
			}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the trimmed remark name under request code 10619 and does nothing while friendId or
	 * friendType is still 0; onSuccessCallBack has no branch for this code beyond the base class.
	 */
	private void setFriendsShow(boolean isLoading) {
		if (friendId == 0 || friendType == 0) {
			return;
		}
		String remarkname=tv_remarkname.getText().toString().trim();
		SetFriendsShowRequestBean bean=new SetFriendsShowRequestBean(10619, id, friendId, friendType, remarkname,0);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10619, CommonResponseBean.class));

	}

	/**
	 * Posts the add-friend operation under code 10615 with relation flag 1 when the doctor-patient
	 * toggle exists and is checked, else 0; for a doctor the toggle stub is never inflated, so the
	 * flag is 0.
	 */
	private void getAddFriend(boolean isLoading) {
    /*登陆用户id,好友id,好友类型,操作类型(1加好友),
     用户手机号,0,医患关系开关状态      */
	FriendOperationRequestBean bean;
		bean = new FriendOperationRequestBean(id, friendId, friendType, 1, mobile, 0, (toggle_dpRelation!=null&&toggle_dpRelation.isChecked())?1:0);	
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10615, CommonResponseBean.class));
	}

	/**
	 * Requests the member detail under code 10613; onSuccessCallBack hands a non-null member to
	 * showUi.
	 */
	private void getGroupMemberDetailData(boolean isLoading) {
	GetGroupMemberDetailRequestBean bean=new GetGroupMemberDetailRequestBean(friendId, friendType, sessionId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10613, GetGroupMemberDetailResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for all three request codes this screen posts.
		baseCallBack.onDestroy(10613);
		baseCallBack.onDestroy(10615);
		baseCallBack.onDestroy(10619);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String tag) {
		super.onSuccessCallBack(response, tag);
		// Tags are matched by suffix against the request code; a 10615 reply only shows its server
		// message as a toast.
		if (tag.endsWith(String.valueOf(10615))) {
			CommonResponseBean res = (CommonResponseBean) response;
			ToastUtil.showToast(res.getErrMsg());
		} else if (tag.endsWith(String.valueOf(10613))) {
			FriendsBean bean = ((GetGroupMemberDetailResponseBean) response).getMember();
			if (bean != null) {
				showUi(bean);
			}
		}
	}

	@Override
	public void onFailureCallBack(String error, String tag) {
		super.onFailureCallBack(error, tag);
	}

	private void showUi(FriendsBean bean) {
		
		// id and mobile are taken from the record here, so add-friend and remark requests sent
		// before this point carry 0 and null.
		id= StringUtil.StrTrimInt(bean.getId());
		mobile=bean.getMobile();
		
		//来自聊天,此时得到的是id
		if(friendId==0||friendType==0){
			// When coming from a chat only sessionId may be known, so a 0 friendId or friendType
			// is replaced by the server's values.
			friendId = bean.getFriendId();
			friendType = bean.getFriendType();
		}
		
		//来自好友
		if(friendType==0&&bean.getUserType()!=0){
			// If friendType is still 0 after that, a nonzero userType is used instead.
			friendType=bean.getUserType();
		}
		
		//网易Id
		neteaseId = bean.getAccid();
		//昵称
		nickname=bean.getNickName();
		//是否是专家
		boolean isDoctor = friendType == 2;//friendType 2:专家
		
		//普通用户才出现查看健康数据
		if(!isDoctor){
			// Inflation depends on showUi running once: an inflated ViewStub leaves the layout, so
			// a second findViewById for it returns null.
			showHealthDocLayout();
		}
		//与对方的关系  0:非好友 其他:有好友关系
		if (bean.getRelationType()==0) {//0:非好友   
			// Example: relationType 0 with friendType 1 gives tag 0, the add-friend label, a
			// hidden tag image and the doctor-patient toggle checked by default; with friendType 2
			// the toggle is skipped and img_tag gets the img_isdoctor_false background.
			btn_operation.setTag(0);
			btn_operation.setText(getString(R.string.mine_add_friends));
			
			//专家
			if (isDoctor) {
				img_tag.setBackgroundResource(R.drawable.img_isdoctor_false);
			} else {//普通用户
				img_tag.setVisibility(View.GONE);
				//展示医患关系
				showDoDPRelation();
			}
			
		} else {//有好友关系
			// Any nonzero relationType counts as a friend: tag 1 makes the button start a chat,
			// and the clear-history row is added.
			btn_operation.setTag(1);
			btn_operation.setText(getString(R.string.tyq_startchat));
			
			//专家
			if (isDoctor) {
				img_tag.setBackgroundResource(R.drawable.img_isdoctor);
			} else {//普通用户
				img_tag.setVisibility(View.GONE);
			}
			//展示清空消息记录
			showClearChatRecordLayout();
		}
		
		//显示操作按钮
		btn_operation.setVisibility(View.VISIBLE);
		
		int sex=StringUtil.StrTrimInt(bean.getSex());
		// Sex 0 picks the male default head and logo; any other value picks the female ones.
		ImageLoaderUtil.display(StringUtil.StrTrim(bean.getImage()), img_head,sex == 0 ?R.drawable.default_head_man:R.drawable.default_head_woman);
		
		Drawable drawable = getResources().getDrawable(sex == 0 ? R.drawable.man_logo : R.drawable.woman_logo);
		// setCompoundDrawables uses the drawable's own bounds, so they are set first, with the
		// width of 8dp converted to pixels.
		drawable.setBounds(0, 0, ScreenUtil.dip2px(8), 0);
		tv_name.setCompoundDrawables(null, null, drawable, null);
		
		//专家显示真实姓名,普通用户显示昵称
		if (isDoctor) {
			// Doctors are titled by real name and others by nickname; both pass through
			// formatPatientName with a null first argument.
			tv_name.setText(PublicUtil.formatPatientName(null, bean.getName()));
			this.setTitle(PublicUtil.formatPatientName(null, bean.getName()));
		} else {
			tv_name.setText(PublicUtil.formatPatientName(null, nickname));
			this.setTitle(PublicUtil.formatPatientName(null, nickname));
		}
		//昵称不管是专家,普通用户都是一样的
		tv_nickname.setText(StringUtil.formatStr(getString(R.string.tyq_format_personalsetting_name), PublicUtil.formatPatientName(null, nickname)));
		//手机号
		tv_phone.setText(StringUtil.formatStr(getString(R.string.tyq_format_personalsetting_mobile), mobile));
		//备注名
		tv_remarkname.setText(bean.getNickName());
		
	}
	
	public void showHealthDocLayout(){
		ViewStub viewStub_healthData=(ViewStub)findViewById(R.id.personalsetting_viewstub_healthdata);
		layout_healthdata=(RelativeLayout)viewStub_healthData.inflate();
		// Gives the inflated row a fixed id so the switch in onClick can route its clicks.
		layout_healthdata.setId(R.id.personalsetting_healthdata);
		layout_healthdata.setOnClickListener(this);
		TextView textview_healthdata=(TextView)layout_healthdata.findViewById(R.id.releative_textview_tv);
		textview_healthdata.setText(getString(R.string.teamchatsetting_healthdata));
	}
	
	public void showClearChatRecordLayout(){
		ViewStub viewStub_chatRecord=(ViewStub)findViewById(R.id.personalsetting_viewstub_clearchatrecord);
		layout_clearchartrecord=(RelativeLayout)viewStub_chatRecord.inflate();
		// Same id assignment as the health row, matched by the clear-history case in onClick.
		layout_clearchartrecord.setId(R.id.personalsetting_clearchatrecord);
		layout_clearchartrecord.setOnClickListener(this);
		TextView textview_chatRecord=(TextView)layout_clearchartrecord.findViewById(R.id.releative_textview_tv);
		textview_chatRecord.setText(getString(R.string.teamchatsetting_clearhistory));
		
	}
	
	public void showDoDPRelation(){
		ViewStub viewStub_dpRelation=(ViewStub)findViewById(R.id.personalsetting_viewstub_dprelation);
		RelativeLayout layout=(RelativeLayout)viewStub_dpRelation.inflate();
		TextView toggle_tv_dpRelation=(TextView)layout.findViewById(R.id.releative_togglebutton_tv);
		toggle_tv_dpRelation.setText(getString(R.string.tyq_personalsetting_dprelation));
		// Kept in the field and checked by default, so an add-friend request sends relation flag 1
		// unless the user turns it off.
		toggle_dpRelation=(ToggleButton)layout.findViewById(R.id.releative_togglebutton);
		toggle_dpRelation.setChecked(true);

	}

	/**
	 * Reads the same three keys from the intent's top-level extras rather than the nested data
	 * bundle, defaulting the ids to 0, and overwrites the fields.
	 */
	private void printKeyValue() {
		if (getIntent().getExtras() != null) {
			friendId = getIntent().getExtras().getInt("friendId", 0);
			friendType = getIntent().getExtras().getInt("friendType", 0);
			sessionId=getIntent().getExtras().getString("sessionId");
			if (sessionId != null
					&& !sessionId.equals("")) {
			}
		}

	}

}

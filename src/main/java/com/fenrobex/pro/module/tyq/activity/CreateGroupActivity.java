/*
 * Lets the user pick friends from a list sorted by pinyin initial, with a side-bar index, and then
 * either create a new group or invite them into an existing team. initData chooses the mode:
 * create (key 1) when no member list arrives in the intent, invite (key 2) otherwise. The friend
 * list is fetched with request 10616 at start and on pull-to-refresh, and each server reply is
 * routed in onSuccessCallBack by the URL's trailing request code. Tapping a row toggles its
 * selection, and upLinearLayout mirrors selectList as a strip of avatars. The right title button
 * submits: create posts a GroupBean as request 10605 and opens the new team session, while invite
 * calls TeamService.addMembers and returns RESULT_OK.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.PinyinComparatorFriend;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.component.netim.data.NetIMDataModule;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.tyq.adapter.CreatGroupAdapter;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.bean.GroupBean;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.fenrobex.pro.module.tyq.request.AddGroupMemberRequestBean;
import com.fenrobex.pro.module.tyq.request.AddGroupRequestBean;
import com.fenrobex.pro.module.tyq.response.AddGroupResponseBean;
import com.fenrobex.pro.module.tyq.response.FriendsListResponseBean;
import com.fenrobex.pro.module.tyq.util.TyqUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建群组
 */
public class CreateGroupActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView refresh_layout;
	/**
	 * Turns a display name into the string whose first letter becomes a friend's sort letter in
	 * filledData.
	 */
	private CharacterParser characterParser;
	/**
	 * Raw friend records from the last 10616 reply, before filledData assigns sort letters.
	 */
	private ArrayList<FriendsBean> dataList;//朋友接口
	private ListView listView;
	private PinyinComparatorFriend pinyinComparator;

	/**
	 * Built with memberList, so in invite mode it can tell which friends are already in the team;
	 * its data list is mList.
	 */
	private CreatGroupAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Friends the user has ticked, in tap order; index i matches the i-th avatar view in
	 * linear_add.
	 */
	private ArrayList<FriendsBean> selectList = new ArrayList<FriendsBean>();
	/**
	 * The adapter's backing list, cleared and refilled on each friend-list reply and kept sorted
	 * by pinyinComparator.
	 */
	private ArrayList<FriendsBean> mList = new ArrayList<FriendsBean>();
	private TextView tv_num;
	private LinearLayout linear_add,linear_all;
	/**
	 * Stays null in create mode; its null check in initData is what picks the mode.
	 */
	private List<MemberBean> memberList;//群内成员
	private EditText et_group;
	private RelativeLayout default_relative;
	private TextView de_text;
	private String tid;
	
	/**
	 * 群内操作判定
	 */
	private int key = 1;
	
	private String owner;
	
	/**
	 * Opens this screen in invite mode: the bundle is nested under the intent extra "data", and
	 * its own "data" key holds the member list, which initData reads back to pick key 2.
	 */
	public static void startActivityForResult(Activity context, String id, String teemowner, ArrayList<MemberBean> memberList, int requestCode){
		Bundle extras = new Bundle();
		extras.putString("tid", id);
		extras.putString("owner", teemowner);
		extras.putSerializable("data", memberList);
		Intent intent = new Intent();
		intent.setClass(context, CreateGroupActivity.class);
		intent.putExtra("data", extras);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_group);
		initTitle();
		initView();
		initData();
		setListener();
		
		// In invite mode a missing team id or owner only raises a toast; the screen stays open and
		// the friend list still loads.
		if (key == 2) {
			if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(owner)) {
				ToastUtil.showToast(getString(R.string.basic_data_error));
			}
		}
		
		getFriendsList(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.tyq_group));
	}
	@Override
	public void initView() {
		linear_add = (LinearLayout) findViewById(R.id.linear_add);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		tv_num= (TextView) findViewById(R.id.tv_num);
		linear_all = (LinearLayout) findViewById(R.id.linear_all);
		et_group= (EditText) findViewById(R.id.et_group);
		default_relative= (RelativeLayout) findViewById(R.id.default_relative);
		de_text= (TextView) findViewById(R.id.de_text);
	}

	@Override
	public void initData() {
		// Only this nested bundle is read; a plain launch without it leaves memberList null and so
		// selects create mode.
		Bundle extras = getIntent().getBundleExtra("data");
		if (extras != null && !extras.isEmpty()) {
			memberList = (ArrayList<MemberBean>) extras.getSerializable("data");
			tid = extras.getString("tid");
			owner = extras.getString("owner");
		}
		if (memberList == null) {
			setTitleRight(getString(R.string.tyq_create));
			key = 1;
		} else {
			setTitleRight(getString(R.string.tyq_invite));
			key = 2;
		}
		// The group-name field is shown only when creating, since inviting keeps the existing
		// team's name.
		et_group.setVisibility(key == 1 ? View.VISIBLE : View.GONE);
		
		adapter = new CreatGroupAdapter(this,memberList);
		listView.setAdapter(adapter);
		// The adapter holds the mList reference itself, so later clear/addAll calls followed by
		// notifyDataSetChanged refresh the rows.
		adapter.setData(mList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracts header rows so the tap maps onto mList; taps past the data, such as on
				// a footer, are ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index >= mList.size()){
					return;
				}
				String peerId = mList.get(index).getAccid();
				// Accounts already in the team cannot be toggled, so they never reach selectList.
				if (TyqUtil.isInMemberList(peerId, memberList)) {
					//群内已经存在的成员，不需要选择并且不需要打√
					return;
				}
				if (mList.get(position).isSelect()) {
					mList.get(position).setSelect(false);
				} else {
					mList.get(position).setSelect(true);
				}
				adapter.notifyDataSetChanged();
				// Must run after the flag flips, because upLinearLayout reads the new isSelect
				// value to decide whether to add or remove the avatar.
				upLinearLayout(position);
			}
		});
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorFriend();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no friend starts with the touched letter, so the list does not scroll.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		// Only the header pull is used; the friend list is fetched whole, with no paging.
		refresh_layout.setmFooterAble(false);
		refresh_layout.setCanAutoRefresh(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_right) {
			// Both modes need at least one selected friend before anything is sent.
			if (selectList.size() <= 0) {
				ToastUtil.showToast("请选择成员");
			} else {
				if (key == 1) {
					creatGroup();
					return;
				}
				if (key == 2) {
					List<String> accounts = new ArrayList<String>();
					for (FriendsBean friendsBean : selectList) {
						String account = friendsBean.getAccid();
						// Blank accounts are skipped; if none remain, nothing is sent and the
						// screen stays open.
						if (!StringUtil.isBlank(account)) {
							accounts.add(account);
						}
					}
					if (!accounts.isEmpty()) {
						NIMClient.getService(TeamService.class).addMembers(tid, accounts).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void v) {
                            	setResult(RESULT_OK);
                            	finish();
                            }

                            @Override
                            public void onFailed(int code) {
                            	MyUtil.showLog(CreateGroupActivity.class.getSimpleName(), "onFailed code " + code);
                            	// Failure code 810 is handled like success: a toast, then
                            	// RESULT_OK and finish. Every other code only shows the failure
                            	// toast.
                            	if (code == 810) {
                            		ToastUtil.showToast("发出邀请成功了，但是还需要对方同意");
                                    setResult(RESULT_OK);
                                    finish();
								} else{
									ToastUtil.showToast("邀请失败");
								}
                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
					}
				}
			}
		}
	}

	/**
	 * 创建群组
	 */
	private void creatGroup() {
		DoctorBean mUser = GlobalConfig.getDoctor();
		
		String s = StringUtil.StrTrim(et_group.getText().toString());
		// When the name is left empty, it is built from the creator's name plus up to five
		// selected nicknames, joined by "、". For example, creator "A" with friends "B" and "C"
		// gives "A、B、C".
		if (s.equals("")) {
			StringBuffer sb = new StringBuffer();
			if (!StringUtil.StrTrim(mUser.getName()).equals("")) {
				sb.append(mUser.getName());
				sb.append("、");
			}
			// Caps the auto-name at five friends; with eight selected, only the first five in tap
			// order appear.
			int len = Math.min(selectList.size(), 5);
			for (int i = 0; i < len; i++) {
				String name = StringUtil.StrTrim(selectList.get(i).getNickName());
				if (!name.equals("")) {
					sb.append(name);
					if (i < len - 1) {			
						sb.append("、");
					}
				}
				
			}
			s = sb.toString();
			sb.setLength(0);
		}
		GroupBean groupBean = new GroupBean();
		groupBean.setGroupName(s);
		groupBean.setId(0);
		groupBean.setTeamid(0);
		groupBean.setUserId(GlobalConfig.getDoctorId());
		groupBean.setAccid(NetIMDataModule.getUserAccount());
		
		String mOwnerName = StringUtil.StrTrim(mUser.getName());
		groupBean.setOwnerName(mOwnerName);
		groupBean.setOwnerType(2);
		StringBuffer sb = new StringBuffer();
		JSONArray jsonMemberArray = new JSONArray();
		
		// The creator's own IM id goes first, so the member JSON reads like
		// ["creatorId","friend1",...].
		jsonMemberArray.add(mUser.getNeteaseId());
		// Appends to the same array instance and returns it, so the reassignment keeps the creator
		// entry.
		jsonMemberArray = createJSONArrayFromSelectList(jsonMemberArray);
		groupBean.setMembers(jsonMemberArray.toJSONString());
		sb.setLength(0);
		groupBean.setGroupJoinmode(0); // 申请加入群时是否需要通过验证（0为不选中，无需验证，1为选中，需要验证）
		groupBean.setGroupMagree("0");// 0，不自动同意;1,自动同意；
		// Welcome text combines the owner's trimmed name with the final group name s.
		groupBean.setGroupMsg("您已加入"+mOwnerName+"创建的" + s + "圈子");// 默认验证信息

		// 10605 is also the key under which the reply is routed in onSuccessCallBack and cancelled
		// in onDestroy.
		AddGroupRequestBean request = new AddGroupRequestBean(
				10605, groupBean);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						request,
						baseCallBack.getCallBack(10605,
								AddGroupResponseBean.class));
	}

	/**
	 * 获取朋友接口
	 */
	private void getFriendsList(boolean showDialog){
		// The showDialog flag is not read here; both the first load and refreshes send the same
		// request for the current doctor id.
		CommonRequestBean request=new CommonRequestBean(10616, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(10616, FriendsListResponseBean.class));
	}

	/**
	 * 添加群成员
	 */
	private void addGroupMember(boolean dialog,String s,String name){

		// Posts under callback key 10606, whose success handler returns RESULT_OK to the caller.
		AddGroupMemberRequestBean request = new AddGroupMemberRequestBean(1, tid, owner, s, "0", name);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						request,
						baseCallBack.getCallBack(10606,
								CommonResponseBean.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for all three request codes this screen uses, so a reply that
		// arrives after the screen closes is not delivered to it.
		baseCallBack.onDestroy(10606);
		baseCallBack.onDestroy(10616);
		baseCallBack.onDestroy(10605);
	}
	
	/**
	 * Adds each selected friend's non-blank account to the given array and returns that same
	 * array.
	 */
	private JSONArray createJSONArrayFromSelectList(JSONArray jsonArray) {
		for (FriendsBean item : selectList) {
			String account = item.getAccid();
			if (!StringUtil.isBlank(account)) {
				jsonArray.add(account);
			}
		}
		return jsonArray;
	}

	
	@Override
	public <T> void onSuccessCallBack(T response, String url) {
		super.onSuccessCallBack(response, url);
		if (url.endsWith(String.valueOf(10616))) {
			// Clears the old rows before anything else, so an empty reply leaves the adapter
			// empty.
			mList.clear();
			// Stops whichever refresh indicator is running, whether started by pull or
			// programmatically.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			
			FriendsListResponseBean responseBean=(FriendsListResponseBean)response;
			dataList = (ArrayList<FriendsBean>)responseBean.getRecordList();
			// The list is shown only when friends came back; otherwise the placeholder shows the
			// server's errMsg in place of the list.
			if (dataList != null && dataList.size() > 0) {
				mList.addAll(filledData(dataList));
				listView.setVisibility(View.VISIBLE);
				
				// Sorting happens after filledData has set every sort letter, which the comparator
				// relies on.
				Collections.sort(mList, pinyinComparator);
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
				
				default_relative.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				de_text.setText(responseBean.getErrMsg());
			}
			
		} else if (url.endsWith(String.valueOf(10605))) {
			AddGroupResponseBean responseBean = (AddGroupResponseBean) response;
			ToastUtil.showToast(responseBean.getErrMsg());

			// Opens a chat on the team id returned by the server, then closes this picker.
			SessionHelper.startTeamSession(this, responseBean.getTid(), 0);
			finish();
		} else if (url.endsWith(String.valueOf(10606))) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onFailureCallBack(String error, String url) {
		super.onFailureCallBack(error, url);
		// On a failed 10616 request only the refresh indicator is reset; the current rows stay as
		// they are.
		if (url.endsWith(String.valueOf(10616))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		if (url.endsWith(String.valueOf(10606))) {
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The first manual pull turns auto-refresh on, which setListener had switched off.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		getFriendsList(false);
	}
	
	/**
	 * 为ListView填充数据
	 */
	private List<FriendsBean> filledData(ArrayList<FriendsBean> ArrayList) {
		List<FriendsBean> mSortList = new ArrayList<FriendsBean>();
		for (FriendsBean friendsBean : ArrayList) {
			new FriendsBean();
			String name = StringUtil.StrTrim(friendsBean.getName());
			if("".equals(name)){
				name = StringUtil.StrTrim(friendsBean.getNickName());
			}
			if("".equals(name)){
				friendsBean.setSortLetters("#");
			}else{
				String pinyin = characterParser.getSelling(name);
				if (pinyin.equals("")) {
					friendsBean.setSortLetters("#");
				} else {
					// 汉字转换成拼音
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						// Only A–Z initials get their own section; anything else, such as a digit
						// or symbol, falls under "#".
						friendsBean.setSortLetters(sortString.toUpperCase());
					} else {
						friendsBean.setSortLetters("#");
					}
				}
			}
			mSortList.add(friendsBean);
		}
		return mSortList;
	}
	/**
	 * Keeps the avatar strip in step with the row at position. On select it appends the bean and
	 * an avatar; on deselect it removes the matching avatar by id, then the bean. The count label
	 * and the strip's visibility follow selectList.size().
	 */
	public void upLinearLayout(int position) {
		FriendsBean bean=mList.get(position);
		String image=bean.getImage();
		boolean select=bean.isSelect();
		if(select){
			selectList.add(bean);
			linear_all.setVisibility(View.VISIBLE);
			ImageView imageView=new ImageView(this);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Avatars are square, one eighth of the screen width; on a 1080 px-wide screen that is
			// 135 px.
			layoutParams.width=AppUtil.getScreenWidth(this)/8;
			layoutParams.height=AppUtil.getScreenWidth(this)/8;
			layoutParams.setMargins(10, 10, 0, 10);
			// Sex 1 uses the male default head and any other value the female one, shown while the
			// image loads or when it is missing.
			int sex=StringUtil.StrTrimInt(bean.getSex());
			int headImage=0;
			if(sex==1){
				headImage=R.drawable.default_head_man;
			}else{
				headImage=R.drawable.default_head_woman;
			}
			imageView.setLayoutParams(layoutParams);
			ImageLoaderUtil.displayRoundedCorner(image, imageView, 150, headImage);
			linear_add.addView(imageView);
			tv_num.setText(selectList.size()+"人");
		}else{
			// Finds the avatar whose friend id matches this bean; the view index equals the list
			// index because both were appended together.
			for (int i = 0; i < selectList.size(); i++) {
				if(StringUtil.StrTrimInt(selectList.get(i).getId())==StringUtil.StrTrimInt(bean.getId())){
					linear_add.removeViewAt(i);
				}
			}
			selectList.remove(bean);
			tv_num.setText(selectList.size()+"人");
			// Hides the whole selection bar once the last friend is deselected.
			if(selectList.size()<=0){
				linear_all.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Runs a keyword search against the server and shows the matching friends, groups and chat rooms
 * in three lists, with an empty-state panel when nothing matches. The keyword comes either from
 * the launching intent's "data" bundle or from the title edit box, through the search key or the
 * right title button. searchData posts request 10630, and onSuccessCallBack accepts only responses
 * whose tag ends in that code. It refills the three field lists that the adapters were given in
 * initView and then notifies each adapter. Row clicks read these same lists by position, so each
 * list's order must match its adapter's rows.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.tyq.adapter.ChatRoomListAdapter;
import com.fenrobex.pro.module.tyq.adapter.SearchFriendAdapter;
import com.fenrobex.pro.module.tyq.adapter.SearchGroupAdapter;
import com.fenrobex.pro.module.tyq.bean.ChatroomBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.bean.GroupBean;
import com.fenrobex.pro.module.tyq.request.SearchQzRequestBean;
import com.fenrobex.pro.module.tyq.response.SearchQzResponseBean;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

public class TyqSearchActiity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button search_btn_left;
	private TextView search_btn_right;
	private EditText search_edittext;
	private ScrollListView friendListview;
	private ScrollListView groupListview;
	private ScrollListView chatRoomListview;
	private RelativeLayout default_relative;
	private SearchFriendAdapter friendsAdapter;
	private SearchGroupAdapter groupAdapter;
	private ChatRoomListAdapter chatroomAdapter;
	private String keyword;
	/**
	 * Cleared and refilled in place on every successful search, so this list and the ones below
	 * keep their identity for the life of the activity.
	 */
	private List<FriendsBean> friendsList = new ArrayList<FriendsBean>();
	private List<GroupBean> groupList = new ArrayList<GroupBean>();
	private List<ChatroomBean> chatroomList = new ArrayList<ChatroomBean>();
	private TextView de_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init steps, because they all look up views in it;
		// initData may already send a request, so the adapters are built in initView first.
		setContentView(R.layout.activity_tyq_search);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		search_btn_left = (Button) findViewById(R.id.search_btn_left);
		search_btn_right = (TextView) findViewById(R.id.search_btn_right);
		search_edittext = (EditText) findViewById(R.id.search_title_center_edittext);
	}

	@Override
	public void initView() {
		friendListview = (ScrollListView) findViewById(R.id.lv_friend);
		chatRoomListview = (ScrollListView) findViewById(R.id.lv_chatroom);
		groupListview = (ScrollListView) findViewById(R.id.lv_group);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		// Stays hidden until a response comes back with no rows in any of the three lists.
		default_relative.setVisibility(View.GONE);
		de_text = (TextView) findViewById(R.id.de_text);
		friendsAdapter = new SearchFriendAdapter(this);
		friendsAdapter.setData(friendsList);
		friendListview.setAdapter(friendsAdapter);
		chatroomAdapter = new ChatRoomListAdapter(this);
		chatroomAdapter.setData(chatroomList);
		chatRoomListview.setAdapter(chatroomAdapter);
		groupAdapter = new SearchGroupAdapter(this);
		groupAdapter.setData(groupList);
		groupListview.setAdapter(groupAdapter);
	}

	@Override
	public void initData() {
		// A keyword passed by the caller triggers a search at once; with no bundle, nothing is
		// requested until the user searches.
		Bundle b = getIntent().getBundleExtra("data");
		if (b != null) {
			// This path does not go through checkInfo, so a blank passed keyword is still sent to
			// the server.
			keyword = StringUtil.StrTrim(b.getString("keyword"));
			searchData();
		}
	}

	@Override
	public void setListener() {
		search_btn_left.setOnClickListener(this);
		search_btn_right.setOnClickListener(this);
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 处理点击搜索动作
					showKeyboard(false);
					if (checkInfo()) {
						searchData();
					}
				}
				// Returning false leaves the editor action unconsumed, so the default IME handling
				// still runs after the search.
				return false;
			}
		});
		friendListview.setOnItemClickListener(this);
		chatRoomListview.setOnItemClickListener(this);
		groupListview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.search_btn_left:
			finish();
			break;
		case R.id.search_btn_right:
			if (checkInfo()) {
				searchData();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			switch (parent.getId()) {
			case R.id.lv_friend:
				// The friend at this position supplies the accid, name, friend id and friend type
				// for the one-to-one session.
				SessionHelper.startP2PSession(TyqSearchActiity.this,
						friendsList.get(position).getAccid(), friendsList
								.get(position).getName(), friendsList.get(
								position).getFriendId(), friendsList.get(
								position).getFriendType());
				break;
			case R.id.lv_group:
				// A group opens its team session; a chat room row enters the room as its 进入 button
				// (ChatRoomListAdapter) does.
				SessionHelper.startTeamSession(TyqSearchActiity.this,
						String.valueOf(groupList.get(position).getTeamid()),
						0);
				break;
			case R.id.lv_chatroom:
				// If the room is full, its enter button has no click listener, so this simulated
				// click opens nothing.
				view.findViewById(R.id.chatroom_item_btn_enter).performClick();
				break;
			}
		} catch (Exception e) {
			// Any exception here, such as a position outside a list that has just been cleared, is
			// reported through TestinAgent instead of crashing the screen.
			TestinAgent.uploadException(this, e.getMessage(), e.getCause());
		}
	}

	/**
	 * 验证输入信息合法性
	 * 
	 * @return true检验通过 false检验失败
	 */
	private boolean checkInfo() {
		// Stores the trimmed text in keyword, which searchData then sends; a blank keyword shows a
		// toast and stops the search.
		keyword = StringUtil.StrTrim(search_edittext.getText().toString()
				.trim());
		if (StringUtil.isBlank(keyword)) {
			ToastUtil.showToast(getString(R.string.basic_keyword_notnull));
			return false;
		}
		return true;
	}

	/**
	 * 与服务器交互获得数据
	 */
	private void searchData() {
		// Code 10630 also tags the callback, and onDestroy and both result handlers use that tag.
		SearchQzRequestBean b = new SearchQzRequestBean(
				10630, 0, keyword,
				GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(b,
				baseCallBack.getCallBack(10630, SearchQzResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callback registered for 10630 so that a late response is not delivered to a
		// destroyed screen.
		baseCallBack.onDestroy(10630);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		if (tag.endsWith(String
				.valueOf(10630))) {
			// All three lists are emptied before refilling, so rows from an earlier search never
			// linger.
			friendsList.clear();
			groupList.clear();
			chatroomList.clear();
			SearchQzResponseBean bean = (SearchQzResponseBean) t;
			// A null list hides its list view. An empty list that is not null leaves the view
			// visible with no rows.
			if (bean.getFriendsList() != null) {
				friendListview.setVisibility(View.VISIBLE);
				friendsList.addAll(bean.getFriendsList());
				friendsAdapter.notifyDataSetChanged();
			} else {
				friendsAdapter.notifyDataSetChanged();
				friendListview.setVisibility(View.GONE);
			}

			if (bean.getGroupList() != null) {
				groupListview.setVisibility(View.VISIBLE);
				groupList.addAll(bean.getGroupList());
				groupAdapter.notifyDataSetChanged();
			} else {
				groupAdapter.notifyDataSetChanged();
				groupListview.setVisibility(View.GONE);
			}

			if (bean.getChatroomList() != null) {
				chatRoomListview.setVisibility(View.VISIBLE);
				chatroomList.addAll(bean.getChatroomList());
				chatroomAdapter.notifyDataSetChanged();
			} else {
				chatroomAdapter.notifyDataSetChanged();
				chatRoomListview.setVisibility(View.GONE);
			}

			// Only when all three lists are empty do the empty text and panel appear, and all list
			// views are hidden.
			if (friendsList.size() > 0 || groupList.size() > 0
					|| chatroomList.size() > 0) {
				default_relative.setVisibility(View.GONE);
			} else {
				MyUtil.showLog("无数据", "显示空");
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.knowledge_search_no_result));
				friendListview.setVisibility(View.GONE);
				chatRoomListview.setVisibility(View.GONE);
				groupListview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String error, String tag) {
		super.onFailureCallBack(error, tag);
		// A failure leaves the previous results on screen; nothing beyond the base handling runs.
		if (tag.endsWith(String
				.valueOf(10630))) {

		}
	}
}

/*
 * Shows the logged-in doctor's friends, sorted by pinyin initial, with a letter sidebar, a search
 * box, pull-to-refresh and swipe-style delete. getFriendList posts request 10616; the success
 * callback refills mList, gives each friend a sort letter in filledData and sorts it. Typing in
 * the search box filters mList by nickname, pinyin or mobile and hands the result to the adapter.
 * A delete stores the friend in deleteFriend and posts request 10618; on success the list is
 * reloaded, the NetEase P2P recent contact and chat history for that account are removed, and a
 * result carrying the account is set. Tapping a row opens PersonalSettingActivity.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.common.view.PinyinComparatorFriend;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.SideBar;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.adapter.MyFriendsAdapter;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.request.DeleteFriendsRequestBean;
import com.fenrobex.pro.module.tyq.response.FriendsListResponseBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <P>
 * Description: 我的同业圈好友<br>
 * </p>
 */
public class MyTyqFriendListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener, BaseAdapter.OnDeleteListener {

	/** 全部好友列表 */
	private ArrayList<FriendsBean> mList = new ArrayList<FriendsBean>();
	private ListView listView;
	private PullToRefreshView refresh_layout;
	private SideBar sideBar;
	private TextView dialog, tv_norecord;
	private MyFriendsAdapter adapter;
	/**
	 * Raw record list from the last 10616 response; mList holds the prepared and sorted copy of
	 * its entries.
	 */
	private ArrayList<FriendsBean> dataList;
	private ClearEditText mClearEditText;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparatorFriend pinyinComparator;
	/**
	 * Set by deletePatient and read back in the 10618 success callback; a second delete before the
	 * first returns replaces it.
	 */
	private FriendsBean deleteFriend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allpantient);
		initTitle();
		// initTitle and initView run before initData, which uses the views they look up.
		initView();
		initData();
		setListener();
		getFriendList(true);
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.mine_friends));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
		tv_norecord.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		adapter = new MyFriendsAdapter(this);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		// The adapter shows mList until filterData hands it a filtered list.
		adapter.setData(mList);
		adapter.setDelete(true);
		adapter.setDeleteListener(this);
		adapter.setDeleteContent(getString(R.string.tyq_delete_friend2));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// getItemAtPosition takes header rows into account; any exception from the
					// lookup or launch is caught and reported through TestinAgent.
					FriendsBean friendsBean = (FriendsBean) listView
							.getItemAtPosition(position);
					PersonalSettingActivity.startActivityForResult(
							MyTyqFriendListActivity.this,
							friendsBean.getFriendId(),
							friendsBean.getFriendType(),
							friendsBean.getAccid(), -1);
				} catch (Exception e) {
					TestinAgent.uploadException(MyTyqFriendListActivity.this,
							e.getMessage(), e.getCause());
				}
			}
		});
		pinyinComparator = new PinyinComparatorFriend();

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// An empty filter makes filterDateList the same object as mList, so the sort below
		// reorders mList itself.
		List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else {
			filterDateList.clear();
			for (FriendsBean group : mList) {
				// The searchable name comes from the trimmed nickname only.
				String name =PublicUtil.formatPatientName(null, StringUtil
						.StrTrim(group.getNickName()));
				// Matches a substring of the name or a prefix of its pinyin; for example, filter
				// "zh" matches a nickname whose pinyin starts with "zh".
				if (name.indexOf(filterStr.toString()) != -1
						|| CharacterParser.getInstance()
								.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(group);
				}
				// The mobile number is also matched as a substring, checked separately from the
				// name test.
				if (StringUtil
						.StrTrim(group.getMobile()).indexOf(filterStr.toString()) != -1) {
					filterDateList.add(group);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// With no match the list is hidden and a fixed not-found text is shown.
		if (filterDateList.size() > 0) {
			tv_norecord.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setData(filterDateList);
		} else {
			tv_norecord.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tv_norecord.setText("未查到该好友");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MyTyqFriendListActivity.this)
				.unregisterReceiver(receiver);
		baseCallBack.onDestroy(10616);
		baseCallBack.onDestroy(10618);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables auto refresh, which the success callback turns off after each load.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}

		getFriendList(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	/**
	 * 删除好友
	 */
	private void deletePatient(FriendsBean deletePatient) {
		this.deleteFriend = deletePatient;
		DeleteFriendsRequestBean deletePatientRequestBean = new DeleteFriendsRequestBean(
				10618, deletePatient.getId());
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						deletePatientRequestBean,
						baseCallBack.getCallBack(10618,
								CommonResponseBean.class));
	}

	/**
	 * 获取好友列表
	 *
	 */
	private void getFriendList(boolean isShowDialog) {
		// Asks for the friends of the logged-in doctor, with 10616 as the request code.
		CommonRequestBean commonRequestBean = new CommonRequestBean(
				10616, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						commonRequestBean,
						baseCallBack.getCallBack(10616,
								FriendsListResponseBean.class));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String tag) {
		super.onSuccessCallBack(response, tag);
		MyUtil.showLog("获取患者列表1", tag + " ");
		if (tag.endsWith(String.valueOf(10616))) {
			// mList is cleared before the records are checked, so an empty response leaves the
			// list empty.
			mList.clear();
			// Ends whichever pull gesture started the load.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			FriendsListResponseBean friendsListResponseBean = (FriendsListResponseBean) response;
			// The record list is cast to ArrayList, so the response must hold one.
			dataList = (ArrayList<FriendsBean>) friendsListResponseBean
					.getRecordList();
			if (dataList != null && dataList.size() > 0) {
				mList.addAll(filledData(dataList));
				listView.setVisibility(View.VISIBLE);
				tv_norecord.setVisibility(View.GONE);
				// 根据a-z进行排序源数据
				Collections.sort(mList, pinyinComparator);
				adapter.notifyDataSetChanged();
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(" ");
			} else {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(friendsListResponseBean
						.getErrMsg());
				adapter.notifyDataSetChanged();
				tv_norecord.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				// With no records, the server's message is shown in place of the list.
				tv_norecord.setText(friendsListResponseBean.getErrMsg());
			}
		} else if (tag.endsWith(String.valueOf(10618))) {
			CommonResponseBean friendsNumResponseBean = (CommonResponseBean) response;
			ToastUtil.showToast(friendsNumResponseBean.getErrMsg());
			// Reloads the list, then clears the deleted friend's chat data using the account saved
			// in deleteFriend.
			getFriendList(true);
			remove(deleteFriend.getAccid());
		}
	}

	@Override
	public void onFailureCallBack(String tag, String message) {
		super.onFailureCallBack(tag, message);
		if (message.endsWith(String.valueOf(10616))) {
			// A failed load still ends the pull gestures so the header or footer is not left
			// refreshing.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * Sets a sort letter on each friend and returns the same objects in a new list. An empty
	 * trimmed nickname, an empty pinyin, or a pinyin whose first character is not A-Z after
	 * upper-casing gives "#"; a nickname whose pinyin is "lisi" gives "L".
	 */
	private List<FriendsBean> filledData(ArrayList<FriendsBean> list) {
		List<FriendsBean> mSortList = new ArrayList<>();

		for (FriendsBean group : list) {
			FriendsBean groupBean = new FriendsBean();
			String name = StringUtil.StrTrim(group.getNickName());
			if ("".equals(name)) {
				group.setSortLetters("#");
			} else {
				// 汉字转换成拼音
				String pinyin = CharacterParser.getInstance()
						.getSelling(name);
				if (pinyin.equals("")) {
					group.setSortLetters("#");
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						group.setSortLetters(sortString.toUpperCase());
					} else {
						group.setSortLetters("#");
					}
				}
			}
			mSortList.add(group);
		}
		return mSortList;
	}

	@Override
	public void deleteData(int position) {
		// The position indexes the adapter's current data, which may be the filtered list.
		deletePatient(adapter.getItem(position));
	}
	/**
	 * Reloads the friend list whenever a matching local broadcast arrives; it is unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getFriendList(false);
		}
	};
	/**
	 * Deletes the P2P recent contact and clears the chat history for the account in the NIM SDK,
	 * then sets RESULT_OK with the account in a Bundle under "data", itself stored in the intent
	 * extra "data".
	 */
	private void remove(String account) {
		// 清空聊天记录，删除此会话
		NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
		NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);

		Bundle bundle = new Bundle();
		bundle.putString("data",account);
		Intent intent = new Intent();
		intent.putExtra("data", bundle);
		setResult(RESULT_OK, intent);
	}
	@Override
	public void onScrollBottomRefresh(int position) {
		
	}
}

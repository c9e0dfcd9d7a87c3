/*
 * Shows the user's recent chat sessions by embedding a MyRecentContactsFragment in the hosting
 * MainTabActivity and giving it a callback. The callback collects raw RecentContact objects in
 * recentContactsList, and buildDataList turns the P2P ones into RecentContactBean rows. Each row
 * takes its name and portrait from NetIMUserInfoCache, or the missing info is requested; the rows
 * are then sorted with comp and handed back to the child fragment. Fetched user info arrives in
 * callback, which patches one matching row and refreshes only that position. onViewCreated must
 * run initView before initData, because initData hands dataList to the child fragment that
 * initView creates.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.bean.NimUserBaseBean;
import com.fenrobex.pro.component.netim.bean.RecentContactBean;
import com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache;
import com.fenrobex.pro.component.netim.recent.MyRecentContactsCallBack;
import com.fenrobex.pro.component.netim.recent.MyRecentContactsFragment;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.component.netim.session.extension.HealthAttachment;
import com.fenrobex.pro.component.netim.session.extension.StickerAttachment;
import com.fenrobex.pro.component.netim.session.reminder.ReminderManager;
import com.fenrobex.pro.module.contacts.activity.ApplyForActivity;
import com.fenrobex.pro.module.mine.activity.SearchUnifyActivity;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.fenrobex.pro.module.tyq.activity.AddTyqFriendActivity;
import com.fenrobex.pro.module.tyq.activity.ChatRoomListActivity;
import com.fenrobex.pro.module.tyq.activity.CreateGroupActivity;
import com.fenrobex.pro.module.tyq.activity.MyTyqFriendListActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RecentContactFragment extends BaseFragment {
	private MyRecentContactsFragment fragment;
	private View contentView;
	private PullToRefreshView refresh_layout;
	/**
	 * Raw session list fed by load, message and delete events; it is the only source buildDataList
	 * reads from.
	 */
	private ArrayList<RecentContact> recentContactsList = new ArrayList<RecentContact>();
	/**
	 * The same list instance is passed to the child fragment every time, so rebuilding clears and
	 * refills it in place rather than replacing it.
	 */
	private List<RecentContactBean> dataList = new ArrayList<RecentContactBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root is not attached to container here; the fragment
		// framework attaches the returned view.
		contentView = inflater.inflate(R.layout.fragment_tyq, null);
		return contentView;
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
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		// The instance returned by addFragment is kept instead of the new one, so the callback
		// below is set on the fragment actually hosted. The host activity must be a
		// MainTabActivity or the cast throws.
		fragment = new MyRecentContactsFragment();
		fragment.setContainerId(R.id.fragment_tyq_container);
		fragment = (MyRecentContactsFragment) ((MainTabActivity) getActivity()).addFragment(fragment);
		fragment.setCallBack(new MyRecentContactsCallBack() {

			@Override
			public void onViewInflate(View view_EmptyView) {
				view_EmptyView.setVisibility(View.GONE);
			}

			@Override
			public void onRefreshViewInflate(PullToRefreshView rlv_RefreshLayout) {
				// Pull-to-refresh is turned off in both directions, but the reference is kept
				// because onRecentContactsLoaded calls onHeaderRefreshComplete on it.
				if (rlv_RefreshLayout != null) {
					rlv_RefreshLayout.setmHeaderAble(false);
					rlv_RefreshLayout.setmFooterAble(false);
					rlv_RefreshLayout.setCanAutoRefresh(false);
					refresh_layout = rlv_RefreshLayout;
				}
			}

			@Override
			public void refreshMessages(boolean b) {
				// Rows are always rebuilt; the unread total is pushed to ReminderManager only when
				// b is true, and it is summed from the rebuilt dataList.
				buildDataList();
				if (b)
					this.onUnreadCountChange(getUnreadNum());
			}

			@Override
			public void onUnreadCountChange(int unreadCount) {
				ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);

			}

			@Override
			public void onRecentContactsLoaded(List<RecentContact> recentContacts) {
				// Relies on onRefreshViewInflate having set refresh_layout first. A null list
				// leaves recentContactsList empty rather than keeping old entries.
				refresh_layout.onHeaderRefreshComplete();
				recentContactsList.clear();
				if (recentContacts != null)
					recentContactsList.addAll(recentContacts);
				buildDataList();
			}

			@Override
			public void onMessageObserverEvent(RecentContact messageEvent) {
				// Replaces the entry with the same contact id and session type, so each session
				// appears once. The break right after remove ends the loop before the iterator is
				// used again. The list is not rebuilt here; the new entry shows on the next
				// buildDataList.
				for (RecentContact one : recentContactsList) {
					if (messageEvent != null && one != null && TextUtils.equals(messageEvent.getContactId(), one.getContactId())
							&& messageEvent.getSessionType() == one.getSessionType()) {
						recentContactsList.remove(one);
						break;
					}
				}
				recentContactsList.add(messageEvent);
			}

			@Override
			public void onItemClick(Object obj) {
				if (obj != null && (obj instanceof RecentContactBean)) {
					// Any action happens only when isverify is neither 0 nor 5; otherwise a toast
					// asks the user to authenticate.
					if (GlobalConfig.getDoctor().getIsverify() != 0 && GlobalConfig.getDoctor().getIsverify() != 5) {
						RecentContactBean rcb = (RecentContactBean) obj;
						RecentContact recent = rcb.getRecentContact();
						// Default rows are told apart by id: 4 opens ChatRoomListActivity, 8 opens
						// ApplyForActivity, 2 only logs, and other ids do nothing.
						if (rcb.isDeafultItem()) {
							if (rcb.getId() == 4) {
								skip(ChatRoomListActivity.class, false);
							} else if (rcb.getId() == 2) {
								MyUtil.showLog(RecentContactFragment.class.getSimpleName(), "onitemclick  position 点击糖医生团队  ");
							} else if (rcb.getId() == 8) {
								skip(ApplyForActivity.class, false);
							}
						} else {
							// P2P sessions open with the row's name; Team sessions pass the unread
							// count. Other session types are ignored.
							switch (recent.getSessionType()) {
								case P2P:
									SessionHelper.startP2PSession(getActivity(), recent.getContactId(), rcb.getName(), 0, 0);
									break;
								case Team:
									SessionHelper.startTeamSession(getActivity(), recent.getContactId(), recent.getUnreadCount());
									break;
							}
						}
					} else {
						ToastUtil.showToast(getActivity().getString(R.string.studio_home_need_authenticate));
					}
				}
			}

			@Override
			public void onItemLongClick(int dlg_flag, int position, RecentContactBean rcb) {
				if (GlobalConfig.getDoctor().getIsverify() != 0 && GlobalConfig.getDoctor().getIsverify() != 5) {
					// Flag 1 removes the row and its raw contact. Flag 2 swaps the contact object
					// on the row at position and re-sorts. Any other flag only pushes the list
					// again.
					if (dlg_flag == 1)
						remove(position, rcb);
					else if (dlg_flag == 2) {
						dataList.get(position).setRecentContact(rcb.getRecentContact());
						sortRecentContacts(dataList);
					}
					fragment.setDataList(dataList);
				} else {
					ToastUtil.showToast(getActivity().getString(R.string.studio_home_need_authenticate));
				}
			}

			@Override
			public void onDeleteEvent(RecentContactBean rcb) {
				if (rcb != null) {
					// Removal matches the bean's contact object against the list, not its id; a
					// null bean clears every session.
					recentContactsList.remove(rcb.getRecentContact());
				} else {
					recentContactsList.clear();
				}
				buildDataList();

			}

			@Override
			public String getDigestOfTipMsg(RecentContact recent) {
				// Runs a blocking query for the latest message by uuid and returns the "content"
				// entry of its remote extension, cast to String. Returns null when no message or
				// no extension is found.
				String msgId = recent.getRecentMessageId();
				List<String> uuids = new ArrayList<String>(1);
				uuids.add(msgId);
				List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
				if (msgs != null && !msgs.isEmpty()) {
					IMMessage msg = msgs.get(0);
					Map<String, Object> content = msg.getRemoteExtension();
					if (content != null && !content.isEmpty()) {
						return (String) content.get("content");
					}
				}
				return null;
			}

			@Override
			public String getDigestOfAttachment(MsgAttachment attachment) {
				// ArticleShopAttachment gets a label only for types 5, 6 and 10. Other types, and
				// attachment classes not listed, return null.
				String digest = null;
				if (attachment instanceof ArticleShopAttachment) {
					ArticleShopAttachment articleShopAttachment = (ArticleShopAttachment) attachment;
					switch (articleShopAttachment.getType()) {
						case 5:
							// 店铺
							digest = ResLoader.String(mActivity, R.string.recent_chat_list_shop);
							break;
						case 6:
							// 文章
							digest = ResLoader.String(mActivity, R.string.recent_chat_list_article);
							break;
						case 10:
							// 病历
							digest = ResLoader.String(mActivity, R.string.recent_chat_list_diary);
							break;
					}
				} else if (attachment instanceof HealthAttachment) {
					// 健康监测
					digest = ResLoader.String(mActivity, R.string.input_panel_health);
				} else if (attachment instanceof StickerAttachment) {
					// 表情
					digest = ResLoader.String(mActivity, R.string.message_item_sticker);
				} else if (attachment instanceof CardAttachment) {
					// 名片
					digest = ResLoader.String(mActivity, R.string.recent_chat_list_card);
				} else if (attachment instanceof DepartmentAttachment) {
					// 科室
					digest = ResLoader.String(mActivity, R.string.recent_chat_list_department);
				}
				return digest;
			}

		});
	}

	private void remove(int position, RecentContactBean rcb) {
		// Drops the row by position and the first raw contact with the same id. Unlike
		// onMessageObserverEvent, the session type is not compared here.
		dataList.remove(position);
		for (RecentContact one : recentContactsList) {
			if (TextUtils.equals(one.getContactId(), rcb.getRecentContact().getContactId())) {
				recentContactsList.remove(one);
				break;
			}
		}
	}

	@Override
	public void initData() {
		// Passes the still-empty list; it fills once the child fragment reports loaded contacts.
		fragment.setDataList(dataList);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_friend:
				// 我的朋友
				startActivityForResult(new Intent(mActivity, MyTyqFriendListActivity.class), 1);
				break;

			case R.id.tv_create_group:
				// 创建群聊
				skip(CreateGroupActivity.class, false);
				break;
			case R.id.tv_add:
				// 添加好友
				if (StringUtil.StrTrimInt(Integer.valueOf(GlobalConfig.getDoctor().getIsverify())) == 1) {
					skip(AddTyqFriendActivity.class, false);
				} else {
					ToastUtil.showToast("认证获取更多权限");
				}
				break;
			case R.id.tv_search:
				Bundle sBun = new Bundle();
				// SearchUnifyActivity is opened with SEARCH_KEY set to 5.
				sBun.putInt("SEARCH_KEY", 5);
				skip(SearchUnifyActivity.class, sBun, false);
				break;
		}
	}

	private void buildDataList() {
		if (dataList == null) {
			dataList = new ArrayList<RecentContactBean>();
		}
		if (dataList.size() > 0) {
			dataList.clear();
		}

		List<String> cacheNeteaseIds = new ArrayList<String>();
		// Every stuck contact gets tag 1 through addTag, Team ones included, but only P2P contacts
		// become rows. A contact with a cached portrait also takes its name from the cache.
		// Otherwise its id is queued, and the row has no image or name until callback fills it.
		for (RecentContact one : recentContactsList) {
			if (MsgCenterUtil.getRecentContactStickState(one.getContactId())) {
				fragment.addTag(one, 1L);
			}
			if (one.getSessionType() == SessionTypeEnum.P2P) {
				RecentContactBean tyqBean = new RecentContactBean();
				tyqBean.setRecentContact(one);
				String img = NetIMUserInfoCache.getInstance().getUserPortrait(one.getContactId());
				if (TextUtils.isEmpty(img)) {
					cacheNeteaseIds.add(one.getContactId());
				} else {
					tyqBean.setImg(img);
					tyqBean.setName(NetIMUserInfoCache.getInstance().getUserName(one.getContactId()));
				}
				dataList.add(tyqBean);
			}
		}
		// Called even when no ids are queued. Results come back later through callback, after the
		// sorted list below has already been shown.
		NetIMUserInfoCache.getInstance().fetchNimUserInfoByNeteaseId(cacheNeteaseIds, callback);
		sortRecentContacts(dataList);
		fragment.setDataList(dataList);
	}

	RequestCallbackWrapper<NimUserBaseBean> callback = new RequestCallbackWrapper<NimUserBaseBean>() {

		@Override
		public void onResult(int code, NimUserBaseBean userBean, Throwable exception) {
			// Acts only on code 200 with a non-null bean. The row is found by contact id at
			// arrival time, so a rebuild in between still hits the right row. Only the first match
			// is updated before returning.
			if (code == 200 && userBean != null) {
				for (int i = 0; i < dataList.size(); i++) {
					RecentContactBean tyqBean = dataList.get(i);
					if (TextUtils.equals(userBean.getNeteaseId(), tyqBean.getRecentContact().getContactId())) {
						tyqBean.setImg(userBean.getImage());
						tyqBean.setName(userBean.getName());
						updateSingleItem(tyqBean, i);
						return;
					}
				}
			}

		}

	};

	private void updateSingleItem(RecentContactBean tyqBean, int position) {
		// Ignores positions outside 0 to size minus 1, for example position 5 in a 5-row list.
		if (position < 0 || position > dataList.size() - 1)
			return;
		dataList.set(position, tyqBean);
		fragment.setDataList(dataList, position);
	}

	private void sortRecentContacts(List<RecentContactBean> rcl) {
		if (rcl == null || rcl.size() == 0) {
			return;
		}
		Collections.sort(rcl, comp);
	}

	/**
	 * Orders rows by tag bits, checked in the order 2, 4, 8, 1: a row with the bit set goes first.
	 * With equal bits, newer time goes first. A default row with no contact uses its id as tag and
	 * a time of 0. For example, with tag1 = 2 and tag2 = 1, (2&2)-(1&2) = 2 > 0, so the result is
	 * -1 and r1 goes first.
	 */
	private Comparator<RecentContactBean> comp = new Comparator<RecentContactBean>() {

		@Override
		public int compare(RecentContactBean r1, RecentContactBean r2) {

			RecentContact rc1 = r1.getRecentContact();
			RecentContact rc2 = r2.getRecentContact();

			long tag1 = rc1 == null ? r1.getId() : rc1.getTag();
			long tag2 = rc2 == null ? r2.getId() : rc2.getTag();
			// 先基于tag来判断，tag大的在前
			long result = (tag1 & 2L) - (tag2 & 2L);
			if (result != 0) {
				return result > 0 ? -1 : 1;
			}
			result = (tag1 & 4L) - (tag2 & 4L);
			if (result != 0) {
				return result > 0 ? -1 : 1;
			}

			result = (tag1 & 8L) - (tag2 & 8L);
			if (result != 0) {
				return result > 0 ? -1 : 1;
			}
			result = (tag1 & 1L) - (tag2 & 1L);
			if (result != 0) {
				return result > 0 ? -1 : 1;
			}

			// 如果tag相等，则按照时间排序
			long time = (rc1 == null ? 0L : rc1.getTime()) - (rc2 == null ? 0L : rc2.getTime());
			return time == 0 ? 0 : (time > 0 ? -1 : 1);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private int getUnreadNum() {
		int unreadNum = 0;

		// Rows without a RecentContact, such as default items, add nothing to the total.
		for (RecentContactBean tyqBean : dataList) {
			RecentContact one = tyqBean.getRecentContact();
			if (one != null) {
				unreadNum += one.getUnreadCount();
			}
		}

		return unreadNum;
	}
}

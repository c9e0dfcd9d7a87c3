/*
 * Shows chat room members as a grid of avatars with a role badge, and lets an admin kick, mute or
 * unmute members through the NetEase IM ChatRoomService. When isAdmin is 1, the last list entry is
 * not a member but a toggle cell that flips isDelete, and delete mode shows a delete marker on
 * every member cell. Tapping a member outside delete mode opens PersonalSettingActivity for that
 * account; in delete mode it opens a kick/mute/cancel dialog, and so does the delete marker. The
 * isDelete and isJinyan fields are shared by getView, both click handlers and setChat. Every
 * change to isDelete is followed by notifyDataSetChanged so the grid redraws.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.tyq.activity.PersonalSettingActivity;
import com.fenrobex.pro.module.tyq.activity.RoomSettingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.HashMap;
import java.util.Map;

public class RoomSetingGridAdapter extends BaseAdapter<ChatRoomMember> {

	/**
	 * A value of 1 selects the admin layout with the trailing toggle cell; any other value renders
	 * every entry as a member.
	 */
	private int isAdmin;
	/**
	 * A value of 1 means delete mode is on, showing delete markers and routing avatar taps to the
	 * action dialog.
	 */
	private int isDelete;
	private String roomId;
	/**
	 * Set each time a member dialog opens: true when the member is not muted, so the dialog's
	 * second option mutes, and false when the member is muted, so it unmutes. It is then passed to
	 * setChat as the mute flag.
	 */
	boolean isJinyan = false;

	/**
	 * Leaves roomId null and both flags at 0, so only the non-admin layout is rendered.
	 */
	public RoomSetingGridAdapter(Context context) {
		super(context);
	}

	public RoomSetingGridAdapter(Context context, String roomId, int isAdmin,
			int isDelete) {
		super(context);
		this.isAdmin = isAdmin;
		this.isDelete = isDelete;
		this.roomId = roomId;
	}

	/**
	 * Rebinding every cell makes all delete markers appear or disappear at once.
	 */
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_chatroomhead, null);
			holder = new ViewHolder();
			holder.ima_adapter_head = (ImageView) convertView
					.findViewById(R.id.chatroomhead_img_head);
			holder.ima_adapter_logo = (ImageView) convertView
					.findViewById(R.id.chatroomhead_img_logo);
			holder.ima_delete = (ImageView) convertView
					.findViewById(R.id.ima_delete);
			holder.text_adapter_name = (TextView) convertView
					.findViewById(R.id.chatroomhead_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChatRoomMember memberBean = dataList.get(position);

		int sex;
		int userType;
		String image;
		String name;
		// Profile data comes from the member's extension map. When the map is null, the defaults
		// are an empty image and name, sex 0 (male default avatar) and user type 1 (no badge).
		Map<String, Object> extension = memberBean.getExtension();
		if (extension != null) {
			sex = StringUtil.StrTrimInt(extension.get("sex"));
			userType = StringUtil.StrTrimInt(extension.get("userType"));
			image = StringUtil.StrTrim(extension.get("image"));
			name = StringUtil.StrTrim(extension.get("name"));
		} else {
			image = "";
			name = "";
			sex = 0;
			userType = 1;
		}
		if (isAdmin == 1) {
			// the last grid item is the delete-mode toggle, not a member
			if (position < dataList.size() - 1) {
				// User type 2 gets a badge: the admin badge when the member type is ADMIN or
				// CREATOR, and the doctor badge otherwise.
				if (userType == 2) {
					holder.ima_adapter_logo.setVisibility(View.VISIBLE);
					if (memberBean.getMemberType() != MemberType.ADMIN
							&& memberBean.getMemberType() != MemberType.CREATOR) {
						holder.ima_adapter_logo
								.setImageResource(R.drawable.img_isdoctor);
					} else {
						holder.ima_adapter_logo
								.setImageResource(R.drawable.img_isadmin);
					}
				} else {
					holder.ima_adapter_logo.setVisibility(View.GONE);
				}

				if (sex == 0) {
					ImageLoaderUtil.displayRoundedCorner(image,
							holder.ima_adapter_head, 150,
							R.drawable.default_head_man);
				} else {
					ImageLoaderUtil.displayRoundedCorner(image,
							holder.ima_adapter_head, 150,
							R.drawable.default_head_woman);
				}

				// An empty name is replaced by the fixed label "匿名", so no cell shows a blank
				// caption.
				if (name.equals("")) {
					name = "匿名";
				}
				holder.text_adapter_name.setText(name);
				if (isDelete == 1) {
					holder.ima_delete.setVisibility(View.VISIBLE);
				} else {
					holder.ima_delete.setVisibility(View.GONE);
				}
			} else {
				// Toggle cell: shows the delete-grid icon and clears the name, marker and badge a
				// recycled member cell may still carry.
				holder.ima_adapter_head
						.setImageResource(R.drawable.delete_gridview_logo);
				holder.text_adapter_name.setText("");
				holder.ima_delete.setVisibility(View.GONE);
				holder.ima_adapter_logo.setVisibility(View.GONE);
			}
		} else {
			// Non-admin layout applies the same avatar, badge and name rules but never shows a
			// delete marker.
			if (sex == 0) {
				ImageLoaderUtil.displayRoundedCorner(image,
						holder.ima_adapter_head, 150,
						R.drawable.default_head_man);
			} else {
				ImageLoaderUtil.displayRoundedCorner(image,
						holder.ima_adapter_head, 150,
						R.drawable.default_head_woman);
			}
			if (userType == 2) {
				holder.ima_adapter_logo.setVisibility(View.VISIBLE);
				if (memberBean.getMemberType() != MemberType.ADMIN
						&& memberBean.getMemberType() != MemberType.CREATOR) {
					holder.ima_adapter_logo
							.setImageResource(R.drawable.img_isdoctor);
				} else {
					holder.ima_adapter_logo
							.setImageResource(R.drawable.img_isadmin);
				}
			} else {
				holder.ima_adapter_logo.setVisibility(View.GONE);
			}

			if (name.equals("")) {
				name = "匿名";
			}
			holder.text_adapter_name.setText(name);
			holder.ima_delete.setVisibility(View.GONE);
		}
		// The listener is reattached on every bind so it captures this row's position and member
		// instead of those of an earlier recycled row.
		holder.ima_adapter_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The last index is the toggle cell in the admin layout. For non-admins every
				// cell is a member.
				if (isAdmin != 1 || position < dataList.size() - 1) {
					if (isDelete != 1) {
						// Tapping one's own entry, whose account equals the current doctor's
						// NetEase id, does nothing.
						if (memberBean.getAccount().equals(GlobalConfig.getDoctor().getNeteaseId())) {
							return;
						}
						Log.e("pos=====", (dataList.get(position).toString()));
						// The tapped account goes into a Bundle under "sessionId", and that Bundle
						// is passed as the "data" extra.
						Bundle bundle = new Bundle();
						bundle.putString("sessionId", memberBean.getAccount());
						Intent intent1 = new Intent(context,
								PersonalSettingActivity.class);
						intent1.putExtra("data", bundle);
						context.startActivity(intent1);
					} else {
						String strings[];
						// Options are kick, unmute or mute, and cancel; the second option's label
						// and the isJinyan flag both follow the member's current muted state.
						if (memberBean.isMuted()) {
							strings = new String[] { "踢人", "解除禁言", "取消" };
							isJinyan = false;
						} else {
							strings = new String[] { "踢人", "禁言", "取消" };
							isJinyan = true;
						}
						DialogUtil.createListDialog(context, strings,
								new DialogUtil.ListDialogCallback() {

									@Override
									public void onItemClick(int position) {
										// Tells whether the target is ADMIN or CREATOR; it only
										// selects which failure toast is shown.
										int isManager;
										if (memberBean.getMemberType() != MemberType.ADMIN
												&& memberBean.getMemberType() != MemberType.CREATOR) {
											isManager = 0;
										} else {
											isManager = 1;
										}

										// This position is the dialog item index and shadows the
										// grid position: 0 kicks, 1 toggles mute, and any other
										// value cancels.
										if (position == 0) {
											Map<String, Object> notify = new HashMap<String, Object>();
											notify.put("reason", "kick");
											NIMClient
													.getService(
															ChatRoomService.class)
													.kickMember(
															roomId,
															memberBean
																	.getAccount(),
															notify)
													.setCallback(
															new RequestCallback<Void>() {

																@Override
																public void onException(
																		Throwable arg0) {

																}

																@Override
																public void onFailed(
																		int arg0) {
																	// A failed kick on an admin or creator shows the
																	// "also an admin" message; any other failure shows
																	// the general kick-failed toast.
																	if (memberBean
																			.getMemberType() != MemberType.ADMIN
																			&& memberBean
																					.getMemberType() != MemberType.CREATOR) {
																		ToastUtil
																				.showToast("踢人失败");
																	} else {
																		ToastUtil
																				.showToast("对方也是管理员，无法进行此操作");
																	}
																}

																@Override
																public void onSuccess(
																		Void arg0) {
																	// Removes the member locally and redraws. The member
																	// count label subtracts one for the toggle cell, so
																	// 6 entries before a kick become 5 and the label
																	// reads 4. The context must be a
																	// RoomSettingActivity, or the cast throws
																	// ClassCastException.
																	dataList.remove(memberBean);
																	notifyDataSetChanged();
																	((RoomSettingActivity) context).tv_member
																			.setText("全部成员（"
																					+ (dataList
																							.size() - 1)
																					+ "）");
																	ToastUtil
																			.showToast("踢人成功");
																}
															});
										} else if (position == 1) {

											MemberOption option = new MemberOption(
													roomId, memberBean.getAccount());
											setChat(isJinyan, option, isManager);
										} else {
											// Cancel also leaves delete mode for the whole grid.
											isDelete = 0;
											notifyDataSetChanged();
										}
									}
								}).show();
					}
				} else {
					// Tapping the toggle cell flips isDelete between 0 and 1 and redraws every
					// cell.
					if (isDelete == 1) {
						isDelete = 0;
					} else {
						isDelete = 1;
					}
					MyUtil.showLog("11111111", "" + isDelete);
					notifyDataSetChanged();
				}
			}
		});

		// The delete marker is visible only in admin delete mode; it opens the same action dialog
		// as an avatar tap does in that mode.
		holder.ima_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String strings[];
				if (memberBean.isMuted()) {
					strings = new String[] { "踢人", "解除禁言", "取消" };
					isJinyan = false;
				} else {
					strings = new String[] { "踢人", "禁言", "取消" };
					isJinyan = true;
				}
				DialogUtil.createListDialog(context, strings,
						new DialogUtil.ListDialogCallback() {

							@Override
							public void onItemClick(int position) {
								int isManager;
								if (memberBean.getMemberType() != MemberType.ADMIN
										&& memberBean.getMemberType() != MemberType.CREATOR) {
									isManager = 0;
								} else {
									isManager = 1;
								}

								if (position == 0) {
									Map<String, Object> notify = new HashMap<String, Object>();
									notify.put("reason", "kick");
									NIMClient
											.getService(ChatRoomService.class)
											.kickMember(roomId,
													memberBean.getAccount(),
													notify)
											.setCallback(
													new RequestCallback<Void>() {

														@Override
														public void onException(
																Throwable arg0) {

														}

														@Override
														public void onFailed(
																int arg0) {
															if (memberBean
																	.getMemberType() != MemberType.ADMIN
																	&& memberBean
																			.getMemberType() != MemberType.CREATOR) {
																ToastUtil
																		.showToast("踢人失败");
															} else {
																ToastUtil
																		.showToast("对方也是管理员，无法进行此操作");
															}
														}

														@Override
														public void onSuccess(
																Void arg0) {
															// Same local removal and member count update as in
															// the avatar dialog, so the label again excludes the
															// toggle cell.
															dataList.remove(memberBean);
															notifyDataSetChanged();
															((RoomSettingActivity) context).tv_member
																	.setText("全部成员（"
																			+ (dataList
																					.size() - 1)
																			+ "）");
															ToastUtil
																	.showToast("踢人成功");
														}
													});
								} else if (position == 1) {

									MemberOption option = new MemberOption(
											roomId, memberBean.getAccount());
									setChat(isJinyan, option, isManager);
								} else {
									// Cancel turns delete mode off and hides every marker.
									isDelete = 0;
									notifyDataSetChanged();
								}
							}
						}).show();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView ima_adapter_head;
		private ImageView ima_adapter_logo;
		private ImageView ima_delete;
		private TextView text_adapter_name;
	}

	/**
	 * Calls markChatRoomMutedList, which adds the member to the muted list when isJinyan is true
	 * and removes them when it is false. The third parameter receives the dialog's isManager
	 * value, not the adapter field. A failed mute of a manager shows the "also an admin" message
	 * instead of the general failure; success only shows a toast.
	 */
	private void setChat(final boolean isJinyan, MemberOption option,
			final int isAdmin) {
		NIMClient.getService(ChatRoomService.class)
				.markChatRoomMutedList(isJinyan, option)
				.setCallback(new RequestCallback<ChatRoomMember>() {

					@Override
					public void onException(Throwable arg0) {
					}

					@Override
					public void onFailed(int arg0) {
						if (isJinyan) {
							if (isAdmin == 1) {
								ToastUtil.showToast("对方也是管理员，无法进行此操作");
								return;
							}
							ToastUtil.showToast("禁言失败");
						} else {
							ToastUtil.showToast("解除禁言失败");
						}
					}

					@Override
					public void onSuccess(ChatRoomMember chatMember) {
						if (isJinyan) {
							ToastUtil.showToast("禁言成功");
						} else {
							ToastUtil.showToast("解除禁言成功");
						}
					}
				});
	}
}

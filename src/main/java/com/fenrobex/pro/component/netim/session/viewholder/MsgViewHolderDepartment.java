/*
 * Renders chat-room messages carrying a DepartmentAttachment as a patient summary (name, sex and
 * age, diabetes type, confirmation date) and routes taps by sender. bindContentView skips messages
 * without an attachment, and refreshContent fills the four text views cached by
 * inflateContentView. On tap, the doctor who sent the message opens the patient's health record,
 * while anyone else opens the referral screen for a result.
 */
package com.fenrobex.pro.component.netim.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.tyq.activity.ReferalActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.ChatViewHolderHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class MsgViewHolderDepartment extends MsgViewHolderBase {

	private TextView tv_name;
	private TextView tv_sex_age;
	private TextView tv_date;
	private TextView tv_sugar_type;
	@Override
	public void setNameTextView() {
        nameContainer.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
        // Requires the message to be a ChatRoomMessage; the cast throws otherwise.
        ChatViewHolderHelper.setNameTextView((ChatRoomMessage)message, nameTextView, nameIconView, context);

	}
	@Override
	protected void inflateContentView() {
		tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sugar_type = (TextView) findViewById(R.id.tv_sugar_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
	}

	@Override
	protected void bindContentView() {
		if (message.getAttachment() == null) {
			return;
		}
		refreshContent();
	}

	private void refreshContent() {
		DepartmentAttachment attachment = (DepartmentAttachment) message
				.getAttachment();
		tv_name.setText(attachment.getName());
		// Sex 0 maps to '男', any other value to '女'; e.g. sex 0 and age 60 give '男 60岁'.
		String info = (attachment.getSex() == 0 ? "男" : "女") + " " + attachment.getAge() + "岁";
		if (!StringUtil.isBlank(info)) {
			tv_sex_age.setText(info);
			int color = ResLoader.Color(
					MyApplication.getInstance().getApplicationContext(),
					R.color.color_text_gray_light);
			tv_sex_age.setTextColor(color);
			tv_sex_age.setVisibility(View.VISIBLE);
		} else {
			tv_sex_age.setVisibility(View.GONE);
		}
		// The diabetes type is trimmed before HomeUtil.setSugarType renders it into the label.
		HomeUtil.setSugarType(tv_sugar_type, StringUtil.StrTrim(attachment.getDiabetesType()));
		// The confirmation date is trimmed and shown after a fixed label prefix.
		tv_date.setText("确诊日期：" + StringUtil.StrTrim(attachment.getConfirmDate()));
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_department;
	}

	@Override
	protected void onItemClick() {

		DepartmentAttachment attachment = (DepartmentAttachment) message
				.getAttachment();
		// Compares the attachment's sender with the current doctor id from GlobalConfig to decide
		// which screen opens.
		if(attachment.getSenderId() == GlobalConfig.getDoctorId()){
			Bundle bundle = new Bundle();
			// Both branches wrap their arguments in a Bundle stored under the 'data' extra, so the
			// target activities read them from there.
			bundle.putInt("userid", attachment.getPatientId());
			Intent intent = new Intent(context, HealthDocActivity.class);
			intent.putExtra("data", bundle);
			context.startActivity(intent);
		}else{
			Bundle bundle = new Bundle();
			// The message id is converted to an int with StrTrimInt and passed as referralId.
			bundle.putInt("referralId", StringUtil.StrTrimInt(attachment.getMessageId()));
			// The result is requested with code 13 and context is cast to Activity, so this must
			// run from an Activity context.
			Intent intent = new Intent(context, ReferalActivity.class);
			intent.putExtra("data", bundle);
			((Activity)context).startActivityForResult(intent, 13);
		}
	}

	@Override
	protected int leftBackground() {
		return R.drawable.nim_message_item_custom_left_selector;
	}

	@Override
	protected int rightBackground() {
		return R.drawable.nim_message_item_custom_right_selector;
	}
}

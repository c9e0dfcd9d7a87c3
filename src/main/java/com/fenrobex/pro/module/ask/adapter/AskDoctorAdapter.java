/*
 * Binds each question in the list to a row of layout_ask_content_item showing the asker's avatar
 * and name, the question text, a shortened time and the reply count. Missing values fall back: sex
 * to 0, the name to the list name, then the name, then the anonymity string, and the reply count
 * to 0.
 */
package com.fenrobex.pro.module.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * 医生问答提问列表
 */
public class AskDoctorAdapter extends BaseAdapter<QuesionBean> {

	Context context;

	public AskDoctorAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_ask_content_item, parent, false);
			viewHolder = new ValueHolder();
			viewHolder.patient_photo = (ImageView) convertView.findViewById(R.id.patient_photo);
			viewHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_replay_num = (TextView) convertView.findViewById(R.id.tv_replay_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ValueHolder) convertView.getTag();
		}
		QuesionBean mBean = dataList.get(position);
		PatientBean patient_bean = mBean.getPatient();
		// With no patient, the avatar and name are not set for this row.
		if (patient_bean != null) {
			int sex = 0;
			if (patient_bean.getSex() != null) {
				sex = patient_bean.getSex();
			}
			ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(patient_bean.getImage())), viewHolder.patient_photo, 150,
					R.drawable.chat_default_protrait, sex);
			String name1 = StringUtil.StrTrim(patient_bean.getListName());
			if ("".equals(name1)) {
				name1 = StringUtil.StrTrim(patient_bean.getName());
			}
			if ("".equals(name1)) {
				name1 = context.getResources().getString(R.string.anonymity);
			}
			viewHolder.tv_name.setText(name1);
		}
		viewHolder.tv_question.setText(mBean.getContent());
		viewHolder.tv_time.setText(formatAskDoctorListTime(mBean.getTime()));
		Integer replyNum = mBean.getReply();
		if (replyNum == null) {
			replyNum = 0;
		}
		// The reply count, 0 when absent, fills the format_askdoctor_replynum pattern.
		viewHolder.tv_replay_num.setText(String.format(context.getResources().getString(R.string.format_askdoctor_replynum), replyNum));

		return convertView;
	}

	/**
	 * Null or empty input gives an empty string. A value longer than 16 characters keeps
	 * characters 5 to 15, so a 19-character value laid out as yyyy-MM-dd HH:mm:ss becomes MM-dd
	 * HH:mm. Shorter values come back unchanged.
	 */
	public String formatAskDoctorListTime(String timeStr) {
		if (TextUtils.isEmpty(timeStr))
			return "";

		if (timeStr.length() > 16) {
			return timeStr.substring(5, 16);
		}

		return timeStr;
	}

	private class ValueHolder {
		private TextView tv_name;
		private TextView tv_question;
		private TextView tv_time;
		private ImageView patient_photo;
		private TextView tv_replay_num;
	}
}

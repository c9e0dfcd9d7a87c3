/*
 * Binds each FaqBean in the list to a row built from layout_classify_ask, showing its trimmed
 * title and time.
 */
package com.fenrobex.pro.module.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.contacts.bean.FaqBean;

/**
 * 问答表类型
 */
public class AskClassifyAdapter extends BaseAdapter<FaqBean> {

	public AskClassifyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is given. A recycled row carries its
		// ViewHolder in its tag, so the two text views are looked up once per inflated row.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_classify_ask, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) convertView.findViewById(R.id.classify_askname);
			viewHolder.text_time = (TextView) convertView.findViewById(R.id.classify_asktime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text_name.setText(StringUtil.StrTrim(dataList.get(position).getTitle()));
		viewHolder.text_time.setText(StringUtil.StrTrim(dataList.get(position).getTime()));

		return convertView;
	}

	private class ViewHolder {
		private TextView text_name;
		private TextView text_time;
	}

}

/*
 * Binds DoctorPatientGroupBean entries to rows that show only the trimmed group name. Each row's
 * inflated TextView is reused through a ViewHolder kept as the view's tag.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

/**
 * The doctor's patient groups to pick message receivers from, one row per group name.
 */
public class SendMessageGroupListAdapter extends BaseAdapter<DoctorPatientGroupBean> {

	public SendMessageGroupListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its TextView looked up once. A recycled row gets the holder
		// back from its tag, so the lookup is paid per row view, not per bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_send_message_group_item, parent, false);
			holder = new ViewHolder();
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_send_message_group_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_group_name.setText(StringUtil.StrTrim(dataList.get(position).getGroupName()));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_group_name;
	}
}

/*
 * Lists FlowBean records as rows of operation, time and a signed amount with an "M" suffix,
 * colored green for additions and red otherwise.
 */
package com.fenrobex.pro.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.FlowBean;
import com.fenrobex.pro.common.pub.StringUtil;

public class MineDataAdapter extends BaseAdapter<FlowBean> {
	/**
	 * Kept for color lookups; it is the same Context passed to super.
	 */
	Context mContext;

	public MineDataAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ValueHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_data, arg2, false);
			holder = new ValueHolder();
			holder.tv_operation = (TextView) convertView
					.findViewById(R.id.tv_operation);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		FlowBean item = dataList.get(position);

		if (item != null) {
			holder.tv_operation
					.setText(StringUtil.StrTrim(item.getOperation()));
			holder.tv_date.setText(StringUtil.StrTrim(item.getTime()));
			int operationId = StringUtil.StrTrimInt(item.getOperationId());
			// Operation id 1 shows the add value as a gain, e.g. "20" becomes "+20M" in green;
			// every other id shows the reduce value as "-…M" in red. Text and color are both set
			// in each branch, so a recycled row carries no stale color.
			if(operationId == 1){
				holder.tv_value.setText("+"+StringUtil.StrTrim(item.getAddValue())+"M");
				holder.tv_value.setTextColor(mContext.getResources().getColor(R.color.tongji_green));
			}else{
				holder.tv_value.setText("-"+StringUtil.StrTrim(item.getReduceValue())+"M");
				holder.tv_value.setTextColor(mContext.getResources().getColor(R.color.tongji_red));
			}
		}
		return convertView;
	}

	private class ValueHolder {
		private TextView tv_operation,tv_date,tv_value;
	}
}

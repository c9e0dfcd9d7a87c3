/*
 * Binds each point-history record to one row: the operation on the left, the record's date in the
 * middle, and a signed amount on the right. Additions show as red "+n"; deductions show as "-n" in
 * the green_dark color.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.PointBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

/**积分明细界面适配器
 */
public class IntegralDetailAdaper extends BaseAdapter<PointBean>{

	public IntegralDetailAdaper(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_integral_detail, parent, false);
			holder = new ViewHolder();
			holder.text_left = (TextView) convertView.findViewById(R.id.text_left);
			holder.text_middle = (TextView) convertView.findViewById(R.id.text_middle);
			holder.text_right = (TextView) convertView.findViewById(R.id.text_right);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PointBean bean = dataList.get(position);
		// Reformats the timestamp from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", dropping the time
		// part.
		holder.text_middle.setText(TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
		holder.text_middle.setTextColor(context.getResources().getColor(R.color.color_text_gray_light));
		holder.text_left.setText(StringUtil.StrTrim(bean.getOperation()));
		
		Integer addValue = StringUtil.StrTrimInt(bean.getAddValue());
		Integer reduceValue = StringUtil.StrTrimInt(bean.getReduceValue());
		// The added value is checked first, so if both values are positive only "+add" is shown.
		// If neither is positive, text_right is not touched in this bind.
		if(addValue > 0){
			holder.text_right.setTextColor(Color.RED);
			holder.text_right.setText("+" + addValue);
		}else if(reduceValue>0){
			holder.text_right.setTextColor(context.getResources().getColor(R.color.green_dark));
			holder.text_right.setText("-" + reduceValue + "");
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView text_left,text_middle,text_right;
	}
	
}

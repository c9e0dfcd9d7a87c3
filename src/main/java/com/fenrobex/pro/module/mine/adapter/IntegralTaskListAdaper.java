/*
 * Binds each point-earning task to a row with its icon, its name, "+points", and a right-hand
 * status chosen by the task's timeLimit code. Every numeric field goes through
 * StringUtil.StrTrimInt before comparison. The filled-in convertView is handed to the parent's
 * getView, and the parent's result is returned.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.mine.bean.TaskBean;

public class IntegralTaskListAdaper extends BaseAdapter<TaskBean>          {

	public IntegralTaskListAdaper(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_tv_arrow_in, parent, false);
			holder = new ViewHolder();

			holder.ima_integral_head=(ImageView)convertView.findViewById(R.id.ima_integral_head);
			holder.tv_arrow_left = (TextView) convertView.findViewById(R.id.tv_arrow_left);
			holder.tv_arrow_middle = (TextView) convertView.findViewById(R.id.tv_arrow_middle);
			holder.tv_arrow_right = (TextView) convertView.findViewById(R.id.tv_arrow_right);
			// The top and bottom cut views are hidden once at inflation; nothing shows them again,
			// so recycled rows keep them hidden.
			convertView.findViewById(R.id.tv_arrow_cuttop).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_arrow_cutbottom).setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		TaskBean bean = dataList.get(position);
		String name = StringUtil.StrTrim(bean.getName());
		int addPoint = StringUtil.StrTrimInt(bean.getAddPoint());
		int complete = StringUtil.StrTrimInt(bean.getComplete());	//是否已完成
		int dayTimes = StringUtil.StrTrimInt(bean.getDayTimes());
		int monthTimes = StringUtil.StrTrimInt(bean.getMonthTimes());
		int completeDayTimes = StringUtil.StrTrimInt(bean.getCompleteDayTimes());
		int completeMonthTimes = StringUtil.StrTrimInt(bean.getCompleteMonthTimes());
		
		holder.tv_arrow_left.setText(name);
		holder.tv_arrow_middle.setText("+" + addPoint);
		ImageLoaderUtil.displayRandom(bean.getImg(),holder.ima_integral_head,0);
		//限制（1=每天可以做多次,2=只能做1次,3=每月都有次数，每日完成获得积分，用完为止,4=每天多次无积分限制,5=每月多次无积分限制）
		int timeLimit = StringUtil.StrTrimInt(bean.getTimeLimit());
		// Codes 0 and 1, and any code not listed below, show no status text.
		if(timeLimit == 1 || timeLimit == 0){
			holder.tv_arrow_right.setText("");
		}else if(timeLimit == 2){		//只能做一次
			// For a one-time task, a complete value other than 0 or 1 leaves the status text as it
			// was.
			if(complete == 1){
				holder.tv_arrow_right.setText(context.getString(R.string.mine_gain_yes));
			}else if(complete == 0){
				holder.tv_arrow_right.setText(context.getString(R.string.mine_gain_no));
			}
		}else if(timeLimit == 3){		//每月都有次数
			// A monthly quota that is used up shows the month-done text; otherwise today's
			// progress is shown. For example, with monthTimes 10, completeMonthTimes 4, dayTimes 2
			// and completeDayTimes 1, the row shows the finish label followed by "1/2".
			if(completeMonthTimes >= monthTimes){
				holder.tv_arrow_right.setText(context.getString(R.string.mine_month_yes));
			}else {
				holder.tv_arrow_right.setText(context.getString(R.string.basic_finish) + completeDayTimes + "/" + dayTimes);
			}
		}else if(timeLimit == 4){		//每天多次无积分限制
			holder.tv_arrow_right.setText(context.getString(R.string.basic_finish) + completeDayTimes + "/" + dayTimes);
		}else if(timeLimit == 5){		//每月多次无积分限制
			// Code 5 shows monthly progress, such as the month label followed by "3/5".
			holder.tv_arrow_right.setText(context.getString(R.string.mine_every_month) + completeMonthTimes+ "/" + monthTimes);
		}else {
			holder.tv_arrow_right.setText("");
		}
		return super.getView(position, convertView, parent);
	}
	
	private class ViewHolder{
		TextView tv_arrow_left, tv_arrow_middle, tv_arrow_right;
		ImageView ima_integral_head;	//图标
	}
	
}

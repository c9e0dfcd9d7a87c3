/*
 * Binds wallet transaction rows: description, formatted time, a signed yuan amount, and a status
 * icon with status text chosen by operation type. Operation type 1 shows a withdraw-money icon
 * with no status text. Type 2 shows the withdrawal outcome, and any other type shows the default
 * bank icon.
 */
package com.fenrobex.pro.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.home.bean.WalletBean;

public class WalletAdapter extends BaseAdapter<WalletBean> {
	
	public WalletAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_wallet_item, arg2, false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.img_stutas = (ImageView) convertView.findViewById(R.id.img_stutas);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletBean item = dataList.get(position);
		if (item != null) {
			holder.tv_content.setText(StringUtil.StrTrim(item.getOperation()));
			// The raw time goes through TimeUtil's formatDate2 before it is trimmed.
			holder.tv_time.setText(StringUtil.StrTrim(TimeUtil.getInstance().formatDate2(item.getTime())));
			// The add and reduce values are checked separately, so when both are positive the
			// reduction is shown because it is written second; an add value of "50" alone gives
			// "+50元".
			if(StringUtil.StrTrimFloat(item.getAddValue()) > 0){
				holder.tv_money.setText("+"+StringUtil.StrTrim(item.getAddValue())+"元");
			}
			if(StringUtil.StrTrimFloat(item.getReduceValue()) > 0){
				holder.tv_money.setText("-"+StringUtil.StrTrim(item.getReduceValue())+"元");
			}
			int type = StringUtil.StrTrimInt(item.getOperationType());
			if(type == 1){
				holder.img_stutas.setImageResource(R.drawable.withdraw_money);
				// GONE rather than INVISIBLE removes the status text from the layout for these
				// rows; type 2 rows set it visible again, which matters for recycled views.
				holder.tv_status.setVisibility(View.GONE);
			} else if (type == 2) {
				holder.tv_status.setVisibility(View.VISIBLE);
				// Status 1 is success and 0, as well as a missing status, is processing; any other
				// value is shown as failed.
				switch (StringUtil.StrTrimInt(item.getStatus())) {
				case 1:
					holder.img_stutas.setImageResource(R.drawable.withdraw_success);
					holder.tv_status.setText("提现成功");
					holder.tv_status.setTextColor(context.getResources().getColor(R.color.green_wallet));
					break;

				case 0:
					holder.tv_status.setTextColor(context.getResources().getColor(R.color.orange_wallet));
					holder.tv_status.setText("处理中");
					// The processing state reuses the success icon and differs from success only
					// in its text and orange color.
					holder.img_stutas.setImageResource(R.drawable.withdraw_success);
					break;

				default:
					holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
					holder.tv_status.setText("提现失败");
					holder.img_stutas.setImageResource(R.drawable.withdraw_fail);
					break;
				}
			} else {
				holder.img_stutas.setImageResource(R.drawable.bank_default);
				holder.tv_status.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the five child views found at inflation; a recycled row gets them back from the view
	 * tag.
	 */
	private class ViewHolder {
		private TextView tv_content,tv_money,tv_status,tv_time;
		private ImageView img_stutas;
	}
}

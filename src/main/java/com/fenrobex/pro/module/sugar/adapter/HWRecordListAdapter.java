/*
 * Fills rows with a body-measurement record: height, weight, waistline and hipline through
 * formatted string resources, plus a colored BMI, a ratio rounded to two places from getWhr, the
 * time and an optional remark. Each value passes through a StringUtil trimming helper before
 * display. There is no isEnabled override, so enablement is left entirely to BaseAdapter.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.HeightBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

import java.text.DecimalFormat;

public class HWRecordListAdapter extends BaseAdapter<HeightBean> {
	private Context context;

	public HWRecordListAdapter(Context context, ListView lv) {
		super(context, lv);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder = null;
		// Fresh rows are inflated and their nine views cached in the holder; recycled rows reuse
		// that holder from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_hw_adapter, parent, false);
			holder = new ValueHolder();
			holder.text_hw_h = (TextView) convertView.findViewById(R.id.text_hw_h);
			holder.text_hw_w = (TextView) convertView.findViewById(R.id.text_hw_w);
			holder.text_hw_yao = (TextView) convertView.findViewById(R.id.text_hw_yao);
			holder.text_hw_tun = (TextView) convertView.findViewById(R.id.text_hw_tun);
			holder.text_hw_time = (TextView) convertView.findViewById(R.id.text_hw_time);
			holder.text_hw_bmi = (TextView) convertView.findViewById(R.id.text_hw_bmi);
			holder.text_hw_yt = (TextView) convertView.findViewById(R.id.text_hw_yt);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.layout_remark = (LinearLayout) convertView.findViewById(R.id.layout_remark);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		HeightBean bean=dataList.get(position);
		// Height, waistline and hipline are passed as ints and weight as a float, so each format
		// resource needs a conversion that accepts that type, or String.format throws.
		holder.text_hw_h.setText(String.format(context.getString(R.string.hw_height_format), StringUtil.StrTrimInt(bean.getHeight())));
		holder.text_hw_w.setText(String.format(context.getString(R.string.hw_weight_format), StringUtil.StrTrimFloat(bean.getWeight())));
		holder.text_hw_yao.setText(String.format(context.getString(R.string.hw_yao_format), StringUtil.StrTrimInt(bean.getWaistline())));
		holder.text_hw_tun.setText(String.format(context.getString(R.string.hw_tun_format), StringUtil.StrTrimInt(bean.getHipline())));
		holder.text_hw_time.setText(TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(bean.getTime()), context.getResources().getString(R.string.time_format_19), 
				context.getResources().getString(R.string.time_format_16)));
		
		Float bmi=StringUtil.StrTrimFloat(bean.getBmi());
		// For example, a BMI of 26.1 takes default_titlebar, 17.9 takes deep_yellow and 22.0 stays
		// dark gray; each branch sets a color, so a recycled row does not keep a stale one.
		if (bmi > 25) {
			holder.text_hw_bmi.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (bmi < 18.5) {
			holder.text_hw_bmi.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		}  else {
			holder.text_hw_bmi.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}
		// bmi is a boxed Float, so the text is its toString form, such as 22.0 rather than 22.
		holder.text_hw_bmi.setText("" + bmi);

			String remark = StringUtil.StrTrim(bean.getRemark());
			// The pattern rounds to two places with half-even rounding and forces no integer
			// digit, so 0.856 formats as ".86"; StrTrimFloat turns that string back into a float,
			// and that float is what is shown.
			DecimalFormat decimalFormat = new DecimalFormat("###.00");
		holder.text_hw_yt.setText(""
				+ (StringUtil.StrTrimFloat(decimalFormat.format(StringUtil.StrTrimFloat(bean.getWhr())))));
			// The remark block is shown only for a non-empty remark and set to GONE otherwise,
			// which also hides a remark left in a recycled row.
			if (!remark.equals("")) {
				holder.layout_remark.setVisibility(View.VISIBLE);
				holder.tv_remark.setText(remark);
			} else {
				holder.layout_remark.setVisibility(View.GONE);
			}
		
		return convertView;
	}

	private class ValueHolder {
		private TextView text_hw_h, text_hw_w, text_hw_yao,text_hw_tun,text_hw_time,text_hw_bmi,text_hw_yt,tv_remark;
		private LinearLayout layout_remark;
	}
}

/*
 * Binds recommended content items to rows that show an image, a name and either a price pair or a
 * time line. Type 1 items show a struck-through original price beside a discounted price, and
 * every other type shows a formatted time instead. Each bind sets the visibility of all three text
 * views, because convert views are reused across both kinds of item.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.tyq.bean.RecommendContentBean;

public class RecommendListAdapter extends BaseAdapter<RecommendContentBean> {

	public RecommendListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_recommendlist_item, parent,
					false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.recommendlist_item_img);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.recommendlist_item_tv_name);
			holder.tv_info = (TextView) convertView
					.findViewById(R.id.recommendlist_item_tv_info);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.recommendlist_item_tv_price);
			holder.tv_discountprice = (TextView) convertView
					.findViewById(R.id.recommendlist_item_tv_discountprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default image is the placeholder and fallback while the item's image loads.
		ImageLoaderUtil.display(dataList.get(position).getImage(), holder.img,
				R.drawable.default_image);
		holder.tv_name.setText(dataList.get(position).getName());
		// Type 1 is the priced kind: both prices are parsed with Float.valueOf and inserted into
		// the format_price and format_discountprice string templates.
		if(dataList.get(position).getType() == 1){
			holder.tv_price.setText(StringUtil.formatStr(
					ResLoader.String(context, R.string.format_price),
					Float.valueOf(dataList.get(position).getPrice())));
			// The strike-through marks the original price as replaced by the discount price shown
			// next to it; setFlags replaces the paint's flags, so anti-aliasing is set again in
			// the same call.
			holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			holder.tv_discountprice
				.setText(StringUtil.formatStr(
						ResLoader.String(context, R.string.format_discountprice),
						Float.valueOf(dataList.get(position).getDiscountPrice())));
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_discountprice.setVisibility(View.VISIBLE);
			holder.tv_info.setVisibility(View.GONE);
		}else{
			// Other types hide both prices and show the item's time, formatted by
			// TimeUtil.formatReplyTime2.
			holder.tv_info.setText(TimeUtil.getInstance().formatReplyTime2(dataList.get(position).getTime()));
			holder.tv_price.setVisibility(View.GONE);
			holder.tv_discountprice.setVisibility(View.GONE);
			holder.tv_info.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_info;
		TextView tv_price;
		TextView tv_discountprice;
	}

}

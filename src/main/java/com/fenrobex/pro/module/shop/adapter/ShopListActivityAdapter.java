/*
 * Binds each ProductBean in the adapter's list to one grid cell that shows an image, a name, the
 * price struck through and the discounted price. getView reuses a recycled row through the
 * ViewHolder kept in the view's tag. It resizes the image to a square one third of the screen wide
 * on every call, then fills the texts from dataList at the given position. The inflater, context
 * and dataList it reads come from BaseAdapter.
 */
package com.fenrobex.pro.module.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.shop.bean.ProductBean;

/**
 * 门店商品列表适配类
 */
public class ShopListActivityAdapter extends BaseAdapter<ProductBean> {

	public ShopListActivityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder h;
		// A recycled convertView already carries its ViewHolder in the tag, so inflating and the
		// findViewById lookups happen only for rows built for the first time.
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.act_shoplist_grid, null);
	
			h.ima_shoplist_head = (ImageView) convertView.findViewById(R.id.ima_shoplist_head);
			h.text_shoplist_name = (TextView) convertView.findViewById(R.id.text_shoplist_name);
			h.text_shoplist_oldprice = (TextView) convertView.findViewById(R.id.text_shoplist_oldprice);
			h.text_shoplist_newprice = (TextView) convertView.findViewById(R.id.text_shoplist_newprice);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Integer division: a 1080-pixel-wide screen gives w = 360, so the image becomes 360 by
		// 360 pixels. A 1081-pixel screen gives the same 360.
		int w = AppUtil.getScreenWidth(context)/3;
		ViewGroup.LayoutParams lp =h.ima_shoplist_head.getLayoutParams();
		lp.width =w;
		lp.height=w;
		h.ima_shoplist_head.setLayoutParams(lp);
		
		MyUtil.showLog("dataList.get(position).getPrice()"+dataList.get(position).getPrice()+"getDiscount"+dataList.get(position).getDiscount());
		ImageLoaderUtil.display(StringUtil.StrTrim(dataList.get(position).getSubImg()), h.ima_shoplist_head, R.drawable.default_image);
		h.text_shoplist_name.setText(StringUtil.StrTrim(dataList.get(position).getName())); 
		// StrTrim's result is prefixed with the yuan sign, so both prices show as "¥" followed by
		// the value.
		h.text_shoplist_oldprice.setText("¥"+StringUtil.StrTrim(dataList.get(position).getPrice()));
		h.text_shoplist_newprice.setText("¥"+StringUtil.StrTrim(dataList.get(position).getDiscount()));
		// setFlags replaces the paint's whole flag set rather than adding to it, so the old price
		// keeps only strike-through and anti-aliasing.
		h.text_shoplist_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}

	/**
	 * Caches the four child views of one row so that a reused row needs no further lookups.
	 */
	class ViewHolder {
		private TextView text_shoplist_name,text_shoplist_oldprice,text_shoplist_newprice;
		private ImageView ima_shoplist_head;
	}
}

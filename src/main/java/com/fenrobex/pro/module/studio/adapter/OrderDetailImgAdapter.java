/*
 * Shows a list of images, passing each string item to ImageLoaderUtil.display for the row's single
 * ImageView, with default_image as the placeholder.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;

public class OrderDetailImgAdapter extends BaseAdapter<String>{
	
	public OrderDetailImgAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_order_detail_record, parent, false);
			holder = new ViewHolder();
			
			holder.iv_record = (ImageView) convertView.findViewById(R.id.iv_record);

			convertView.setTag(holder);
		}else{ 
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// Every bind reloads the image, so a recycled row switches to the current item's picture.
		ImageLoaderUtil.display(dataList.get(position), holder.iv_record, R.drawable.default_image);
		
		return convertView;
	}

	public class ViewHolder{
		private ImageView iv_record;
	}
}

/*
 * Lists doctor members on a delete screen, each row showing a selection mark, the member's rounded
 * photo and trimmed name. The mark follows the member's isDelete value: 1 draws the chosen icon,
 * anything else the unchosen icon. Toggling a selection therefore means changing that field on the
 * bean and redrawing the list. Views are reused through a ValueHolder stored in the row tag.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;

public class DeleteMumberAdapter extends BaseAdapter<DocotorMemberBean> {

	public DeleteMumberAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ValueHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_delete_munber, parent, false);
			holder = new ValueHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ValueHolder) convertView.getTag();
		}
		
		DocotorMemberBean bean = dataList.get(position);
		// Both icons are set explicitly so a recycled row never keeps the previous member's mark.
		if(StringUtil.StrTrimInt(bean.getIsDelete()) == 1){
			holder.image.setImageResource(R.drawable.choose);
		}else{
			holder.image.setImageResource(R.drawable.unchoose);
		}
		
		// default_head is passed as the placeholder drawable for the rounded photo.
		ImageLoaderUtil.displayRounded(StringUtil.StrTrim(bean.getImage()), holder.img_photo,180, R.drawable.default_head);
		holder.tv_name.setText(StringUtil.StrTrim(bean.getName()));
		return convertView;
	}
	
	private class ValueHolder{
		private ImageView image,img_photo;
		private TextView tv_name;
	}

}

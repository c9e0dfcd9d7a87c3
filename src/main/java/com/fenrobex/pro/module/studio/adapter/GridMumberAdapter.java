/*
 * Fills a grid of doctor members in which an entry's index can mark it as an action tile. Index 1
 * is the add tile and index 2 the delete tile; both are drawn from local drawables with no name.
 * Any other index shows the member's rounded photo and trimmed name. Cells reuse their views
 * through a ValueHolder kept in the tag.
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

public class GridMumberAdapter extends BaseAdapter<DocotorMemberBean> {

	public GridMumberAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ValueHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_grid_munber, parent, false);
			holder = new ValueHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ValueHolder) convertView.getTag();
		}
		
		DocotorMemberBean bean = dataList.get(position);
		
		// Action tiles clear the name text so a recycled cell does not show a member's name under
		// the icon.
		if(StringUtil.StrTrimInt(bean.getIndex()) == 1){
			holder.image.setImageResource(R.drawable.add);
			holder.tv_name.setText("");
		}else if(StringUtil.StrTrimInt(bean.getIndex()) == 2){
			holder.image.setImageResource(R.drawable.delete);
			holder.tv_name.setText("");
		}else{
			// Member cells load into the same ImageView that action tiles fill from a resource,
			// with default_head as the placeholder.
			ImageLoaderUtil.displayRounded(StringUtil.StrTrim(bean.getImage()), holder.image,180, R.drawable.default_head);
			holder.tv_name.setText(StringUtil.StrTrim(bean.getName()));
		}
		return convertView;
	}
	
	private class ValueHolder{
		private ImageView image;
		private TextView tv_name;
	}

}

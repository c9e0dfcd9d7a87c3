/*
 * Binds category records from the base adapter's dataList to grid cells. Each cell shows a trimmed
 * name and an image loaded from the trimmed image URL, with a default drawable as placeholder.
 * Cells are recycled through a holder kept in the view's tag.
 */
package com.fenrobex.pro.module.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter2;
import com.fenrobex.pro.common.bean.CatagoryBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;

/**
 * 知识库分类网格条目的适配器
 *
 */
public class KnowledgeGridAdapter extends BaseAdapter2<CatagoryBean> {

	public KnowledgeGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder = null;
		// A new cell is inflated and its two child views are looked up once. A recycled cell
		// reuses the holder stored in its tag, so the tag must be set right after inflation.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_grid_item, parent, false);
			holder = new ValueHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		MyUtil.showLog(KnowledgeGridAdapter.class.getSimpleName(),"getView position "+position+" parent.getChildCount "+parent.getChildCount());
		CatagoryBean bean = dataList.get(position);
		holder.tv_text.setText(StringUtil.StrTrim(bean.getName()));
		 // The image is rebound on every call, recycled or not, so a reused cell never keeps the
		 // previous category's picture. No listener is passed.
		 ImageLoaderUtil.displayListener(
		 StringUtil.StrTrim(bean.getImgUrl()),
		 holder.image, R.drawable.default_image,null);
		return convertView;
	}

	private class ValueHolder {
		private ImageView image;
		private TextView tv_text;
	}

}

/*
 * Binds content records to list rows that show an image, title, view count, description, formatted
 * time and an optional top mark. Every holder field is written on each bind, because a recycled
 * row would otherwise keep values from an earlier position. The top mark appears only when the
 * adapter was built with showTopmark set and the record is marked.
 */
package com.fenrobex.pro.module.knowledge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter2;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

/**
 * 知识库listView条目的适配器
 *
 */
public class KnowledgeListAdapter extends BaseAdapter2<ContentBean> {

	/**
	 * Set only through the two-argument constructor. While it is false, the top mark is hidden for
	 * every row whatever the record data says.
	 */
	private boolean showTopmark = false;

	public KnowledgeListAdapter(Context context) {
		super(context);
	}

	/**
	 * Chains to the one-argument constructor so the base setup runs before the flag is stored.
	 */
	public KnowledgeListAdapter(Context context, boolean iShowTopmark) {
		this(context);
		this.showTopmark = iShowTopmark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_knowlist_item,
					parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.knowlist_item_img);
			holder.img_topmark = (ImageView) convertView
					.findViewById(R.id.knowlist_item_img_topmark);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.knowlist_item_tv_title);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.knowlist_item_tv_time);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.knowlist_item_tv_readnumber);
			holder.tv_description = (TextView) convertView
					.findViewById(R.id.knowlist_item_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the item has no image, the loader is called without a URL, which cancels a load
		// still running for a recycled row and shows the default image instead.
		if (!TextUtils.isEmpty(dataList.get(position).getImage())) {
			ImageLoaderUtil.display(
					WAPI.urlFormatRemote(dataList.get(position).getImage()),
					holder.img, R.drawable.default_image);
		} else {
			ImageLoaderUtil.display(null, holder.img, R.drawable.default_image);
		}
		holder.tv_title.setText(dataList.get(position).getTitle());
		// The view count goes through String.valueOf because an int passed straight to setText is
		// taken as a string resource id.
		holder.tv_number.setText(String.valueOf(dataList.get(position)
				.getViews()));
		holder.tv_description.setText(dataList.get(position).getDescription());
		holder.tv_time.setText(TimeUtil.getInstance().formatReplyTime2(
				dataList.get(position).getTime()));

		// Width and visibility change together in both branches. INVISIBLE alone would still
		// reserve space, so the width is also set to 0, and a recycled row that was collapsed must
		// get WRAP_CONTENT back before it is shown. The LayoutParams object is edited in place.
		// For example, showTopmark true with topMark 1 shows the mark, while topMark 0 or
		// showTopmark false collapses it.
		ViewGroup.LayoutParams layoutParams = holder.img_topmark.getLayoutParams();
		if (showTopmark
				&& 1 == StringUtil.StrTrimInt(dataList.get(position)
						.getTopMark())) {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.img_topmark.setVisibility(View.VISIBLE);
		} else {
			holder.img_topmark.setVisibility(View.INVISIBLE);
			layoutParams.width = 0;
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private ImageView img_topmark;
		private TextView tv_time, tv_title, tv_number, tv_description;
	}

}

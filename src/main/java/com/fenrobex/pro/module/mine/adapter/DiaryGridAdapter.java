/*
 * Shows a grid of image URLs as square thumbnails sized by how many images there are. Tapping one
 * opens PhotoViewActivity with all the URLs and the tapped index. Each bind creates a MyClick that
 * snapshots the current list and the row position.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter2;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.activity.PhotoViewActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryGridAdapter extends BaseAdapter2<String> {

	public DiaryGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_single_image, null);
			holder = new ViewHolder();
			holder.ima = (ImageView) convertView.findViewById(R.id.ima);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String image = StringUtil.StrTrim(dataList.get(position));

		int screenWidth = AppUtil.getScreenWidth(context);
		ViewGroup.LayoutParams layoutParams = holder.ima.getLayoutParams();
		// Size rules: 1 or 4 images get half the screen width, 2 or 3 get width divided by the
		// count, and more than 4 get a third. For example, on a 1080 px screen, 3 images are 360
		// px squares and 4 images form a 2×2 grid of 540 px.
		if (dataList.size() == 4) {
			layoutParams.width = screenWidth / 2;
			layoutParams.height = screenWidth / 2;
		} else if (dataList.size() < 4 && dataList.size() > 1) {
			layoutParams.width = screenWidth / (dataList.size());
			layoutParams.height = screenWidth / (dataList.size());
		} else if (dataList.size() > 4) {
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
		} else if (dataList.size() == 1) {
			layoutParams.width = screenWidth / 2;
			layoutParams.height = screenWidth / 2;
			// A single image also gets a 10 dp left margin. This object is the same one held in
			// layoutParams, so the width, height and margin are all applied together.
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.ima
					.getLayoutParams();
			marginLayoutParams.leftMargin = ScreenUtil.dip2px(10);
			holder.ima.setLayoutParams(marginLayoutParams);
		}
		holder.ima.setLayoutParams(layoutParams);
		// A new listener on each bind keeps a recycled view from opening the previous row's
		// position.
		holder.ima.setOnClickListener(new MyClick(position, dataList));
		ImageLoaderUtil.display(image, holder.ima, R.drawable.default_image);
		return convertView;
	}

	class MyClick implements View.OnClickListener {
		/**
		 * A copy taken at bind time, held as an ArrayList so it can go into the intent as a
		 * Serializable extra.
		 */
		private ArrayList<String> list = new ArrayList<String>();
		private int position;

		public MyClick(int position, List<String> dataList) {
			this.position = position;
			for (int i = 0; i < dataList.size(); i++) {
				list.add(dataList.get(i));
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, PhotoViewActivity.class);
			// The viewer receives the full list under "data" and the tapped index under "current".
			intent.putExtra("data", list);
			intent.putExtra("current", position);
			context.startActivity(intent);
		}

	}

	private class ViewHolder {
		private ImageView ima;
	}

}

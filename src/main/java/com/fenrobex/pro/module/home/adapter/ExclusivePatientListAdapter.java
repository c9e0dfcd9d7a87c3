/*
 * Shows a patient point-history feed. Each row has a rounded photo, a display name, a formatted
 * time, the operation that earned the points, and a "+N" badge when points were awarded. A color
 * filter applied on every bind renders inactive patients' photos in grayscale.
 */
package com.fenrobex.pro.module.home.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.home.bean.ExclusiveBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;

public class ExclusivePatientListAdapter extends
		BaseAdapter<ExclusiveBean> {

	public ExclusivePatientListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_exclusivepatient_item, arg2, false);
			holder = new ViewHolder();
			
			holder.img_photo = (ImageView)convertView.findViewById(R.id.exclusivepatient_item_img_photo);
			holder.tv_name = (TextView)convertView.findViewById(R.id.exclusivepatient_item_tv_name);
			holder.tv_time = (TextView)convertView.findViewById(R.id.exclusivepatient_item_tv_time);
			holder.tv_content = (TextView)convertView.findViewById(R.id.exclusivepatient_item_tv_content);
			holder.tv_integral = (TextView)convertView.findViewById(R.id.exclusivepatient_item_tv_integral);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, so the row is still returned,
		// possibly with only some fields updated from this item.
		try {
			final ExclusiveBean item = dataList.get(position);
			if (item != null) {
				String imgString=WAPI.urlFormatRemote(StringUtil.StrTrim(item.getImg()));
				ImageLoaderUtil.displayRoundedCorner(imgString, holder.img_photo,
						150, R.drawable.chat_default_protrait,
						item.getSex());
				// The name and nickname are both trimmed and passed to PublicUtil.formatName,
				// which produces the displayed text.
				holder.tv_name.setText(PublicUtil.formatName(StringUtil.StrTrim(item.getName()), StringUtil.StrTrim(item.getNickName())));
				holder.tv_time.setText(TimeUtil
						.getInstance().formatReplyTime2(
								item.getPointTime()));
				holder.tv_content.setText(item.getPointOperationName());
				// Only positive point values are shown, e.g. 5 becomes "+5"; zero or a negative
				// value hides the badge with GONE so it takes no space.
				if(item.getPointValue()>0){
					holder.tv_integral.setText("+"+item.getPointValue());
					holder.tv_integral.setVisibility(View.VISIBLE);
				}else{
					holder.tv_integral.setVisibility(View.GONE);
				}
				// inactive patients get a grayscale photo
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 removes color when getIsActive() is 0, and any other value keeps
				// saturation 1, the unchanged image. The filter is set in both cases so a recycled
				// view never carries the previous row's gray.
				cm.setSaturation(item.getIsActive() == 0 ? 0 : 1);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
				holder.img_photo.setColorFilter(filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img_photo;
		TextView tv_name, tv_time, tv_content,tv_integral;
	}

}

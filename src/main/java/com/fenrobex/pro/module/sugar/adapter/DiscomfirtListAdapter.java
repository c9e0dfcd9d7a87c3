/*
 * Lists discomfort records, turning each record's item string into readable text beside its
 * timestamp. A stored item may hold "|"-separated ids; when it starts and ends with a digit, each
 * id is looked up in the trouble list that GlobalConfig supplies to the constructor and is
 * replaced by that entry's name. Any other text is shown as it stands, with "|" turned into
 * commas.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.TroubleBean;
import com.fenrobex.pro.common.bean.TroubleitemBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.TimeUtil;

import java.util.List;

public class DiscomfirtListAdapter extends BaseAdapter<TroubleBean> {
	private Context context;
	/**
	 * The id-to-name list is fetched once, at construction; if it is null or empty, ids are shown
	 * unmapped.
	 */
	private List<TroubleitemBean> _list;
	public DiscomfirtListAdapter(Context context, ListView lv) {
		super(context, lv);
		this.context = context;
		_list = GlobalConfig.getTroubleList();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		// Category rows report themselves disabled so they act as headers; position must be a
		// valid index.
		if (null != dataList && dataList.size() > 0) {
			if (RecordLayoutType.TYPE_CATEGORY == dataList.get(position).getLayoutType()) {
				return false;
			}
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_discomfirtlist_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.discomfirt_item_tv);
			holder.discomfirt_item_time = (TextView) convertView.findViewById(R.id.discomfirt_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are cleared first, so a recycled row with an empty item does not keep the
		// text of whichever record it last showed.
		holder.tv.setText("");
		holder.discomfirt_item_time.setText("");
		String strtroubles = dataList.get(position).getItem();
		
		// A null or empty item leaves both fields blank, the timestamp included.
		if(!TextUtils.isEmpty(strtroubles)){
			if(strtroubles.contains("|")){
				strtroubles=strtroubles.replace("|", ",");
			}
			
			// a list of trouble ids is mapped to their names
			if(Character.isDigit(strtroubles.charAt(0)) && Character.isDigit(strtroubles.charAt(strtroubles.length()-1)) && null!=_list && _list.size()>0){
				// Example: "3|7" has become "3,7" and splits into ids 3 and 7; if both match, sb
				// ends as "NameA,NameB," before the trailing comma is cut.
				String[] strs=strtroubles.split(",");
				StringBuffer sb=new StringBuffer();
				for (int i = 0; i < strs.length; i++) {
					// The inner search covers the whole of _list for every id.
					for (int j = 0; j < _list.size(); j++) {
						// An id with no match adds nothing, so unknown ids drop out of the result
						// without notice.
						if(Integer.valueOf(strs[i]).equals(_list.get(j).getId())){
							sb.append(_list.get(j).getName());
							sb.append(",");
							break;
						}
					}
				}
				// If no id matched, sb stays empty and the comma-joined ids, such as "3,7", are
				// shown instead.
				if(sb.length()>0){
					strtroubles=sb.toString();
					sb.setLength(0);
					// The length check stops a lone "," from being trimmed to an empty string.
					if(strtroubles.endsWith(",") && strtroubles.length()-1 >0 ){
						strtroubles=strtroubles.substring(0, strtroubles.length()-1);
					}
				}
			}
			holder.tv.setText(strtroubles);
			// The time is rewritten from time_format_19 to time_format_16, and only for rows that
			// have an item.
			holder.discomfirt_item_time.setText(TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(), context.getString(R.string.time_format_19), context.getString(R.string.time_format_16)));
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView tv,discomfirt_item_time;
	}
}

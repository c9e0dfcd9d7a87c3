/*
 * Shows a single-choice list in which each row is a checkbox, labelled from the format_img_price
 * pattern with the item's Integer value, next to an input field. Only the row at mSelectIndex is
 * checked and has its field enabled. Every other row is unchecked, disabled and emptied. Tapping a
 * checkbox moves the selection through setSelectIndex, which redraws the whole list.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;

public class ImgtextSettingAdapter extends BaseAdapter<Integer> {

	/**
	 * Starts at 0, so the first row is selected before any tap.
	 */
	private int mSelectIndex;// 当前选择的条目

	public ImgtextSettingAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_imgtext_setting, parent, false);
			holder = new ViewHolder();
			
			holder.checkbox_hour = (CheckBox) convertView.findViewById(R.id.checkbox_hour);
			holder.edittext_hour = (EditText) convertView.findViewById(R.id.edittext_hour);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// StringUtil.StrTrim turns the Integer into text, and the result is inserted into the
		// format_img_price pattern.
		holder.checkbox_hour.setText(String.format(ResLoader.String(context, R.string.format_img_price), StringUtil.StrTrim(dataList.get(position))));
		
		holder.checkbox_hour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected returns without a redraw.
				if (mSelectIndex == position) {
					return;
				}
				setSelectIndex(position);
			}
		});

		if (mSelectIndex == position) {
			holder.checkbox_hour.setChecked(true);
			holder.edittext_hour.setEnabled(true);
		} else {
			holder.checkbox_hour.setChecked(false);
			holder.edittext_hour.setEnabled(false);
			// Unselected rows lose their typed text, so moving the selection discards input in the
			// row that was previously selected.
			holder.edittext_hour.setText("");
		}

		return convertView;
	}
	
	public int getSelectIndex() {
		return mSelectIndex;
	}

	/**
	 * Any index is stored as given, and notifyDataSetChanged then rebinds every visible row
	 * against it.
	 */
	public void setSelectIndex(int selectindex) {
		this.mSelectIndex = selectindex;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		private CheckBox checkbox_hour;// 相应tiem的checkbox
		private EditText edittext_hour;// 相应的EditText
	} 

}

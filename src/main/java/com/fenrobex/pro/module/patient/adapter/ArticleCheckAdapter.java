/*
 * Keeps the selection as a list of article ids, separate from the row beans. setData(data, chosed)
 * seeds the ids, the row check boxes add or remove them, and getSelectedItemList walks dataList
 * keeping each bean whose id is listed. An id absent from the current dataList stays selected but
 * is not returned until a bean with that id is shown again.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles to send to patients. Each row has a check box; the checked articles, in list order, are
 * given by getSelectedItemList. Articles are told apart by their id, so checks survive paging and
 * reloads. Subclasses say how to read their article bean.
 */
public abstract class ArticleCheckAdapter<T> extends BaseAdapter<T> {

	/** Ids of the checked articles. */
	private List<String> selectedIds = new ArrayList<String>();

	public ArticleCheckAdapter(Context context) {
		super(context);
	}

	/**
	 * idOf must give equal strings for the same article across pages and reloads, since selection
	 * is matched with String equals on these ids.
	 */
	protected abstract String idOf(T bean);

	protected abstract String titleOf(T bean);

	protected abstract String timeOf(T bean);

	protected abstract String imageOf(T bean);

	/**
	 * Shows data; the articles of chosed (may be null) start checked.
	 */
	public void setData(List<T> data, List<T> chosed) {
		// Previous checks are dropped first, so each call replaces the whole selection with
		// chosed.
		selectedIds.clear();
		if (chosed != null) {
			for (T bean : chosed) {
				if (bean != null) {
					selectedIds.add(idOf(bean));
				}
			}
		}
		// Hands the list to the one-argument setData only after the ids are seeded, so rows bind
		// with the new checks.
		setData(data);
	}

	public ArrayList<T> getSelectedItemList() {
		ArrayList<T> result = new ArrayList<T>();
		if (dataList != null) {
			for (T bean : dataList) {
				// contains is a linear scan, so the cost is rows times checked ids; the result
				// follows dataList order, not the order in which boxes were checked.
				if (bean != null && selectedIds.contains(idOf(bean))) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_knowledgelist_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_know);
			viewHolder.img_know = (ImageView) convertView.findViewById(R.id.img_konw);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.cbCheckPatient = (CheckBox) convertView.findViewById(R.id.cbCheckPatient);
			viewHolder.ivDeleteGroupMember = (ImageView) convertView.findViewById(R.id.ivDeleteGroupMember);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The delete icon is hidden and the check box shown on every bind, since the shared layout
		// carries both.
		viewHolder.ivDeleteGroupMember.setVisibility(View.GONE);
		viewHolder.cbCheckPatient.setVisibility(View.VISIBLE);

		final T bean = dataList.get(position);
		// A null row is returned as it is, without binding its text, image or check.
		if (bean == null) {
			return convertView;
		}
		viewHolder.tv_name.setText(StringUtil.StrTrim(titleOf(bean)));
		// The time string is formatted by formatReplyTime2 and then trimmed.
		viewHolder.tv_time.setText(StringUtil.StrTrim(TimeUtil.getInstance().formatReplyTime2(timeOf(bean))));
		ImageLoaderUtil.displayKnowledgeImage(WAPI.urlFormatRemote(imageOf(bean)), viewHolder.img_know, R.drawable.default_image);

		final String id = idOf(bean);
		// The listener is cleared first so binding a recycled row does not change any selection.
		viewHolder.cbCheckPatient.setOnClickListener(null);
		viewHolder.cbCheckPatient.setChecked(selectedIds.contains(id));
		viewHolder.cbCheckPatient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// The contains check keeps each id at most once, so a single remove always
					// clears it.
					if (!selectedIds.contains(id)) {
						selectedIds.add(id);
					}
				} else {
					selectedIds.remove(id);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name, tv_time;
		ImageView img_know, ivDeleteGroupMember;
		CheckBox cbCheckPatient;
	}
}

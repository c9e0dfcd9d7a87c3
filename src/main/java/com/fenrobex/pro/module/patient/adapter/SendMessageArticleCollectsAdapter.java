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
import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's collected articles, to send to patients. Each row has a check box; the checked
 * articles, in list order, are given by
 * getSelectedItemList. Articles are told apart by their id, so checks survive paging and reloads.
 */
public class SendMessageArticleCollectsAdapter extends BaseAdapter<KnowlegeBean> {

	/** Ids of the checked articles. */
	private List<String> selectedIds = new ArrayList<String>();

	public SendMessageArticleCollectsAdapter(Context context) {
		super(context);
	}

	/**
	 * Shows data; the articles of chosed (may be null) start checked.
	 */
	public void setData(List<KnowlegeBean> data, List<KnowlegeBean> chosed) {
		selectedIds.clear();
		if (chosed != null) {
			for (KnowlegeBean bean : chosed) {
				if (bean != null) {
					selectedIds.add(idOf(bean));
				}
			}
		}
		setData(data);
	}

	public ArrayList<KnowlegeBean> getSelectedItemList() {
		ArrayList<KnowlegeBean> result = new ArrayList<KnowlegeBean>();
		if (dataList != null) {
			for (KnowlegeBean bean : dataList) {
				if (bean != null && selectedIds.contains(idOf(bean))) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	private String idOf(KnowlegeBean bean) {
		return StringUtil.StrTrim(bean.getId());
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
		viewHolder.ivDeleteGroupMember.setVisibility(View.GONE);
		viewHolder.cbCheckPatient.setVisibility(View.VISIBLE);

		final KnowlegeBean bean = dataList.get(position);
		if (bean == null) {
			return convertView;
		}
		viewHolder.tv_name.setText(StringUtil.StrTrim(bean.getTitle()));
		viewHolder.tv_time.setText(StringUtil.StrTrim(TimeUtil.getInstance().formatReplyTime2(bean.getTime())));
		ImageLoaderUtil.displayKnowledgeImage(WAPI.urlFormatRemote(bean.getImage()), viewHolder.img_know, R.drawable.default_image);

		final String id = idOf(bean);
		// The listener is cleared first so binding a recycled row does not change any selection.
		viewHolder.cbCheckPatient.setOnClickListener(null);
		viewHolder.cbCheckPatient.setChecked(selectedIds.contains(id));
		viewHolder.cbCheckPatient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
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

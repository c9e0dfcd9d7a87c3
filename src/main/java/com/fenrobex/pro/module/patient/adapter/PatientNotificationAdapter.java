/*
 * Renders one row per patient group, each with the group's name and a check box, and remembers
 * which groups are checked as rows scroll and get reused. The check state lives in checkedGroups,
 * not in the views. The listener on each check box writes to the set, and getView reads the set
 * back when it binds a row.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.tyq.bean.GroupBean;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Patient groups a notification can be sent to, each with a check box. The check box is driven
 * by the row click (the screen flips it through the ViewHolder tag), so it takes no clicks itself.
 */
public class PatientNotificationAdapter extends BaseAdapter<GroupBean> {

	/**
	 * Keyed by object identity, not equals. Two GroupBean objects with the same contents are
	 * separate entries, so groups from a freshly loaded list start unchecked.
	 */
	private final Set<GroupBean> checkedGroups = Collections.newSetFromMap(new IdentityHashMap<GroupBean, Boolean>());

	public PatientNotificationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_patient_notification_group_item, parent, false);
			holder = new ViewHolder();
			holder.tvPatientGroup = (TextView) convertView.findViewById(R.id.tvPatientGroup);
			holder.cbPatientGroup = (CheckBox) convertView.findViewById(R.id.cbPatientGroup);
			// The row click toggles the box instead of a tap on the box itself. Without these two
			// calls the box would take the touch and the row's click would not fire.
			holder.cbPatientGroup.setClickable(false);
			holder.cbPatientGroup.setFocusable(false);
			holder.cbPatientGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Object tag = buttonView.getTag();
					// A null tag is ignored here, which lets getView restore a row's state without
					// the set being changed.
					if (tag instanceof GroupBean) {
						if (isChecked) {
							checkedGroups.add((GroupBean) tag);
						} else {
							checkedGroups.remove(tag);
						}
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvPatientGroup.setText(StringUtil.StrTrim(dataList.get(position).getGroupName()));
		// Cleared before setChecked. Otherwise a recycled row would record the restored state
		// against the group it showed before.
		holder.cbPatientGroup.setTag(null);
		holder.cbPatientGroup.setChecked(checkedGroups.contains(dataList.get(position)));
		// Set only after the restore, so later toggles are recorded for this row's group.
		holder.cbPatientGroup.setTag(dataList.get(position));
		return convertView;
	}

	public class ViewHolder {
		public TextView tvPatientGroup;
		public CheckBox cbPatientGroup;
	}
}

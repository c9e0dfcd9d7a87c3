/*
 * Keeps a one-choice state in two public maps that must always agree: isSelected holds at most one
 * entry (position to true), and selectedData holds the id and name of that same group. Every
 * change clears both maps before writing. setData(data, chosed) seeds the choice, a check-box
 * click moves or clears it, and notifyDataSetChanged redraws every row so the old check goes off.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

import java.util.HashMap;
import java.util.List;

/**
 * The doctor's patient groups in the group manager. One group at a time can be checked for
 * deleting; isSelected holds the checked state by position and selectedData the checked group
 * ("groupId", "groupName"). Both are cleared by the screen after a delete.
 */
public class PatientGroupAdapter extends BaseAdapter<DoctorPatientGroupBean> {

    /**
     * Keyed by list position, so it must be cleared whenever dataList changes order or size;
     * setData does this.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public HashMap<String, String> selectedData = new HashMap<String, String>();

    public PatientGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the groups; the one in chosed (matched by id), if any, starts checked.
     */
    public void setData(List<DoctorPatientGroupBean> data, List<DoctorPatientGroupBean> chosed) {
        isSelected.clear();
        selectedData.clear();
        if (data != null && chosed != null) {
            // The outer loop stops as soon as selectedData has an entry, so when chosed matches
            // several groups only the first in data order is checked. For example, chosed ids {7,
            // 3} against data ids [3, 7] checks position 0.
            for (int i = 0; i < data.size() && selectedData.isEmpty(); i++) {
                for (DoctorPatientGroupBean c : chosed) {
                    // Rows whose id is null are skipped, and ids are compared with equals.
                    if (c != null && data.get(i).getId() != null && data.get(i).getId().equals(c.getId())) {
                        select(i, data.get(i));
                        break;
                    }
                }
            }
        }
        // The base setData runs after the selection is seeded, so the first draw already shows it.
        setData(data);
    }

    /**
     * The checked group, or an empty map when none is checked.
     */
    public HashMap<String, String> getSelectedData() {
        return selectedData;
    }

    /**
     * Clears both maps before writing so only one group is ever selected. groupId holds the id as
     * a string: id 12 gives "12", and a null id gives "null".
     */
    private void select(int position, DoctorPatientGroupBean bean) {
        isSelected.clear();
        selectedData.clear();
        isSelected.put(position, true);
        selectedData.put("groupId", String.valueOf(bean.getId()));
        selectedData.put("groupName", StringUtil.StrTrim(bean.getGroupName()));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_patient_group_item, parent, false);
            holder = new ViewHolder();
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_patient_group_name);
            holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_patient_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DoctorPatientGroupBean bean = dataList.get(position);
        holder.tv_group_name.setText(StringUtil.StrTrim(bean.getGroupName()));
        // A missing key means unchecked; only the selected position has an entry.
        Boolean checked = isSelected.get(position);
        holder.cb_group.setChecked(checked != null && checked);
        // The listener is replaced on every bind, so the captured position and bean match the
        // row's current content.
        holder.cb_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    select(position, bean);
                } else {
                    isSelected.clear();
                    selectedData.clear();
                }
                // Redraws all rows so the previously checked box, possibly on another row, is
                // unchecked.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_group_name;
        CheckBox cb_group;
    }
}

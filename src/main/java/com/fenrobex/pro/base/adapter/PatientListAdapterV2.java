/*
 * ListView twin of PatientListAdapter: it fills rows with the shared static bindPatient, then
 * undoes the click handling that bindPatient installs.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.bean.PatientBean;

/** Patients of one group in a ListView (grouped patient list), rows as in PatientListAdapter. */
public class PatientListAdapterV2 extends BaseAdapter<PatientBean> {

    public PatientListAdapterV2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_my_doctor_patient_item, parent, false);
        }
        PatientListAdapter.bindPatient(convertView, dataList.get(position));
        // Row clicks go to the list's item click listener (the presenter) here.
        convertView.setOnClickListener(null);
        // setOnClickListener(null) leaves the view clickable, so the flag is cleared too; a
        // clickable row would take the tap before the ListView sees it.
        convertView.setClickable(false);
        return convertView;
    }
}

/*
 * Binds one DoctorBean per row using the holder pattern: the row layout is inflated once, its
 * views are cached in a ViewHolder tag, and every call rebinds the text, image and click handler
 * from dataList. All strings pass through StrTrim before display, and the reward click builds a
 * fresh intent from the adapter's context.
 */
package com.fenrobex.pro.module.medmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.medmanage.activity.GiveIntegralActivity;

/**
 * Doctors of the sales account: head, name, hospital and department, patient count. The reward
 * button opens GiveIntegralActivity for that doctor (the doctor goes in the "data" bundle under
 * "doctor", as the screen reads it).
 */
public class MedDoctorAdapter extends BaseAdapter<DoctorBean> {

    public MedDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_med_doctor_item, parent, false);
            holder = new ViewHolder();
            holder.img_photo = (ImageView) convertView.findViewById(R.id.med_doctor_img_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.med_doctor_tv_name);
            holder.tv_hospital = (TextView) convertView.findViewById(R.id.med_doctor_tv_hospital);
            holder.tv_patients = (TextView) convertView.findViewById(R.id.med_doctor_tv_patients);
            holder.tv_give = (TextView) convertView.findViewById(R.id.med_doctor_tv_give);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DoctorBean doctor = dataList.get(position);
        // The image path goes through StrTrim and urlFormatRemote; 150 and the default drawable
        // are passed to displayRounded unchanged.
        ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(StringUtil.StrTrim(doctor.getImage())),
                holder.img_photo, 150, R.drawable.doctor_man);
        holder.tv_name.setText(StringUtil.StrTrim(doctor.getName()));
        String hospital = StringUtil.StrTrim(doctor.getHospital());
        String department = StringUtil.StrTrim(doctor.getDepartment());
        // The department is appended after a space only when it is not empty: hospital H with an
        // empty department shows "H", and with department D shows "H D".
        holder.tv_hospital.setText("".equals(department) ? hospital : hospital + " " + department);
        // getTotalPatients goes through StrTrimInt to become the int argument of the count format
        // string.
        holder.tv_patients.setText(context.getString(R.string.med_doctor_patient_count,
                StringUtil.StrTrimInt(doctor.getTotalPatients())));
        // A new listener is set on every bind, so a recycled row always opens the doctor it
        // currently shows.
        holder.tv_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctor", doctor);
                Intent intent = new Intent(context, GiveIntegralActivity.class);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img_photo;
        TextView tv_name;
        TextView tv_hospital;
        TextView tv_patients;
        TextView tv_give;
    }
}

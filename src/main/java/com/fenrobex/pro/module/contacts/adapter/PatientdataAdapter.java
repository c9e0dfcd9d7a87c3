/*
 * Binds one MonthAnalyseBean to each recycled table row. Name, sex and age come from the nested
 * PatientBean, with the anonymous label and blank cells used when it is absent. The counts are
 * parsed to ints, and the highest and lowest values show "-" when missing, so every cell is
 * rewritten on each bind.
 */
package com.fenrobex.pro.module.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.MonthAnalyseBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * Rows of the monthly patient analysis table: name, sex, age, then the month's test count, high,
 * low and on-target counts and the highest and lowest values, in the header's column order.
 */
public class PatientdataAdapter extends BaseAdapter<MonthAnalyseBean> {

    public PatientdataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_patientdata_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_data_name);
            holder.tv_sex = (TextView) convertView.findViewById(R.id.item_data_sex);
            holder.tv_age = (TextView) convertView.findViewById(R.id.item_data_age);
            holder.tv_all = (TextView) convertView.findViewById(R.id.item_data_num_all);
            holder.tv_high = (TextView) convertView.findViewById(R.id.item_data_num_high);
            holder.tv_low = (TextView) convertView.findViewById(R.id.item_data_num_low);
            holder.tv_reach = (TextView) convertView.findViewById(R.id.item_data_num_reach);
            holder.tv_higher = (TextView) convertView.findViewById(R.id.item_data_higher);
            holder.tv_lower = (TextView) convertView.findViewById(R.id.item_data_lower);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MonthAnalyseBean item = dataList.get(position);
        PatientBean patient = item.getPatient();
        // The name falls back step by step: the name, then the nickname, then the anonymous label.
        // An empty name with a set nickname shows the nickname.
        if (patient != null) {
            String name = StringUtil.StrTrim(patient.getName());
            if ("".equals(name)) {
                name = StringUtil.StrTrim(patient.getNickName());
            }
            if ("".equals(name)) {
                name = context.getResources().getString(R.string.anonymity);
            }
            holder.tv_name.setText(name);
            // 1 is a woman; anything else shows as a man, as in the other patient lists.
            holder.tv_sex.setText(context.getResources().getString(
                    StringUtil.StrTrimInt(patient.getSex()) == 1 ? R.string.woman : R.string.man));
            holder.tv_age.setText(StringUtil.StrTrim(patient.getAge()));
        } else {
            holder.tv_name.setText(context.getResources().getString(R.string.anonymity));
            // Sex and age are cleared so a recycled row does not keep the previous patient's
            // values.
            holder.tv_sex.setText("");
            holder.tv_age.setText("");
        }
        // Each count goes through StrTrimInt and is printed back with String.valueOf, so every
        // cell holds an integer string.
        holder.tv_all.setText(String.valueOf(StringUtil.StrTrimInt(item.getTest())));
        holder.tv_high.setText(String.valueOf(StringUtil.StrTrimInt(item.getHigh())));
        holder.tv_low.setText(String.valueOf(StringUtil.StrTrimInt(item.getLow())));
        holder.tv_reach.setText(String.valueOf(StringUtil.StrTrimInt(item.getStanddard())));
        // A missing extreme shows "-" rather than an empty cell; present values are printed with
        // String.valueOf, without rounding.
        holder.tv_higher.setText(item.getHighest() == null ? "-" : String.valueOf(item.getHighest()));
        holder.tv_lower.setText(item.getLowest() == null ? "-" : String.valueOf(item.getLowest()));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_sex;
        TextView tv_age;
        TextView tv_all;
        TextView tv_high;
        TextView tv_low;
        TextView tv_reach;
        TextView tv_higher;
        TextView tv_lower;
    }
}

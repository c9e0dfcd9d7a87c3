/*
 * Colours a per-day grid of eight readings against two target ranges held in the adapter. The
 * constructor seeds the ranges from SugarRecordAdapter.getSugarBound and resolves the three
 * colours once. setLine may overwrite either range and redraws the list. getView builds the day's
 * eight values in fixed slot order, and showValue picks each cell's colour. The order of tv_values
 * in the holder must match the order of values in getView, or a reading lands in the wrong column.
 */
package com.fenrobex.pro.module.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.SugarBean;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.bean.UplowValueBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.device.adapter.SugarRecordAdapter;

import java.util.List;

/**
 * Blood sugar table of a patient, one row per day: the date and the eight daily measuring slots
 * (night, fasting, after breakfast, before and after lunch, before and after dinner, bedtime).
 * Values above the target are shown in the high colour and values below it in the low colour.
 * After-meal slots use the after-meal target (limit 3), the others the before-meal target
 * (limit 2); until setLine gives the patient's targets the locally stored bounds are used.
 */
public class SugarTableListAdapter extends BaseAdapter<SugarBean> {

    /**
     * Filled from the bound array in index order 0 to 3: before-meal upper, before-meal lower,
     * after-meal upper, after-meal lower.
     */
    private float beforeUpper, beforeLower, afterUpper, afterLower;

    /**
     * Resolved once in the constructor, not on every bind.
     */
    private int colorHigh, colorLow, colorNormal;

    public SugarTableListAdapter(Context context) {
        super(context);
        float[] bound = SugarRecordAdapter.getSugarBound();
        beforeUpper = bound[0];
        beforeLower = bound[1];
        afterUpper = bound[2];
        afterLower = bound[3];
        colorHigh = context.getResources().getColor(R.color.color_sugar_standard_high);
        colorLow = context.getResources().getColor(R.color.color_sugar_standard_hlow);
        colorNormal = context.getResources().getColor(R.color.color_text_gray_dark);
    }

    /**
     * Takes the patient's targets: limit 2 is the before-meal range, limit 3 the after-meal range.
     */
    public void setLine(List<UplowValueBean> uplowList) {
        if (uplowList != null) {
            for (UplowValueBean bean : uplowList) {
                // An entry missing either bound is skipped, so that range keeps its earlier
                // values; limits other than 2 and 3 are ignored.
                if (bean.getUpper() == null || bean.getLower() == null) {
                    continue;
                }
                int limit = StringUtil.StrTrimInt(bean.getLimit());
                if (limit == 2) {
                    beforeUpper = bean.getUpper();
                    beforeLower = bean.getLower();
                } else if (limit == 3) {
                    afterUpper = bean.getUpper();
                    afterLower = bean.getLower();
                }
            }
        }
        // Redraws even when the list is null, in which case the current ranges stay.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_sugar_table_item, parent, false);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.sugar_table_tv_date);
            holder.tv_values[0] = (TextView) convertView.findViewById(R.id.sugar_table_tv_midnight);
            holder.tv_values[1] = (TextView) convertView.findViewById(R.id.sugar_table_tv_before_breakfast);
            holder.tv_values[2] = (TextView) convertView.findViewById(R.id.sugar_table_tv_after_breakfast);
            holder.tv_values[3] = (TextView) convertView.findViewById(R.id.sugar_table_tv_before_lunch);
            holder.tv_values[4] = (TextView) convertView.findViewById(R.id.sugar_table_tv_after_lunch);
            holder.tv_values[5] = (TextView) convertView.findViewById(R.id.sugar_table_tv_before_dinner);
            holder.tv_values[6] = (TextView) convertView.findViewById(R.id.sugar_table_tv_after_dinner);
            holder.tv_values[7] = (TextView) convertView.findViewById(R.id.sugar_table_tv_sleep);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SugarBean bean = dataList.get(position);
        holder.tv_date.setText(StringUtil.StrTrim(bean.getDate()));
        SugarValueBean[] values = {bean.getMidNight(), bean.getBeforeBreakfast(), bean.getAfterBreakfast(),
                bean.getBeforeLunch(), bean.getAfterLunch(), bean.getBeforeDinner(), bean.getAfterDinner(),
                bean.getSleepRecord()};
        for (int i = 0; i < values.length; i++) {
            // Slots 2, 4 and 6 are the after-meal ones.
            boolean afterMeal = i == 2 || i == 4 || i == 6;
            showValue(holder.tv_values[i], values[i], afterMeal ? afterUpper : beforeUpper,
                    afterMeal ? afterLower : beforeLower);
        }
        return convertView;
    }

    private void showValue(TextView tv, SugarValueBean value, float upper, float lower) {
        // A missing reading blanks the cell and resets it to the normal colour, so a recycled cell
        // keeps no old colour.
        if (value == null || value.getValue() == null) {
            tv.setText("");
            tv.setTextColor(colorNormal);
            return;
        }
        float v = value.getValue();
        tv.setText(String.format("%.1f", v));
        // Both bounds count as on target: with an upper bound of 7.0, a reading of 7.0 is normal
        // and 7.1 is high.
        if (v > upper) {
            tv.setTextColor(colorHigh);
        } else if (v < lower) {
            tv.setTextColor(colorLow);
        } else {
            tv.setTextColor(colorNormal);
        }
    }

    private class ViewHolder {
        TextView tv_date;
        /**
         * Filled in the same slot order as the values array built in getView.
         */
        TextView[] tv_values = new TextView[8];
    }
}

/*
 * Fills the platform's single-choice row layout with each meter's getCname text.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

/** Single-choice list of glucometers: each row shows the meter's name, checked when its flag is set. */
public class SingleAdapter extends BaseAdapter<MioGlucoseMeterBean> {

    public SingleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is a CheckedTextView, which is why the row itself
            // is cast below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView tv = (CheckedTextView) convertView;
        MioGlucoseMeterBean bean = dataList.get(position);
        tv.setText(bean.getCname());
        // The check state comes from the bean's flag, not from the ListView's choice mode, so
        // choosing a meter means updating flags and notifying.
        tv.setChecked(bean.isFlag());
        return convertView;
    }
}

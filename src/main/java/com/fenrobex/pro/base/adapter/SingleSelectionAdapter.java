/*
 * Shows each bean's name in the platform's one-line text row.
 */
package com.fenrobex.pro.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.common.bean.SingleSelectionBean;

/** List of names to pick one from (hospitals, departments, titles, ...); a tap picks the row. */
public class SingleSelectionAdapter extends BaseAdapter<SingleSelectionBean> {

    public SingleSelectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a bare TextView, so the recycled row is cast directly; a null
            // name shows an empty row.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(dataList.get(position).getName());
        return convertView;
    }
}

/*
 * Binds each EmsFoodBean in the inherited dataList to a layout_food_list_item row showing a
 * thumbnail, the name, a GI line and a calorie line. A row is inflated only when no view is
 * offered for reuse, and its four child views are then cached in a ViewHolder stored as the row's
 * tag.
 */
package com.fenrobex.pro.module.food.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.food.bean.EmsFoodBean;

/**
 * 食物Adapter
 */

public class FoodAdapter extends BaseAdapter<EmsFoodBean> {

    public FoodAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(final int position, View convertView, ViewGroup parent) {

        final EmsFoodBean bean = dataList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            holder.tv_food_desc_two = (TextView) convertView.findViewById(R.id.tv_food_desc_two);
            convertView.setTag(holder);
        } else {
            // A reused row must carry the ViewHolder tag set above, or this cast fails.
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the same element as bean; the thumb path is trimmed before WAPI.urlFormatRemote
        // builds the value the icon loads.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(dataList.get(position).getFoodThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getFoodName());

        // Concatenating with "" turns the value into text for the format argument, so a GI of 55
        // is passed as "55".
        holder.tv_food_desc_one.setText(context.getString(R.string.food_gi, "" + bean.getFoodGi()));
        holder.tv_food_desc_two.setText(context.getString(R.string.food_heat, "" + bean.getFoodKcal()));
        // Set on every bind so a reused row shows the calorie line whatever visibility its view
        // had before.
        holder.tv_food_desc_two.setVisibility(View.VISIBLE);

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
        private TextView tv_food_desc_two;
    }
}

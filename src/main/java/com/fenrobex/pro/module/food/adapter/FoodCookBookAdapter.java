/*
 * Binds each EmsCookbookBean in dataList to a food list row with the cookbook thumbnail, its name
 * and a calorie line. A row is inflated only when no view is handed in for reuse, and the three
 * child views it uses are cached in a ViewHolder set as the row's tag.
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
import com.fenrobex.pro.module.food.bean.EmsCookbookBean;

/**
 * 菜谱Adapter
 */
public class FoodCookBookAdapter extends BaseAdapter<EmsCookbookBean> {

    public FoodCookBookAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(final int position, View convertView, ViewGroup parent) {

        final EmsCookbookBean bean = dataList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            // Only three views are looked up here; this holder has no field for the layout's
            // second description line.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the same element as bean and trims the cook thumb path before WAPI.urlFormatRemote
        // formats it.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(dataList.get(position).getCookThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getCookName());

        // The kcal value becomes text through concatenation, so 320 is passed to the format string
        // as "320".
        holder.tv_food_desc_one.setText(context.getString(R.string.food_cookbook_heat, "" + bean.getCookKcal()));

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
    }
}

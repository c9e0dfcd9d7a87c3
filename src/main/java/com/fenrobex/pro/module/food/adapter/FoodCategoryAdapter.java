/*
 * Binds each EmsFoodCategoryBean in dataList to the same food list row layout, filling the icon,
 * the category name and the first description line. Rows are reused through a ViewHolder kept in
 * the view's tag, so findViewById runs only once per inflated row.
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
import com.fenrobex.pro.module.food.bean.EmsFoodCategoryBean;

public class FoodCategoryAdapter extends BaseAdapter<EmsFoodCategoryBean> {

    public FoodCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        // position must be a valid index into dataList, which, like inflater and context, comes
        // from BaseAdapter.
        EmsFoodCategoryBean bean = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout params on the XML root are not applied; lint's warning
            // about this is suppressed on the method.
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            holder.tv_food_desc_two = (TextView) convertView.findViewById(R.id.tv_food_desc_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The category thumb is trimmed and then passed through WAPI.urlFormatRemote, and the
        // result is loaded into the icon.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getCategoryThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getCategoryName());

        holder.tv_food_desc_one.setText(bean.getCategoryDesc());

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
        private TextView tv_food_desc_two;
    }
}

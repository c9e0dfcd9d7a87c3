/*
 * Binds each EmsRecipeBean in dataList to a food list row that shows the thumbnail, the recipe
 * name, and the recipe's list text in the first description line. Inflated rows keep their child
 * views in a ViewHolder tagged on the row, and later calls read it back instead of searching the
 * view tree.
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
import com.fenrobex.pro.module.food.bean.EmsRecipeBean;

/**
 * 食方Adapter
 */
public class FoodRecipeAdapter extends BaseAdapter<EmsRecipeBean> {

    public FoodRecipeAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        // position must be a valid index into dataList.
        EmsRecipeBean bean = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the same element as bean; the recipe thumb is trimmed and formatted by
        // WAPI.urlFormatRemote before it is loaded.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(dataList.get(position).getRecipeThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getRecipeName());

        // The value of getRecipeList is set as it is, with no format string around it.
        holder.tv_food_desc_one.setText(bean.getRecipeList());

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
    }
}

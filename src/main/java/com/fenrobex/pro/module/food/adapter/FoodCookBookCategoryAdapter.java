/*
 * Binds each EmsCookbookCategoryBean in dataList to a food list row showing the category
 * thumbnail, name and description. getView reuses a row when the list offers one and reads the
 * cached views back from the ViewHolder in its tag instead of looking them up again.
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
import com.fenrobex.pro.module.food.bean.EmsCookbookCategoryBean;

public class FoodCookBookCategoryAdapter extends BaseAdapter<EmsCookbookCategoryBean> {

    public FoodCookBookCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * The list calls this for each visible position; the returned view is either convertView
     * refilled or a newly inflated row.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        EmsCookbookCategoryBean bean = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            convertView.setTag(holder);
        } else {
            // Assumes the reused view was inflated here and tagged with this class's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getCategoryThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getCategoryName());

        // Every field in the holder is rewritten on each call, so a reused row keeps nothing from
        // its earlier position.
        holder.tv_food_desc_one.setText(bean.getCategoryDesc());

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
    }
}

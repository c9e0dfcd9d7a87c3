/*
 * Binds each EmsRecipeCategoryBean in dataList to a food list row and fills only the icon and the
 * category name. As in the other food adapters, a row is inflated when no reusable view is given,
 * and its child views are cached in a ViewHolder stored as the tag.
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
import com.fenrobex.pro.module.food.bean.EmsRecipeCategoryBean;

public class FoodRecipeCategoryAdapter extends BaseAdapter<EmsRecipeCategoryBean> {

    public FoodRecipeCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        EmsRecipeCategoryBean bean = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the row gets no parent layout params from the XML; the lint
            // warning about this is suppressed on the method.
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            holder = new ViewHolder();
            holder.iv_food_icon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_desc_one = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            holder.tv_food_desc_two = (TextView) convertView.findViewById(R.id.tv_food_desc_two);
            convertView.setTag(holder);
        } else {
            // A reused view must carry this adapter's ViewHolder tag for the cast to succeed.
            holder = (ViewHolder) convertView.getTag();
        }

        // The trimmed category thumb goes through WAPI.urlFormatRemote, and the result is loaded
        // into the icon.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getCategoryThumb())), holder.iv_food_icon, R.drawable.default_image);

        holder.tv_food_name.setText(bean.getCategoryName());

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_food_icon;
        private TextView tv_food_name;
        private TextView tv_food_desc_one;
        private TextView tv_food_desc_two;
    }
}

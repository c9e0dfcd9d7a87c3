/*
 * Renders each EmsCheckListCategoryBean as a row with a thumbnail and category name, shading the
 * row when the bean's isSelected flag is set. Row views are recycled through a ViewHolder kept in
 * the view's tag, so per-row state such as the background must be written on every bind.
 */
package com.fenrobex.pro.module.calculate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListCategoryBean;

public class CheckListCategoryAdapter extends BaseAdapter<EmsCheckListCategoryBean> {
    public class ViewHolder {
        private ImageView iv_category_icon;
        private TextView iv_name;

    }
    public CheckListCategoryAdapter(Context context) {
        super(context);


    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the layout params its
            // parent expects without adding it; the list adds the row itself.
            convertView = inflater.inflate(R.layout.layout_check_list_category_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_category_icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            viewHolder.iv_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row may still carry the shade left by a
        // previously selected item.
        if( dataList.get(position).isSelected){
            convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }else {
            convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // The Android thumbnail path is trimmed and passed through WAPI.urlFormatRemote, with
        // default_image handed to ImageLoaderUtil as the fallback drawable.
        ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(dataList.get(position).getThumbAndroid())),viewHolder.iv_category_icon, R.drawable.default_image);
        viewHolder.iv_name.setText(dataList.get(position).getCategoryName());
        return convertView;
    }
}

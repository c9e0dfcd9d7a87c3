/*
 * Renders each EmsGlycemicIndexBean as a food row with an optional thumbnail, the food name and
 * its glycemic-index value formatted through the food_gi string resource. Recycled rows reuse a
 * ViewHolder stored in the view's tag, so visibility must be set on every bind.
 */
package com.fenrobex.pro.module.calculate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.calculate.bean.EmsGlycemicIndexBean;

public class GlycemicIndexListAdapter extends BaseAdapter<EmsGlycemicIndexBean> {



    public GlycemicIndexListAdapter(Context context) {
        super(context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmsGlycemicIndexBean bean = dataList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_food_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_food_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_food_name);
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_food_desc_one);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is hidden when the trimmed thumbnail is empty and made visible otherwise,
        // because a recycled row may have been hidden by an earlier item that had no thumbnail.
        if(CheckUtil.isEmpty(StringUtil.StrTrim(bean.getGlycemicThumb()))){
            viewHolder.ivIcon.setVisibility(View.GONE);
        }else {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getGlycemicThumb())), viewHolder.ivIcon, R.drawable.default_image);
        }
        viewHolder.tvName.setText(bean.getGlycemicName());
        // Concatenating the float with an empty string gives Java's float text, so a GI of 55 is
        // shown as "55.0" and 72.5 as "72.5" inside the food_gi format.
        viewHolder.tvIndex.setText(context.getString(R.string.food_gi,""+bean.getGlycemicGi()));
        return convertView;
    }
    public class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvIndex;
    }



}

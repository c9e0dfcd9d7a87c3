/*
 * Binds category rows: each row shows the category name, an optional thumbnail loaded from a
 * remote URL and an optional description. The views found on first inflation are kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Because a recycled row
 * keeps whatever state its last item left, each branch sets visibility and padding explicitly
 * instead of relying on the layout's defaults.
 */
package com.fenrobex.pro.module.drug.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.module.drug.bean.EmsDrugCategoryBean;

/**
 * 药品列表页
 */
public class DrugListAdapter extends BaseAdapter<EmsDrugCategoryBean> {

    public DrugListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // dataList is the list held by BaseAdapter; position is expected to be within its bounds.
        final EmsDrugCategoryBean bean = dataList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_drug_list_item, null);
            holder = new ViewHolder();
            holder.ivDrugIcon = (ImageView) convertView.findViewById(R.id.iv_drug_icon);
            holder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.tvDrugCount = (TextView) convertView.findViewById(R.id.tv_drug_count);
            holder.tvDrugProvider = (TextView) convertView.findViewById(R.id.tv_drug_provider);

            // The holder is stored as the tag so the else branch can recover it when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a thumbnail, the name gets 8dp top padding and the description 8dp bottom padding;
        // without one, both are set back to zero so a recycled row does not keep the spacing.
        if(!TextUtils.isEmpty(bean.getCategoryThumb())){
            holder.ivDrugIcon.setVisibility(View.VISIBLE);
            // The thumb path is trimmed and formatted by WAPI.urlFormatRemote, with default_image
            // passed as the default picture.
            ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getCategoryThumb())), holder.ivDrugIcon ,R.drawable.default_image);
            holder.tvDrugName.setPadding(0, ViewUtil.dp2px(8, context), 0, 0);
            holder.tvDrugCount.setPadding(0, 0, 0, ViewUtil.dp2px(8, context));
        }else{
            holder.ivDrugIcon.setVisibility(View.GONE);
            holder.tvDrugName.setPadding(0, 0, 0, 0);
            holder.tvDrugCount.setPadding(0, 0, 0, 0);
        }
        holder.tvDrugName.setText(bean.getCategoryName());

        // An empty description hides the line, so a recycled row never shows the previous item's
        // text.
        if(!TextUtils.isEmpty(bean.getCategoryDesc())){
            holder.tvDrugCount.setText(bean.getCategoryDesc());
            holder.tvDrugCount.setVisibility(View.VISIBLE);
        }else{
            holder.tvDrugCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView ivDrugIcon;
        private TextView tvDrugName;
        private TextView tvDrugCount;
        private TextView tvDrugProvider;
    }


}

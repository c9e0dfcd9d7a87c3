/*
 * Binds drug search results to the same item layout as the category list: the icon is always
 * hidden, the name is always shown, and a formatted specification line appears only when the drug
 * has a spec. Views are cached in a ViewHolder kept as the row's tag.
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
import com.fenrobex.pro.module.drug.bean.EmsDrugBean;

/**
 * 搜索药品列表adapter
 */
public class DrugSearchListAdapter extends BaseAdapter<EmsDrugBean> {

    public DrugSearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final EmsDrugBean bean = dataList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_drug_list_item, null);
            holder = new ViewHolder();
            holder.ivDrugIcon = (ImageView) convertView.findViewById(R.id.iv_drug_icon);
            holder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.tvDrugCount = (TextView) convertView.findViewById(R.id.tv_drug_count);
            holder.tvDrugProvider = (TextView) convertView.findViewById(R.id.tv_drug_provider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is hidden and padding zeroed on every bind, whatever the shared layout or a
        // recycled row held before.
        holder.ivDrugIcon.setVisibility(View.GONE);

        holder.tvDrugName.setText(bean.getDrugName());
        holder.tvDrugName.setPadding(0,0,0,0);
        holder.tvDrugCount.setPadding(0,0,0,0);

        if(!TextUtils.isEmpty(bean.getDrugSpec())){
            // The spec is inserted as the format argument of
            // drug_search_specifications_and_models; an empty spec hides the line instead.
            holder.tvDrugCount.setText(context.getString(R.string.drug_search_specifications_and_models,bean.getDrugSpec()));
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

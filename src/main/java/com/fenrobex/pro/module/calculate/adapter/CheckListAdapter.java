/*
 * Renders each EmsCheckListBean in the inherited dataList as one list row that shows only its
 * check title. On first use a row view is inflated, its title view is styled once with left
 * padding and grey text, and a ViewHolder is stored as the view's tag. Recycled rows reuse that
 * holder instead of looking the views up again.
 */
package com.fenrobex.pro.module.calculate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListBean;

public class CheckListAdapter extends BaseAdapter<EmsCheckListBean> {



    public CheckListAdapter(Context context) {
        super(context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmsCheckListBean bean = dataList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_patient_group_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPatientGroupName = (TextView) convertView.findViewById(R.id.tv_patient_group_name);
            // Padding and colour are set only at inflation; recycled rows keep them, so they need
            // not be applied again on each bind.
            viewHolder.tvPatientGroupName.setPadding(ViewUtil.dp2px(10,context), 0, 0, 0);
            viewHolder.tvPatientGroupName.setTextColor(Color.parseColor("#555555"));
            viewHolder.cbPatientGroup = (CheckBox) convertView.findViewById(R.id.cbPatientGroup);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvPatientGroupName.setText(bean.getCheckTitle());

        // Hidden on every bind, not only at inflation, so no row ever shows the layout's check
        // box.
        viewHolder.cbPatientGroup.setVisibility(View.GONE);

        return convertView;
    }
    public class ViewHolder {
        private TextView tvPatientGroupName;
        public CheckBox cbPatientGroup;
    }



}

/*
 * Adapter for a radio-button list of glucose meters that keeps at most one row selected. The
 * selection comes either as a row position from setSelected or as a meter id given with the data.
 * The id is turned into a position lazily, by the first getSelectedPosition call that finds it in
 * the list. getView and getSelectedData both go through getSelectedPosition, so the preset id is
 * matched when rows draw or when the choice is read.
 */
package com.fenrobex.pro.module.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-choice list of the glucose meters a MiO box can be bound to. At most one row is
 * selected; getSelectedData gives its "typeId" (glucoseMeterId), "cname" and "brand".
 */
public class MiOBoxSingleAdapter extends BaseAdapter<MioGlucoseMeterBean> {

    /** Position of the selected row, -1 for none. */
    private int selected = -1;

    /** glucoseMeterId to select once the list holds it; empty for none. */
    private String selectedTypeId = "";

    public MiOBoxSingleAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the list and preselects the meter whose glucoseMeterId is selectedTypeId ("" for none).
     * The list is shared, so rows added to it later are matched when the view refreshes.
     */
    public void setData(List<MioGlucoseMeterBean> list, String selectedTypeId) {
        // Trimmed because getSelectedPosition compares it with trimmed ids from the list, so an id
        // with spaces around it still matches.
        this.selectedTypeId = StringUtil.StrTrim(selectedTypeId);
        // Reset so the new id is matched against the new list, rather than keeping a row position
        // from the old one.
        this.selected = -1;
        setData(list);
    }

    public void setSelected(int position) {
        // A direct pick overrides the preset id: once selected is 0 or more, getSelectedPosition
        // stops searching. The redraw unchecks the old row's button.
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * The selected meter as a map, or null when nothing is selected.
     */
    public Map<String, String> getSelectedData() {
        int position = getSelectedPosition();
        if (position < 0) {
            return null;
        }
        // position is already bounded by getSelectedPosition, which returns -1 past the end, so
        // this get stays in range.
        MioGlucoseMeterBean bean = dataList.get(position);
        Map<String, String> data = new HashMap<String, String>();
        data.put("typeId", StringUtil.StrTrim(bean.getGlucoseMeterId()));
        data.put("cname", StringUtil.StrTrim(bean.getCname()));
        data.put("brand", StringUtil.StrTrim(bean.getBrandName()));
        return data;
    }

    private int getSelectedPosition() {
        // With no list, nothing can be selected, and selected is left untouched.
        if (dataList == null) {
            return -1;
        }
        // The search runs only while nothing is chosen and an id is pending, and the first
        // matching row wins. The found position is stored, so later calls skip the loop. With no
        // match, selected stays -1 and the search repeats on each call, which finds rows added to
        // the shared list later.
        if (selected < 0 && !"".equals(selectedTypeId)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedTypeId.equals(StringUtil.StrTrim(dataList.get(i).getGlucoseMeterId()))) {
                    selected = i;
                    break;
                }
            }
        }
        // Guards against a position left over from a longer list. For example, selected 5 on a
        // 3-row list returns -1, while the field keeps 5.
        return selected < dataList.size() ? selected : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleViewHolder holder;
        // Recycles rows: a view is inflated and its holder stored as a tag only when no old view
        // is passed in. Otherwise the tag hands back the views without calling findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_miobox_single_item, parent, false);
            holder = new SingleViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.miobox_single_tv_name);
            holder.rb_check = (RadioButton) convertView.findViewById(R.id.miobox_single_rb_check);
            convertView.setTag(holder);
        } else {
            holder = (SingleViewHolder) convertView.getTag();
        }
        MioGlucoseMeterBean bean = dataList.get(position);
        holder.tv_name.setText(StringUtil.StrTrim(bean.getCname()));
        // Calls getSelectedPosition for each row, so the preset id is resolved while the list
        // draws, and only the selected row's button is checked.
        holder.rb_check.setChecked(position == getSelectedPosition());
        return convertView;
    }

    public static class SingleViewHolder {
        public TextView tv_name;
        public RadioButton rb_check;
    }
}

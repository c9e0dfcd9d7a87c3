/*
 * Shows a list of option strings where each row can be selected, tracking the selection as item
 * positions rather than values. A row's code is the text before its first "-". getSelectData joins
 * the codes of the selected rows with commas, and setSelectData turns such a comma list back into
 * positions. getView draws selected rows with a highlighted background and a check icon.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.module.studio.bean.TelSettingListBean;

import java.util.ArrayList;
import java.util.List;

public class TelConsultSettingAdapter extends BaseAdapter<String> {
    /**
     * Positions in selection order. add does not check for duplicates, so the same position can
     * appear twice.
     */
    private List<Integer> mSelectList = new ArrayList<>();

    public TelConsultSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_tel_consult_week_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A selected row shows the highlighted background and the check icon. An unselected row
        // gets a plain white background and hides the icon.
        if (contains(position)) {
            holder.textView.setBackgroundResource(R.drawable.white_red_bg);
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setBackgroundResource(R.color.white);
            holder.iv_select.setVisibility(View.GONE);
        }

        holder.textView.setText(dataList.get(position));
        return convertView;
    }

    public void add(int index) {
        mSelectList.add(index);
    }

    public void remove(int index) {
        if (contains(index)) {
            // The index is looked up first because List.remove(int) removes by index, not by
            // value. Only the first occurrence is removed.
            int i = mSelectList.indexOf(index);
            mSelectList.remove(i);
        }
    }

    public boolean contains(int index) {
        return mSelectList.contains(index);
    }

    /**
     * Follows selection order, not list order. Selecting the item "b-y" and then "a-x" gives
     * "b,a", and an empty selection gives "".
     */
    public String getSelectData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSelectList.size(); i++) {
            String data = getItem(mSelectList.get(i)).split("-")[0];
            if (i == 0) {
                sb.append(data);
            } else {
                sb.append(",");
                sb.append(data);
            }
        }
        return sb.toString();
    }

    /**
     * A null bean, an empty adapter or an empty during string leaves the current selection
     * unchanged.
     */
    public void setSelectData(TelSettingListBean bean) {
        if (bean == null) {
            return;
        }
        int count = getCount();
        if (count <= 0) {
            return;
        }
        String during = bean.getDuring();
        if (TextUtils.isEmpty(during)) {
            return;
        }
        String dus[] = during.split(",");
        // A string made only of commas splits to an empty array, so the selection is kept as it
        // was.
        if (dus.length > 0) {
            mSelectList.clear();
            for (String data : dus) {
                // Each code selects only the first item with a matching prefix. Codes with no
                // match are skipped.
                for (int i = 0; i < getCount(); i++) {
                    String item = getItem(i);
                    if (data.equals(item.split("-")[0])) {
                        add(i);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        private TextView textView;
        private ImageView iv_select;
    }
}

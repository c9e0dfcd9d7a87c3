/*
 * Lists the coupons usable on one order as single-choice rows. selected holds one row position, or
 * -1 for none. setData seeds it from the order's current coupon id, setSelected moves it and
 * redraws, and getView checks only the row at that position. getSelectedData turns the choice into
 * a string map for the order.
 */
package com.fenrobex.pro.module.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.shop.bean.VoucherBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单可用优惠券: at most one coupon is chosen (setSelected(-1) clears the choice).
 */
public class OrderCouponAdapter extends BaseAdapter<VoucherBean> {

    /**
     * A row position, not a coupon id; it refers to the list last passed to setData.
     */
    private int selected = -1;

    public OrderCouponAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the coupons with the one whose id is selectedId (the coupon already on the order)
     * chosen; a null or unknown id chooses none.
     */
    public void setData(List<VoucherBean> data, String selectedId) {
        // Reset first so a previous choice never carries over to a new list.
        selected = -1;
        if (data != null && selectedId != null) {
            for (int i = 0; i < data.size(); i++) {
                // Ids are compared as text: selectedId "12" matches a coupon whose int id is 12,
                // but " 12" or "012" match nothing. The first match wins.
                if (selectedId.equals(String.valueOf(data.get(i).getId()))) {
                    selected = i;
                    break;
                }
            }
        }
        setData(data);
    }

    public void setSelected(int position) {
        selected = position;
        // Redraws so the old row's button clears and the new row shows checked.
        notifyDataSetChanged();
    }

    /**
     * The chosen coupon as typeId (its id), name and money, or an empty map when none is chosen.
     */
    public Map<String, String> getSelectedData() {
        Map<String, String> data = new HashMap<String, String>();
        // The range check also covers -1 and a position left over after the list has shrunk.
        if (selected >= 0 && selected < getCount()) {
            VoucherBean bean = dataList.get(selected);
            data.put("typeId", String.valueOf(bean.getId()));
            data.put("name", StringUtil.StrTrim(bean.getName()));
            data.put("money", String.valueOf(bean.getMoney()));
        }
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_coupon, null);
            holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.rb_check = (RadioButton) convertView.findViewById(R.id.rb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherBean bean = dataList.get(position);
        holder.tv_coupon_name.setText(StringUtil.StrTrim(bean.getName()));
        holder.tv_coupon_money.setText("¥" + bean.getMoney());
        // The row click decides the choice, so the button only shows it.
        holder.rb_check.setClickable(false);
        holder.rb_check.setFocusable(false);
        // Set on every bind, because a recycled row keeps the checked state of the row it last
        // showed.
        holder.rb_check.setChecked(position == selected);
        return convertView;
    }

    public class ViewHolder {
        public RadioButton rb_check;
        TextView tv_coupon_name, tv_coupon_money;
    }
}

/*
 * Lists delivery addresses, each with a default check box, edit and delete actions, and a mark on
 * the address the current order uses. The row shown as default comes from selected when it is set,
 * and otherwise from each address's status. setSelected and setCancelSelected change that state
 * and redraw. Taps are not handled here: each control posts a Message to the handler given at
 * construction, and the screen acts on it and then calls back into these setters.
 */
package com.fenrobex.pro.module.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.shop.bean.DeliverBean;

import java.util.List;

/**
 * 收货地址列表. Each row reports its actions to the screen's handler as a Message: what = the row,
 * obj = the row's default check box, arg1 = 1 default box tapped, 2 edit, 3 delete, arg2 = the
 * address id. The address used by the current order (currentId) carries a flag.
 */
public class ShopAddressListAdapter extends BaseAdapter<DeliverBean> {

    private Handler handler;
    /**
     * Compared as text with each address id to place the current-order mark; null marks no row.
     */
    private String currentId;
    // The row shown as the default address; -1 until one is known.
    private int selected = -1;

    public ShopAddressListAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public void setData(List<DeliverBean> data, String currentId) {
        this.currentId = currentId;
        // Cleared so the new list's own status values decide the default until setSelected is
        // called.
        this.selected = -1;
        setData(data);
    }

    /**
     * Marks the row as the default address.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Takes the default mark off the row.
     */
    public void setCancelSelected(int position) {
        // Unmarking the row that holds the mark clears selected and zeroes every status, so no row
        // stays checked through the fallback in isDefault. For any other in-range row only that
        // address's status is zeroed. An out-of-range position changes nothing, but the list still
        // redraws.
        if (selected == position) {
            selected = -1;
            for (DeliverBean bean : dataList) {
                bean.setStatus(0);
            }
        } else if (position >= 0 && position < getCount()) {
            dataList.get(position).setStatus(0);
        }
        notifyDataSetChanged();
    }

    private boolean isDefault(int position) {
        // Once selected is set it overrides status: with selected 2, row 0 shows unchecked even if
        // its status is 1. With selected -1, every row whose status is 1 shows checked.
        if (selected >= 0) {
            return position == selected;
        }
        return dataList.get(position).getStatus() == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_address_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_detail);
            holder.cb_default = (CheckBox) convertView.findViewById(R.id.cb_address_default);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_address_edit);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_address_delete);
            holder.iv_current = (ImageView) convertView.findViewById(R.id.iv_address_current);
            // Not focusable, so a tap on the rest of the row still reaches the list.
            holder.cb_default.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeliverBean bean = dataList.get(position);
        holder.tv_name.setText(StringUtil.StrTrim(bean.getName()));
        holder.tv_phone.setText(StringUtil.StrTrim(bean.getMobile()));
        holder.tv_address.setText(StringUtil.StrTrim(bean.getAddress()));
        holder.cb_default.setChecked(isDefault(position));
        holder.iv_current.setVisibility(currentId != null && currentId.equals(String.valueOf(bean.getId()))
                ? View.VISIBLE : View.GONE);

        // Listeners are set on every bind, not once at inflate, because a recycled row must report
        // its new position and address, which the anonymous classes capture as final values.
        holder.cb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(position, holder.cb_default, 1, bean.getId());
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(position, holder.cb_default, 2, bean.getId());
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(position, holder.cb_default, 3, bean.getId());
            }
        });
        return convertView;
    }

    private void send(int position, CheckBox checkBox, int flag, int id) {
        // Without a handler, taps are ignored.
        if (handler == null) {
            return;
        }
        // obtainMessage reuses a pooled Message already bound to this handler. The screen reads
        // the row from what and the address id from arg2.
        Message msg = handler.obtainMessage();
        msg.what = position;
        msg.obj = checkBox;
        msg.arg1 = flag;
        msg.arg2 = id;
        handler.sendMessage(msg);
    }

    class ViewHolder {
        TextView tv_name, tv_phone, tv_address, tv_edit, tv_delete;
        CheckBox cb_default;
        ImageView iv_current;
    }
}

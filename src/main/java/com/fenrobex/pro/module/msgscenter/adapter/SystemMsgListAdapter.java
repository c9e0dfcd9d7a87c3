/*
 * Binds system messages into the shared push-message row layout, showing the title, the raw
 * content and the received time without formatting the content. Unlike the error lists, it hides
 * the check-now area, attaches no click handling and gives every row the system background.
 */
package com.fenrobex.pro.module.msgscenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.viewholder.PushMsgViewHolder;

public class SystemMsgListAdapter extends BaseAdapter<MessageBean> {

    public SystemMsgListAdapter(Context context) {
        super(context);
    }

    @Override public View getView(int position, View view, ViewGroup parent) {
        PushMsgViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_pushmsglist_item, parent, false);
            holder = new PushMsgViewHolder();
            holder.img_tag = (ImageView) view.findViewById(R.id.pushmsg_item_img_tag);
            holder.tv_title = (TextView) view.findViewById(R.id.pushmsg_item_tv_title);
            holder.tv_content = (TextView) view.findViewById(R.id.pushmsg_item_tv_content);
            holder.tv_time = (TextView) view.findViewById(R.id.pushmsg_item_tv_time);
            holder.layout_checknow = (LinearLayout) view.findViewById(R.id.pushmsg_item_layout_checknow);
            // INVISIBLE rather than GONE keeps the space of the check-now area, so these rows keep
            // the same arrangement as the other users of this item layout.
            holder.layout_checknow.setVisibility(View.INVISIBLE);
            holder.layout = (RelativeLayout) view.findViewById(R.id.pushmsg_item_layout);
            view.setTag(holder);
        } else {
            holder = (PushMsgViewHolder) view.getTag();
        }

        MessageBean messageBean = dataList.get(position);
        // 消息主题、体内容、收到时间
        holder.tv_title.setText(messageBean.getTitle());
        holder.tv_content.setText(messageBean.getContent());
        String time = TimeUtil.getInstance().formatReplyTime2(messageBean.getTime());
        holder.tv_time.setText(time);
        // 是否已读
        int isRead = messageBean.getIsread();
        // An unread message (isread 0) gets the unread tag drawable and any other value gets the
        // read one; the message type is not consulted here.
        int resourceId = isRead == 0 ? R.drawable.msg_error_hba1c : R.drawable.msg_read;
        holder.img_tag.setBackgroundResource(resourceId);
        holder.layout.setBackgroundResource(R.drawable.msg_system_bg);

        return view;
    }
}

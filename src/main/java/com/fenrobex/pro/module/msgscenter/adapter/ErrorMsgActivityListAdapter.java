/*
 * Binds abnormal-reading push messages into list rows. Each row shows a title, formatted content,
 * a time, a type icon and a check-now action. The low, high and error labels are read from
 * resources once in the constructor and passed to MsgCenterUtil.formatmsgContent on every bind.
 * The message type drives both the icon chosen in getView and the KEY extra sent when check-now is
 * tapped, so the two switches must stay in step when a type is added.
 */
package com.fenrobex.pro.module.msgscenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.fenrobex.pro.module.msgscenter.viewholder.PushMsgViewHolder;
import com.fenrobex.pro.module.sugar.activity.BloodSugarRecordListActivity;

public class ErrorMsgActivityListAdapter extends BaseAdapter<MessageBean> {
    /**
     * Localized labels are cached at construction so a bind does not reload them; only getView
     * reads them, as arguments to the content formatter.
     */
    private String high;
    private String error;
    private String low;

    public ErrorMsgActivityListAdapter(Context context) {
        super(context);
        this.low = ResLoader.String(context,R.string.basic_low);
        this.high = ResLoader.String(context,R.string.basic_high);
        this.error = ResLoader.String(context,R.string.basic_error);
    }

    @Override public View getView(final int position, View view, ViewGroup parent) {
        PushMsgViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_pushmsglist_item, parent, false);
            holder = new PushMsgViewHolder();
            holder.img_tag = (ImageView) view.findViewById(R.id.pushmsg_item_img_tag);
            holder.tv_title = (TextView) view.findViewById(R.id.pushmsg_item_tv_title);
            holder.tv_content = (TextView) view.findViewById(R.id.pushmsg_item_tv_content);
            holder.tv_time = (TextView) view.findViewById(R.id.pushmsg_item_tv_time);
            holder.layout_checknow = (LinearLayout) view.findViewById(R.id.pushmsg_item_layout_checknow);
            // The check-now action is made visible only when a row is first inflated, and recycled
            // rows keep the visibility set here.
            holder.layout_checknow.setVisibility(View.VISIBLE);
            holder.layout = (RelativeLayout) view.findViewById(R.id.pushmsg_item_layout);
            view.setTag(holder);
        } else {
            holder = (PushMsgViewHolder) view.getTag();
        }
        // Declared final so that the click listener created below captures the message bound to
        // this row in this call.
        final MessageBean messageBean = dataList.get(position);
        // 消息主题、体内容、收到时间
        holder.tv_title.setText(messageBean.getTitle());
        MyUtil.showLog(ErrorMsgActivityListAdapter.class.getSimpleName() + " position " + position + " " + messageBean);
        holder.tv_content.setText(MsgCenterUtil.formatmsgContent(context, messageBean,low,high,error));
        String time = TimeUtil.getInstance().formatReplyTime2(messageBean.getTime());
        holder.tv_time.setText(time);

        // 消息类型、是否已读
        int type = messageBean.getMessageType();
        // 是否已读
        int isRead = messageBean.getIsread();
        // Types 1 to 4 each pick their own icon while unread (isread 0) and share the read icon
        // otherwise. For example, type 2 with isread 1 gets msg_read.
        switch (type) {
            case 1:
                int resourceId = isRead == 0 ? R.drawable.msg_error_sugar : R.drawable.msg_read;
                holder.img_tag.setBackgroundResource(resourceId);
                break;
            case 2:
                resourceId = isRead == 0 ? R.drawable.msg_error_bloodpressure : R.drawable.msg_read;
                holder.img_tag.setBackgroundResource(resourceId);
                break;
            case 3:
                resourceId = isRead == 0 ? R.drawable.msg_error_bloodfat: R.drawable.msg_read;
                holder.img_tag.setBackgroundResource(resourceId);
                break;
            case 4:
                resourceId = isRead == 0 ? R.drawable.msg_error_hba1c: R.drawable.msg_read;
                holder.img_tag.setBackgroundResource(resourceId);
                break;
            default:
                break;
        }

        // 立即查看点击
        holder.layout.setBackgroundResource(R.drawable.msg_error_bg);
        // A new listener is set on every bind and replaces the one left by the row's previous
        // message, so tapping a recycled row opens the patient of the message now shown.
        holder.layout_checknow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("patientId", messageBean.getDeviantId());
                bundle.putString("image", messageBean.getDeviantImg());
                bundle.putString("name", messageBean.getDeviantName());
                bundle.putInt("exclusive", 1);
                // Maps the message type to the KEY value the record list page receives: type 1
                // sends 0, 2 sends 4, 3 sends 5 and 4 sends 6. Any other type sends no KEY at all.
                switch (messageBean.getMessageType()) {
                    case 1:
                        bundle.putInt("KEY", 0);
                        break;
                    case 2:
                        bundle.putInt("KEY", 4);
                        break;
                    case 3:
                        bundle.putInt("KEY", 5);
                        break;
                    case 4:
                        bundle.putInt("KEY", 6);
                        break;
                    default:
                        break;
                }
                // All values travel inside one Bundle stored under the extra "data", not as
                // top-level extras of the Intent.
                Intent intent = new Intent();
                intent.putExtra("data", bundle);
                intent.setClass(context, BloodSugarRecordListActivity.class);
                context.startActivity(intent);
                MyUtil.showLog(" 点击前往记录列表页面  " + messageBean.getMessageType());
            }
        });
        return view;
    }
}

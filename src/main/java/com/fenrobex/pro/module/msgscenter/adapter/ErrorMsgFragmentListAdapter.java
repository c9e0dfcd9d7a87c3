/*
 * Binds abnormal-message entries into contact-style rows showing the patient's avatar, name, an
 * unread badge, a time and the formatted message text. The low, high and error labels are loaded
 * once and handed to MsgCenterUtil.formatmsgContent on each bind. updateSingleRow lets a caller
 * refresh one visible row in place, mainly to change its unread badge, without rebinding the whole
 * list.
 */
package com.fenrobex.pro.module.msgscenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter2;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.fenrobex.pro.module.msgscenter.viewholder.MessageViewHolder;
import com.fenrobex.pro.module.pub.util.PublicUtil;

public class ErrorMsgFragmentListAdapter extends BaseAdapter2<MessageBean> {
    /**
     * Resource labels are cached once for the content formatter used in getView.
     */
    private String error;
    private String low;
    private String high;

    public ErrorMsgFragmentListAdapter(Context context) {
        super(context);
        this.low = ResLoader.String(context,R.string.basic_low);
        this.high = ResLoader.String(context,R.string.basic_high);
        this.error = ResLoader.String(context,R.string.basic_error);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_private_patient, parent,
                    false);
            holder = new MessageViewHolder();
            holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_unread = (TextView) view.findViewById(R.id.tv_unread);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }
        // The sex of the message's subject and the trimmed, remote-formatted avatar path feed the
        // rounded avatar load below, with chat_default_protrait as the default drawable.
        MessageBean bean = dataList.get(position);

        // 性别
        int gender = bean.getDeviantSex();

        /**
         * 显示头像
         */
        com.fenrobex.pro.common.pub.ImageLoaderUtil.displayRoundedCorner(
                WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getDeviantImg())),
                holder.img_photo, 150, R.drawable.chat_default_protrait,gender);

        /**
         * 姓名，昵称
         */
        holder.tv_name.setText(PublicUtil.formatName(
                bean.getDeviantName(), bean.getDeviantNickname()));

        /**
         * 未读消息
         */
        int unRead=bean.getNoreadNum();
        // A zero or negative unread count hides the badge, and a positive one shows it. Counts
        // above 99 are replaced by a fixed capped label, so for example 150 is not shown as 150.
        if(unRead > 0){
            holder.tv_unread.setText(
                    String.valueOf(unRead > 99 ? (99+ ".") : unRead)
            );
            holder.tv_unread.setVisibility(View.VISIBLE);
        }else {
            holder.tv_unread.setVisibility(View.GONE);
        }

        /**
         * 最近联系的时间
         */
        String date = TimeUtil.getInstance().formatReplyTime2(bean.getTime());
        holder.tv_date.setText(date);

        /**
         * 最近联系人的联系内容
         */
        try {
            // A formatting failure is caught and printed, so one bad message does not stop getView
            // from returning the row.
            holder.tv_content.setText(MsgCenterUtil.formatmsgContent(context, bean, low, high, error));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 更新单行 主要是消息提示数字
     *
     * @param listView
     * @param contactId
     */
    public void updateSingleRow(ListView listView,int contactId) {
        if(listView == null){
            return;
        }
        // Only visible rows have child views. The child index is the position minus the first
        // visible position: with 10 visible first, position 12 is child 2.
        int start = listView.getFirstVisiblePosition();
        for (int i =  start, j = listView.getLastVisiblePosition(); i <= j;i++) {
            MessageBean recentContact = (MessageBean) listView.getItemAtPosition(i);
            // Matches on the message id. The first match is rebound into its existing view and the
            // loop stops.
            if(contactId == (recentContact.getId())){
                getView(i, listView.getChildAt(i - start), listView);
                break;
            }
        }
    }
}

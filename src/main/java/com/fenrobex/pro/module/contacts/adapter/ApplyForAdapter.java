/*
 * Binds MessageBean rows into recycled views and turns taps into Bundles sent to one
 * OnClickCallBackListener, whose "type" key tells a head tap from an agree tap. The adapter takes
 * no action itself; the listener decides what to open or send. A row switches to the agreed label
 * only when its bean reports isAgree 1 and the list is drawn again.
 */
package com.fenrobex.pro.module.contacts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;

/**
 * Friend applications. Tapping the head reports type 0 with the applicant's id under "userid";
 * tapping the add button of an application not yet agreed reports type 1 with the row position
 * under "data".
 */
public class ApplyForAdapter extends BaseAdapter<MessageBean> {

    /**
     * May be null; both click handlers check it, and taps are then ignored.
     */
    private OnClickCallBackListener listener;

    public ApplyForAdapter(Context context, OnClickCallBackListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_apply_for_item, parent, false);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.apply_item_img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.apply_item_tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.apply_item_tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.apply_item_tv_time);
            holder.tv_agree = (TextView) convertView.findViewById(R.id.apply_item_tv_agree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MessageBean bean = dataList.get(position);
        // Sex 0 picks the man's default head and any other value the woman's; the default is
        // passed as the fallback image.
        int defHead = bean.getDeviantSex() == 0 ? R.drawable.default_head_man : R.drawable.default_head_woman;
        ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getDeviantImg())),
                holder.img_head, 150, defHead);
        holder.tv_name.setText(PublicUtil.formatPatientName(bean.getDeviantName(), bean.getDeviantNickname()));
        holder.tv_content.setText(StringUtil.StrTrim(bean.getContent()));
        holder.tv_time.setText(TimeUtil.getInstance().formatReplyTime2(bean.getTime()));

        // Set again on every bind because rows are recycled; the closure captures this row's bean,
        // so the reported id is always that of the row shown.
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putInt("userid", bean.getDeviantId());
                    listener.onClickCallBack(bundle);
                }
            }
        });

        // Both branches set the text, the enabled state and the listener, so a recycled row coming
        // from the other state keeps no stale click handler.
        if (bean.getIsAgree() == 1) {
            // Already agreed: shown as a plain label.
            holder.tv_agree.setText(context.getString(R.string.apply_for_agreed));
            holder.tv_agree.setEnabled(false);
            holder.tv_agree.setOnClickListener(null);
        } else {
            holder.tv_agree.setText(context.getString(R.string.apply_for_agree));
            holder.tv_agree.setEnabled(true);
            holder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // The row position is sent, not an id, so the listener reads the bean at
                        // that index; the index holds only while the list is unchanged.
                        bundle.putInt("data", position);
                        listener.onClickCallBack(bundle);
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        TextView tv_agree;
    }
}

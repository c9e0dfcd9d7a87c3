/*
 * Shows service orders in a RecyclerView grouped under date headers that PinnedHeaderAdapter can
 * pin. setData flattens the incoming beans into one list, inserting a synthetic header bean
 * whenever the calendar day of createTime changes from the previous bean. A header is marked only
 * by its createTime being an eight-character yyyyMMdd string, and getItemViewType relies on that
 * both for choosing holders and for pinning. Tapping a content row opens OrderDetailActivity with
 * the order id and the current orderType.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.pinnedheader.PinnedHeaderAdapter;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.studio.activity.OrderDetailActivity;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TelConsultAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM_TIME = 0;
    private static final int VIEW_TYPE_ITEM_CONTENT = 1;

    /**
     * Holds headers and data beans mixed in display order. A data bean must keep its full
     * timestamp, because an eight-character createTime would make it count as a header.
     */
    private List<ServiceListBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Read when a row is tapped, not at bind time, so a new value applies to later taps without
     * rebinding.
     */
    private int orderType;

    public TelConsultAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Neither this method nor setData notifies the RecyclerView, so the screen changes only after
     * a notify call on this adapter.
     */
    public void clear() {
        mDataList.clear();
    }

    /**
     * Appends to the current entries without replacing them. A null list leaves everything
     * unchanged.
     */
    public void setData(List<ServiceListBean> list) {
        if (list == null) {
            return;
        }
        for (ServiceListBean bean : list) {
            addItem(bean);
        }
    }

    /**
     * The list's last entry is always a data bean, because each call ends by appending one. The
     * comparison therefore always uses two full timestamps.
     */
    private void addItem(ServiceListBean bean) {
        if (mDataList.size() == 0) {
            ServiceListBean serviceListBean = new ServiceListBean();
            serviceListBean.setCreateTime(getDate(bean.getCreateTime()));
            mDataList.add(serviceListBean);
        } else {
            ServiceListBean item = mDataList.get(mDataList.size() - 1);
            // Only consecutive beans are grouped. If the input goes from day A to day B and back
            // to A, a second A header is added.
            if (!compareDate(item.getCreateTime(), bean.getCreateTime())) {
                ServiceListBean serviceListBean = new ServiceListBean();
                serviceListBean.setCreateTime(getDate(bean.getCreateTime()));
                mDataList.add(serviceListBean);
            }
        }
        mDataList.add(bean);
    }

    /**
     * Turns "2020-01-05 14:30:00"-style text into "20200105". Text that cannot be parsed, or null,
     * becomes an empty string.
     */
    private String getDate(String v) {
        String result = "";
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdFormat = new SimpleDateFormat(
                    "yyyyMMdd");
            java.util.Date s1 = s.parse(v.trim());
            result = sdFormat.format(s1);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Compares at day level only, so two times on the same date match whatever their hour.
     */
    private boolean compareDate(String a, String b) {
        return getDate(a).equals(getDate(b));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM_TIME) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tel_consult_title, parent, false));
        } else {
            return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tel_consult_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM_TIME) {
            ((TitleHolder) holder).tvTitle.setText(mDataList.get(position).getCreateTime());
        } else {
            ContentHolder contentHolder = (ContentHolder) holder;
            final ServiceListBean item = mDataList.get(position);
            //服务开始时间
            String serviceStartTime = item.getServiceStartTime();
            if (!TextUtils.isEmpty(serviceStartTime)) {
                // Only the last two characters are checked, and only in upper case. A value ending
                // in "AM" shows just the morning label, with everything before it dropped.
                String subTime = serviceStartTime.substring(serviceStartTime.length() - 2, serviceStartTime.length());
                if ("AM".equals(subTime)) {
                    contentHolder.tvStartTime.setText("上午");
                } else if ("PM".equals(subTime)) {
                    contentHolder.tvStartTime.setText("下午");
                } else {
                    contentHolder.tvStartTime.setText(serviceStartTime);
                }
            } else {
                contentHolder.tvStartTime.setText("");
            }
            //服务结束时间
            String serviceEndTime = item.getServiceEndTime();
            if (!TextUtils.isEmpty(serviceEndTime)) {
                String subTime = serviceEndTime.substring(serviceEndTime.length() - 2, serviceEndTime.length());
                if ("AM".equals(subTime)) {
                    contentHolder.tvEndTime.setText("上午");
                } else if ("PM".equals(subTime)) {
                    contentHolder.tvEndTime.setText("下午");
                } else {
                    contentHolder.tvEndTime.setText(serviceEndTime);
                }
            } else {
                contentHolder.tvEndTime.setText("");
            }
            //患者姓名,优先填充订单中存的患者姓名和昵称
            if (item.getOrderExt() != null && !TextUtils.isEmpty(item.getOrderExt().getName())) {
                contentHolder.tvName.setText(item.getOrderExt().getName());
            } else if (item.getPatient() != null) {       //如果没有，读用户表中的数据
                contentHolder.tvName.setText(PublicUtil.formatName(StringUtil.StrTrim(item.getPatient().getName()), StringUtil.StrTrim(item.getPatient().getNickName())));
            } else {
                contentHolder.tvName.setText("");
            }
            //疾病
            if (item.getOrderExt() != null) {
                contentHolder.tvDetail.setText("疾病：" + item.getOrderExt().getDisease());
            } else {
                contentHolder.tvDetail.setText("");
            }
            //点击进入服务详情
            contentHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, and header positions never
                    // start the detail screen.
                    if (isPinnedPosition(position)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId", item.getId());
                    // Both values travel inside one Bundle stored under the extra key "data", not
                    // as separate extras.
                    bundle.putInt("orderType", orderType);
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("data", bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or non-eight-character createTime marks a content row. A header built from an
        // unparseable date has an empty createTime, so it is also classed as content.
        if (mDataList.get(position).getCreateTime() != null && mDataList.get(position).getCreateTime().length() == 8) {
            return VIEW_TYPE_ITEM_TIME;
        } else {
            return VIEW_TYPE_ITEM_CONTENT;
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM_TIME;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        RelativeLayout llItem;
        TextView tvStartTime;
        TextView tvName;
        TextView tvEndTime;
        TextView tvDetail;

        ContentHolder(View itemView) {
            super(itemView);
            llItem = (RelativeLayout) itemView.findViewById(R.id.ll_item);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}

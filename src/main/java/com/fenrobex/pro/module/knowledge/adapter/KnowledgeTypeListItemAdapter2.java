/*
 * Binds knowledge records from the base adapter's dataList to list rows with a title, a formatted
 * time and an image. Rows are recycled through a holder stored in the view tag. Image paths go
 * through WAPI.urlFormatRemote and are then loaded by displayKnowledgeImage with a default
 * placeholder.
 */
package com.fenrobex.pro.module.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

/**
 * 知识库列表条目的适配器
 */
public class KnowledgeTypeListItemAdapter2 extends BaseAdapter<KnowlegeBean> {


    public KnowledgeTypeListItemAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with attachToRoot false so the list, not the inflater, adds the row to its
            // parent.
            convertView = inflater.inflate(R.layout.layout_knowledgelist_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_know);
            holder.img_know = (ImageView) convertView.findViewById(R.id.img_konw);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KnowlegeBean bean = dataList.get(position);

        // A null entry leaves the row untouched, so a recycled view keeps the text and image of
        // the position it last showed.
        if (bean != null) {
            holder.tv_name.setText(StringUtil.StrTrim(bean.getTitle()));
            holder.tv_time.setText(StringUtil.StrTrim(TimeUtil.getInstance().formatReplyTime2(bean.getTime())));
            ImageLoaderUtil.displayKnowledgeImage(WAPI.urlFormatRemote(bean.getImage()), holder.img_know, R.drawable.default_image);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView img_know;
        private TextView tv_name;
        private TextView tv_time;
    }

}

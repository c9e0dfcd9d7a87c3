/*
 * Shows image cells for a work diary editor, each a square one fifth of the screen width. Entries
 * are image addresses, except the literal "ima_add", which shows the add-picture drawable instead.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class UpdataWorkDiaryAdapter extends BaseAdapter<String> {
    public UpdataWorkDiaryAdapter(Context _context) {
        super(_context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every entry as it is bound.
        MyUtil.showLog("AAAAAAAAAAAaaaa", dataList.get(position));
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_single_image, null);
            holder = new ViewHolder();
            holder.ima = (ImageView) convertView.findViewById(R.id.ima);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //计算imageview的位置
        int widths = AppUtil.getScreenWidth(context);
        int space = ScreenUtil.dip2px(2);//相邻间的间隔，两个dp
        // The cast needs the image view to carry margin-capable layout params. Margins of 2dp left
        // and right are set on them, then copied into new LinearLayout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ima.getLayoutParams();
        layoutParams.setMargins(space, 0, space, 0);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(layoutParams);
        layoutParam.gravity = Gravity.CENTER;
        // Width and height both become screen width / 5, e.g. a 1080 px wide screen gives 216 px
        // cells, plus the 2dp side margins.
        layoutParam.height = layoutParam.width = widths / 5;//根据屏幕计算相对的比例
        holder.ima.setLayoutParams(layoutParam);

        // Only the add cell is enabled. Both branches set the enabled state because recycled views
        // keep the last value.
        if ("ima_add".equals(dataList.get(position))) {
            holder.ima.setEnabled(true);
            holder.ima.setImageResource(R.drawable.add_diet_record);
        } else {
            holder.ima.setEnabled(false);
            ImageLoaderUtil.displayRandom(StringUtil.StrTrim(dataList.get(position)), holder.ima, R.drawable.default_image);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ima;
    }
}
